/*
 * Pairs a fixed name with a selection flag that starts false; the flag is package-visible, so
 * same-package code can set it directly.
 */
package com.talnerix.zipfile.unzipfile.model;

public class SelectableItem {

    boolean selected = false;
    private String name;

    public SelectableItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
