/*
 * Carries a short user profile for display: identity, avatars, age and physical details,
 * background text, location and distance, and follow, VIP and verification flags, plus a playing
 * flag kept beside the sound message URL. Every member is a plain getter or setter except the
 * constructor and the two verification accessors, which box and unbox between boolean fields and
 * Boolean arguments.
 */
package com.app.model.protocol.bean;

public class UserSimpleB {
    private  String uid;
    private  String big_avatar;
    private  String small_avatar;
    /**
     * Age and height are plain ints with no range check, so a zero or negative value is kept as
     * given.
     */
    private  int age;
    private  String marriage;
    private  String personalities;

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    private  String monologue;
    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }
    public String getPersonalities() {
        return personalities;
    }

    public void setPersonalities(String personalities) {
        this.personalities = personalities;
    }
    private  String income;
    private  String province;
    private  String nickname;
    private  int total_albums;
    private  int height;

    /**
     * A primitive boolean, so it reads false until set; the constructor also writes false to it
     * explicitly.
     */
    private  boolean vip;
    /**
     * Kept as a string, so any unit or format comes from whoever sets it; no number is parsed
     * here.
     */
    private  String distance;

    private String constellation;

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getSound_message_url() {
        return sound_message_url;
    }

    public void setSound_message_url(String sound_message_url) {
        this.sound_message_url = sound_message_url;
    }

    private String sound_message_url;



    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Has no initializer and changes only through setPlaying, so it starts false.
     */
    private boolean isPlaying;
    private  String education;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Starts false, so a profile with no follow value reads as not followed.
     */
    private  boolean followed=false;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    private  String  interests;

    public void setUid(String id)
    {
        this.uid = id;
    }
    public String getUid()
    {
        return  uid;
    }
    public String getBig_avatar()
    {
        return this.big_avatar;
    }
    public  void  setBig_avatar(String  url)
    {
        this.big_avatar = url;
    }

    public String getSmall_avatar()
    {
        return small_avatar;
    }

    public  void setSmall_avatar(String url){this.small_avatar = url;}

    public int getAge()
    {
        return age;
    }

    public void setAge(int a)
    {
        this.age = a;
    }

    public String getIncome()
    {
        return income;
    }

    public void setIncome(String i)
    {
        this.income = i;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String prv)
    {
        this.province = prv;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String n)
    {
        this.nickname = n;
    }

    public int getTotal_albums()
    {
        return total_albums;
    }

    public void setTotal_albums(int num)
    {
        this.total_albums = num;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int h)
    {
        this.height = h;
    }


    /**
     * Both fields written here are primitive booleans that already default to false, so the object
     * starts the same with or without these two assignments.
     */
    public UserSimpleB()
    {
        this.vip = false;
        this.mobile_auth_status=false;
    }

    private  boolean mobile_auth_status;

    /**
     * Returns the primitive field boxed as a Boolean, so the result is never null.
     */
    public Boolean getMobile_auth_status() {
        return mobile_auth_status;
    }

    /**
     * Unboxes its Boolean argument into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setMobile_auth_status(Boolean  mobile_auth) {
        this.mobile_auth_status = mobile_auth;
    }


    private  boolean idcard_auth_status;

    public Boolean getidCard_auth_status() {
        return idcard_auth_status;
    }

    /**
     * Unboxes like the mobile setter: null throws a NullPointerException, and true or false is
     * stored as given.
     */
    public void setidCard_auth_status(Boolean  idcard_auth) {
        this.idcard_auth_status = idcard_auth;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String dist) {
        this.distance = dist;
    }
}
