/*
 * Holds one shared Properties table. getInstance() creates it lazily and initPro() loads a
 * resource into it. getData, getObj and setData then read or change entries in memory only, so
 * initPro must be called first.
 */
package com.garbedor.hpzline.util;

import java.io.IOException;
import java.util.Properties;

public class GetDataFromPro {

	private static GetDataFromPro getDataFromPro;
	private Properties pro = new Properties();
	private static String pathName;
	
	private GetDataFromPro() throws IOException{
		
	}
	
	public static GetDataFromPro getInstance() throws IOException{
		if(null == getDataFromPro){
			getDataFromPro = new GetDataFromPro();
		}
		return getDataFromPro;
	}
	
	public void initPro(String propertiesName){
		try {
			// The name resolves relative to this class's package unless it begins with '/'.
			pro.load(GetDataFromPro.class.getResourceAsStream(propertiesName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public String getData(String dataName){
		// Throws NullPointerException for an absent key. getObj returns null instead.
		return pro.get(dataName).toString();
	}
	
	public Object getObj(String dataName){
		return pro.get(dataName);
	}
	
	public void setData(String dataName,String data){
		pro.setProperty(dataName, data);
	}
}
