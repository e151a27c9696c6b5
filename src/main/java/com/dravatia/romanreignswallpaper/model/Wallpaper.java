package com.dravatia.romanreignswallpaper.model;

/**
 * One wallpaper as stored under the database nodes and in res/raw/thor_test.json.
 */
public class Wallpaper {

    public String name;
    public String url;

    /**
     * The database maps each node onto a new instance through this constructor.
     */
    public Wallpaper() {

    }

    public String getUrl() {
        return url;
    }
}
