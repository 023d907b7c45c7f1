/*
 * Combines a PersonInfo, which the profile accessors read and write, with up to three BP pairs, up
 * to twelve calibration parameters and a mode string. getSBP, getDBP and getPara flatten the lists
 * into fixed-size, zero-padded arrays, the shape PersonDBHelper stores.
 */
package com.mediatek.mwcdemo.models;

import java.util.ArrayList;

public class PersonModel {

    private static final String TAG = "[2511]PersonModel";

    /**
     * Mode values are numeric strings because PersonDBHelper parses them to an int column and
     * converts them back with String.valueOf.
     */
    public static final String MODE_GENERAL = "0";
    public static final String MODE_PERSONAL = "127";
    public static final String MODE_CALIBRATION = "1023";
    public static final int MAX_CALIBRATION_PARA = 12;
    public static final int MAX_BP = 3;

    private PersonInfo mPersonInfo;
    private ArrayList<Integer> mCalibrationPara;
    private ArrayList<Golden> mBPList;
    private String mMode;

    /**
     * Each new model gets the current time in milliseconds as its id, so two models created in the
     * same millisecond share an id. The mode starts as MODE_CALIBRATION.
     */
    public PersonModel() {
        mPersonInfo  = new PersonInfo();
        mPersonInfo.setId(String.valueOf(System.currentTimeMillis()));
        mCalibrationPara = new ArrayList<>();
        mBPList = new ArrayList<>();
        mMode = MODE_CALIBRATION;
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mode) {
        this.mMode = mode;
    }

    public String getUserID() {
        return mPersonInfo.getUserId();
    }

    public void setUserID(String userID) {
        mPersonInfo.setUserId(userID);
    }

    public Integer getBirthYear() {
        return mPersonInfo.getBirthYear();
    }

    public void setBirthYear(Integer birthdate) {
        mPersonInfo.setBirthYear(birthdate);
    }

    public Integer getWeight() {
        return mPersonInfo.getWeight();
    }

    public void setWeight(Integer weight) {
        mPersonInfo.setWeight(weight);
    }

    public Integer getHeight() {
        return mPersonInfo.getHeight();
    }

    public void setHeight(Integer height) {
        mPersonInfo.setHeight(height);
    }

    public Integer getGender() {
        return mPersonInfo.getGender();
    }

    public void setGender(Integer gender) {
        mPersonInfo.setGender(gender);
    }

    public Integer getArmLength() {
        return mPersonInfo.getArmLength();
    }

    public void setArmLength(Integer armLength) {
        mPersonInfo.setArmLength(armLength);
    }

    public String getId() {
        return mPersonInfo.getId();
    }

    public void setId(String ID) {
        mPersonInfo.setId(ID);
    }

    public void addBP(int SBP, int DBP){
        mBPList.add(new Golden(SBP, DBP));
    }

    public void addCalibrationPara(int calibrationPara){
        mCalibrationPara.add(calibrationPara);
    }

    /**
     * Takes the systolic value of the first MAX_BP entries and pads the rest with 0; for example,
     * two added pairs give [s1, s2, 0], and a fourth pair is ignored.
     */
    public int[] getSBP(){
        int[] result = {0,0,0};
        for(int i=0; i<mBPList.size() && i<MAX_BP; i++){
            result[i] = mBPList.get(i).mSystolicSp;
        }
        return result;
    }

    public int[] getDBP(){
        int[] result = {0,0,0};
        for(int i=0; i<mBPList.size() && i<MAX_BP; i++){
            result[i] = mBPList.get(i).mDiastolicSp;
        }
        return result;
    }

    /**
     * The array always has twelve slots, zero-filled, and is then overwritten in order, so two
     * parameters give [p1, p2, 0, …, 0]. The second loop is not capped, so callers must add at
     * most MAX_CALIBRATION_PARA values or indexing overruns the array.
     */
    public int[] getPara(){
        int[] result = new int[MAX_CALIBRATION_PARA];
        for(int i=0; i<result.length; i++){
            result[i] = 0;
        }

        for(int i=0; i< mCalibrationPara.size(); i++){
            result[i] = mCalibrationPara.get(i);
        }
        return result;
    }


    @Override
    public String toString() {
        return "";
    }




}
