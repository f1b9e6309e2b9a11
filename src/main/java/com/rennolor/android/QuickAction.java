package com.rennolor.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.westerngroupmanager.R;

/**
 * Small popup anchored to a view, listing its action items as text. The adapters use it to show
 * the full text of a cell that is cut off in the row.
 */
public class QuickAction {

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout tracks;

    /**
     * orientation: 0 lays the items out side by side, 1 one under the other (the same values as
     * LinearLayout.HORIZONTAL and LinearLayout.VERTICAL).
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.quickaction_popup, null);
        tracks = (LinearLayout) root.findViewById(R.id.tracks);
        tracks.setOrientation(orientation);
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Without a background the popup would not close on an outside touch or on back.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem item) {
        TextView view = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.quickaction_item, tracks, false);
        view.setId(item.actionId);
        view.setText(item.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.sticky) {
                    window.dismiss();
                }
            }
        });
        tracks.addView(view);
    }

    /**
     * Shows the popup below the anchor, or above it when there is no room below.
     */
    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
