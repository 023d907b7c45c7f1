/*
 * Serializable model of a card with an id, a title and a list of entries. Each entry holds an id,
 * an image path, a title and an info text, all set and read through plain getters and setters.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import java.io.Serializable;
import java.util.List;

public class FindCustomCardModel implements Serializable {
    private int mId = 0;
    private String mCradTitle = null;

    private List<CardInfoModel> mList = null;

    /**
     * An inner, non-static class, so each entry holds a reference to an enclosing
     * FindCustomCardModel. Java serialization writes that outer object along with it, and creating
     * an entry needs an outer instance.
     */
    public class CardInfoModel implements Serializable{
        private int mId = 0;
        private String mImgPath = null;
        private String mTitle = null;
        private String mInfo = null;

        public CardInfoModel() {}

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public String getImgPath() {
            return mImgPath;
        }

        public void setImgPath(String path) {
            this.mImgPath = path;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public String getInfo() {
            return mInfo;
        }

        public void setInfo(String info) {
            this.mInfo = info;
        }
    }

    public FindCustomCardModel() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getCradTitle() {
        return mCradTitle;
    }

    public void setCradTitle(String cardTitle) {
        this.mCradTitle = cardTitle;
    }

    public List<CardInfoModel> getList() {
        return mList;
    }

    public void setList(List<CardInfoModel> list) {
        this.mList = list;
    }
}
