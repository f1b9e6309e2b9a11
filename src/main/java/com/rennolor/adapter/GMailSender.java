/*
 * Sends mail through one JavaMail Session that the constructor builds from fixed SMTP settings.
 * The sender passes itself as that Session's Authenticator, so the session calls
 * getPasswordAuthentication for the stored login whenever it connects. Both sendMail forms build
 * the header through newMessage and then hand the message to Transport.send. Because they are
 * synchronized, sends through one instance run one at a time.
 */
package com.rennolor.adapter;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends plain-text mail over SMTP with login, blocking until the server has taken the message.
 * Call it from a background thread; any failure is thrown to the caller. The server is
 * smtp.mail.example:587 (STARTTLS).
 */
public class GMailSender extends Authenticator {

    private final String user;
    private final String password;
    private final Session session;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", "smtp.mail.example");
        props.setProperty("mail.smtp.port", "587");
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.starttls.enable", "true");
        // getInstance, unlike getDefaultInstance, gives each sender its own session, so senders
        // with different logins do not share one.
        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /**
     * recipients is a comma-separated list of addresses.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = newMessage(subject, sender, recipients);
        // The message gets a single text body with no parts.
        message.setText(body);
        Transport.send(message);
    }

    /**
     * Same as above, with the file attached under its own name.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients, File attachment) throws Exception {
        MimeMessage message = newMessage(subject, sender, recipients);
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body);
        MimeBodyPart file = new MimeBodyPart();
        file.attachFile(attachment);
        // A default MimeMultipart is multipart/mixed; the text part goes first, then the file.
        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(text);
        multipart.addBodyPart(file);
        message.setContent(multipart);
        Transport.send(message);
    }

    private MimeMessage newMessage(String subject, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        // parse splits the comma list, and a malformed address throws AddressException before any
        // connection is made.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        return message;
    }
}
