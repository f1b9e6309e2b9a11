/*
 * Marks that the device time changed: each broadcast sets D_TIME_CHANGED to "YES" in the default
 * shared preferences and commits it synchronously; nothing here clears it.
 */
package com.tordalin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class  TimeChangedReceiver extends BroadcastReceiver {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("D_TIME_CHANGED", "YES");
        editor.commit();



    }
}
