/*
 * Serializable holder of the user's profile, account, student, admin and session values. It has
 * public fields plus getters and setters that add no checks, so either access path reaches the
 * same data. The copy constructor makes a separate top-level object and rebuilds the nested VIP
 * entity. toString prints every field, and the nested entity prints through its own toString. With
 * no serialVersionUID declared, Java derives one from the class shape, so changing the fields
 * makes earlier serialized copies fail to read with InvalidClassException.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The signed-in user as the back end sends it and the login table stores it.
 */
public class UserInfoEntity implements Serializable {

    /**
     * Built with the empty constructor, int and long fields start at 0 and reference fields at
     * null.
     */
    public int id;
    public String username;
    public String password;
    public String mobile;
    public String email;
    public String sex;
    public String birthday;
    public String qqNum;
    public String picUrl;
    public String picUrlMin;
    public String picUrlMid;
    public long registDate;
    public int vip;
    public String profession;
    public String userAddress;
    public int studentId;
    public String studentName;
    public int adminId;
    public int type;
    public String sid;
    public String loginToken;
    /**
     * Serialized along with this object when set, so UserVipEntity must itself be Serializable or
     * writeObject throws NotSerializableException.
     */
    public UserVipEntity userVipEntity;

    /**
     * Leaves every field at its Java default, for callers that fill the fields afterwards.
     */
    public UserInfoEntity() {
    }

    /**
     * Copies u field by field, and u must not be null. Strings are shared, which cannot leak
     * changes because they are immutable, and primitives are copied by value. A field added to the
     * class must also be added here, or copies will drop it.
     */
    public UserInfoEntity(UserInfoEntity u) {
        this.id = u.id;
        this.username = u.username;
        this.password = u.password;
        this.mobile = u.mobile;
        this.email = u.email;
        this.sex = u.sex;
        this.birthday = u.birthday;
        this.qqNum = u.qqNum;
        this.picUrl = u.picUrl;
        this.picUrlMin = u.picUrlMin;
        this.picUrlMid = u.picUrlMid;
        this.registDate = u.registDate;
        this.vip = u.vip;
        this.profession = u.profession;
        this.userAddress = u.userAddress;
        this.studentId = u.studentId;
        this.studentName = u.studentName;
        this.adminId = u.adminId;
        this.type = u.type;
        this.sid = u.sid;
        this.loginToken = u.loginToken;
        // Builds a new UserVipEntity from the source's, so the copy never holds the same VIP
        // object reference; a null entity stays null.
        this.userVipEntity = u.userVipEntity == null ? null : new UserVipEntity(u.userVipEntity);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrlMin() {
        return picUrlMin;
    }

    public void setPicUrlMin(String picUrlMin) {
        this.picUrlMin = picUrlMin;
    }

    public String getPicUrlMid() {
        return picUrlMid;
    }

    public void setPicUrlMid(String picUrlMid) {
        this.picUrlMid = picUrlMid;
    }

    public long getRegistDate() {
        return registDate;
    }

    public void setRegistDate(long registDate) {
        this.registDate = registDate;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public UserVipEntity getUserVipEntity() {
        return userVipEntity;
    }

    public void setUserVipEntity(UserVipEntity userVipEntity) {
        this.userVipEntity = userVipEntity;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as "null": with id 7 and no username the text starts
        // UserInfoEntity{id=7, username=null. A field added to the class shows up here only if it
        // is added to this chain.
        return "UserInfoEntity{" +
                "id=" + id +
                ", username=" + username +
                ", password=" + password +
                ", mobile=" + mobile +
                ", email=" + email +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", qqNum=" + qqNum +
                ", picUrl=" + picUrl +
                ", picUrlMin=" + picUrlMin +
                ", picUrlMid=" + picUrlMid +
                ", registDate=" + registDate +
                ", vip=" + vip +
                ", profession=" + profession +
                ", userAddress=" + userAddress +
                ", studentId=" + studentId +
                ", studentName=" + studentName +
                ", adminId=" + adminId +
                ", type=" + type +
                ", sid=" + sid +
                ", loginToken=" + loginToken +
                ", userVipEntity=" + userVipEntity +
                '}';
    }
}
