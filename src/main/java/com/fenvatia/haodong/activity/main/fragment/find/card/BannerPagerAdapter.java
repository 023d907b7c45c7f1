/*
 * Presents the banner list as an endless strip of pages. Each page is a freshly inflated image
 * view that shows the banner at position modulo the list size. Tapping a page opens a course
 * screen chosen by that banner's type. Pages are added to the container when created and removed
 * when destroyed, and the view itself serves as the page key.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.BannerModel;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<BannerModel.Banner> banners = null;
    private Context context = null;

    public BannerPagerAdapter(Context context,List<BannerModel.Banner> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Effectively endless paging; positions wrap around the banner list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the very view it adds as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageDraweeView imageDraweeView = (ImageDraweeView) LayoutInflaterUtil.inflateView(context,null,R.layout.item_banner_img);
        imageDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // With an empty list the page is still added, but blank and without a click handler, and
        // the modulo below never divides by zero.
        if (banners.size()>0){
            // Wraps the position: with 4 banners, position 101 uses banners.get(101 % 4) =
            // banners.get(1).
            final BannerModel.Banner banner1 = banners.get(position%banners.size());
            imageDraweeView.loadImage(banner1.getShowImgUrl());
            // Copied into finals so the listener created below keeps this banner's own type and
            // id.
            final int type = banner1.getType();
            final int objectId = banner1.getObjectId();
            imageDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Type 1 opens the exercise screen for the id, type 3 opens the course list
                    // titled with the recommend string, and any other type ignores the tap.
                    switch (type) {
                        case 1:
                            CoursesExerciseActivity.start(context, objectId);
                            break;
                        case 3:
                            CoursesActivity.start(context,objectId, ResourceUtils.getString(R.string
                                    .find_recommend));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        container.addView(imageDraweeView);
        return imageDraweeView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
