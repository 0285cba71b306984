/*
 * Holds a sending mailbox's account and password as plain fields with getters and setters.
 */
package com.meltarix.fivefamily.mail;

/**
 * 发件邮箱账号与密码
 */
public class MailAccount {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
