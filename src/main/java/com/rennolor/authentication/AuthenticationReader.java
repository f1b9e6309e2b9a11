/*
 * Checks an FTP server for the activation file named in shared preferences under FILE_NAME and,
 * depending on the purpose string, either hands off to the file writer or acts on the file's first
 * row. The constructor gathers a device identifier and builds the server directory from the
 * company name. doInBackground connects, logs in, changes into that directory and opens the file,
 * leaving the open stream in a field that readContentFromFilePath then consumes. Rows are split on
 * semicolons into resultList. onPostExecute runs on the UI thread and switches on the returned
 * code and the error field to disconnect, change views, show dialogs or open the login screen.
 */
package com.rennolor.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.westerngroupmanager.R;
import com.tordalin.LoginActivity;
import com.tordalin.MyApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Runs once per instance, as with any AsyncTask. The String result is one of "error", "WRITE",
 * "AL_DONE" or the status string that readContentFromFilePath returns.
 */
public class AuthenticationReader extends AsyncTask<Void, Void, String> {
    private final Context context;
    FTPClient ftpClient;

    MyApp globalVariable;

    /**
     * error doubles as the status that onPostExecute reads for every outcome except a returned
     * "error", so doInBackground must set it before returning.
     */
    String error = "no", dirPath, Activitys, mPhoneNumber;
    String m_wlanMacAdd;
    boolean value = false;

    /**
     * Gets one entry per completed read. onPostExecute only inspects rows once its size reaches
     * length, which proves a read finished.
     */
    List<List<String[]>> finalList = new ArrayList<List<String[]>>();

    int i = 0;
    SharedPreferences register;
    String filePath0;
    String purpose;
    String message = "";
    long fileSize;
    /**
     * Opened by checkFileExist2 and consumed by readContentFromFilePath, so the check must run
     * first on the same client.
     */
    InputStream inputStream;
    /**
     * Static, so the value outlives this instance. If the telephony lookup throws before
     * assigning, the identifier from an earlier instance is kept.
     */
    public static String uid;
    /**
     * Threshold of 1 used both for finalList and for the directory listing count.
     */
    int length = 1;

    Handler handler;

    public AuthenticationReader(Context c, String purpose) {
        ftpClient = new FTPClient();
        this.dirPath = "";
        context = c;
        globalVariable = (MyApp) context.getApplicationContext();
        dirPath = "/SALE_APP_AUTHENTICATION/" + globalVariable.getCompany_name();
        filePath0 = AuthenticationFileWriter.ftpfile_name;
        register = PreferenceManager.getDefaultSharedPreferences(context);
        this.purpose = purpose;

        // Any exception here, such as a missing permission, is only printed, and the MAC address
        // then stays null.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
            uid = telephonyManager.getDeviceId();
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            m_wlanMacAdd = wInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the secure Android ID when the telephony service yields no device ID.
        if (uid == null) {
            uid = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * finalList stores this same list object, so later reads would append to the rows already
     * gathered.
     */
    List<String[]> resultList = new ArrayList<String[]>();

    @Override
    protected void onPreExecute() {
        // StrictMode exists from API level 9. Permitting everything lets onPostExecute disconnect
        // the FTP client on the UI thread without a network-on-main-thread violation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        try {
            // Connection attempts longer than 30 s raise SocketTimeoutException, which is caught
            // below.
            ftpClient.setConnectTimeout(30000);
            // Any mode string other than "quality" selects the first host. The same test chooses
            // the credentials below.
            if (!globalVariable.getProdutionOrQuality().equals("quality")) {
                ftpClient.connect("ftp.auth-server.example", 21);
            } else {
                ftpClient.connect("192.168.77.247", 21);
            }
            if (ftpClient.isConnected()) {
                // Passive mode and binary type are set before any transfer so retrieveFileStream
                // opens its data connection from the device side and reads bytes unchanged.
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                if (!globalVariable.getProdutionOrQuality().equals("quality")) {
                    // Logs in by sending raw USER and PASS commands instead of calling login().
                    ftpClient.sendCommand(FTPCmd.USER, "<ftp-user>");
                    ftpClient.sendCommand(FTPCmd.PASS, "<ftp-password>");
                } else {
                    ftpClient.sendCommand(FTPCmd.USER, "<quality-ftp-user>");
                    ftpClient.sendCommand(FTPCmd.PASS, "<quality-ftp-password>");
                }
                // A missing directory (reply 550) skips both branches and ends at the final return
                // "error".
                if (checkDirectoryExists(dirPath)) {
                    // For CHECK_ID, finding the file fills resultList and returns AL_DONE, so
                    // onPostExecute compares the stored ID. A missing file returns WRITE so the
                    // writer creates it.
                    if (purpose.equals("CHECK_ID")) {

                        String fileName;
                        // checkFileExist2 opens the download stream as a side effect, which the
                        // read then uses.
                        if (checkFileExist2(register.getString("FILE_NAME", ""))) {
                            fileName = register.getString("FILE_NAME", "");
                            error = readContentFromFilePath(fileName);
                            error = "AL_DONE";
                            return "AL_DONE";

                        } else {
                            error = "WRITE";
                            return "WRITE";

                        }
                    } else {
                        // Any other purpose returns the read status ("no" on success). A missing
                        // file falls through to "error".
                        String fileName;
                        if (checkFileExist2(register.getString("FILE_NAME", ""))) {
                            fileName = register.getString("FILE_NAME", "");
                            error = readContentFromFilePath(fileName);
                            return error;
                        }
                    }
                }
            } else {
                error = "error";
                return "error";
            }
        } catch (SocketException e) {
            // SocketException and SocketTimeoutException are IOException subclasses, so they must
            // be caught first. Their message is appended to the error toast. Other IOExceptions,
            // such as an unknown host, leave the message empty.
            message = "server not found";
            return "error";
        } catch (SocketTimeoutException e) {
            message = "Failed in connecting with server";
            return "error";
        } catch (IOException e) {
            System.err.println(e);
            return "error";
        }
        return "error";
    }

    @Override
    protected void onPostExecute(String result) {
        // A returned "error" is checked first. The remaining branches test the error field, where
        // "no" from a successful read reaches the final else.
        if (result.equals("error")) {
            AuthenticationActivity.p2.setVisibility(LinearLayout.GONE);
            Toast.makeText(context, "Error Occured:please try again." + message, Toast.LENGTH_LONG).show();
            try {
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (error.equals("WRITE")) {
            // The connection is closed before the writer takes over, since the writer is given
            // only the context and file name.
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Kept in a static field of AuthenticationActivity so that screen can reach the
            // writer.
            AuthenticationActivity.authenticationFileWriter = new AuthenticationFileWriter(context);
            AuthenticationActivity.authenticationFileWriter.writeCsvFile(register.getString("FILE_NAME", ""));

        } else if (error.equals("AL_DONE")) {
            // Example: a first row "abc;Ann;x;y" gives 4 columns, so id "abc" is compared with
            // uid.
            if (finalList.size() >= length) {
                try {
                    if (ftpClient.isConnected()) {
                        ftpClient.disconnect();
                        // The views change only if the client still reports a connection here.
                        // Fewer than 4 columns counts as an incomplete activation.
                        if (!resultList.isEmpty() && resultList.get(0).length >= 4) {
                            String id = resultList.get(0)[0];
                            String name = resultList.get(0)[1];

                            // A match or a mismatch both switch views. A mismatch also shows a
                            // non-cancelable dialog whose OK ends the process.
                            if (id.equals(uid)) {
                                AuthenticationActivity.ll.setVisibility(LinearLayout.GONE);
                                AuthenticationActivity.second.setVisibility(LinearLayout.VISIBLE);
                            } else {
                                AuthenticationActivity.ll.setVisibility(LinearLayout.GONE);
                                AuthenticationActivity.second.setVisibility(LinearLayout.VISIBLE);
                                showAlertDialogToExit(context, "Duplicate User Found in Server!!", "Please try again with a different ID", false);
                            }
                        } else {
                            AuthenticationActivity.ll.setVisibility(LinearLayout.GONE);
                            AuthenticationActivity.second.setVisibility(LinearLayout.VISIBLE);
                            showAlertDialogToExit(context, "Incomplete Activation found!!", "Please try again with a different ID", false);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Guarded by isConnected because the block above may already have disconnected.
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (finalList.size() >= length) {
                try {
                    if (ftpClient.isConnected()) {
                        ftpClient.disconnect();
                        // Approval needs a fifth column equal to "YES", for example
                        // "abc;Ann;x;y;YES". split drops trailing empty fields, so "abc;Ann;x;y;"
                        // yields only 4 columns and is treated as not found.
                        if (!resultList.isEmpty() && resultList.get(0).length >= 5) {
                            String status = resultList.get(0)[4];
                            if (status.equals("YES")) {
                                AuthenticationActivity.p2.setVisibility(LinearLayout.GONE);
                                SharedPreferences.Editor editor = register.edit();
                                editor.putString("INITIALY", "AUTHENTICATED");
                                editor.putString("ACTIVATED", "YES");
                                // commit writes synchronously, so the login screen started next
                                // already sees both flags.
                                editor.commit();
                                ((Activity) context).finish();
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);

                            } else {
                                // Makes the retry and call controls focusable again so the user
                                // can act after a failed check.
                                AuthenticationActivity.Refresh.setFocusable(true);
                                AuthenticationActivity.Call.setFocusable(true);
                                AuthenticationActivity.p2.setVisibility(LinearLayout.GONE);
                                Toast.makeText(context, "Authentication not found", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            AuthenticationActivity.Refresh.setFocusable(true);
                            AuthenticationActivity.Call.setFocusable(true);
                            AuthenticationActivity.p2.setVisibility(LinearLayout.GONE);
                            Toast.makeText(context, "Authentication not found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        super.onPostExecute(result);
    }

    boolean checkDirectoryExists(String dirPath)
            throws IOException {
        // Only reply 550 counts as missing. Any other reply code, even a failure, is treated as
        // the directory existing.
        ftpClient.changeWorkingDirectory(dirPath + "/");
        int returnCode = ftpClient.getReplyCode();
        if (returnCode == 550) {
            return false;
        }
        return true;
    }

    boolean checkFileExists(String filePath) throws IOException {
        int returnCode = 0;
        // Returns false when no stream opens or the reply is 550. The stream itself is not kept.
        InputStream stream = ftpClient.retrieveFileStream(filePath);
        returnCode = ftpClient.getReplyCode();
        if (stream == null || returnCode == 550) {
            return false;
        }
        return true;
    }

    boolean checkFileExists1() throws IOException {
        // True when the current working directory lists at least length (1) entries.
        FTPFile[] files = ftpClient.listFiles();
        if (files.length >= length) {
            return true;
        }
        return false;
    }

    boolean checkAllFileExists() throws IOException {
        // filePath0 was copied from AuthenticationFileWriter.ftpfile_name when this object was
        // built.
        if (!checkFileExists(filePath0)) {
            return false;
        }
        return true;

    }

    //READING FILE
    private String readContentFromFilePath(String fileName) throws IOException {
        // A null stream means checkFileExist2 did not open the file, so "error" is returned
        // without reading.
        if (inputStream == null) {
            return "error";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));


        String line;

        while ((line = reader.readLine()) != null) {

            // Every line becomes one row, and String.split drops trailing empty fields, so column
            // counts can vary between rows.
            String[] columns = line.split(";");
            resultList.add(columns);
        }
        finalList.add(resultList);
        reader.close();
        inputStream.close();
        error = "no";
        // After retrieveFileStream the transfer must be completed and its final reply consumed, or
        // later commands on this client would read that leftover reply.
        ftpClient.completePendingCommand();
        return error;

    }

    boolean checkFileExist2(String fileName) throws IOException {
        int returnCode = 0;
        // The stream is stored in the field, not a local, so readContentFromFilePath can read from
        // it.
        inputStream = ftpClient.retrieveFileStream(fileName);
        returnCode = ftpClient.getReplyCode();
        if (inputStream == null || returnCode == 550) {
            return false;
        }
        return true;
    }


    protected void onProgressUpdate(String... values) {

    }

    private void WriteFile() {
        // With no connectivity, the dialog's OK calls this method again, repeating until a network
        // is connected.
        if (!isConnectingToInternet()) {
            showAlertDialog(context, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        } else {
            AuthenticationActivity.ll.setVisibility(LinearLayout.VISIBLE);
        }
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Date date = new Date();
        dateFormat.format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        String currentDateandTime = sdf.format(date);
        // A fresh writer is used here rather than the static one kept on AuthenticationActivity.
        new AuthenticationFileWriter(context).writeCsvFile(register.getString("FILE_NAME", ""));
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, 5).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // A null status shows no icon. Otherwise true picks the success drawable and false the
        // fail one.
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Dismisses the dialog first, then retries the write, which may open this dialog
                // again.
                WriteFile();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true on the first one that
     * reports connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public void showAlertDialogToExit(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back button can close it, so OK is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);


        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Ends the whole process, not just the current activity.
                System.exit(0);
            }
        });
        alertDialog.show();
    }


}
