// Stand-in for TedPicker's util.Util: its short-toast helper.
package com.gun0912.tedpicker.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
