/*
 * Plain holder for a video entry: id, title, image and source logo strings.
 */
package com.melnonex.core.model;

public class Video {

    public String id;

    public String title;

    public String image;

    public String sourceLogo;

}
