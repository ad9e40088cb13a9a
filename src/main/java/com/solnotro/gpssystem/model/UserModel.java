/*
 * Plain holder of Name, XingBie and Age strings. The only constructor sets all three together, and
 * setters change them one at a time. Unlike most models here, it is not Serializable.
 */
package com.solnotro.gpssystem.model;

//用户类
public class UserModel {
	private String Name;
	private String XingBie;
	private String Age;

	public UserModel(String Name, String XingBie, String Age) {
		this.Name = Name;
		this.XingBie = XingBie;
		this.Age = Age;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getXingBie() {
		return XingBie;
	}

	public void setXingBie(String XingBie) {
		this.XingBie = XingBie;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String Age) {
		this.Age = Age;
	}
}
