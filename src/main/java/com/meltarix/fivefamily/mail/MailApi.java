/*
 * Sends one mail over SMTP with password login, with a text body and one attached file, and blocks
 * until the server accepts it or an error occurs. The caller gets true or false. Every failure,
 * from address parsing to reading the attachment to the transfer itself, is caught and printed.
 */
package com.meltarix.fivefamily.mail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * 通过 SMTP 发送带附件的邮件（聊天记录）。
 * SMTP 服务器默认为发件邮箱域名的 smtp.<域名>:25，
 * 可用系统属性 fivefamily.smtp.host / fivefamily.smtp.port 指定。
 */
public class MailApi {

    /**
     * 同步发送，须在子线程调用；返回是否发出，发送失败时打印异常
     *
     * @param account  发件邮箱
     * @param password 发件邮箱密码
     * @param subject  邮件主题
     * @param text     正文
     * @param filePath 附件路径
     * @param to       收件邮箱
     * @return 发出为 true
     */
    public static boolean sendMail(String account, String password, String subject, String text,
                                   String filePath, String to) {
        // Everything after the first @ is taken as the domain, so the default host is smtp.
        // followed by that domain; without an @, indexOf gives -1 and the whole account is used.
        String domain = account.substring(account.indexOf('@') + 1);
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("fivefamily.smtp.host", "smtp." + domain));
        props.put("mail.smtp.port", System.getProperty("fivefamily.smtp.port", "25"));
        // Turns on SMTP authentication; the Authenticator below supplies the same account and
        // password when the server asks for them.
        props.put("mail.smtp.auth", "true");
        final String user = account;
        final String pass = password;
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, pass);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(account));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
            // Subject and body are encoded as UTF-8 so that Chinese text survives.
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());

            // The message is multipart: the text part comes first, then the file as an attachment.
            Multipart multipart = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(text, "UTF-8");
            multipart.addBodyPart(textPart);
            MimeBodyPart filePart = new MimeBodyPart();
            // A missing or unreadable file ends in an exception, which makes the method return
            // false.
            filePart.attachFile(new File(filePath));
            multipart.addBodyPart(filePart);
            message.setContent(multipart);
            // Transport.send opens the connection, sends the message and closes the connection in
            // one call.
            Transport.send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
