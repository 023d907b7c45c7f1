/*
 * Drives a single ExoPlayer over a list of URLs played back to back. The constructor builds the
 * player and the data source factory, and the setters store the URLs, view, volume, window index,
 * repeat limit and listener. prepare builds one progressive source per URL, joins them in a
 * ConcatenatingMediaSource wrapped in a LoopingMediaSource, attaches the event listener and, when
 * asked, hands the result to the player through onStopped. Playback starts only with resume or
 * setPlayWhenReady(true), because prepare pauses first. changeUrls swaps the list, and the started
 * flag stops a built source from being handed over twice.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.fenvatia.scale.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerController {
    private Context context = null;
    private DataSource.Factory dataSourceFactory = null;
    private PlayerView playerView = null;
    private SimpleExoPlayer player = null;
    private LoopingMediaSource mediaSource = null;
    private com.google.android.exoplayer2.source.ConcatenatingMediaSource concatSource = null;
    private MediaSource[] mediaSources = null;
    private String[] urls = null;
    /**
     * Load end times keyed by URL, filled by each source's load callback and emptied by
     * changeUrls.
     */
    private Map<String, Long> durations = null;
    /**
     * Repeat count used when looping is off; zero or less means the list plays once.
     */
    private int loadLimit = 0;
    private boolean looping = false;
    /**
     * Starts at zero, so the player stays muted until a volume is applied by setVolumeLevel or by
     * prepare.
     */
    private float volume = 0f;
    private boolean prepared = false;
    private PlayerListener listener = null;
    private boolean started = false;
    private boolean paused = false;
    /**
     * Set only by setWindowIndex and passed unchanged to listener calls; it is never read from the
     * player.
     */
    private int windowIndex = 0;

    private Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.Logger.log("PlayView", "onPlayerStateChanged playWhenReady" + playWhenReady + "  playbackState " + playbackState);
            if (listener == null) {
                return;
            }

            // Sent on every state change while playWhenReady is true, so the same index can be
            // reported many times.
            if (playWhenReady) {
                listener.onWindowChanged(windowIndex);
            }

            // State 4 is compared as a raw number. On it this listener removes itself before
            // reporting, and prepareInternal adds it again.
            if (playbackState == 4) {
                player.removeListener(playerEventListener);
                listener.onPlaybackEnded(windowIndex);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (listener == null) {
                return;
            }

            // The listener detaches before reporting, so no more events arrive until
            // prepareInternal adds it again; with no listener set it stays attached.
            player.removeListener(playerEventListener);
            listener.onError(error);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }
    };


    public PlayerController(Context context) {
        this.context = context;
        createPlayer();
        this.prepared = false;
        this.durations = new HashMap<>();
    }

    /**
     * Called from the constructor and again by prepareInternal after release has dropped the
     * player; the factory built here serves every URL's source.
     */
    private void createPlayer() {
        // Create the player
        player = new SimpleExoPlayer.Builder(context).build();
        player.setVolume(this.volume);

        this.dataSourceFactory = new DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getPackageName()), new DefaultBandwidthMeter());
    }

    /**
     * Only stores the value, which reaches the player on the next createPlayer or prepare;
     * setVolumeLevel applies it at once.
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

    public PlayerController setBufferLoadLimit(int loadLimit) {
        this.loadLimit = loadLimit;
        return this;
    }

    public PlayerController setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Drops the listener, so later state changes, errors and duration loads are no longer
     * reported.
     */
    public PlayerController onPrepared() {
        this.listener = null;
        return this;
    }

    public void onCompleted() { }

    /**
     * Stores the looping flag, which is read only when prepareInternal next builds the looping
     * source.
     */
    public PlayerController onPlayingChanged(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * Builds sources for the current URLs; with startPlayback true the player is prepared as well,
     * but play stays off because pause runs first. An absent or empty URL list leaves everything
     * unchanged, and a missing PlayerView is replaced by a new one so prepareInternal has a view
     * to attach.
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

        releaseMediaSources();

        this.mediaSources = new MediaSource[urls.length];

        this.started = false;
        this.prepareInternal(true, startPlayback);

        this.prepared = true;
    }

    /**
     * On a controller that was never prepared, prepare(true) first builds sources for the new
     * list. Either way the old sources are released, the durations emptied and the list rebuilt
     * with prepareInternal(false, true), which hands the new source to the player but neither
     * reattaches the view nor reapplies the volume.
     */
    public void changeUrls(boolean looping, String... urls) {
        this.looping = looping;
        this.started = false;
        this.urls = urls;
        if (!isPrepared()) {
            this.prepare(true);
            this.started = false;
        }
        this.durations.clear();

        if (mediaSources != null && mediaSources.length > 0) {
            for (int i = 0; i < mediaSources.length; i++) {
                mediaSources[i].releaseSource(null);
            }
        }

        this.mediaSources = new MediaSource[urls.length];
        prepareInternal(false, true);
    }

    /**
     * The prepared argument decides whether the view is attached and the volume applied, and start
     * decides whether the built source is handed to the player; urls must be non-null here because
     * the source array is sized from it.
     */
    private void prepareInternal(boolean prepared, boolean start) {
        this.mediaSources = new MediaSource[this.urls.length];

        if (player != null) {
            player.addMetadataOutput(new com.google.android.exoplayer2.metadata.MetadataOutput() {
                @Override
                public void onMetadata(Metadata metadata) {

                }
            });
        }

        for (int i = 0; i < this.urls.length; i++) {
            final String url = this.urls[i];
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            extractorsFactory.setTsExtractorFlags(63);
            extractorsFactory.setMp4ExtractorFlags(1);
            extractorsFactory.setFragmentedMp4ExtractorFlags(16);
            DataSource.Factory factory = dataSourceFactory;
            MediaSource fileSource = new ProgressiveMediaSource.Factory(factory)
                    .setExtractorsFactory(extractorsFactory)
                    .createMediaSource(Uri.parse(url));

            // The no-argument Handler binds to the calling thread's Looper, so load events are
            // delivered on that thread.
            fileSource
                    .addEventListener(new Handler(), new DebugMediaSourceListener() {
                        @Override
                        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                            super.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);

                            // Keyed by URL, so duplicate URLs share one entry, and with duplicates
                            // the size never reaches urls.length. changeUrls clears the map, so
                            // entries from an earlier URL list do not count. Once the sizes match,
                            // every later completed load fires the callback again.
                            durations.put(url, mediaLoadData.mediaEndTimeMs);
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

        this.concatSource = new com.google.android.exoplayer2.source.ConcatenatingMediaSource(this.mediaSources);
        // Example: with looping off and a load limit of 3 the whole list plays three times; with
        // looping off and a limit of 0 it plays once; with looping on it repeats Integer.MAX_VALUE
        // times.
        int loop = Integer.MAX_VALUE;
        if (!this.looping) {
            loop = 1;
            if (this.loadLimit > 0) {
                loop = this.loadLimit;
            }
        }
        this.mediaSource = new LoopingMediaSource(this.concatSource, loop);

        // release sets player to null, so a prepare after release builds a new player here.
        if (this.player == null) {
            this.createPlayer();
        }

        // Removing before adding keeps a single registration when prepareInternal runs more than
        // once, and it re-registers a listener that removed itself on end or error.
        if (this.playerEventListener != null) {
            this.player.removeListener(this.playerEventListener);
        }

        this.player.addListener(this.playerEventListener);

        if (prepared) {
            this.playerView.setPlayer(this.player);
            this.player.setVolume(this.volume);
        }

        if (start) {
            this.onStopped();
        }

        this.onCompleted();
    }

    /**
     * Hands the source over at most once per started flag. Only changeUrls and prepare clear the
     * flag; release() does not.
     */
    public void onStopped() {
        if (this.mediaSource == null || this.started) {
            return;
        }

        this.started = true;
        this.player.prepare(this.mediaSource);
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
     * With no player the call is ignored and the stored volume stays as it was.
     */
    public void setVolumeLevel(float volume) {
        if (this.player == null) {
            return;
        }

        this.volume = volume;
        this.player.setVolume(volume);
    }

    public void releaseMediaSources() {
        if (this.concatSource != null) {
            this.concatSource = null;
            return;
        }

        if (this.mediaSource != null) {
            this.mediaSource = null;
            return;
        }

        if (this.mediaSources != null) {
            for (int i = 0; i < this.mediaSources.length; i++) {
                mediaSources[i].releaseSource(null);
            }
            return;
        }
    }

    /**
     * Releases the player and drops the built sources; prepared turns false, so the next
     * changeUrls goes through prepare again.
     */
    public void release() {
        this.prepared = false;

        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

        if (this.concatSource != null) {
            this.concatSource = null;
        }

        if (this.mediaSource != null) {
            this.mediaSource = null;
        }

        if (this.mediaSources != null) {
            for (int i = 0; i < this.mediaSources.length; i++) {
                mediaSources[i].releaseSource(null);
            }
        }
    }

    /**
     * Reattaches the view to the player before starting playback; without a player nothing
     * changes, including the paused flag.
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
        this.player.setPlayWhenReady(true);
    }

    /**
     * Stops playback without releasing anything; without a player the paused flag is left
     * unchanged.
     */
    public void pause() {

        if (this.player == null) {
            return;
        }

        this.paused = true;
        this.player.setPlayWhenReady(false);
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Returns the controller's own map, so the caller sees later loads and the clearing done by
     * changeUrls.
     */
    public Map<String, Long> getDurations() {
        return this.durations;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.player == null) {
            return;
        }

        this.player.setPlayWhenReady(playWhenReady);
    }

    public int getWindowIndex() {
        return this.windowIndex;
    }

    /**
     * onDurationsLoaded fires once the map holds as many entries as there are URLs,
     * onPlaybackEnded fires on the ended state, onError fires on a player error, and
     * onWindowChanged fires on state changes while play is wanted; every call except onError
     * carries the stored window index.
     */
    public interface PlayerListener {
        void onDurationsLoaded(Map<String, Long> durations, int windowIndex);
        void onError(ExoPlaybackException error);
        void onWindowChanged(int windowIndex);
        void onPlaybackEnded(int windowIndex);
    }
}
