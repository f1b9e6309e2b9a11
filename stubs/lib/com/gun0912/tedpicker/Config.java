// Stand-in for TedPicker's Config: the settings ImagePickerActivity opens with.
package com.gun0912.tedpicker;

public class Config {

    /** Dimension resource: height of the bottom bar (count and Done); 0 = as tall as it needs. */
    int selectedBottomHeight;
    /** Fewest and most images the user may return. */
    int selectionMin = 1;
    int selectionLimit = Integer.MAX_VALUE;

    /** Dimension resource of a preview's height; this picker shows no preview. */
    public void setCameraHeight(int dimenRes) {
    }

    public void setSelectedBottomHeight(int dimenRes) {
        this.selectedBottomHeight = dimenRes;
    }

    public void setSelectionMin(int selectionMin) {
        this.selectionMin = selectionMin;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }
}
