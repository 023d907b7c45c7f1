/*
 * Holds the inputs of one share and is made through a Builder. The activity and type are fixed
 * when the builder is created. The texts and picture path are public fields that stay null until
 * set and can still be changed afterwards.
 */
package com.fenvatia.scale.logic.share.config;

import android.app.Activity;

/**
 * What one share sends: the texts and the picture file, from the activity that shares.
 */
public class ShareConfig {
    public final Activity activity;
    public final int type;
    public String title;
    public String content;
    public String description;
    public String text;
    public String imagePath;

    /**
     * The constructor is private, so a config can only be made through Builder.
     */
    private ShareConfig(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public static class Builder {
        private final ShareConfig config;

        public Builder(Activity activity, int type) {
            config = new ShareConfig(activity, type);
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setContent(String content) {
            config.content = content;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public Builder setText(String text) {
            config.text = text;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            config.imagePath = imagePath;
            return this;
        }

        /**
         * Returns the same instance every time, so later builder calls change configs already
         * handed out.
         */
        public ShareConfig build() {
            return config;
        }
    }
}
