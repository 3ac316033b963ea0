/*
 * Serializable holder for one business's map marker: coordinates, an overlap marker, area and
 * address text, and contact details. All are Strings, set through a single twelve-argument
 * constructor and then read or replaced through plain accessors.
 */
package com.garbedor.hpzline.model;

import java.io.Serializable;

public class MapBean implements Serializable {
	/**
	 * Deserializing a stream whose stored value differs from this one throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2729826330191028902L;
	/**
	 * 负责人姓名
	 */
	private String contPer;
	/**
	 * 企业id
	 */
	private String entpId;
	/**
	 * 经度坐标
	 */
	private String xposition;
	/**
	 * 纬度坐标
	 */
	private String yposition;
	/**
	 * 标记是不是重叠的数据显示
	 */
	private String isMore;
	/**
	 * 区街道
	 */
	private String qjd;
	/**
	 * 营业执照号
	 */
	private String caseNo;
	/**
	 * 企业地址
	 */
	private String entpAdr;
	/**
	 * 企业街道
	 */
	private String entpStreet;
	/**
	 * The constructor takes this as its tenth argument, between entpStreet and entpName.
	 */
	private String contTel;
	/**
	 * 企业名称
	 */
	private String entpName;
	
	/**
	 * This is the last constructor argument. As with the other fields, any text is accepted and no
	 * fixed set of values is enforced.
	 */
	private String positionType;
	
	/**
	 * This is the only constructor, so there is no no-argument form, and code that needs an empty
	 * constructor cannot create instances. The twelve Strings follow field order, so a swapped
	 * pair compiles unnoticed.
	 */
	public MapBean(String contPer, String entpId, String xposition,
			String yposition, String isMore, String qjd, String caseNo,
			String entpAdr, String entpStreet, String contTel, String entpName,
			String positionType) {
		super();
		this.contPer = contPer;
		this.entpId = entpId;
		this.xposition = xposition;
		this.yposition = yposition;
		this.isMore = isMore;
		this.qjd = qjd;
		this.caseNo = caseNo;
		this.entpAdr = entpAdr;
		this.entpStreet = entpStreet;
		this.contTel = contTel;
		this.entpName = entpName;
		this.positionType = positionType;
	}
	public String getContPer() {
		return contPer;
	}
	public void setContPer(String contPer) {
		this.contPer = contPer;
	}
	public String getEntpId() {
		return entpId;
	}
	public void setEntpId(String entpId) {
		this.entpId = entpId;
	}
	/**
	 * The coordinate is returned exactly as stored, so a value such as "121.5" must be parsed
	 * before it is used. A null or non-numeric value is not caught here.
	 */
	public String getXposition() {
		return xposition;
	}
	public void setXposition(String xposition) {
		this.xposition = xposition;
	}
	public String getYposition() {
		return yposition;
	}
	public void setYposition(String yposition) {
		this.yposition = yposition;
	}
	public String getIsMore() {
		return isMore;
	}
	public void setIsMore(String isMore) {
		this.isMore = isMore;
	}
	public String getQjd() {
		return qjd;
	}
	public void setQjd(String qjd) {
		this.qjd = qjd;
	}
	public String getCaseNo() {
		return caseNo;
	}
	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}
	public String getEntpAdr() {
		return entpAdr;
	}
	public void setEntpAdr(String entpAdr) {
		this.entpAdr = entpAdr;
	}
	public String getEntpStreet() {
		return entpStreet;
	}
	public void setEntpStreet(String entpStreet) {
		this.entpStreet = entpStreet;
	}
	public String getContTel() {
		return contTel;
	}
	public void setContTel(String contTel) {
		this.contTel = contTel;
	}
	public String getEntpName() {
		return entpName;
	}
	public void setEntpName(String entpName) {
		this.entpName = entpName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getPositionType() {
		return positionType;
	}
	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}
	
}
