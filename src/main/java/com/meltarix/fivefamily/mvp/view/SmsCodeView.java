package com.meltarix.fivefamily.mvp.view;

/**
 * 获取短信验证码的界面
 */
public interface SmsCodeView {

    /** 网络错误或返回数据无法解析 */
    void onRequestError();

    /** 服务器返回的错误信息 */
    void showMessage(String message);

    /** 验证码已发送（验证码不在应答里，由服务器校验） */
    void onCodeSent();
}
