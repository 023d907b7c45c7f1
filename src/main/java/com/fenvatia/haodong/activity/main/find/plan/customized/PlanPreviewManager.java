/*
 * Keeps one process-wide MyPlanCreatePreviewModel that collects the choices made while a plan is
 * set up: level, height and weight with their wheel positions, week count, and a start time kept
 * as both a value and a display string. Every getter and setter forwards to the current model. The
 * picker dialogs read from here to preselect a row and write here when the user confirms. Only the
 * creation of the instance is synchronized; reads and writes of the model are not.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

public class PlanPreviewManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile PlanPreviewManager instance = null;

    private MyPlanCreatePreviewModel previewModel = null;

    private PlanPreviewManager() {
        previewModel = new MyPlanCreatePreviewModel();
    }

    public static PlanPreviewManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (PlanPreviewManager.class) {
                if (instance == null) {
                    instance = new PlanPreviewManager();
                }
            }
        }
        return instance;
    }

    public void setLevel(int level) {
        previewModel.setLevel(level);
    }

    public int getLevel() {
        return previewModel.getLevel();
    }

    public void setHeight(int height) {
        previewModel.setHeight(height);
    }

    public int getHeight() {
        return previewModel.getHeight();
    }

    /**
     * Positions are wheel row indices, kept apart from the values so a picker can reopen on the
     * row chosen before.
     */
    public void setHeightPos(int heightPos) {
        previewModel.setHeightPos(heightPos);
    }

    public int getHeightPos() {
        return previewModel.getHeightPos();
    }

    public void setWeight(int weight) {
        previewModel.setWeight(weight);
    }

    public int getWeight() {
        return previewModel.getWeight();
    }

    public void setWeightPos(int weightPos) {
        previewModel.setWeightPos(weightPos);
    }

    public int getWeightPos() {
        return previewModel.getWeightPos();
    }

    public void setWeekCount(int weekCount) {
        previewModel.setWeekCount(weekCount);
    }

    public int getWeekCount() {
        return previewModel.getWeekCount();
    }

    public void setStartTime(long startTime) {
        previewModel.setStartTime(startTime);
    }

    public String getStartTimeStr() {
        return previewModel.getStartTimeStr();
    }

    public void setStartTimeStr(String startTimeStr) {
        previewModel.setStartTimeStr(startTimeStr);
    }

    public long getStartTime() {
        return previewModel.getStartTime();
    }

    /**
     * Swaps in a new model, so every value set before is dropped at once.
     */
    public void reset() {
        previewModel = new MyPlanCreatePreviewModel();
    }
}
