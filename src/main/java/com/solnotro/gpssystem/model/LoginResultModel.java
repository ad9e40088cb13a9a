/*
 * Serializable login reply. IsOk is a boxed Boolean, so it is null until set.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LoginResultModel implements Serializable {
	
	public String Code;
	public Boolean IsOk;
	public String Message;

	public static final long serialVersionUID = -7060210544600464481L;

}
