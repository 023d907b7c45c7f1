/*
 * Models a course list read from the JSON key "courseList": each CoursesActionInfoItem summarizes
 * one course with its description, difficulty, image, join status, start data, type, duration text
 * and equipment, plus step groups (CoursesActionInfo) that each hold their actions (ActionInfo).
 * Only CoursesActionInfoItem is a static nested class; Equipment and CoursesActionInfo are inner
 * classes of it, and ActionInfo is an inner class of CoursesActionInfo, so those need an enclosing
 * instance. getShowDescription is the only method that derives a value; everything else stores and
 * returns fields and list references as given.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenvatia.haodong.R;

import java.io.Serializable;
import java.util.List;

public class CoursesInfoModel implements Serializable, Cloneable {

	/**
	 * An absent "courseList" key leaves this null, so callers iterating it must handle null.
	 */
	@JSONField(name = "courseList")
	private List<CoursesActionInfoItem> mCoursesActionInfoItemArrays = null;

	public List<CoursesActionInfoItem> getCoursesActionInfoItemArrays() {
		return mCoursesActionInfoItemArrays;
	}

	public void setCoursesActionInfoItemArrays(
			List<CoursesActionInfoItem> coursesActionInfoItemArrays) {
		this.mCoursesActionInfoItemArrays = coursesActionInfoItemArrays;
	}

	/**
	 * Static, so an item can be built without a CoursesInfoModel instance, unlike the inner types
	 * it declares.
	 */
	public static class CoursesActionInfoItem implements Serializable, Cloneable {

		@JSONField(name = "id")
		private int mId = 0;

		@JSONField(name = "courseStepsList")
		private List<CoursesActionInfo> mCourseStepsList = null;

		@JSONField(name = "description")
		private String mDescription = null;

		@JSONField(name = "difficulty")
		private String mDifficulty = null;

		@JSONField(name = "imgUrl")
		private String mImgUrl = null;

		@JSONField(name = "joinStatus")
		private int mJoinStatus = 0;

		@JSONField(name = "name")
		private String mItemName = null;

		@JSONField(name = "suitableCrowd")
		private String mSuitableCrowd = null;

		@JSONField(name = "equipmentList")
		private List<Equipment> mEquipmentList = null;

		/**
		 * A long filled from the JSON key "startData"; 0 when absent.
		 */
		@JSONField(name = "startData")
		private long mStartData = 0;

		@JSONField(name = "type")
		private int mType = 0;

		/**
		 * Unlike the int duration in CoursesExerciseModel, this is text; getShowDescription parses
		 * it and divides by 60 before showing it beside the minute label.
		 */
		@JSONField(name = "duration")
		private String mDuration = null;

		public long getStartData() {
			return mStartData;
		}

		public void setStartData(long startData) {
			mStartData = startData;
		}

		public int getType() {
			return mType;
		}

		public void setType(int type) {
			mType = type;
		}

		/**
		 * Returns the raw text, not the minute count that getShowDescription shows.
		 */
		public String getmDuration() {
			return mDuration;
		}

		/**
		 * Parses mDuration and divides by 60 with integer truncation, so "150" gives 2 and "59"
		 * gives 0. A null, empty or non-numeric mDuration shows as 0 minutes. A null
		 * mDifficulty prints as "null".
		 */
		public String getShowDescription(Context context) {
			int minute = 0;
			try {
				// Integer.valueOf rejects decimals and surrounding spaces, so "90.5" or " 90" also
				// fall to 0; division truncates toward zero, so "-90" gives -1.
				minute = Integer.valueOf(mDuration) / 60;
			} catch (NumberFormatException e) {
				minute = 0;
			}
			// A null context throws NullPointerException here, since the try block covers only the
			// parse.
			return minute + " " + context.getString(R.string.minute)
					+ "    " + mDifficulty;
		}

		public void setmDuration(String mDuration) {
			this.mDuration = mDuration;
		}

		public List<Equipment> getEquipmentList() {
			return mEquipmentList;
		}

		public void setEquipmentList(List<Equipment> equipmentList) {
			this.mEquipmentList = equipmentList;
		}

		public int getId() {
			return mId;
		}

		public void setId(int id) {
			this.mId = id;
		}

		public List<CoursesActionInfo> getCourseStepsList() {
			return mCourseStepsList;
		}

		public void setCourseStepsList(
				List<CoursesActionInfo> courseStepsList) {
			this.mCourseStepsList = courseStepsList;
		}

		public String getDescription() {
			return mDescription;
		}

		public void setDescription(String description) {
			this.mDescription = description;
		}

		public String getDifficulty() {
			return mDifficulty;
		}

		public void setDifficulty(String difficulty) {
			this.mDifficulty = difficulty;
		}

		public String getImgUrl() {
			return mImgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.mImgUrl = imgUrl;
		}

		public int getJoinStatus() {
			return mJoinStatus;
		}

		public void setJoinStatus(int joinStatus) {
			this.mJoinStatus = joinStatus;
		}

		public String getItemName() {
			return mItemName;
		}

		public void setItemName(String itemName) {
			this.mItemName = itemName;
		}

		public String getSuitableCrowd() {
			return mSuitableCrowd;
		}

		public void setSuitableCrowd(String suitableCrowd) {
			this.mSuitableCrowd = suitableCrowd;
		}

		/**
		 * Equipment entry bound from "equipmentList"; its name comes from the JSON key "name" but
		 * is read through getEquipmentName.
		 */
		public class Equipment implements Serializable, Cloneable {

			@JSONField(name = "id")
			private int mId = 0;

			@JSONField(name = "name")
			private String mEquipmentName = null;

			public int getId() {
				return mId;
			}

			public void setId(int id) {
				this.mId = id;
			}

			public String getEquipmentName() {
				return mEquipmentName;
			}

			public void setEquipmentName(String equipmentName) {
				this.mEquipmentName = equipmentName;
			}

		}

		/**
		 * One step group from "courseStepsList", holding a course id from "courseId" alongside its
		 * own id from "id", its name and its actions.
		 */
		public class CoursesActionInfo implements Serializable, Cloneable {

			@JSONField(name = "courseId")
			private int mCourseId = 0;

			@JSONField(name = "courseStepsActionsList")
			private List<ActionInfo> mCourseStepsActionsList = null;

			@JSONField(name = "id")
			private int mId = 0;

			@JSONField(name = "name")
			private String mCoursesName = null;

			public int getCourseId() {
				return mCourseId;
			}

			public void setCourseId(int courseId) {
				this.mCourseId = courseId;
			}

			public List<ActionInfo> getCourseStepsActionsList() {
				return mCourseStepsActionsList;
			}

			public void setCourseStepsActionsList(
					List<ActionInfo> courseStepsActionsList) {
				this.mCourseStepsActionsList = courseStepsActionsList;
			}

			public int getId() {
				return mId;
			}

			public void setId(int id) {
				this.mId = id;
			}

			public String getCoursesName() {
				return mCoursesName;
			}

			public void setCoursesName(String coursesName) {
				this.mCoursesName = coursesName;
			}

			/**
			 * A flat action record with only id, image URL, name, quantity and unit; it has none
			 * of the media or voice fields of CoursesAction in CoursesExerciseModel.
			 */
			public class ActionInfo implements Serializable, Cloneable {

				@JSONField(name = "id")
				private int mId = 0;

				@JSONField(name = "imgUrl")
				private String mActionImgUrl = null;

				@JSONField(name = "name")
				private String mActionName = null;

				@JSONField(name = "quantity")
				private int mQuantity = 0;

				@JSONField(name = "unit")
				private int mUnit = 0;

				public int getId() {
					return mId;
				}

				public void setId(int id) {
					this.mId = id;
				}

				public String getActionImgUrl() {
					return mActionImgUrl;
				}

				public void setActionImgUrl(String actionImgUrl) {
					this.mActionImgUrl = actionImgUrl;
				}

				public String getActionName() {
					return mActionName;
				}

				public void setActionName(String actionName) {
					this.mActionName = actionName;
				}

				public int getQuantity() {
					return mQuantity;
				}

				public void setQuantity(int quantity) {
					this.mQuantity = quantity;
				}

				public int getUnit() {
					return mUnit;
				}

				public void setUnit(int unit) {
					this.mUnit = unit;
				}

			}

		}

	}

}
