package com.fenvatia.haodong.logic.weight.popupwindow;

import java.io.Serializable;

/**
 * One video of the action preview: the action id, its name and the video address.
 */
public class VideoPreViewModel implements Serializable {

    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
