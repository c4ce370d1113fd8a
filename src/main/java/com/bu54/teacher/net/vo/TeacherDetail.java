/*
 * Holds one teacher's profile as a serializable value object. It covers identity, contact details,
 * location, pricing, ratings, certification and service status, plus nested objects for live
 * sessions, authorisation records, certificates and price tiers. Nearly every member is a getter
 * and setter pair with no checks, so values, nulls included, pass through unchanged. The one
 * derived value is getTagFormats, which splits the comma-separated tag string into a fresh list on
 * each call. Several concepts live in two independent fields, such as newLevel and new_level or
 * nickName and nickname, and setting one never updates the other.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so any non-null nested object it holds must itself be serializable, or
 * writing the instance fails with NotSerializableException.
 */
public class TeacherDetail implements Serializable {
	
	/**
	 * These status codes are strings, not numbers, so match them with equals. The in-progress code
	 * "-1" differs in shape from the two-digit codes, which rules out any numeric or length-based
	 * test.
	 */
	public static final String RENZHENG_STATUS_UNDO = "00";//未认证
	public static final String RENZHENG_STATUS_ING = "-1";//认证中
	public static final String RENZHENG_STATUS_SUCCESS = "01";
	public static final String RENZHENG_STATUS_FAIL = "02";//认证失败

	/**
	 * Kept fixed so that streams written earlier still deserialize after compatible field changes.
	 * Change it only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = -1642439466100254634L;
	/**
	 * The primitive ids read 0 when never set, while the Integer ids such as userId and id read
	 * null. Code that must tell "unset" from a real id needs a 0 check here.
	 */
	private long studentId;
	private long teacherId;
	private String chinaName;
	/**
	 * This price is text, unlike lecturePrice and institutionprice, which are BigDecimal. Nothing
	 * here parses or validates it.
	 */
	private String ms_price;
	// 中华老师号
	private String teacherAlias;
	private String gender;
	private String title_name;
	// 学历
	private String level;
	private String major_name;
	// 距离
	private BigDecimal n;
	// 课堂风采
	private String consultProfile;
	/**
	 * Public, so it may be assigned directly as well as through setTag. getTagFormats reads it
	 * through getTag, so either path feeds the parsed list.
	 */
	public String tag;
	private List<String> tagFormats;
	private String satisfaction;
	private String selfAssessment;
	private String cert_type;
	private String mobileNum;
	private String email;
	private String idCardNo;
	private String certNo;
	private String lectureAddr;
	
	private Integer lectureScore;
	// 薪资-是否保密,金额,单位
	private String gross_wages = "0";
	/**
	 * Public like tag, grade, is_sign, area_id, in_school and snrating, so writes may bypass the
	 * setter entirely.
	 */
	public String protection;
	private String amount;
	private String unitPrice;
	private String geoHash;
	private int role;
	private Integer userId;
	private Integer updateUserId;
	private Date updateDt;
	private String userAccount;
	private String priMobile;
	
	private String coachType;
	private String status;

	private String userStatus;
	private Integer head;
	/**
	 * BigDecimal keeps the coordinates' exact decimal digits. geoHash is a separate field and is
	 * not recomputed when these change.
	 */
	private BigDecimal longitude;
	private BigDecimal latitude;
	/**
	 * Independent of the nickname field below. Each has its own getter and setter, so a value
	 * written through one name is not visible through the other.
	 */
	private String nickName;
	// 年级
	public String grade;
	private String backgroundImg;
	private String avatar;
	/**
	 * Independent of newLevel on the next line; the two hold separate values.
	 */
	private String new_level;
	private String newLevel;
	private String follows;
	private Integer techRangeId;
	private String deviceId;
	private String remark;
	private String teacherAbstract;
	private String chatUsername;
	private String idTtype;
	private String contactTel;
	public String is_sign;
	/**
	 * backgroundImg_new and avatar_new are stored apart from backgroundImg and avatar, and nothing
	 * here copies one into the other.
	 */
	private String backgroundImg_new;
	private String avatar_new;
	private String services;
	/**
	 * The field names are capitalised, so their setters assign without this. because the parameter
	 * names differ in case.
	 */
	private String TechType00;
	private String TechType01;
	private String TechType02;
	private Integer id;
	/**
	 * Capitalised field name; setIinviteCode relies on the case difference from its parameter.
	 */
	private String IinviteCode;
	private String cName;
	private String isConsultExpert;
	private String teacher_type;
	private String adContent;
	
	private String is_prelive;
	private String nickname;
	private Integer adWeight;
	private LiveOnlineVO live; 
	/**
	 * The setters store the caller's list reference itself, so later changes to that list show
	 * through this object.
	 */
	private List<TeachCertificationVO> picList;
	private String service_name;
	/**
	 * Three separate records of the same type, each null until its own setter is called.
	 */
	private AuthServiceVO liveAuthStatus;
	private AuthServiceVO dhAuthStatus;
	private AuthServiceVO zxAuthStatus;
	private BigDecimal lecturePrice;
	/**
	 * Primitive, so an unset score reads 0. It has two setters, one taking int and one taking
	 * Integer.
	 */
	private int avgScore;
	private int snratingNum;
	private CmsTeacherSimpleVO csv;
	private BigDecimal institutionprice;
	private String grade_group;
	private String page_view;
	private String live_count;
	public String area_id;
	private String city_id;
	private String province_id;
	public String in_school;
	private int achievenum;
	private String teacherLevel;
	private String service_type;
	private List<AuthenticationVO> authList;
	private String isFull;
	public SnRatingVO snrating;
	
	private int idcardnum;
	private String is_tech_cert;
	private int studentNum;

	private String subject;
	private Integer public_price;
	private List<PriceSpaceVO> priceSpaces;
	private String count;

	private String displayAddr;

	/**
	 * These boxed scores and counts stay null until set, unlike the int fields avgScore,
	 * snratingNum and studentNum, which read 0.
	 */
	private Integer exteriorScore;
	private Integer serviceScore;
	private Integer studentCount;

	//认证进度
	private String service_status;
	//省级中小学骨干教师 ，市级优秀教师
	private String famous_tag;

	/**
	 * java.util.Date is mutable and both its accessors pass the same object, so changing a
	 * returned or supplied Date changes this field. The same holds for updateDt.
	 */
	private Date birthdate;
	
	/**
	 * Flags such as is_follow, is_sign and isFull are strings; this class defines no allowed
	 * values for them.
	 */
	private String is_follow;
	private String is_finish_class;

    public int getAchievenum() {
		return achievenum;
	}

	public String getAdContent() {
		return adContent;
	}

	public Integer getAdWeight() {
		return adWeight;
	}

	public String getAmount() {
		return amount;
	}

	public String getArea_id() {
		return area_id;
	}

	public List<AuthenticationVO> getAuthList() {
		return authList;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_new() {
		return avatar_new;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public String getBackgroundImg_new() {
		return backgroundImg_new;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public String getCertNo() {
		return certNo;
	}

	public String getCert_type() {
		return cert_type;
	}

	public String getChatUsername() {
		return chatUsername;
	}

	public String getChinaName() {
		return chinaName;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCoachType() {
		return coachType;
	}

	public String getConsultProfile() {
		return consultProfile;
	}

	public String getContactTel() {
		return contactTel;
	}

	public String getCount() {
		return count;
	}

	public CmsTeacherSimpleVO getCsv() {
		return csv;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public AuthServiceVO getDhAuthStatus() {
		return dhAuthStatus;
	}

	public String getDisplayAddr() {
		return displayAddr;
	}

	public String getEmail() {
		return email;
	}

	public Integer getExteriorScore() {
		return exteriorScore;
	}

	public String getFamous_tag() {
		return famous_tag;
	}

	public String getFollows() {
		return follows;
	}

	public String getGender() {
		return gender;
	}

	public String getGeoHash() {
		return geoHash;
	}

	public String getGrade() {
		return grade;
	}

	public String getGrade_group() {
		return grade_group;
	}

	/**
	 * Returns "0" for an instance whose setter was never called.
	 */
	public String getGross_wages() {
		return gross_wages;
	}

	public Integer getHead() {
		return head;
	}

	public Integer getId() {
		return id;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getIdTtype() {
		return idTtype;
	}

	public int getIdcardnum() {
		return idcardnum;
	}

	public String getIinviteCode() {
		return IinviteCode;
	}

	public String getIn_school() {
		return in_school;
	}

	public BigDecimal getInstitutionprice() {
		return institutionprice;
	}

	public String getIsConsultExpert() {
		return isConsultExpert;
	}

	public String getIsFull() {
		return isFull;
	}

	public String getIs_finish_class() {
		return is_finish_class;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public String getIs_prelive() {
		return is_prelive;
	}

	public String getIs_sign() {
		return is_sign;
	}

	public String getIs_tech_cert() {
		return is_tech_cert;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public String getLectureAddr() {
		return lectureAddr;
	}

	public BigDecimal getLecturePrice() {
		return lecturePrice;
	}

	public Integer getLectureScore() {
		return lectureScore;
	}

	public String getLevel() {
		return level;
	}

	public LiveOnlineVO getLive() {
		return live;
	}

	public AuthServiceVO getLiveAuthStatus() {
		return liveAuthStatus;
	}

	public String getLive_count() {
		return live_count;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public String getMajor_name() {
		return major_name;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public String getMs_price() {
		return ms_price;
	}

	public BigDecimal getN() {
		return n;
	}

	public String getNewLevel() {
		return newLevel;
	}

	public String getNew_level() {
		return new_level;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPage_view() {
		return page_view;
	}

	public List<TeachCertificationVO> getPicList() {
		return picList;
	}

	public String getPriMobile() {
		return priMobile;
	}

	public List<PriceSpaceVO> getPriceSpaces() {
		return priceSpaces;
	}

	public String getProtection() {
		return protection;
	}

	public String getProvince_id() {
		return province_id;
	}

	public Integer getPublic_price() {
		return public_price;
	}

	public String getRemark() {
		return remark;
	}

	public int getRole() {
		return role;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public String getSelfAssessment() {
		return selfAssessment;
	}

	public Integer getServiceScore() {
		return serviceScore;
	}

	public String getService_name() {
		return service_name;
	}

	public String getService_status() {
		return service_status;
	}

	public String getService_type() {
		return service_type;
	}

	public String getServices() {
		return services;
	}

	public SnRatingVO getSnrating() {
		return snrating;
	}

	public int getSnratingNum() {
		return snratingNum;
	}

	public String getStatus() {
		return status;
	}

	public Integer getStudentCount() {
		return studentCount;
	}

	public long getStudentId() {
		return studentId;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public String getSubject() {
		return subject;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Builds a new list from tag on every call, so changes to the returned list never reach this
	 * object, and the result is never null. Example: "math,physics" gives [math, physics]; null or
	 * "" gives an empty list.
	 */
	public List<String> getTagFormats() {
		List<String> list = new ArrayList<String>();
		// Both tests must pass. With null, the first is true and the second stops the split, so no
		// NullPointerException occurs. A tag of only spaces passes both tests and yields one
		// element.
		if(!"".equals(this.getTag()) && this.getTag() != null){
			// split takes a regular expression, where a comma is literal, and it trims nothing.
			// "a, b" gives "a" and " b". "a,,b," gives [a, "", b], because inner empty pieces are
			// kept and trailing ones dropped.
			String [] tabs = this.getTag().split(",");
			for (String tab : tabs) {
				list.add(tab);
			}
		}
		return list;
	}

	public String getTeacherAbstract() {
		return teacherAbstract;
	}

	public String getTeacherAlias() {
		return teacherAlias;
	}

	public long getTeacherId() {
		return teacherId;
	}

	public String getTeacherLevel() {
		return teacherLevel;
	}

	/**
	 * A second accessor name for teacherAlias that returns the same value as getTeacherAlias;
	 * there is no setTeacher_alias.
	 */
	public String getTeacher_alias() {
		return teacherAlias;
	}

	public String getTeacher_type() {
		return teacher_type;
	}

	public Integer getTechRangeId() {
		return techRangeId;
	}

	public String getTechType00() {
		return TechType00;
	}

	public String getTechType01() {
		return TechType01;
	}

	public String getTechType02() {
		return TechType02;
	}

	public String getTitle_name() {
		return title_name;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public Date getUpdateDt() {
		return updateDt;
	}

	public Integer getUpdateUserId() {
		return updateUserId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public AuthServiceVO getZxAuthStatus() {
		return zxAuthStatus;
	}

	/**
	 * The lower-case c after get follows the field name cName; setcName pairs with it.
	 */
	public String getcName() {
		return cName;
	}

	public void setAchievenum(int achievenum) {
		this.achievenum = achievenum;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public void setAdWeight(Integer adWeight) {
		this.adWeight = adWeight;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setAuthList(List<AuthenticationVO> authList) {
		this.authList = authList;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}

	/**
	 * With both overloads present, an int argument binds here without boxing.
	 */
	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	/**
	 * Unboxes into the int field, so passing null throws NullPointerException; a non-null value is
	 * stored as the int overload would store it.
	 */
	public void setAvgScore(Integer avgScore) {
		this.avgScore = avgScore;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public void setBackgroundImg_new(String backgroundImg_new) {
		this.backgroundImg_new = backgroundImg_new;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public void setChatUsername(String chatUsername) {
		this.chatUsername = chatUsername;
	}

	public void setChinaName(String chinaName) {
		this.chinaName = chinaName;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	public void setConsultProfile(String consultProfile) {
		this.consultProfile = consultProfile;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCsv(CmsTeacherSimpleVO csv) {
		this.csv = csv;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDhAuthStatus(AuthServiceVO dhAuthStatus) {
		this.dhAuthStatus = dhAuthStatus;
	}

	public void setDisplayAddr(String displayAddr) {
		this.displayAddr = displayAddr;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExteriorScore(Integer exteriorScore) {
		this.exteriorScore = exteriorScore;
	}

	public void setFamous_tag(String famous_tag) {
		this.famous_tag = famous_tag;
	}

	public void setFollows(String follows) {
		this.follows = follows;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setGrade_group(String grade_group) {
		this.grade_group = grade_group;
	}

	public void setGross_wages(String gross_wages) {
		this.gross_wages = gross_wages;
	}

	public void setHead(Integer head) {
		this.head = head;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setIdTtype(String idTtype) {
		this.idTtype = idTtype;
	}

	public void setIdcardnum(int idcardnum) {
		this.idcardnum = idcardnum;
	}

	public void setIinviteCode(String iinviteCode) {
		// Assigns without this. because the parameter iinviteCode differs from the field
		// IinviteCode only in the case of its first letter.
		IinviteCode = iinviteCode;
	}

	public void setIn_school(String in_school) {
		this.in_school = in_school;
	}

	public void setInstitutionprice(BigDecimal institutionprice) {
		this.institutionprice = institutionprice;
	}

	public void setIsConsultExpert(String isConsultExpert) {
		this.isConsultExpert = isConsultExpert;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public void setIs_finish_class(String is_finish_class) {
		this.is_finish_class = is_finish_class;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public void setIs_prelive(String is_prelive) {
		this.is_prelive = is_prelive;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	public void setIs_tech_cert(String is_tech_cert) {
		this.is_tech_cert = is_tech_cert;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	public void setLectureAddr(String lectureAddr) {
		this.lectureAddr = lectureAddr;
	}

	public void setLecturePrice(BigDecimal lecturePrice) {
		this.lecturePrice = lecturePrice;
	}

	public void setLectureScore(Integer lectureScore) {
		this.lectureScore = lectureScore;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLive(LiveOnlineVO live) {
		this.live = live;
	}

	public void setLiveAuthStatus(AuthServiceVO liveAuthStatus) {
		this.liveAuthStatus = liveAuthStatus;
	}

	public void setLive_count(String live_count) {
		this.live_count = live_count;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public void setMajor_name(String major_name) {
		this.major_name = major_name;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public void setMs_price(String ms_price) {
		this.ms_price = ms_price;
	}

	public void setN(BigDecimal n) {
		this.n = n;
	}

	public void setNewLevel(String newLevel) {
		this.newLevel = newLevel;
	}

	public void setNew_level(String new_level) {
		this.new_level = new_level;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPage_view(String page_view) {
		this.page_view = page_view;
	}

	/**
	 * Keeps the given reference; the list is not copied.
	 */
	public void setPicList(List<TeachCertificationVO> picList) {
		this.picList = picList;
	}

	public void setPriMobile(String priMobile) {
		this.priMobile = priMobile;
	}

	public void setPriceSpaces(List<PriceSpaceVO> priceSpaces) {
		this.priceSpaces = priceSpaces;
	}

	public void setProtection(String protection) {
		this.protection = protection;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setPublic_price(Integer public_price) {
		this.public_price = public_price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	public void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	public void setServiceScore(Integer serviceScore) {
		this.serviceScore = serviceScore;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public void setService_status(String service_status) {
		this.service_status = service_status;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public void setSnrating(SnRatingVO snrating) {
		this.snrating = snrating;
	}

	public void setSnratingNum(int snratingNum) {
		this.snratingNum = snratingNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudentCount(Integer studentCount) {
		this.studentCount = studentCount;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Changing tag changes what the next getTagFormats call returns.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTagFormats(List<String> tagFormats) {
		this.tagFormats = tagFormats;
	}

	public void setTeacherAbstract(String teacherAbstract) {
		this.teacherAbstract = teacherAbstract;
	}

	public void setTeacherAlias(String teacherAlias) {
		this.teacherAlias = teacherAlias;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherLevel(String teacherLevel) {
		this.teacherLevel = teacherLevel;
	}

	public void setTeacher_type(String teacher_type) {
		this.teacher_type = teacher_type;
	}

	public void setTechRangeId(Integer techRangeId) {
		this.techRangeId = techRangeId;
	}

	public void setTechType00(String techType00) {
		TechType00 = techType00;
	}

	public void setTechType01(String techType01) {
		TechType01 = techType01;
	}

	public void setTechType02(String techType02) {
		TechType02 = techType02;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Stores the caller's Date object itself, so mutating it afterwards changes this field.
	 */
	public void setUpdateDt(Date updateDt) {
		this.updateDt = updateDt;
	}

	public void setUpdateUserId(Integer updateUserId) {
		this.updateUserId = updateUserId;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public void setZxAuthStatus(AuthServiceVO zxAuthStatus) {
		this.zxAuthStatus = zxAuthStatus;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}
}
