/*
 * Stores the chosen background track name and two volumes, one for background music and one for
 * voice prompts, in the private "music_sp" preferences file. Only setMusicName writes a track
 * name; until then getMusicName picks one from the bundled assets on every call without saving it.
 * Each volume is paired with a flag that its setter writes in the same commit.
 */
package com.fenvatia.haodong.logic.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.scale.common.lib.AppConstants;

import java.io.IOException;

/**
 * 音乐
 */
public class MusicPrefs {

    private static final String SP_NAME        = "music_sp";

    private static final String NAME_KEY          = "music_name";
    //背景音乐
    private static final String BACK_VOLUME_KEY   = "music_back_volume";
    //语音播报
    private static final String VOICE_VOLUME_KEY  = "music_voice_volume";

    private static final String BACK_DEFAULT_KEY  = "music_back_default";

    private static final String VOICE_DEFAULT_KEY = "music_voice_default";


    public static SharedPreferences getPrefs() {
        return MainApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 返回音乐名称
     */
    public static String getMusicName() {
        String musicName = getPrefs().getString(NAME_KEY, "");
        // With nothing stored, the first name listed under the background assets folder is
        // returned. If the folder lists nothing or listing fails, the empty string comes back.
        if (musicName.equals("")) {
            //读取默认歌曲
            AssetManager assetManager = MainApplication.appContext.getAssets();
            try {
                String[] files = assetManager.list(AppConstants.COURSES_FOLDER+"/background");
                if (files.length > 0) {
                    musicName  = files[0];
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return musicName;
    }

    /**
     * 设置音乐名称
     */
    public static boolean setMusicName(String name) {
        return getPrefs().edit().putString(NAME_KEY, name).commit();
    }


    /**
     * 背景音乐音量
     */
    public static int getBackVolume() {
        boolean isDefault = getPrefs().getBoolean(BACK_DEFAULT_KEY, false);
        // Before any setBackVolume call the flag is false and the fallback is 80. Once set, the
        // saved volume is read, and the fallback of 0 would apply only if the volume key were gone
        // while the flag stayed.
        return getPrefs().getInt(BACK_VOLUME_KEY, !isDefault ? 80 : 0);
    }

    public static boolean setBackVolume(int volume) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(BACK_DEFAULT_KEY, true);
        editor.putInt(BACK_VOLUME_KEY, volume);
        return editor.commit();
    }

    /**
     * 语音播报声音
     */
    public static int getVoiceVolume() {
        boolean isDefault = getPrefs().getBoolean(VOICE_DEFAULT_KEY, false);
        return getPrefs().getInt(VOICE_VOLUME_KEY, !isDefault ? 80 : 0);
    }

    public static boolean setVoiceVolume(int volume) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(VOICE_VOLUME_KEY, volume);
        editor.putBoolean(VOICE_DEFAULT_KEY, true);
        return editor.commit();
    }

}
