/*
 * Serializable record for one food business: identity, contact details, inspection text and an
 * install flag. All are Strings that pass through plain accessors unchanged.
 */
package com.garbedor.hpzline.model;

import java.io.Serializable;

public class RestaurantPo implements Serializable {
	/**
	 * Java serialization rejects a stream that carries a different value with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	//id 
	private String id;
	/**
	 * No fixed set of values is enforced here; any text is stored.
	 */
	private String type;
	//是否安装净化烟罩
	private String isInstall;
	//单位名称
	private String entpName;
	//单位电话
	private String telephone;
	//检查时间
	private String time;
	//经营内容和项目
	private String detail;
	//联系人
	private String entpPer;
	private String entpAdr;
	//企业编号
	private String entpNo;
	
	/**
	 * Every field stays null until the setters run.
	 */
	public RestaurantPo() {
		
	}
	
	/**
	 * The parameters follow field declaration order. All ten are Strings, so a swapped pair
	 * compiles silently and fills the wrong fields.
	 */
	public RestaurantPo(String id, String type, String isInstall,
			String entpName,String telephone, String time, String detail,
			String entpPer, String entpAdr, String entpNo) {
		super();
		this.id = id;
		this.type = type;
		this.isInstall = isInstall;
		this.entpName = entpName;
		this.telephone = telephone;
		this.time = time;
		this.detail = detail;
		this.entpPer = entpPer;
		this.entpAdr = entpAdr;
		this.entpNo = entpNo;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * The flag is text rather than a boolean, so callers must agree on its encoding and compare it
	 * themselves.
	 */
	public String getIsInstall() {
		return isInstall;
	}
	public void setIsInstall(String isInstall) {
		this.isInstall = isInstall;
	}
	public String getEntpName() {
		return entpName;
	}
	public void setEntpName(String entpName) {
		this.entpName = entpName;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * The time is kept as raw text; no date format is parsed or checked.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getEntpPer() {
		return entpPer;
	}
	public void setEntpPer(String entpPer) {
		this.entpPer = entpPer;
	}
	public String getEntpAdr() {
		return entpAdr;
	}
	public void setEntpAdr(String entpAdr) {
		this.entpAdr = entpAdr;
	}
	public String getEntpNo() {
		return entpNo;
	}
	public void setEntpNo(String entpNo) {
		this.entpNo = entpNo;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
