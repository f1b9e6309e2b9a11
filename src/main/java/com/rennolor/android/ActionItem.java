package com.rennolor.android;

/**
 * One entry of a QuickAction popup. A sticky item keeps the popup open when it is tapped; a
 * non-sticky one closes it.
 */
public class ActionItem {

    // Used as the id of the item's view in the popup.
    final int actionId;
    final String title;
    boolean sticky;

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
