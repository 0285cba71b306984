/*
 * Takes a recipient address and writes the chat history passed in through the intent into a text
 * file in the app cache directory. It then picks one of ten sender accounts at random and hands
 * the body text and file path to HistoryMailSendTask on a new thread. The screen closes without
 * waiting for the send. The launching intent must carry a "bundle" holding the "list" of entries,
 * plus the group "name".
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.entity.HistoryEntity;
import com.meltarix.fivefamily.mail.MailAccount;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.ValidateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoryMailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    ArrayList<HistoryEntity> historyList;
    String recipient,subject,groupName,senderEmail,senderPassword;
    EditText mailInput,subjectInput;
    private TextView nameText,sendButton;
    private RelativeLayout titleLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout = (RelativeLayout)findViewById(R.id.history_mail_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        bindViews();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Needs a serializable ArrayList<HistoryEntity> under "list". getBundleExtra returns null
        // when no "bundle" is present, and the next call then throws.
        historyList = (ArrayList<HistoryEntity>) bundle.getSerializable("list");
        groupName = getIntent().getStringExtra("name");
        nameText.setText(groupName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_mail;
    }

    public void bindViews(){
        backButton =(ImageView)findViewById(R.id.history_mail_image_back);
        backButton.setOnClickListener(this);
        mailInput = (EditText)findViewById(R.id.mail);
        subjectInput = (EditText)findViewById(R.id.mail_subject);
        nameText = (TextView) findViewById(R.id.mail_name);
        sendButton = (TextView)findViewById(R.id.mail_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_mail_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.mail_send:
                // Checks run in order: empty input, then address format. Each failure shows a
                // toast and returns before any file is written.
                recipient = mailInput.getText().toString();
                if(AppUtils.isEmpty(recipient)){
                    AppUtils.showToast(this,"请输入接收者邮箱");
                    return;
                }
                if(!ValidateUtils.isEmail(recipient)){
                    AppUtils.showToast(this,"请输入正确的邮箱地址");
                    return;
                }

                File folder = new File(getCacheDir()+"/wujiaload/"); // 应用自己的目录，别的应用读不到
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File mailFile = new File(folder, "email.txt");
                // appendLine opens the file in append mode, so an old file is removed first.
                // Otherwise text from an earlier send would stay at the top.
                if (mailFile.exists()) {
                    mailFile.delete();
                }
                appendLine("dear",mailFile);
                appendLine(groupName+"的聊天记录如下:",mailFile);
                // Each entry becomes a time line followed by a "nick:content" line.
                for(int i=0;i<historyList.size();i++){
                    appendLine(historyList.get(i).getStime(),mailFile);
                    appendLine(historyList.get(i).getNick()+":"+historyList.get(i).getMsgContent(),mailFile);
                }

                //随机选一个发件账号
                List<MailAccount> mailAccounts = new ArrayList<MailAccount>();
                for (int i =1;i<11 ;i++){
                    MailAccount mailAccount = new MailAccount();
                    mailAccount.setAccount("service0"+i+"@health-app.example");
                    mailAccount.setPassword("YOUR_MAIL_PASSWORD");
                    mailAccounts.add(mailAccount);
                }
                // Math.random()*10 truncated gives 0 to 9 with equal odds. For example, 0.47 gives
                // 4, which picks the account built with i = 5.
                int ran = (int)(Math.random()*10);
                senderPassword = mailAccounts.get(ran).getPassword();
                // Index 9 holds the account built with i = 10, whose generated name has an extra
                // 0. That case uses the fixed tenth address instead.
                if(ran<=8){
                    senderEmail = mailAccounts.get(ran).getAccount();}
                else {senderEmail = "service10@health-app.example";}
                String filePath = getCacheDir()+"/wujiaload/email.txt";
                // 正文
                String mailText = "健康助手"+groupName+"的聊天记录";

                // senderEmail and senderPassword are set on this activity before the task receives
                // it.
                new Thread(new HistoryMailSendTask(this, mailText,filePath)).start();
                AppUtils.finishActivity(this);
                break;
        }
    }

    /**
     * Reopens the file in append mode on every call. It writes the text plus "\n" and then
     * newLine, so each entry is followed by an empty line. IOExceptions are printed and swallowed,
     * so a failed write just leaves the file shorter.
     */
    public void appendLine(String text, File file) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(file,true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(text+"\n");
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                    fileWriter.close();
                }
            } catch (IOException e1) {
            }
        }
    }
}
