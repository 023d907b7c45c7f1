/*
 * A full-screen dialog that previews a list of videos in a ViewPager, with one muted, looping
 * VideoView per page. Callers set the videos, optionally pick the starting one by id, and call
 * show(), which builds a fresh adapter and moves to that page. Page changes refresh the arrows and
 * name and switch playback through playVideoAt, using videoViewCache. The arrow and close listener
 * classes call back into the package-private click methods, and dismissing fades out the current
 * video before closing and releases the PlayerController.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.player.PlayerController;
import com.fenvatia.scale.lib.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预览视频
 */

public class VideoPreviewDialog extends Dialog {
    private Context context = null;
    private LayoutInflater inflater = null;
    private View contentView = null;
    private List<VideoPreViewModel> videoList = new ArrayList<>();
    private PlayerController player = null;
    /**
     * Maps a page position to the VideoView created for it, so playVideoAt can find the view to
     * start; cleared on each show().
     */
    private HashMap<Integer, VideoView> videoViewCache = new HashMap<>();
    private ViewPager viewPager = null;
    private AppCompatTextView nameText = null;
    private AppCompatImageView closeButton = null;
    private AppCompatImageView leftArrow = null;
    private AppCompatImageView rightArrow = null;

    private VideoPagerAdapter adapter = null;
    private int initialIndex = 0;
    /**
     * Reset to -1 on dismiss, so the next show() moves the pager to initialIndex again.
     */
    private int shownIndex = -1;

    VideoView currentVideoView = null;


    @SuppressLint("WrongConstant")
    public VideoPreviewDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        // Window flags are applied before any content is set; loadLayout must run before
        // setupListeners because the listeners attach to views it looks up.
        applyWindowFlags();
        loadLayout(R.layout.window_video_preview);
        adapter = new VideoPagerAdapter();
        player = new PlayerController(this.context);
        setupListeners();
    }


    private void loadLayout(int layoutID) {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(layoutID, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.id_preview_video);
        nameText = (AppCompatTextView) contentView.findViewById(R.id.id_video_preview_name_tv);
        closeButton = (AppCompatImageView) contentView.findViewById(R.id.id_close_iv);
        leftArrow = (AppCompatImageView) contentView.findViewById(R.id.id_center_left_iv);
        rightArrow = (AppCompatImageView) contentView.findViewById(R.id.id_center_right_iv);
        setupListeners();
    }


    private void setupListeners() {
        // On dismiss the PlayerController is released and dropped, so it is null after the first
        // dismissal.
        this.setOnDismissListener(dialog -> {
            if (player != null) {
                player.release();
                player = null;
            }
            shownIndex = -1;
        });
        closeButton.setOnClickListener(new CloseClickListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }


            @Override
            public void onPageSelected(int position) {
                updateArrows(position);
                playVideoAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        leftArrow.setOnClickListener(new PrevClickListener(this));
        rightArrow.setOnClickListener(new NextClickListener(this));
    }

    /* package */ final void onCloseClicked(View view) {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /* package */ final void onPrevClicked(View view) {
        // ViewPager clamps the target to its page range, so pressing the arrow on the first or
        // last page stays on that page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    /* package */ final void onNextClicked(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private void playVideoAt(int position) {
        // toShow is null when the page has not been instantiated yet; the old view is then still
        // paused and currentVideoView becomes null.
        VideoView toShow = videoViewCache.get(position);
        VideoView toHide = currentVideoView;
        if (toHide != null && toHide != toShow) {
            toHide.pause();
        }
        if (toShow != null) {
            toShow.start();
        }

        currentVideoView = toShow;

    }

    /**
     * Reloads the whole layout, so viewPager, text and arrows become new views; content set on the
     * old views is not carried over, and show() must follow. false loads window_video_preview_h,
     * true loads window_video_preview.
     */
    public void setLandscape(boolean isLandscape) {
        if (context == null) {
            return;
        }
        if (!isLandscape) {
            loadLayout(R.layout.window_video_preview_h);
        } else {
            loadLayout(R.layout.window_video_preview);
        }

        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
    }


    /**
     * With three videos: position 2 hides the right arrow and shows the left, position 0 hides the
     * left and shows the right, and position 1 shows both. With one video, position 0 hides both;
     * with an empty list the first branch runs and the name is left unchanged.
     */
    private void updateArrows(int position) {
        if (position >= videoList.size() - 1) {
            rightArrow.setVisibility(View.GONE);
            leftArrow.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        } else if (position <= 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (position <= videoList.size() - 1) {
            nameText.setText(videoList.get(position).getName());
        }
    }

    private View inflateContent() {
        return inflater.inflate(R.layout.window_video_preview, null);
    }

    @Override
    public void dismiss() {
        // Fades the current video from opaque to clear over 100 ms and closes the dialog only when
        // the animation ends; with no current video it closes at once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentVideoView != null) {
                    // An animation does not keep its end state by default, so the alpha is set to
                    // 0 to keep the video hidden until the window is gone.
                    currentVideoView.setAlpha(0.0f);
                }
                VideoPreviewDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (currentVideoView != null) {
            currentVideoView.startAnimation(alphaAnimation);
        } else {
            super.dismiss();
        }
    }


    public void setVideos(List<VideoPreViewModel> videos) {
        // Null or empty input is ignored and keeps the previous list; otherwise the list is copied
        // into videoList, and the name shown is the one at the pager's current item.
        if (videos == null || videos.size() == 0) return;
        leftArrow.setVisibility(View.GONE);
        videoList.clear();
        videoList.addAll(videos);
        nameText.setText(videos.get(viewPager.getCurrentItem()).getName());

        if (videos.size() == 1) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
    }


    /**
     * Linear search over videoList, so setVideos must be called first; the first match wins, and
     * an id with no match leaves initialIndex unchanged.
     */
    public void setInitialIndexById(int showedId) {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getId() == showedId) {
                initialIndex = i;
                break;
            }
        }
    }

    @Override
    public void show() {
        // Resets per-show state: the content is made opaque again after a fade-out, the cache and
        // current view are cleared, and a new adapter makes every page be instantiated afresh.
        super.show();
        VdsAgent.showDialog(this);
        contentView.setAlpha(1f);
        currentVideoView = null;
        videoViewCache.clear();

        adapter = new VideoPagerAdapter();

        viewPager.setAdapter(adapter);
        setContentView(contentView);
        // Since shownIndex is -1 after dismiss and initialIndex is never negative, this moves to
        // initialIndex and refreshes the arrows.
        if (initialIndex != shownIndex) {
            viewPager.setCurrentItem(initialIndex, true);
            updateArrows(initialIndex);
        }
    }


    private void applyWindowFlags() {
        // On API 21 and newer the layout extends behind a transparent status bar; older versions
        // use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            final View decorView = window.getDecorView();
            final int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(visibility);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private class VideoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return object == view;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = getContext();

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);

            final VideoView view = new VideoView(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(context, 360.0F),
                    DensityUtils.dpToPx(context, 360.0F)));

            // Each VideoView starts transparent and becomes visible only when its first frame
            // renders, which hides the blank surface while it prepares.
            view.setAlpha(0.f);
            view.setOnPreparedListener(player -> {
                // This lambda's player is the MediaPlayer, not the field; once prepared, the
                // volume is muted and looping is enabled.
                player.setVolume(0, 0);
                player.setLooping(true);
                player.setOnInfoListener((player1, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        view.setBackgroundColor(0x00000000);
                        view.setAlpha(1f);
                    }
                    return true;
                });
            });
            MediaController mediaController = new MediaController(VideoPreviewDialog.this.context);
            view.setVideoURI(Uri.parse(videoList.get(position).getUrl()));
            mediaController.setVisibility(View.INVISIBLE);
            view.setMediaController(mediaController);
            videoViewCache.put(position, view);

            // The starting page begins playing as soon as it is created unless a video is already
            // current; onPageSelected handles later pages.
            if (VideoPreviewDialog.this.initialIndex == position) {
                updateArrows(position);
                if (currentVideoView == null) {
                    playVideoAt(position);
                }

            }

            layout.addView(view);
            container.addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            container.removeView((View) view);
        }
    }

}
