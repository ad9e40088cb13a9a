/*
 * Serializable name, value and memo triple with public fields and no behaviour.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ConfigurationModel implements Serializable{

	public	String	Name	;
	public	String	Value	;
	public	String	Memo	;
	public static final long serialVersionUID = -7060210544600464481L;

}
