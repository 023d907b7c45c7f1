/*
 * Serializable holders for the guide video list, with plain getters and setters: a group holds a
 * list of topics, and each topic carries a title, a detail text and a url as strings.
 */
package com.fenvatia.haodong.activity.me.introduce;

import java.io.Serializable;
import java.util.List;

/**
 * A group of watch guide videos of guide/list.json.
 */
public class WatchIntroduceBean implements Serializable {
    /**
     * Null until set; nothing here fills in an empty list.
     */
    private List<TopicBean> videoList;

    public List<TopicBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<TopicBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * One guide video; TopicPagerAdapter gives each one its own page. It is Serializable like its
     * group, so a group that holds topics can be serialized whole.
     */
    public static class TopicBean implements Serializable {
        private String title;
        private String detail;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
