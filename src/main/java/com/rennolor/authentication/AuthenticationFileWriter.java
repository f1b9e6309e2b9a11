/*
 * Builds the activation-request line from AuthenticationReader's device id, the stored name and
 * the given manager id. It writes that line to an app-private file named after the manager id.
 * UploadTask then sends the file, off the main thread, into the company folder of the FTP server.
 * The task's result string and the shared message field carry the outcome back to onPostExecute on
 * the main thread. That method hides AuthenticationActivity's progress panel p2 and, on success,
 * swaps the entry form ll for the waiting panel second.
 */
package com.rennolor.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.tordalin.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Writes the activation request of this device as a one-line ';' file named after the manager id
 * and uploads it to the company's folder of the FTP authentication server, where
 * AuthenticationReader reads it back. Columns: device id; name; manager id; request date
 * (ddMMyyyy); status. The status is "NO" until the office changes it to "YES".
 */
public class AuthenticationFileWriter {

    /**
     * Static, so it holds the file name of the last writeCsvFile call across all instances.
     */
    static String ftpfile_name;

    private final Context context;
    MyApp globalVariable;
    SharedPreferences register;
    String dirPath;
    /**
     * Filled on the worker thread with the failure text (reply string or exception) and appended
     * to the error toast; untouched on success.
     */
    String message = "";

    public AuthenticationFileWriter(Context context) {
        this.context = context;
        globalVariable = (MyApp) context.getApplicationContext();
        register = PreferenceManager.getDefaultSharedPreferences(context);
        // For a company name "ABC" this is "/SALE_APP_AUTHENTICATION/ABC"; UploadTask adds a
        // trailing "/" before changing into it.
        dirPath = "/SALE_APP_AUTHENTICATION/" + globalVariable.getCompany_name();
    }

    public void writeCsvFile(String fileName) {
        ftpfile_name = fileName;
        // Two-digit day, two-digit month, four-digit year with no separators; Locale.ENGLISH keeps
        // the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        // the device id is the one AuthenticationReader compares the first column with
        String line = AuthenticationReader.uid + ";"
                + register.getString("AUTH_NAME", "") + ";"
                + fileName + ";"
                + sdf.format(new Date()) + ";"
                + "NO";

        // Each call overwrites the previous request file, and file.getName() later gives the
        // server file the same name.
        File file = new File(context.getFilesDir(), fileName);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(line);
            writer.write("\n");
            writer.close();
        } catch (IOException e) {
            AuthenticationActivity.p2.setVisibility(View.GONE);
            Toast.makeText(context, "Error Occured:please try again." + e, Toast.LENGTH_LONG).show();
            return;
        }
        // Runs on the shared thread pool instead of AsyncTask's default serial queue, so an
        // earlier task still running does not hold it back.
        new UploadTask(file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class UploadTask extends AsyncTask<Void, Void, String> {

        private final File file;

        UploadTask(File file) {
            this.file = file;
        }

        @Override
        protected String doInBackground(Void... params) {
            FTPClient ftpClient = new FTPClient();
            try {
                // Bounds only the connection attempt, at 30 seconds; later reads and writes use
                // the client's own defaults.
                ftpClient.setConnectTimeout(30000);
                // same server and account as AuthenticationReader
                if (!globalVariable.getProdutionOrQuality().equals("quality")) {
                    ftpClient.connect("ftp.auth-server.example", 21);
                    ftpClient.login("<ftp-user>", "<ftp-password>");
                } else {
                    ftpClient.connect("192.168.77.247", 21);
                    ftpClient.login("<quality-ftp-user>", "<quality-ftp-password>");
                }
                // Passive mode makes the device open the data connection, which works from behind
                // NAT and mobile networks.
                ftpClient.enterLocalPassiveMode();
                // Binary transfer sends the UTF-8 bytes and the "\n" unchanged, with no
                // line-ending conversion.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                // A missing company folder ends the task with "error"; the finally block still
                // disconnects.
                if (!ftpClient.changeWorkingDirectory(dirPath + "/")) {
                    message = "folder not found";
                    return "error";
                }
                InputStream inputStream = new FileInputStream(file);
                // storeFile returns false on a negative server reply. Logout happens before the
                // check, so the session ends in both cases.
                boolean stored = ftpClient.storeFile(file.getName(), inputStream);
                inputStream.close();
                ftpClient.logout();
                if (!stored) {
                    message = ftpClient.getReplyString();
                    return "error";
                }
                // The only success value; onPostExecute treats every other string as a failure.
                return "no";
            } catch (IOException e) {
                message = e.toString();
                return "error";
            } finally {
                // Runs on every return path and on exceptions, so the control connection is always
                // closed if it is still open.
                try {
                    if (ftpClient.isConnected()) {
                        ftpClient.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            AuthenticationActivity.p2.setVisibility(View.GONE);
            if (result.equals("no")) {
                AuthenticationActivity.ll.setVisibility(View.GONE);
                AuthenticationActivity.second.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Activation request sent", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Error Occured:please try again." + message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
