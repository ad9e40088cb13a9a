/*
 * Serializable user profile. Flags such as IsEnable, IsOnJob and IsOnline are kept as strings, and
 * the list of RolesModel entries starts null.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;
import java.util.List;

//用户详情类
public class UserDetailsModel implements Serializable {

	public static final long serialVersionUID = -7060210544600464481L;
	
        public String Cellphone;
        public String Email;
        public String Gender;
        public String IsEnable;
        public String IsOnJob;
        public String IsOnline;
        public String LogName;
        public String Name;
        public String OrgCode;
        public String OrgName;
        public List<RolesModel> Roles;
        public String Telphone;

    
}
