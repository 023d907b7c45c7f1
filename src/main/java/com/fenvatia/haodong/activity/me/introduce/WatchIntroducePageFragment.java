/*
 * Shows one introduce topic in the pager: a title, detail text, a cover image and a muted,
 * repeating video. onCreateView reads the topic and index from the arguments and tags the root
 * view with the index so the activity can animate it. bindData then starts a PlayerController
 * while the video view stays transparent. The player callbacks run a cycle: when playback ends the
 * video fades out and the URL is reloaded, and when it is ready again the cover is hidden and the
 * video shown. Visibility hints pause and resume playback, and the destroyed flag stops animation
 * callbacks after teardown.
 */
package com.fenvatia.haodong.activity.me.introduce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.player.PlayerController;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.util.Map;

/**
 * 介绍视频的单页Fragment, 视频就绪前显示占位图
 */

@Instrumented
public class WatchIntroducePageFragment extends Fragment implements PlayerController.PlayerListener,
        UiMessageDispatcher.MessageCallback {
    @BindView(R.id.img_transtion)ImageDraweeView transtionImg;
    @BindView(R.id.playerView)  PlayerView playerView;
    @BindView(R.id.tv_info)TextView infoTv;
    @BindView(R.id.tv_title)TextView titleTv;

    View rootView;
    private PlayerController player = null;
    private Unbinder unbinder;
    private String videoUrl = "http://vod.example/intro_sample.mp4";
    private String coverUrl =" ";

    /**
     * Set when a playback ends so the next ready state fades in; it is cleared when the page
     * becomes visible, so the video then appears at once.
     */
    private boolean playbackFinished;// 是否播放完毕

    WatchIntroduceBean.TopicBean topic;
    private static final int MSG_PLAY = 1; // 恢复播放
    /**
     * Checked by animation end callbacks, which can fire after onDestroy has cleared the bound
     * views.
     */
    private boolean destroyed; // 是否被销毁

    private int position;

    /**
     * Arguments survive fragment re-creation, so the topic must stay Serializable; the index is
     * what links this page to the activity's findViewWithTag lookups.
     */
    public static WatchIntroducePageFragment newInstance(WatchIntroduceBean.TopicBean topic, int position) {
        WatchIntroducePageFragment fragment = new WatchIntroducePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topicBean", topic);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_page_watch_introduce, container, false);
         unbinder = ButterKnife.bind(this, rootView);
        topic = (WatchIntroduceBean.TopicBean) getArguments().getSerializable("topicBean");
        position = getArguments().getInt("position");
        // Stored as a boxed Integer; findViewWithTag compares tags with equals, so the activity's
        // int lookups match it.
        rootView.setTag(position);
        bindData();
        // The video stays invisible until onWindowChanged sees the player ready, which leaves the
        // cover image showing until then.
        playerView.setAlpha(0);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            playbackFinished =false;
            // The view check keeps resume from running when the hint arrives before onCreateView
            // has bound the views.
            if(getContext() != null && playerView !=null) {
                player.resume();
            }
        }else {
            if (player == null) {
                return;
            }
            player.pause();
        }
    }

    private void bindData() {
        player = new PlayerController(getContext());
        // Without a topic, or before the views are bound, the page keeps its layout texts and no
        // video is loaded.
        if (topic == null ||titleTv ==null) {
            return;
        }
        titleTv.setText(topic.getTitle());
        infoTv.setText(topic.getDetail());
        videoUrl = topic.getUrl();
        transtionImg.setVisibility(View.VISIBLE);
        transtionImg.loadImage(coverUrl);

        // initPlayer releases the controller created just above and builds a configured one in its
        // place.
        initPlayer(playerView, videoUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here nulls the view fields, which is why the later callbacks check destroyed
        // before touching playerView.
        unbinder.unbind();
        if (player != null) {
            player.release();
            player = null;
        }
        destroyed = true;
    }

    private void startPlayer() {
        Logger.print("PlayView", "startPlayer" + topic.getTitle());


        // Reloading the same URL through changeUrls is what restarts the video after each end.
        player.changeUrls(false, videoUrl);

    }

    /**
     * 初始化播放器
     */
    private void initPlayer(PlayerView videoView, String url) {
        Logger.print("PlayView", "initPlayer" + topic.getTitle());

        if (player != null) {
            player.release();
            player = null;
        }
        player = new PlayerController(getContext());
        // Playback is muted with a buffer load limit of 1, and this fragment is registered as the
        // listener, so ready and ended events drive the fade cycle.
        player.setUrls(url)
                .setPlayerView(videoView)
                .setVolume(0f)
                .setBufferLoadLimit(1) // 缓存大小
                .onPlayingChanged(false)
                .setListener(this)
                .prepare(false);

        player.resume();
        startPlayer();
    }

    @Override
    public void preMessage(Message msg) {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY:
                if (player == null) {
                    return;
                }

                // Resumes playback when a MSG_PLAY message reaches this callback; does nothing
                // once the player has been released.
                player.resume();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowChanged(int window) {
        // 3: 播放器已就绪
        if (playerView.getPlayer().getPlaybackState() == 3) {
            transtionImg.setVisibility(View.GONE);

            if (!playbackFinished) // 首次播放不使用动画
            {
                playerView.setAlpha(1);
                return;
            }


            // After a replay the video fades in over 800 ms, and the end listener sets alpha to 1
            // again unless the fragment has been destroyed.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playerView, "alpha", 0f, 1f);
            objectAnimator.setDuration(800);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (destroyed) {
                        return;
                    }

                    playerView.setAlpha(1);
                    Logger.print("PlayView", "onPlayStart onAnimationEnd ");
                }
            });
            objectAnimator.start();

        }

        // States other than ready only reach this log line.
        Logger.print("PlayView", "onPlayStart getPlaybackState" + playerView.getPlayer().getPlaybackState());
    }

    @Override
    public void onDurationsLoaded(Map<String, Long> durations, int index) {

    }

    @Override
    public void onError(ExoPlaybackException error) {

    }

    /**
     * 视频播放完毕
     */
    @Override
    public void onPlaybackEnded(int playbackState) {
        Logger.print("PlayView", "onPlayComplete");
        // 先淡出
        playbackFinished = true;
        // The fade-out lasts 500 ms, and its end listener reloads the video; the next ready state
        // fades it back in because playbackFinished is now true.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playerView, "alpha", 1f, 0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (destroyed) {
                    return;
                }

                Logger.print("PlayView", "onAnimationEnd ");
                startPlayer();
            }
        });
        objectAnimator.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these lifecycle overrides forwards the change to VdsAgent after the superclass
        // has handled it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
