/*
 * Serializable detail record of one reported case, with a public field for each element name in
 * the sample below and no behaviour. Most values stay as strings. IsRegistered, IsSimple,
 * IsEmergency, IsHung, IsValid and NeedVerify are primitive booleans, and WorkID is an int, so on
 * a new instance they read false and 0 rather than null. Reading any field without assigning it
 * first gives these defaults, which cannot be told apart from real false or zero values.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

//APP上报类
public class TaskDetailsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All
	 * 
	 * <c:Code>150319185917457</c:Code
     * <c:BigTypeName>市容市貌</c:BigTypeName
     * <c:Bmapx>500</c:Bmapx
     * <c:Bmapy>500</c:Bmapy
     * <c:RegisterTime>2015-03-19T18:59:18</c:RegisterTime
     * <c:SmallTypeName>井盖破损</c:SmallTypeName
     * <c:RecordID/>
     * <c:Source>APP</c:Source
     * <c:Title/>
     * <c:SourceName>热线电话</c:SourceName
     * <c:Type>0101010101</c:Type
     * <c:Reporter/>
     * <c:LatY>500</c:LatY
     * <c:SmallType>0101010101</c:SmallType
     * <c:IsRegistered>true</c:IsRegistered
     * <c:Content>内容</c:Content
     * <c:County>县</c:County
     * <c:CallPhone/>
     * <c:LonX>500</c:LonX>
     * <c:Complainant/>
     * <c:ReporterName/>
     * <c:IsSimple>false</c:IsSimple>
     * <c:IsEmergency>false</c:IsEmergency>
     * <c:WorkID>0</c:WorkID>
     * <c:BigType>010101</c:BigType>
     * <c:ResposibleareaName>xxx</c:ResposibleareaName>
     * <c:IsHung>false</c:IsHung>
     * <c:Street>街道</c:Street>
     * <c:ResposibleArea>111111</c:ResposibleArea>
     * <c:Position>地理位置</c:Position>
     * <c:IsValid>true</c:IsValid>
     * <c:CreateTime>2015-03-19T18:59:18</c:CreateTime>
     * <c:NeedCallBack/>
     * <c:Grid>网格</c:Grid>
     * <c:Community>片区</c:Community>
     * <c:RegisterTime>2015-03-19T18:59:18</c:RegisterTime>
     * <c:Component/>
     * <c:NeedVerify>false</c:NeedVerify>
     * <c:TypeName>井盖破损</c:TypeName>
     * <c:Phone/>
	 */
	
	public String Code;     
    public String BigTypeName;	                  
    /**
     * Bmapx and Bmapy are strings, for example 500 in the sample, so they must be parsed before
     * use as numbers.
     */
    public String Bmapx;	                    
    public String Bmapy;	                    
    /**
     * RegisterTime and CreateTime keep text such as 2015-03-19T18:59:18 as is; nothing here turns
     * them into dates.
     */
    public String RegisterTime;	            
    public String SmallTypeName;	              
    public String RecordID;	                  
    public String Source;                       
    public String Title;	                    
    public String SourceName;	                
    public String Type;	                        
    public String Reporter;	                    
    /**
     * Like Bmapx, LatY and LonX are strings, so the sample's 500 is held as text.
     */
    public String LatY;	                        
    public String SmallType;	                    
    public boolean IsRegistered;	            
    public String Content;                     
    public String County;
    public String CallPhone;                  
    public String LonX;                         
    public String Complainant;                  
    public String ReporterName;                 
    public boolean IsSimple;                   
    public boolean IsEmergency;                 
    /**
     * A primitive int, so it reads 0 on a new instance, the same value the sample carries.
     */
    public int WorkID;                        
    public String BigType;	                    
    public String ResposibleareaName;	        
    public boolean IsHung;	                    
    public String Street;	                    
    public String ResposibleArea;	            
    public String Position;	                    
    public boolean IsValid;                    
    public String CreateTime;	                
    /**
     * Unlike the boolean flags around it, NeedCallBack is a string and starts null.
     */
    public String NeedCallBack;	                
    public String Grid;                         
    public String Community;                    
    public String Component;	                    
    public boolean NeedVerify;	                
    public String TypeName;	                    
    public String Phone;	


    
}
