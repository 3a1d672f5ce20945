/*
 * Gson fills it from the keys "url" and "description", and PhotoSearchResultAdapter shows both in
 * one row.
 */
package com.weldanix.bean;

/**
 * A found photo: where its image is, and its words.
 */
public class PhotoInfo {
    private String url;
    private String description;

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
