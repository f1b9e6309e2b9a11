/*
 * Callback contract for handing a finished Bitmap result back to a caller.
 */
package com.rennolor.stockcheck;

import android.graphics.Bitmap;

public interface AsyncResponseImage {
    void processFinish(Bitmap output);
}
