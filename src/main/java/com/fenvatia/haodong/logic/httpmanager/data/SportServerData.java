/*
 * Parcelable record of one exercise session as exchanged with the server. Summary numbers sit in
 * int and float fields, and the per-sample details (cadence, stride, GPS, heart rate, speed) are
 * held as strings. writeToParcel and the protected Parcel constructor handle the same twenty
 * fields in the same order, and CREATOR hooks that constructor into Android's Parcelable
 * mechanism. Two helper methods translate between the server's type and subType pair and a single
 * watch type code. They read only their parameters, never the instance fields.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SportServerData implements Parcelable {
    private String cardiopulmonaryExercise;
    private int count;
    private int dateNum;
    private int distance;
    private int exerciseTime;
    private String fatBurning;
    private int gpsStatus;
    private int kcal;
    private String peakExercise;
    private String speed;
    private int startTime;
    /**
     * target is the only float field, so it is written with writeFloat and read back with
     * readFloat. Changing its type means changing both calls.
     */
    private float target;
    private int targetType;
    private int type;
    private String cadenceDetail;
    private String strideDetail;

    private String gpsDetail;
    private String heartrateDetail;
    private String speedDetail;

    /**
     * An int here but a String in SleepUploadData, so values passed between the two classes need
     * converting.
     */
    private int timeOffSet;


    public String getCardiopulmonaryExercise() {
        return cardiopulmonaryExercise;
    }

    public void setCardiopulmonaryExercise(String cardiopulmonaryExercise) {
        this.cardiopulmonaryExercise = cardiopulmonaryExercise;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDateNum() {
        return dateNum;
    }

    public void setDateNum(int dateNum) {
        this.dateNum = dateNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public String getFatBurning() {
        return fatBurning;
    }

    public void setFatBurning(String fatBurning) {
        this.fatBurning = fatBurning;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public String getPeakExercise() {
        return peakExercise;
    }

    public void setPeakExercise(String peakExercise) {
        this.peakExercise = peakExercise;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCadenceDetail() {
        return cadenceDetail;
    }

    public void setCadenceDetail(String cadenceDetail) {
        this.cadenceDetail = cadenceDetail;
    }

    public String getStrideDetail() {
        return strideDetail;
    }

    public void setStrideDetail(String strideDetail) {
        this.strideDetail = strideDetail;
    }

    public String getGpsDetail() {
        return gpsDetail;
    }

    public void setGpsDetail(String gpsDetail) {
        this.gpsDetail = gpsDetail;
    }

    public String getHeartrateDetail() {
        return heartrateDetail;
    }

    public void setHeartrateDetail(String heartrateDetail) {
        this.heartrateDetail = heartrateDetail;
    }

    public String getSpeedDetail() {
        return speedDetail;
    }

    public void setSpeedDetail(String speedDetail) {
        this.speedDetail = speedDetail;
    }

    public int getTimeOffSet() {
        return timeOffSet;
    }

    public void setTimeOffSet(int timeOffSet) {
        this.timeOffSet = timeOffSet;
    }

    /**
     * Public no-argument constructor for building an instance field by field. It must be declared
     * explicitly, because declaring the Parcel constructor removes Java's implicit default one.
     */
    public SportServerData(){}

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position. Each write here must match the read at the same
        // position in the Parcel constructor, in both order and type. A new field has to be added
        // to both lists at the same place. A mismatch shifts every later read and silently fills
        // fields with the wrong values.
        dest.writeString(this.cardiopulmonaryExercise);
        dest.writeInt(this.count);
        dest.writeInt(this.dateNum);
        dest.writeInt(this.distance);
        dest.writeInt(this.exerciseTime);
        dest.writeString(this.fatBurning);
        dest.writeInt(this.gpsStatus);
        dest.writeInt(this.kcal);
        dest.writeString(this.peakExercise);
        dest.writeString(this.speed);
        dest.writeInt(this.startTime);
        dest.writeFloat(this.target);
        dest.writeInt(this.targetType);
        dest.writeInt(this.type);
        dest.writeString(this.cadenceDetail);
        dest.writeString(this.strideDetail);
        dest.writeString(this.gpsDetail);
        dest.writeString(this.heartrateDetail);
        dest.writeString(this.speedDetail);
        dest.writeInt(this.timeOffSet);
    }

    protected SportServerData(Parcel in) {
        // Mirrors writeToParcel one to one. readString returns null for a string that was written
        // as null, so null detail strings survive the round trip.
        this.cardiopulmonaryExercise = in.readString();
        this.count = in.readInt();
        this.dateNum = in.readInt();
        this.distance = in.readInt();
        this.exerciseTime = in.readInt();
        this.fatBurning = in.readString();
        this.gpsStatus = in.readInt();
        this.kcal = in.readInt();
        this.peakExercise = in.readString();
        this.speed = in.readString();
        this.startTime = in.readInt();
        this.target = in.readFloat();
        this.targetType = in.readInt();
        this.type = in.readInt();
        this.cadenceDetail = in.readString();
        this.strideDetail = in.readString();
        this.gpsDetail = in.readString();
        this.heartrateDetail = in.readString();
        this.speedDetail = in.readString();
        this.timeOffSet = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<SportServerData> CREATOR = new Parcelable.Creator<SportServerData>() {
        @Override
        public SportServerData createFromParcel(Parcel source) {
            return new SportServerData(source);
        }

        @Override
        public SportServerData[] newArray(int size) {
            return new SportServerData[size];
        }
    };

    /**
     * 服务器运动类型转手表运动类型
     */
    public int serverType2WatchType(int type,int subType){
        // Maps the server pair to one watch code. (0,0) gives 2, (0,1) gives 1, (1,0) gives 6 and
        // (1,1) gives 5. Type 2 gives 10 whatever the subType. Any other pair, such as (0,2) or
        // (3,0), falls through to 0. The parameter named type hides the field of the same name, so
        // the instance's own type is not used.
        if (type==0&&subType==0){
            return 2;
        }else if (type==0&&subType==1){
            return 1;
        }else if (type==1&&subType==0){
            return 6;
        }else if (type==1&&subType==1){
            return 5;
        }else if (type==2){
            return 10;
        }
        return 0;
    }

    /**
     * Recovers only the server type; the subType is lost. 2 and 1 give 0, 6 and 5 give 1, and
     * every other value gives 2, including 10 and the fallback 0. For example, server (1,1)
     * becomes watch 5 and comes back as type 1. An unmapped pair such as (0,2) becomes watch 0 and
     * then server type 2.
     */
    public int watchType2ServerType(int type){
        if (type==2||type==1){
            return 0;
        }else if (type==6||type==5){
            return 1;
        }
        return 2;
    }

}
