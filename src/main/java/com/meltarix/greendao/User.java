/*
 * Plain data holder for one user record: a Long key, thirteen profile and account values held as
 * Strings, and a nullable Integer for sex. The fourteen-argument constructor takes values in the
 * same order UserDao reads table columns. The getters and setters store and return fields as they
 * are, with no checks or copying.
 */
package com.meltarix.greendao;

/**
 * The logged-in user; filled by Gson from the login answer, so the field names are the JSON keys.
 */
public class User {

    /**
     * Null until the row is inserted. UserDao.updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    private String userId;
    private String chat_account;
    private String chat_password;
    private String userName;
    private String password;
    private String accessToken;
    private String nickName;
    private String sign_info;
    private String address;
    private String birthday;
    private String md5Url;
    /**
     * The only numeric profile field. UserDao stores it in an INTEGER column and reads it back
     * with getInt.
     */
    private Integer sex;
    private String mobile;

    /**
     * Leaves every field null.
     */
    public User() {
    }

    /**
     * The argument order equals UserDao column offsets 0 to 13. Twelve of the arguments are
     * Strings, so a reordering here compiles but silently scrambles rows read by
     * UserDao.readEntity.
     */
    public User(Long id, String userId, String chat_account, String chat_password, String userName, String password, String accessToken, String nickName, String sign_info, String address, String birthday, String md5Url, Integer sex, String mobile) {
        this.id = id;
        this.userId = userId;
        this.chat_account = chat_account;
        this.chat_password = chat_password;
        this.userName = userName;
        this.password = password;
        this.accessToken = accessToken;
        this.nickName = nickName;
        this.sign_info = sign_info;
        this.address = address;
        this.birthday = birthday;
        this.md5Url = md5Url;
        this.sex = sex;
        this.mobile = mobile;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getChat_password() {
        return chat_password;
    }

    public void setChat_password(String chat_password) {
        this.chat_password = chat_password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSign_info() {
        return sign_info;
    }

    public void setSign_info(String sign_info) {
        this.sign_info = sign_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
