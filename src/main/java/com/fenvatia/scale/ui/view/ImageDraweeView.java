/*
 * Wraps Fresco's SimpleDraweeView under several names for the same calls. The URL loaders turn the
 * string into a Uri. The resource loaders all end in setActualImageResource. The remaining setters
 * change the view's drawee hierarchy, which holds the placeholder, failure and overlay images.
 */
package com.fenvatia.scale.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that loads from a URL or shows a drawable resource.
 */
public class ImageDraweeView extends SimpleDraweeView {

    public ImageDraweeView(Context context) {
        super(context);
    }

    public ImageDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        // A null url is not parsed; it reaches Fresco as a null Uri.
        setImageURI(url == null ? null : Uri.parse(url));
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }

    public void setImageRes(int resId) {
        setActualImageResource(resId);
    }

    public void setImageResId(int resId) {
        setImageRes(resId);
    }

    public void load(int resId) {
        setImageRes(resId);
    }

    public void setOverlay(Drawable drawable) {
        getHierarchy().setOverlayImage(drawable);
    }

    public void setDefaultImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setErrorImage(int resId) {
        getHierarchy().setFailureImage(resId);
    }
}
