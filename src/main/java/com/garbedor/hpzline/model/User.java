/*
 * Plain holder for a user's account, profile and role values, all Strings. An instance is built
 * either empty or through one twenty-five-argument constructor. Unlike the other model classes it
 * does not implement Serializable, so it cannot be passed where a Serializable is required.
 */
package com.garbedor.hpzline.model;

public class User {
	/**
	 * 真实姓名
	 */
	private String uRealname;

	/**
	 * 家庭住址
	 */
	private String uAddress;
	/**
	 * 状态
	 */
	private String uFlag;
	/**
	 * 用户头像
	 */
	private String uFace;
	/**
	 * 修改时间
	 */
	private String uUpdatetime;
	/**
	 * 邮箱
	 */
	private String uEmail;
	/**
	 * 用户名
	 */
	private String userName;

	/**
	 * The value is stored and returned exactly as it is passed in.
	 */
	private String userPsd;
	/**
	 * 创建人
	 */
	private String uCreateperson;
	/**
	 * 状态
	 */
	private String uSignstate;
	/**
	 * 最后登录时间
	 */
	private String uLastlogintime;
	/**
	 * 修改人
	 */
	private String uUpdateperson;
	/**
	 * This field is set only through the constructor's eleventh argument or setuSig, and its
	 * contents are not interpreted here.
	 */
	private String uSig;
	/**
	 * 性别
	 */
	private String uSex;
	/**
	 * 电话
	 */
	private String uPhone;
	/**
	 * 身份证号
	 */
	private String uCard;

	/**
	 * The constructor takes this first, even though it is declared near the end.
	 */
	private String uId;
	/**
	 * 所属区
	 */
	private String area;
	/**
	 * 权限
	 */
	private String roles;
	/**
	 * zsPage and roleZsPage are separate fields with separate accessors, so setting one never
	 * changes the other.
	 */
	private String zsPage;
	/**
	 * 角色ID
	 */
	private String roleId;
	/**
	 * 角色名称
	 */
	private String roleName;
	/**
	 * 角色描述
	 */
	private String roleNote;
	private String roleZsPage;
	/**
	 * 编号
	 */
	private String manageNum;

	/**
	 * Every field starts as null.
	 */
	public User() {

	}

	/**
	 * The argument order does not follow the field order: it starts with uId, userName and
	 * userPsd, and uRealname comes tenth. All twenty-five arguments are Strings, so a misplaced
	 * one compiles and lands silently in the wrong field. The parameter roleZaPage is stored into
	 * roleZsPage.
	 */
	public User(String uId, String userName, String userPsd,
			String uCreateperson, String uSignstate, String uLastlogintime,
			String uUpdateperson, String uUpdatetime, String uFlag,
			String uRealname, String uSig, String uEmail, String uSex,
			String uFace, String uPhone, String uCard, String uAddress,
			String area, String roles, String zsPage, String roleId,
			String roleName, String roleNote, String roleZaPage,
			String manageNum) {
		super();
		this.uId = uId;
		this.userName = userName;
		this.userPsd = userPsd;
		this.uCreateperson = uCreateperson;
		this.uSignstate = uSignstate;
		this.uLastlogintime = uLastlogintime;
		this.uUpdateperson = uUpdateperson;
		this.uUpdatetime = uUpdatetime;
		this.uFlag = uFlag;
		this.uRealname = uRealname;
		this.uSig = uSig;
		this.uEmail = uEmail;
		this.uSex = uSex;
		this.uFace = uFace;
		this.uPhone = uPhone;
		this.uCard = uCard;
		this.uAddress = uAddress;
		this.area = area;
		this.roles = roles;
		this.zsPage = zsPage;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleNote = roleNote;
		this.roleZsPage = roleZaPage;
		this.manageNum = manageNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPsd() {
		return userPsd;
	}

	public void setUserPsd(String userPsd) {
		this.userPsd = userPsd;
	}

	public String getuCreateperson() {
		return uCreateperson;
	}

	public void setuCreateperson(String uCreateperson) {
		this.uCreateperson = uCreateperson;
	}

	public String getuSignstate() {
		return uSignstate;
	}

	public void setuSignstate(String uSignstate) {
		this.uSignstate = uSignstate;
	}

	public String getuLastlogintime() {
		return uLastlogintime;
	}

	public void setuLastlogintime(String uLastlogintime) {
		this.uLastlogintime = uLastlogintime;
	}

	public String getuUpdateperson() {
		return uUpdateperson;
	}

	public void setuUpdateperson(String uUpdateperson) {
		this.uUpdateperson = uUpdateperson;
	}

	public String getuUpdatetime() {
		return uUpdatetime;
	}

	public void setuUpdatetime(String uUpdatetime) {
		this.uUpdatetime = uUpdatetime;
	}

	/**
	 * uFlag and uSignstate are independent fields, so setting one never touches the other.
	 */
	public String getuFlag() {
		return uFlag;
	}

	public void setuFlag(String uFlag) {
		this.uFlag = uFlag;
	}

	public String getuRealname() {
		return uRealname;
	}

	public void setuRealname(String uRealname) {
		this.uRealname = uRealname;
	}

	public String getuSig() {
		return uSig;
	}

	public void setuSig(String uSig) {
		this.uSig = uSig;
	}

	public String getuEmail() {
		return uEmail;
	}

	public void setuEmail(String uEmail) {
		this.uEmail = uEmail;
	}

	public String getuSex() {
		return uSex;
	}

	public void setuSex(String uSex) {
		this.uSex = uSex;
	}

	public String getuFace() {
		return uFace;
	}

	public void setuFace(String uFace) {
		this.uFace = uFace;
	}

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public String getuCard() {
		return uCard;
	}

	public void setuCard(String uCard) {
		this.uCard = uCard;
	}

	public String getuAddress() {
		return uAddress;
	}

	public void setuAddress(String uAddress) {
		this.uAddress = uAddress;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getZsPage() {
		return zsPage;
	}

	public void setZsPage(String zsPage) {
		this.zsPage = zsPage;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleNote() {
		return roleNote;
	}

	public void setRoleNote(String roleNote) {
		this.roleNote = roleNote;
	}

	/**
	 * The accessors are named roleZaPage while the field is roleZsPage. Tools that map by accessor
	 * name therefore see roleZaPage, and tools that map by field name see roleZsPage.
	 */
	public String getRoleZaPage() {
		return roleZsPage;
	}

	public void setRoleZaPage(String roleZaPage) {
		this.roleZsPage = roleZaPage;
	}

	public String getManageNum() {
		return manageNum;
	}

	public void setManageNum(String manageNum) {
		this.manageNum = manageNum;
	}

	/**
	 * A lower-case letter follows get and set here, so bean introspection reports this property as
	 * uId, and the same holds for the other u-prefixed accessors.
	 */
	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

}
