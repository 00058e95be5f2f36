/*
 * A plain holder of two strings filled through its setters. Both getters return null until set.
 */
package com.vellelia.htv.Dataset;

/**
 * One channel category of the CMS: its id (the value sent back as the category of a list
 * request) and the title shown in the category popup.
 */
public class Category {
    String id;
    String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
