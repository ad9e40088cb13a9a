package com.solnotro.gpssystem.model;

import java.io.Serializable;

public class MapData implements Serializable {

	static final long serialVersionUID = 1L; 
	
	/**
	 * Fields are package-private, so classes in this package can set them without the setters.
	 */
	String SHAPE;
	String OBJTYPE;
	double LatY;
	double LonX;
	String Grid;
	String Community;
	String Street;
	String District;
	String Component;//部件编号
	String ObjPostion;//部件位置
	String ResBGCODE;//责任区编号
	
	//定位插值相关字段
	String STREETNAME;//街道名称
	/**
	 * DISTRICTNAME is separate from District; clearAll resets District but leaves this one.
	 */
	String DISTRICTNAME;//最底层网格名称
	String COMMUNAME;//中间层网格名称
	String ROADCODE;//道路编码
	String ROADNAME;//道路名称
	String DEPTCODE1;//养护单位编码
	String DEPTCODE2;//管理单位编码
	String MATERIAL;//材料
	String OBJDESC;//类型
	
	public String getSTREETNAME() {
		return STREETNAME;
	}

	public void setSTREETNAME(String sTREETNAME) {
		STREETNAME = sTREETNAME;
	}

	public String getDISTRICTNAME() {
		return DISTRICTNAME;
	}

	/**
	 * The parameter is named dISTRICT, but it sets DISTRICTNAME, not District.
	 */
	public void setDISTRICTNAME(String dISTRICT) {
		DISTRICTNAME = dISTRICT;
	}

	public String getCOMMUNAME() {
		return COMMUNAME;
	}

	public void setCOMMUNAME(String cOMMUNAME) {
		COMMUNAME = cOMMUNAME;
	}

	public String getROADNAME() {
		return ROADNAME;
	}

	public void setROADNAME(String rOADNAME) {
		ROADNAME = rOADNAME;
	}

	public String getDEPTCODE1() {
		return DEPTCODE1;
	}

	public void setDEPTCODE1(String dEPTCODE1) {
		DEPTCODE1 = dEPTCODE1;
	}

	public String getDEPTCODE2() {
		return DEPTCODE2;
	}

	public void setDEPTCODE2(String dEPTCODE2) {
		DEPTCODE2 = dEPTCODE2;
	}

	public String getMATERIAL() {
		return MATERIAL;
	}

	public void setMATERIAL(String mATERIAL) {
		MATERIAL = mATERIAL;
	}

	public String getSHAPE() {
		return SHAPE;
	}

	public void setSHAPE(String sHAPE) {
		SHAPE = sHAPE;
	}

	public String getOBJDESC() {
		return OBJDESC;
	}

	public void setOBJDESC(String oBJDESC) {
		OBJDESC = oBJDESC;
	}

	public String getROADCODE() {
		return ROADCODE;
	}

	public void setROADCODE(String rOADCODE) {
		ROADCODE = rOADCODE;
	}

	public String getOBJTYPE() {
		return OBJTYPE;
	}

	public void setOBJTYPE(String oBJTYPE) {
		OBJTYPE = oBJTYPE;
	}

	/**
	 * LatY
	 *
	 * @return  the latY
	 */

	public double getLatY() {
		return LatY;
	}

	/**
	 * @param latY the latY to set
	 */
	
	public void setLatY(double latY) {
		LatY = latY;
	}

	/**
	 * LonX
	 *
	 * @return  the lonX
	 */

	public double getLonX() {
		return LonX;
	}

	/**
	 * @param lonX the lonX to set
	 */
	
	public void setLonX(double lonX) {
		LonX = lonX;
	}

	/**
	 * Grid
	 *
	 * @return  the grid
	 */

	public String getGrid() {
		return Grid;
	}

	/**
	 * @param grid the grid to set
	 */
	
	public void setGrid(String grid) {
		Grid = grid;
	}

	/**
	 * Community
	 *
	 * @return  the community
	 */

	public String getCommunity() {
		return Community;
	}

	/**
	 * @param community the community to set
	 */
	
	public void setCommunity(String community) {
		Community = community;
	}

	/**
	 * Street
	 *
	 * @return  the street
	 */

	public String getStreet() {
		return Street;
	}

	/**
	 * @param street the street to set
	 */
	
	public void setStreet(String street) {
		Street = street;
	}

	/**
	 * District
	 *
	 * @return  the district
	 */

	public String getDistrict() {
		return District;
	}

	/**
	 * @param district the district to set
	 */
	
	public void setDistrict(String district) {
		District = district;
	}

	/**
	 * Component
	 *
	 * @return  the component
	 */

	public String getComponent() {
		return Component;
	}

	/**
	 * @param component the component to set
	 */
	
	public void setComponent(String component) {
		Component = component;
	}

	/**
	 * ObjPostion
	 *
	 * @return  the objPostion
	 */

	public String getObjPostion() {
		return ObjPostion;
	}

	/**
	 * @param objPostion the objPostion to set
	 */
	
	public void setObjPostion(String objPostion) {
		ObjPostion = objPostion;
	}

	/**
	 * ResBGCODE
	 *
	 * @return  the resBGCODE
	 */

	public String getResBGCODE() {
		return ResBGCODE;
	}

	/**
	 * @param resBGCODE the resBGCODE to set
	 */
	
	public void setResBGCODE(String resBGCODE) {
		ResBGCODE = resBGCODE;
	}

	/**
	 * Resets only the coordinates, Grid, Community, Street, District and Component. SHAPE,
	 * OBJTYPE, ObjPostion, ResBGCODE and the interpolation fields keep their old values.
	 */
	public void clearAll() {
		// A cleared point reads as 0,0, so a real position at 0,0 cannot be told apart from a
		// cleared one.
		LatY=0;
		LonX=0;
		// Strings reset to empty, not null, so they can be compared after clearing without null
		// checks.
		Grid="";
		Community="";
		Street="";
		District="";
		Component="";
	}
}
