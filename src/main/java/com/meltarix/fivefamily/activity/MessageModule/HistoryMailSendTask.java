/*
 * Runnable that picks the mail subject, sends the chat history text and an attachment path through
 * MailApi.sendMail, and reports the result with a toast. It reads the activity's input views and
 * sender fields directly when it runs, not when it is created.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.meltarix.fivefamily.mail.MailApi;
import com.meltarix.fivefamily.util.AppUtils;

class HistoryMailSendTask implements Runnable{
    /**
     * mailText and filePath are passed to sendMail unchanged; the recipient is read from mailInput
     * at send time.
     */
    final HistoryMailActivity activity; final String mailText; final String filePath;

    HistoryMailSendTask(HistoryMailActivity activity, String mailText, String filePath) {
        this.activity = activity;
        this.mailText = mailText;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // An empty subject input falls back to a default text built from groupName. The result is
        // kept in activity.subject and passed to sendMail.
        if(AppUtils.isEmpty(activity.subjectInput.getText().toString())){
            activity.subject = "示例应用"+activity.groupName+"的聊天记录";
        }else{
            activity.subject = activity.subjectInput.getText().toString();
        }
        // The result is held in a final local so the anonymous Runnable below can read it; the
        // toast is posted with runOnUiThread, so it appears on the UI thread whichever thread runs
        // this task.
        final boolean sent = MailApi.sendMail(activity.senderEmail, activity.senderPassword,activity.subject, mailText, filePath,activity.mailInput.getText().toString());
        // 发出之后才说发送成功
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(activity, sent ? "邮件发送成功" : "邮件发送失败");
            }
        });
    }
}
