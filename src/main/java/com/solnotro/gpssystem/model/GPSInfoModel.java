/*
 * Serializable GPS fix with every value kept as a string. Only IMEI and BaseStation start empty;
 * the rest start null.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GPSInfoModel implements Serializable {
	

    public String IMEI="";

	public  String	Accuracy;
	public  String	Address;
	public  String	Altitude;
	public  String		BaseStation="";

	public  String	Direction;
	public  String	Latitude;
	public  String	Longitude;
	public  String		Speed;
	public  String		Time	;
	
	public static final long serialVersionUID = -7060210544600464481L;


}
