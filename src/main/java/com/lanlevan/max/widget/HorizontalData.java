/*
 * Holds a selector's fixed key and option list; only the selected index can change after
 * construction.
 */
package com.lanlevan.max.widget;

import java.util.Arrays;
import java.util.List;

/**
 * Model of a HorizontalModeSelector: the key callers switch on, the options and the selected
 * index.
 */
public class HorizontalData {

    private final int horizontalKey;
    private int selectedIndex;
    private final List<String> horizontalOptions;

    public HorizontalData(int horizontalKey, int selectedIndex, String[] options) {
        this.horizontalKey = horizontalKey;
        this.selectedIndex = selectedIndex;
        // Arrays.asList wraps the array, so the list has a fixed size and writes to the array show
        // through it.
        this.horizontalOptions = Arrays.asList(options);
    }

    public int getHorizontalKey() {
        return horizontalKey;
    }

    public List<String> getHorizontalOptions() {
        return horizontalOptions;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stored as given, with no check against the size of the option list.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
