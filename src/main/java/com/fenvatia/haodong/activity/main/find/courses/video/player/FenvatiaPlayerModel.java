/*
 * Plain data holder for one player item. It holds a player id and type codes, action counts, local
 * and server video paths, one audio path or a list of audio entries of type T, a cover image URL
 * and display text. Each field has only an unchecked getter and setter, so ints start at 0,
 * booleans at false and references at null until set. Serializing an instance with a non-null
 * audio list works only if that list and its T elements can be serialized.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import java.io.Serializable;
import java.util.List;

/**
 * 播放器数据bean
 */
public class FenvatiaPlayerModel<T> implements Serializable ,Cloneable{

    /**
     * 播放器id
     */
    private int mPlayerId = 0;

    /**
     * 是否是音频播放
     */
    private boolean isAudio = false;

    /**
     * 视频的动作数字
     */
    private int mVideoActionCount = 0;

    /**
     * 蓝牙类型
     */
    private int bluetoothType = 0;

    /**
     * 步骤类型
     */
    private int stepType = 0;

    /**
     * 课程类型
     */
    private int courseType = 0;

    /**
     * 该课程需要的时长
     */
    private int courseMinute = 0;

    /**
     * Total paired with mVideoActionCount; nothing here ties the two, so keeping count within
     * total is up to the callers.
     */
    private int mVideoActionTotalCount = 0;

    /**
     * 视频本地路径，
     */
    private String mPlayerPath = null;

    /**
     * 视频服务端路径，
     */
    private String mPlayerHttpPath = null;

    /**
     * 音频播放路径
     */
    private String mAudioPlayerPath = null;

    /**
     * 音频数组播放数据
     */
    private List<T> mAudioPlayerPathArrays = null;

    /**
     * Read with isNumberVoice(); its setter is named setNumberVoice.
     */
    private boolean isNumberVoice = false;

    /**
     * 当前播放视频的的封面图
     */
    private String mCoursesImgUrl = null;

    /**
     * 播放时显示的文字
     */
    private String mName = null;

    /**
     * Server path, kept apart from the local path that getPlayerPath returns.
     */
    public String getPlayerHttpPath() {
        return mPlayerHttpPath;
    }

    public void setPlayerHttpPath(String playerHttpPath) {
        this.mPlayerHttpPath = playerHttpPath;
    }

    public String getCoursesImgUrl() {
        return mCoursesImgUrl;
    }

    public void setCoursesImgUrl(String coursesImgUrl) {
        this.mCoursesImgUrl = coursesImgUrl;
    }

    public String getAudioPlayerPath() {
        return mAudioPlayerPath;
    }

    public void setAudioPlayerPath(String audioPlayerPath) {
        this.mAudioPlayerPath = audioPlayerPath;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show in the model.
     */
    public List<T> getAudioPlayerPathArrays() {
        return mAudioPlayerPathArrays;
    }

    /**
     * Stores the given reference; later changes to the caller's list show here.
     */
    public void setAudioPlayerPathArrays(List<T> audioPlayerPathArrays) {
        this.mAudioPlayerPathArrays = audioPlayerPathArrays;
    }

    public boolean isNumberVoice() {
        return isNumberVoice;
    }

    public void setNumberVoice(boolean numberVoice) {
        isNumberVoice = numberVoice;
    }

    public int getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(int playerId) {
        this.mPlayerId = playerId;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public int getVideoActionCount() {
        return mVideoActionCount;
    }

    public void setVideoActionCount(int videoActionCount) {
        this.mVideoActionCount = videoActionCount;
    }

    public int getVideoActionTotalCount() {
        return mVideoActionTotalCount;
    }

    public void setVideoActionTotalCount(int videoActionTotalCount) {
        this.mVideoActionTotalCount = videoActionTotalCount;
    }

    public String getPlayerPath() {
        return mPlayerPath;
    }

    public void setPlayerPath(String playerPath) {
        this.mPlayerPath = playerPath;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseMinute() {
        return courseMinute;
    }

    public void setCourseMinute(int courseMinute) {
        this.courseMinute = courseMinute;
    }
}
