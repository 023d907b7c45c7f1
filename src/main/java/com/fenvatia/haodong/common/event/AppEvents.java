/*
 * Plain holder classes that are posted as EventBus events. Each one bundles the few values a
 * sender hands to its subscribers, either as public mutable fields or as final fields behind
 * getters. Several carry no data at all, so their type alone is the message. Nothing here posts or
 * receives the events.
 */
package com.fenvatia.haodong.common.event;

import com.fenvatia.haodong.activity.me.bind.setdial.WatchDialBean;

/**
 * The app's EventBus events.
 */
public class AppEvents {

    /** Sync progress (0-100) of the watch; type 101 while binding, 103 when the upload is done; data the device info. */
    public static class SyncProgressEvent {
        public int progress;
        public int type;
        /**
         * The constructor leaves this null; a sender that has device info sets it after
         * construction.
         */
        public Object data;

        public SyncProgressEvent(int progress, int type) {
            this.progress = progress;
            this.type = type;
        }
    }

    /**
     * Immutable: the status and course id are fixed when the event is built and travel together.
     */
    public static class CourseStatusEvent {
        private final int status;
        private final int courseId;

        public CourseStatusEvent(int status, int courseId) {
            this.status = status;
            this.courseId = courseId;
        }

        public int getStatus() {
            return status;
        }

        public int getCourseId() {
            return courseId;
        }
    }

    public static class MainTabEvent {
        /**
         * Public and not final, so a subscriber can change it, and later subscribers of the same
         * instance would see the change.
         */
        public int tabIndex;

        public MainTabEvent(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    /**
     * Pairs a page id with a state; both are fixed at construction and read through getters.
     */
    public static class PageLifeCycleEvent {
        private final int pageId;
        private final int state;

        public PageLifeCycleEvent(int pageId, int state) {
            this.pageId = pageId;
            this.state = state;
        }

        public int getPageId() {
            return pageId;
        }

        public int getState() {
            return state;
        }
    }

    public static class UserInfoChangeEvent {
        /**
         * The constructor does not check either value, so either may arrive null.
         */
        private final String avatarPath;
        private final String name;

        public UserInfoChangeEvent(String avatarPath, String name) {
            this.avatarPath = avatarPath;
            this.name = name;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public String getName() {
            return name;
        }
    }

    public static class DialReplaceEvent {
        /**
         * Carries two dials side by side, both fixed at construction.
         */
        private final WatchDialBean firstDial;
        private final WatchDialBean secondDial;

        public DialReplaceEvent(WatchDialBean firstDial, WatchDialBean secondDial) {
            this.firstDial = firstDial;
            this.secondDial = secondDial;
        }

        public WatchDialBean getFirstDial() {
            return firstDial;
        }

        public WatchDialBean getSecondDial() {
            return secondDial;
        }
    }

    public static class LengthUnitEvent {
        /**
         * A single flag, set once in the constructor.
         */
        private final boolean unitChanged;

        public LengthUnitEvent(boolean unitChanged) {
            this.unitChanged = unitChanged;
        }

        public boolean isUnitChanged() {
            return unitChanged;
        }
    }

    public static class PullDataCompleteEvent {
        /**
         * An untyped Object, so each subscriber must cast it to whatever the sender actually
         * posted.
         */
        public Object result;

        public PullDataCompleteEvent(Object result) {
            this.result = result;
        }
    }

    /** The end of a bind: success or not, and whether from the device list. */
    public static class BindDeviceEvent {
        private final boolean success;
        /**
         * Starts false and changes only through setManualPair after construction, unlike success,
         * which is final.
         */
        private boolean manualPair;

        public BindDeviceEvent(boolean success) {
            this.success = success;
        }

        public void setManualPair(boolean manualPair) {
            this.manualPair = manualPair;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /** The week/month/year choice of a report page (dataType) changed to type. */
    public static class DateTypeChangeEvent {
        private final int dataType;
        private final int dateType;

        /**
         * The constructor takes dataType before dateType; the two ints have the same type, so a
         * swap compiles silently.
         */
        public DateTypeChangeEvent(int dataType, int dateType) {
            this.dataType = dataType;
            this.dateType = dateType;
        }

        public int getDataType() {
            return dataType;
        }

        public int getDateType() {
            return dateType;
        }
    }

    /**
     * The classes from here on have no fields: subscribers react to the event type alone.
     */
    public static class MainPagePullRefreshEvent {
    }

    public static class BindSkipEvent {
    }

    public static class BindSuccessEvent {
    }

    public static class MainDataRefreshEvent {
    }

    public static class PlanAddedEvent {
    }

    public static class PlanDeletedEvent {
    }

    /** A reminder was saved. */
    public static class ScheduleSaveEvent {
    }

    /** A tap on the workout video (ExercisePlayerView); the workout toggles its top controls. */
    public static class PauseEvent {
    }
}
