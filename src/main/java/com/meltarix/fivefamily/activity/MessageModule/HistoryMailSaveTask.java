package com.meltarix.fivefamily.activity.MessageModule;

import com.meltarix.fivefamily.mail.MailApi;
import com.meltarix.fivefamily.util.AppUtils;

class HistoryMailSaveTask implements Runnable{
    final HistoryMailActivity activity; final String userId; final String userNick;

    HistoryMailSaveTask(HistoryMailActivity activity, String userId, String userNick) {
        this.activity = activity;
        this.userId = userId;
        this.userNick = userNick;
    }

    @Override
    public void run() {
        // An empty subject input falls back to a default text built from groupName. The result is
        // kept in activity.content and passed to sendMail.
        if(AppUtils.isEmpty(activity.subjectInput.getText().toString())){
            activity.content = "示例应用"+activity.groupName+"的聊天记录";
        }else{
            activity.content = activity.subjectInput.getText().toString();
        }
        final boolean sent = MailApi.sendMail(activity.senderEmail, activity.senderPassword,activity.content, userId, userNick,activity.mailInput.getText().toString());
        // 发出之后才说发送成功
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(activity, sent ? "邮件发送成功" : "邮件发送失败");
            }
        });
    }
}
