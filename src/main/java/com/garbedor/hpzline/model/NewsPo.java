package com.garbedor.hpzline.model;

import java.io.Serializable;

/**
 * Holds one news item as strings, all set once in the constructor. releaseTime holds milliseconds
 * as text, per its field comment. Only id, title, release time, picture and type have getters
 * here, so source, body, typeId, authorId and checkNum are stored but never read back. It is
 * Serializable with a fixed serialVersionUID of 4.
 */
public class NewsPo implements Serializable{
	private static final long serialVersionUID = 4L;
	//id
	private String id;
	//title 标题
	private String title;
	//source 来源
	private String source;
	//releaseTime 发布时间（毫秒）
	private String releaseTime;
	//body 正文
	private String body;
	//typeId 类别编号
	private String typeId;
	//authorId 作者
	private String authorId;
	//picture 图片路径
	private String picture;
	//checkNum 阅读数
	private String checkNum;
	//type 类别名称
	private String type;
	public NewsPo(String id, String title, String source, String releaseTime,
			String body, String typeId, String authorId, String picture,
			String checkNum, String type) {
		super();
		this.id = id;
		this.title = title;
		this.source = source;
		this.releaseTime = releaseTime;
		this.body = body;
		this.typeId = typeId;
		this.authorId = authorId;
		this.picture = picture;
		this.checkNum = checkNum;
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public String getPicture() {
		return picture;
	}
	public String getType() {
		return type;
	}
}
