package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.ag;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ai;
import com.google.android.exoplayer2.aj;
import com.google.android.exoplayer2.extractor.f_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.r;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.source.v;
import com.google.android.exoplayer2.trackselection.h;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.upstream.q;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;

import com.fenvatia.scale.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one player for a list of URLs. The setters only store settings. prepare() or changeUrls()
 * builds one source per URL, and onStopped() gives the combined source to the player.
 */
public class PlayerController {
    private Context context = null;
    private i.a_2 dataSourceFactory = null;
    private PlayerView playerView = null;
    private ai player = null;
    private t mediaSource = null;
    private com.google.android.exoplayer2.source.i concatSource = null;
    private v[] mediaSources = null;
    private String[] urls = null;
    private Map<String, Long> durations = null;
    private int loadLimit = 0;
    private boolean looping = false;
    private float volume = 0f;
    private boolean prepared = false;
    private PlayerListener listener = null;
    private boolean started = false;
    private boolean paused = false;
    private int windowIndex = 0;

    private y.d playerEventListener = new y.d() {
        // Any change reports onWindowChanged while playWhenReady is true. It uses the stored
        // windowIndex, not a value read from the player. With no listener set, nothing below runs.
        @Override
        public void a(boolean playWhenReady, int playbackState) {
            LogUtils.Logger.log("PlayView", "onPlayerStateChanged playWhenReady" + playWhenReady + "  playbackState " + playbackState);
            if (listener == null) {
                return;
            }

            if (playWhenReady) {
                listener.onWindowChanged(windowIndex);
            }

            // State 4 is compared as a raw number. On it this listener passes itself to player.b
            // before reporting, and prepareInternal passes it to player.a again.
            if (playbackState == 4) {
                player.b(playerEventListener);
                listener.onPlaybackEnded(windowIndex);
            }
        }

        @Override
        public void a(ExoPlaybackException error) {
            if (listener == null) {
                return;
            }

            player.b(playerEventListener);
            listener.onError(error);
        }

        @Override
        public void a(boolean isLoading) {

        }

        @Override
        public void b_(int reason) {

        }

        @Override
        public void a() {

        }

        @Override
        public void a(aj timeline, Object manifest, int reason) {

        }

        @Override
        public void a(TrackGroupArray trackGroups, h trackSelections) {

        }

        @Override
        public void b(int repeatMode) {

        }

        @Override
        public void b(boolean shuffleModeEnabled) {

        }

        @Override
        public void a(w playbackParameters) {

        }
    };


    /**
     * The player exists as soon as the controller is built. Its volume comes from the field, which
     * is still 0f here.
     */
    public PlayerController(Context context) {
        this.context = context;
        createPlayer();
        this.prepared = false;
        this.durations = new HashMap<>();
    }

    private void createPlayer() {
        // Create the player
        player = com.google.android.exoplayer2.k.a(context);
        player.a(this.volume);

        this.dataSourceFactory = new q(context, com.google.android.exoplayer2.util.aj.a(context, context.getPackageName()), new n());
    }

    /**
     * Only stores the value. It reaches the player on the first-time pass of prepareInternal.
     */
    public PlayerController setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public PlayerController setUrls(String... urls) {
        this.urls = urls;
        return this;
    }

    public PlayerController setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
        return this;
    }

    public PlayerController setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
        return this;
    }

    /**
     * Read only when looping is false. Values of zero or below fall back to 1.
     */
    public PlayerController setBufferLoadLimit(int loadLimit) {
        this.loadLimit = loadLimit;
        return this;
    }

    public PlayerController setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public PlayerController onPrepared() {
        this.listener = null;
        return this;
    }

    public void onCompleted() { }

    /**
     * Stored only. It takes effect when prepareInternal next derives the loop count.
     */
    public PlayerController onPlayingChanged(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * Does nothing for a null or empty URL list. A PlayerView is created when none was set, so the
     * view attach in prepareInternal always has a target.
     */
    public void prepare(boolean startPlayback) {
        if (this.urls == null || urls.length <= 0) {
            return;
        }

        if (playerView == null) {
            this.playerView = new PlayerView(this.context);
        }

        // 播放器暂停
        this.pause();

        // Releases only the first non-null source field; see releaseMediaSources.
        releaseMediaSources();

        this.mediaSources = new v[urls.length];

        this.prepareInternal(true, startPlayback);

        this.prepared = true;
    }

    /**
     * Clearing started lets onStopped hand over the new source. If the controller was not
     * prepared, prepare(true) builds and starts sources first. Those are then detached and rebuilt
     * with prepared false, so the view and volume are not set again.
     */
    public void changeUrls(boolean looping, String... urls) {
        this.looping = looping;
        this.started = false;
        this.urls = urls;
        if (!isPrepared()) {
            this.prepare(true);
        }

        if (mediaSources != null && mediaSources.length > 0) {
            for (int i = 0; i < mediaSources.length; i++) {
                mediaSources[i].a((v.b_2) null);
            }
        }

        this.mediaSources = new v[urls.length];
        prepareInternal(false, true);
    }

    /**
     * prepared true attaches the view and applies the volume. start true calls onStopped, which
     * does nothing once started is set.
     */
    private void prepareInternal(boolean prepared, boolean start) {
        this.mediaSources = new v[this.urls.length];

        if (player != null) {
            player.a(new com.google.android.exoplayer2.metadata.d() {
                @Override
                public void a(Metadata metadata) {

                }
            });


            player.b(new com.google.android.exoplayer2.video.h() {
                @Override
                public void a(int numDroppedFrames, long elapsedMs) {

                }

                @Override
                public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                }

                @Override
                public void a(@ag Surface surface) {

                }

                @Override
                public void a(Format format) {

                }

                @Override
                public void a(com.google.android.exoplayer2.c.d decoderCounters) {

                }

                @Override
                public void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

                }

                @Override
                public void b(com.google.android.exoplayer2.c.d decoderCounters) {

                }
            });
        }

        // One source per URL, stored at the same index as urls[i]. Each source has its own
        // extractor factory.
        for (int i = 0; i < this.urls.length; i++) {
            final String url = this.urls[i];
            f_2 extractorsFactory = new f_2();
            extractorsFactory.h(63);
            extractorsFactory.d(1);
            extractorsFactory.e(16);
            com.google.android.exoplayer2.upstream.i.a_2 factory = dataSourceFactory;
            v fileSource = new r.c(factory)
                    .a(extractorsFactory)
                    .a(Uri.parse(url));

            fileSource
                    .a(new Handler(), new DebugMediaSourceListener() {
                        @Override
                        public void b(int windowIndex, @ag v.a_2 mediaPeriodId, com.google.android.exoplayer2.source.w.b_2 loadEventInfo, com.google.android.exoplayer2.source.w.c mediaLoadData) {
                            super.b(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);

                            // Keyed by URL, so duplicate URLs share one entry, and with duplicates
                            // the size never reaches urls.length. The map is never cleared, so
                            // entries from an earlier URL list also count. Once the sizes match,
                            // every later completed load fires the callback again.
                            durations.put(url, mediaLoadData.g);
                            // urls is read when the callback runs, so after changeUrls the count
                            // is compared with the new list.
                            if (durations.size() == PlayerController.this.urls.length) {
                                if (listener == null) {
                                    return;
                                }

                                listener.onDurationsLoaded(durations, PlayerController.this.windowIndex);
                            }
                        }
                    });
            this.mediaSources[i] = fileSource;
        }

        this.concatSource = new com.google.android.exoplayer2.source.i(this.mediaSources);
        // Looping gives Integer.MAX_VALUE. Not looping with loadLimit 3 gives 3, and with
        // loadLimit 0 gives 1.
        int loop = Integer.MAX_VALUE;
        if (!this.looping) {
            loop = 1;
            if (this.loadLimit > 0) {
                loop = this.loadLimit;
            }
        }
        this.mediaSource = new t(this.concatSource, loop);

        // The player is null after release(). It is rebuilt here, and the new player gets a new
        // dataSourceFactory.
        if (this.player == null) {
            this.createPlayer();
        }

        if (this.playerEventListener != null) {
            this.player.b(this.playerEventListener);
        }

        this.player.a(this.playerEventListener);

        if (prepared) {
            this.playerView.setPlayer(this.player);
            this.player.a(this.volume);
        }

        // With start false, the source is built but not handed to the player until onStopped is
        // called.
        if (start) {
            this.onStopped();
        }

        this.onCompleted();
    }

    /**
     * Hands the source over at most once per started flag. Only changeUrls clears the flag;
     * release() does not.
     */
    public void onStopped() {
        if (this.mediaSource == null || this.started) {
            return;
        }

        this.started = true;
        this.player.a(this.mediaSource);
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public void ensureReady() {
        if (this.player == null) {
            return;
        }

    }

    /**
     * Unlike setVolume, this is ignored entirely when there is no player, and the stored volume is
     * left unchanged too.
     */
    public void setVolumeLevel(float volume) {
        if (this.player == null) {
            return;
        }

        this.volume = volume;
        this.player.a(volume);
    }

    /**
     * Handles only the first non-null of concatSource, mediaSource and mediaSources, then returns.
     * After one prepare, the first call clears concatSource and the second clears mediaSource.
     */
    public void releaseMediaSources() {
        if (this.concatSource != null) {
            this.concatSource.a();
            this.concatSource = null;
            return;
        }

        if (this.mediaSource != null) {
            this.mediaSource.a();
            this.mediaSource = null;
            return;
        }

        if (this.mediaSources != null) {
            for (int i = 0; i < this.mediaSources.length; i++) {
                mediaSources[i].a((v.b_2) null);
            }
            return;
        }
    }

    /**
     * prepared false makes the next changeUrls run prepare again. durations and started are kept.
     */
    public void release() {
        this.prepared = false;

        if (this.player != null) {
            this.player.B();
            this.player = null;
        }

        if (this.concatSource != null) {
            this.concatSource.a();
            this.concatSource = null;
        }

        if (this.mediaSource != null) {
            this.mediaSource.a();
            this.mediaSource = null;
        }

        if (this.mediaSources != null) {
            for (int i = 0; i < this.mediaSources.length; i++) {
                mediaSources[i].a((v.b_2) null);
            }
        }
    }

    /**
     * Reattaches the view, because prepare may have created a different PlayerView.
     */
    public void resume() {

        if (this.player == null) {
            return;
        }

        this.paused = false;
        // 播放器初始化
        if (playerView != null) {
            playerView.setPlayer(player);
        }

        Log.d("action11", "mSimpleExoPlayer startPlay");
        this.player.a(true);
    }

    public void pause() {

        if (this.player == null) {
            return;
        }

        this.paused = true;
        this.player.a(false);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public Map<String, Long> getDurations() {
        return this.durations;
    }

    /**
     * Uses player.c and leaves the paused flag unchanged, unlike resume and pause.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.player == null) {
            return;
        }

        this.player.c(playWhenReady);
    }

    public int getWindowIndex() {
        return this.windowIndex;
    }

    /**
     * Every windowIndex passed here is the value stored by setWindowIndex.
     */
    public interface PlayerListener {
        void onDurationsLoaded(Map<String, Long> durations, int windowIndex);
        void onError(ExoPlaybackException error);
        void onWindowChanged(int windowIndex);
        void onPlaybackEnded(int windowIndex);
    }
}
