/*
 * Serializable holder of eleven String values for one business unit and one finding against it.
 * The values pass through plain getters and setters unchanged, with no checks or conversion.
 */
package com.garbedor.hpzline.model;

import java.io.Serializable;

public class GuZhangPo implements Serializable{
	/**
	 * Java serialization compares this number with the one stored in a stream, and on a mismatch
	 * reading throws InvalidClassException. Change it only when copies written earlier should be
	 * rejected.
	 */
	private static final long serialVersionUID = 3L;
	//id 
	private String id;
	//no 营业执照
	private String entpNo;
	//name 单位名称
	private String entpName;
	//address 单位地址
	private String entpAdr;
	//telephone 联系电话
	private String telephone;
	//recordtime 记录信息时间
	private String recordtime;
	//personName 被监测单位联系人
	private String entpPer;
	//failcause 不合格原因
	private String fialCause;
	//advice 整改建议
	private String advices;
	//result 处置结果
	private String result;
	//inserttime 插入信息时间
	private String inserttime;
	/**
	 * Every field starts as null, so code reading a fresh instance must handle null until the
	 * setters have run.
	 */
	public GuZhangPo() {
		
	}
	/**
	 * All eleven parameters are Strings in field declaration order. Swapping two arguments still
	 * compiles and quietly stores a value in the wrong field.
	 */
	public GuZhangPo(String id, String entpNo, String entpName,
			String entpAdr, String telephone, String recordtime,
			String entpPer, String fialCause, String advices, String result,
			String inserttime) {
		super();
		this.id = id;
		this.entpNo = entpNo;
		this.entpName = entpName;
		this.entpAdr = entpAdr;
		this.telephone = telephone;
		this.recordtime = recordtime;
		this.entpPer = entpPer;
		this.fialCause = fialCause;
		this.advices = advices;
		this.result = result;
		this.inserttime = inserttime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEntpNo() {
		return entpNo;
	}
	public void setEntpNo(String entpNo) {
		this.entpNo = entpNo;
	}
	public String getEntpName() {
		return entpName;
	}
	public void setEntpName(String entpName) {
		this.entpName = entpName;
	}
	public String getEntpAdr() {
		return entpAdr;
	}
	public void setEntpAdr(String entpAdr) {
		this.entpAdr = entpAdr;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * Times are kept as text, and no format is parsed or checked here.
	 */
	public String getRecordtime() {
		return recordtime;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	public String getEntpPer() {
		return entpPer;
	}
	public void setEntpPer(String entpPer) {
		this.entpPer = entpPer;
	}
	public String getFialCause() {
		return fialCause;
	}
	public void setFialCause(String fialCause) {
		this.fialCause = fialCause;
	}
	public String getAdvices() {
		return advices;
	}
	public void setAdvices(String advices) {
		this.advices = advices;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getInserttime() {
		return inserttime;
	}
	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}
	/**
	 * This static accessor returns the serialization constant, not anything read from an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
