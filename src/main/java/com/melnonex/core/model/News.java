package com.melnonex.core.model;

import java.io.Serializable;

/**
 * One news article as stored in the database; date is in seconds. Two News are equal when they
 * point to the same url, so a repeated article is dropped from a set.
 */
public class News implements Serializable {

    public String title;

    public String url;

    public String image;

    public long date;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public long getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof News && (url == null ? ((News) o).url == null : url.equals(((News) o).url));
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
