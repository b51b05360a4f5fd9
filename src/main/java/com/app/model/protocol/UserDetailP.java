/*
 * Serves both as the parsed profile reply and as an ORMLite row in the users table, keyed by uid.
 * Most columns map one-to-one to reply names. The last* fields are device timestamps written only
 * through their setters. albums and visitors lack @DatabaseField, so an object read back from the
 * table has them null. isHasAvatar derives whether an avatar exists from avatar_auth and the
 * nested AVATAR_AUTH codes.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.model.protocol.bean.GuestB;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's full profile, as the server sends it from login, register, profile and update. The
 * same class is the locally stored user: one row per uid in the users table, so the accounts
 * that signed in on this device can be listed and the last one restored at start.
 * String fields stay null until set, so a partly filled object sent to updateDetails only
 * carries the fields that were set. albums and visitors come from the server only and are not
 * stored. The last* times are kept on the device only.
 */
@DatabaseTable(tableName = "users")
public class UserDetailP extends BaseProtocol {
    /**
     * Primary key of the row: ORMLite matches stored rows by this value, so two objects with the
     * same uid map to the same row.
     */
    @DatabaseField(id = true)
    private String uid;

    @DatabaseField
    private String sid;

    @DatabaseField
    private String password;

    @DatabaseField
    private String nickname;

    @DatabaseField
    private String avatar;

    @DatabaseField
    private String big_avatar;

    /**
     * Age is held as text, not a number, so it can stay null when unset and any arithmetic needs a
     * parse first; sex, by contrast, is an int that reads 0 until set.
     */
    @DatabaseField
    private String age;

    @DatabaseField
    private int sex;

    @DatabaseField
    private String birthday;

    /**
     * Like big_avatar, distance, dating_goal, love_point, sex_point, auth and discount_text, this
     * has a getter but no setter, so callers cannot change it through this class.
     */
    @DatabaseField
    private String constellation;

    @DatabaseField
    private String province;

    @DatabaseField
    private String city;

    @DatabaseField
    private String distance;

    @DatabaseField
    private String height;

    @DatabaseField
    private String weight;

    @DatabaseField
    private String blood_type;

    @DatabaseField
    private String education;

    @DatabaseField
    private String occupation;

    @DatabaseField
    private String income;

    @DatabaseField
    private String car;

    @DatabaseField
    private String house;

    @DatabaseField
    private String marriage;

    @DatabaseField
    private String will_child;

    @DatabaseField
    private String will_long_distance;

    @DatabaseField
    private String love_type;

    @DatabaseField
    private String will_premarital_sex;

    @DatabaseField
    private String will_parent;

    @DatabaseField
    private String charm_position;

    @DatabaseField
    private String dating_goal;

    @DatabaseField
    private String love_point;

    @DatabaseField
    private String sex_point;

    @DatabaseField
    private String interests;

    @DatabaseField
    private String personalities;

    @DatabaseField
    private String qq;

    @DatabaseField
    private String mobile;

    /**
     * A Boolean wrapper, not a primitive, so it can hold null. An object built on the client
     * leaves it unset until setAllow_mobile_show runs, like the String fields and unlike the other
     * flags.
     */
    @DatabaseField
    private Boolean allow_mobile_show;

    @DatabaseField
    private String monologue;

    @DatabaseField
    private String auth;

    @DatabaseField
    private String discount_text;

    @DatabaseField
    private String re_province;

    @DatabaseField
    private String re_city;

    @DatabaseField
    private String re_income;

    /**
     * The re_* fields hold the wanted-partner bounds as text. Each min and max pair is two
     * separate strings, so comparing them needs a parse first.
     */
    @DatabaseField
    private String re_min_age;

    @DatabaseField
    private String re_max_age;

    @DatabaseField
    private String re_min_height;

    @DatabaseField
    private String re_max_height;

    @DatabaseField
    private String re_education;

    /**
     * Only readable here, unlike the other re_* fields, which all have setters.
     */
    @DatabaseField
    private boolean re_conditions;

    /**
     * Starts at -1, the no-avatar code, rather than at 0, because 0 means AvatarWait. A fresh
     * object therefore reports isHasAvatar as false.
     */
    @DatabaseField
    private int avatar_auth = -1;

    /**
     * Stored as a primitive but returned as Boolean by getMobile_auth_status through autoboxing,
     * so that getter never yields null.
     */
    @DatabaseField
    private boolean mobile_auth_status;

    /**
     * Has two getters: isIdcard_auth_status returns the primitive and getidCard_auth_status a
     * boxed Boolean of the same value. Both read this field, and neither can return null.
     */
    @DatabaseField
    private boolean idcard_auth_status;

    /**
     * money, integrity and honest are read-only int counters that stay 0 until filled.
     */
    @DatabaseField
    private int money;

    @DatabaseField
    private int integrity;

    @DatabaseField
    private int honest;

    @DatabaseField
    private boolean vip;

    @DatabaseField
    private boolean monthly;

    @DatabaseField
    private boolean followed;

    /**
     * An int, even though its getter is named isOnline_status, so callers get the number, not a
     * boolean.
     */
    @DatabaseField
    private int online_status;

    @DatabaseField
    private boolean can_message;

    @DatabaseField
    private boolean can_view_contact;

    @DatabaseField
    private boolean can_view_online;

    @DatabaseField
    private boolean can_view_visitor;

    @DatabaseField
    private boolean has_sound_message;

    @DatabaseField
    private String sound_message_url;

    @DatabaseField
    private int total_albums;

    @DatabaseField
    private int total_followers;

    @DatabaseField
    private int total_follows;

    @DatabaseField
    private int total_visitors;

    private List<AlbumPhotoB> albums;

    /**
     * Same as albums: not persisted, so it is null after a table load.
     */
    private List<GuestB> visitors;

    /**
     * The four last* fields are long columns that are 0 in a new object and are written only by
     * their setters in this class. Nothing here compares them with the clock.
     */
    @DatabaseField
    private long lastEditNickNameTime;

    @DatabaseField
    private long lastEditProfileTime;

    @DatabaseField
    private long lastGotPKTime;

    @DatabaseField
    private long lastUploadAvatarTime;

    public String getUid() {
        return uid;
    }

    /**
     * Changing the uid changes the row key, so a later save goes to that uid's row.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBig_avatar() {
        return big_avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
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

    public String getDistance() {
        return distance;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getWill_child() {
        return will_child;
    }

    public void setWill_child(String will_child) {
        this.will_child = will_child;
    }

    public String getWill_long_distance() {
        return will_long_distance;
    }

    public void setWill_long_distance(String will_long_distance) {
        this.will_long_distance = will_long_distance;
    }

    public String getLove_type() {
        return love_type;
    }

    public void setLove_type(String love_type) {
        this.love_type = love_type;
    }

    public String getWill_premarital_sex() {
        return will_premarital_sex;
    }

    public void setWill_premarital_sex(String will_premarital_sex) {
        this.will_premarital_sex = will_premarital_sex;
    }

    public String getWill_parent() {
        return will_parent;
    }

    public void setWill_parent(String will_parent) {
        this.will_parent = will_parent;
    }

    public String getCharm_position() {
        return charm_position;
    }

    public void setCharm_position(String charm_position) {
        this.charm_position = charm_position;
    }

    public String getDating_goal() {
        return dating_goal;
    }

    public String getLove_point() {
        return love_point;
    }

    public String getSex_point() {
        return sex_point;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getPersonalities() {
        return personalities;
    }

    public void setPersonalities(String personalities) {
        this.personalities = personalities;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Boolean getAllow_mobile_show() {
        return allow_mobile_show;
    }

    public void setAllow_mobile_show(Boolean allow_mobile_show) {
        this.allow_mobile_show = allow_mobile_show;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getAuth() {
        return auth;
    }

    public String getDiscount_text() {
        return discount_text;
    }

    public String getRe_province() {
        return re_province;
    }

    public void setRe_province(String re_province) {
        this.re_province = re_province;
    }

    public String getRe_city() {
        return re_city;
    }

    public void setRe_city(String re_city) {
        this.re_city = re_city;
    }

    public String getRe_income() {
        return re_income;
    }

    public void setRe_income(String re_income) {
        this.re_income = re_income;
    }

    public String getRe_min_age() {
        return re_min_age;
    }

    public void setRe_min_age(String re_min_age) {
        this.re_min_age = re_min_age;
    }

    public String getRe_max_age() {
        return re_max_age;
    }

    public void setRe_max_age(String re_max_age) {
        this.re_max_age = re_max_age;
    }

    public String getRe_min_height() {
        return re_min_height;
    }

    public void setRe_min_height(String re_min_height) {
        this.re_min_height = re_min_height;
    }

    public String getRe_max_height() {
        return re_max_height;
    }

    public void setRe_max_height(String re_max_height) {
        this.re_max_height = re_max_height;
    }

    public String getRe_education() {
        return re_education;
    }

    public void setRe_education(String re_education) {
        this.re_education = re_education;
    }

    public boolean isRe_conditions() {
        return re_conditions;
    }

    /**
     * True once an avatar was uploaded and not refused, that is while it waits for review or
     * after it passed.
     */
    public boolean isHasAvatar() {
        // Two comparisons decide the result. -1 gives false, 0 (AvatarWait) gives true, 1
        // (AvatarSuccess) gives true and 2 (AvatarFail) gives false. Any other number, such as 3,
        // also gives true, because only -1 and 2 are excluded.
        return avatar_auth != -1 && avatar_auth != AVATAR_AUTH.AvatarFail.getValue();
    }

    public int getAvatar_auth() {
        return avatar_auth;
    }

    public void setAvatar_auth(int avatar_auth) {
        this.avatar_auth = avatar_auth;
    }

    public Boolean getMobile_auth_status() {
        return mobile_auth_status;
    }

    public boolean isIdcard_auth_status() {
        return idcard_auth_status;
    }

    public Boolean getidCard_auth_status() {
        return idcard_auth_status;
    }

    public int getMoney() {
        return money;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getHonest() {
        return honest;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean getMonthly() {
        return monthly;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int isOnline_status() {
        return online_status;
    }

    public boolean isCan_message() {
        return can_message;
    }

    public boolean isCan_view_contact() {
        return can_view_contact;
    }

    public boolean isCan_view_online() {
        return can_view_online;
    }

    public boolean isCan_view_visitor() {
        return can_view_visitor;
    }

    public boolean isHas_sound_message() {
        return has_sound_message;
    }

    public String getSound_message_url() {
        return sound_message_url;
    }

    public int getTotal_albums() {
        return total_albums;
    }

    public int getTotal_followers() {
        return total_followers;
    }

    public int getTotal_follows() {
        return total_follows;
    }

    public int getTotal_visitors() {
        return total_visitors;
    }

    /**
     * Null for users loaded from the table and whenever the list was not filled, so callers should
     * check it before iterating.
     */
    public List<AlbumPhotoB> getAlbums() {
        return albums;
    }

    public List<GuestB> getVisitors() {
        return visitors;
    }

    public long getLastEditNickNameTime() {
        return lastEditNickNameTime;
    }

    public void setLastEditNickNameTime(long lastEditNickNameTime) {
        this.lastEditNickNameTime = lastEditNickNameTime;
    }

    public long getLastEditProfileTime() {
        return lastEditProfileTime;
    }

    public void setLastEditProfileTime(long lastEditProfileTime) {
        this.lastEditProfileTime = lastEditProfileTime;
    }

    public long getLastGotPKTime() {
        return lastGotPKTime;
    }

    public void setLastGotPKTime(long lastGotPKTime) {
        this.lastGotPKTime = lastGotPKTime;
    }

    public long getLastUploadAvatarTime() {
        return lastUploadAvatarTime;
    }

    public void setLastUploadAvatarTime(long lastUploadAvatarTime) {
        this.lastUploadAvatarTime = lastUploadAvatarTime;
    }

    /**
     * Values of avatar_auth: 0 the avatar waits for review, 1 it passed, 2 it was refused. A
     * user who has not uploaded an avatar has -1.
     */
    public enum AVATAR_AUTH {
        /**
         * The declaration order matches 0, 1, 2, but ordinal() is not used; the explicit value is
         * what avatar_auth holds.
         */
        AvatarWait(0),
        AvatarSuccess(1),
        AvatarFail(2);

        /**
         * This is the int compared with avatar_auth. Callers compare it through getValue, since
         * the enum offers no lookup from a number back to a constant.
         */
        private final int value;

        AVATAR_AUTH(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
