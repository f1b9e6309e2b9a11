package com.rennolor.csv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round-clipped ImageView for the profile photo (activity_profile); the clipping is done by the
 * hdodenhof CircleImageView it extends.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
