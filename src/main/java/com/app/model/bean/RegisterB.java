/*
 * Holds a registration's fields with getters and setters and checks nothing. userName can only be
 * set and fr can only be read through this class.
 */
package com.app.model.bean;

/**
 * What a registration sends. sex is 1 for male and 0 for female.
 */
public class RegisterB {
    private int sex;
    /**
     * Stored apart from birthday; nothing here keeps the two consistent, so each must be set on
     * its own.
     */
    private int age;
    /**
     * Kept as given; no date format is parsed or enforced here.
     */
    private String birthday;
    private String province;
    private String city;
    private String nickName;
    private String userName;
    private String fr;
    /**
     * mobile and verify_code are set and read as plain strings, with no format check.
     */
    private String mobile;
    private String verify_code;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFr() {
        return fr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
