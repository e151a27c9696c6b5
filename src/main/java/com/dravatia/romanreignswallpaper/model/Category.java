package com.dravatia.romanreignswallpaper.model;

/**
 * A wallpaper category chip. The key is the database node name, the name is what the chip shows.
 */
public class Category {

    public String key;
    public String name;
    public boolean isSelected;

    public Category(String key, String name, boolean isSelected) {
        this.key = key;
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
