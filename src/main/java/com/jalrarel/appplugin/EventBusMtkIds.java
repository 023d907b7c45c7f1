/*
 * Plain event payload types, each a static nested class that only carries values set in its
 * constructor. The class of a posted object identifies the event, and its fields carry the data.
 */
package com.jalrarel.appplugin;

/**
 * Mtk项目代码Event事件管理类
 * 
 */
public class EventBusMtkIds {

	/**
	 * Carries no data; the event's type alone is the signal.
	 */
	public static class DownloadAGPSEvent {

	}

	public static class DeviceCourseOverDataEvent {
		String trueres;

		public DeviceCourseOverDataEvent(String trueres) {
			this.trueres = trueres;
		}

		public String getTrueres() {
			return trueres;
		}
	}

	public static class DeviceRealTimeDataEvent {
		String trueres;

		public DeviceRealTimeDataEvent(String trueres) {
			this.trueres = trueres;
		}

		public String getTrueres() {
			return trueres;
		}
	}

	public static class DeviceOverDataEvent {
		String trueres;

		public DeviceOverDataEvent(String trueres) {
			this.trueres = trueres;
		}

		public String getTrueres() {
			return trueres;
		}
	}

	public static class CallNotificationEvent {
		String trueres;

		public CallNotificationEvent(String trueres) {
			this.trueres = trueres;
		}

		public String getTrueres() {
			return trueres;
		}
	}

	public static class DeviceActionEvent {
		String source;

		public DeviceActionEvent(String source) {
			this.source = source;
		}

		public String getSource() {
			return source;
		}
	}

	/**
	 * Unlike the string events, its two ints are public mutable fields with no getters, so any
	 * receiver can change them.
	 */
	public static class OnActionChangeEvent {
		public OnActionChangeEvent(int actionType, int actionCount) {
			this.actionType = actionType;
			this.actionCount = actionCount;
		}

		public int actionCount;
		public  int actionType;
	}

}
