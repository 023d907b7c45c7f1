/*
 * Keeps one background-music player for the whole process in static fields. It plays an MP3 from
 * the app's assets, named after the music stored in MusicPrefs. play builds the asset URI,
 * switches tracks when a player exists and the URI has changed, builds and configures a
 * PlayerController on first use, and then resumes. resume, setVolume and stop do nothing until a
 * player exists; release frees the player and clears the field, so the next play builds a new one.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.scale.common.lib.AppConstants;

import java.util.Map;

public class ExercisePlayerManager {

    /**
     * Null before the first play and after release.
     */
    private static PlayerController player;

    /**
     * The URI the player was last given; each play compares against it to spot a new choice.
     */
    private static String currentUrl;

    public static void play(Context context) {

        String audioName = MusicPrefs.getMusicName();

        // Cuts at the first dot so the ".mp3" added below is not doubled: "calm.mp3" becomes
        // "calm".
        if (audioName.contains(".")) {
            audioName = audioName.substring(0, audioName.indexOf("."));
        }

        String uri = "file:///android_asset/" + AppConstants.COURSES_FOLDER + "/background/" + audioName + ".mp3";
        // switch track when the chosen music changed
        if (currentUrl != null && !currentUrl.equals(uri)){
            if (player != null) {
                currentUrl = uri;
                player.changeUrls(true, new String[]{uri});
            }
        }

        // Built only when no player exists; the stored volume is divided by 100, so 50 becomes
        // 0.5f.
        if (player == null) {
            player = new PlayerController(context);
            currentUrl = uri;
            player.setVolume(MusicPrefs.getBackVolume() / 100f)
                    .setUrls(new String[]{uri})
                    .onPlayingChanged(false)
                    .setBufferLoadLimit(10)
                    .setPlayerView(new PlayerView(context))
                    .setListener(new PlayerController.PlayerListener() {

                        @Override
                        public void onPlaybackEnded(int currentUrlIndex) {

                        }

                        @Override
                        public void onWindowChanged(int nextUrlIndex) {

                        }

                        @Override
                        public void onError(ExoPlaybackException error) {
                            error.printStackTrace();
                        }

                        @Override
                        public void onDurationsLoaded(Map<String, Long> loadedDurationsMap, int urlIndex) {

                        }
                    })
                    .prepare(true);
        }

        // Runs on every path, so a newly built or switched player also starts.
        player.resume();
    }

    public static void resume() {
        if (player == null) {
            return;
        }
        player.resume();
    }

    public static void setVolume(float volume) {
        if (player != null) {
            player.setVolumeLevel(volume);
        }
    }



    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void stop() {
        if (player != null) {
            player.pause();
        }
    }

}
