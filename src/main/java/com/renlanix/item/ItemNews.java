/*
 * Carries one news entry, with every field kept as the raw string taken from the JSON, including
 * the date and the view count. The constructor sets everything once, and only the gallery list can
 * be replaced later, through setGalleryList. getGalleryList returns the stored list itself, not a
 * copy, so changes made through it show in the item.
 */
package com.renlanix.item;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemNews implements Serializable {

    private String id, catId, catName, type, heading, desc, videoId, videoUrl, date, image, totalViews;
    /**
     * Null for entries built from the latest feed until setGalleryList gives them a list, so
     * callers must check it before use.
     */
    private ArrayList<String> galleryList;

    public ItemNews(String id, String catId, String catName, String type, String heading, String desc, String videoId,
                    String videoUrl, String date, String image, String totalViews, ArrayList<String> galleryList) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.type = type;
        this.heading = heading;
        this.desc = desc;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.date = date;
        this.image = image;
        this.totalViews = totalViews;
        this.galleryList = galleryList;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getType() {
        return type;
    }

    public String getHeading() {
        return heading;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public ArrayList<String> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<String> galleryList) {
        this.galleryList = galleryList;
    }
}
