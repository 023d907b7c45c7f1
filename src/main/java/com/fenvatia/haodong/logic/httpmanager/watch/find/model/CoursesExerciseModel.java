/*
 * Models one course as fastjson reads it, as a four-level tree: the outer model holds a Course,
 * each Course holds step groups (CoursesActionList) and an equipment list, each step group holds
 * actions (CoursesAction), and each action holds voice cues (ActionVoice). Every nested type is a
 * non-static inner class, so each instance is tied to an instance of the type around it. Apart
 * from getShowDescription, which builds a display line from duration and difficulty using an
 * Android Context, the types only store and return what they are given, including list references.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.SportFormatUtils;

import java.io.Serializable;
import java.util.List;

public class CoursesExerciseModel implements Serializable, Cloneable {

	/**
	 * Public as well as exposed by the accessors, so code can read or replace it without going
	 * through setCourse; it is null until set or filled from the JSON key "course".
	 */
	@JSONField(name = "course")
	public Course mCourse = null;

	public Course getCourse() {
		return mCourse;
	}

	public void setCourse(Course mCourse) {
		this.mCourse = mCourse;
	}

	/**
	 * Java serialization of a Course also writes the enclosing CoursesExerciseModel it references,
	 * which is itself Serializable.
	 */
	public class Course implements Serializable, Cloneable {
		
		@JSONField(name = "id")
		private int mId = 0;
		
		@JSONField(name = "name")
		private String mName = null;
		
		@JSONField(name = "description")
		private String mDescription = null;
		
		@JSONField(name = "difficulty")
		private String mDifficulty = null;

		@JSONField(name = "downloadUrl")
		private String mDownloadUrl = null;
		
		/**
		 * Held as a whole int here and handed to SportFormatUtils.formatDuration by
		 * getShowDescription; CoursesInfoModel keeps the same JSON key "duration" as a String
		 * instead.
		 */
		@JSONField(name = "duration")
		private int mDuration = 0;
		
		@JSONField(name = "equipmentList")
		private List<Equipment> mEquipmentList = null;
		
		@JSONField(name = "imgUrl")
		private String mImgUrl = null;
		
		@JSONField(name = "suitableCrowd")
		private String mSuitableCrowd = null;
		
		/**
		 * The JSON key "courseStepsList" fills this list of step groups; each group in turn
		 * carries the key "courseStepsActionsList" with its actions.
		 */
		@JSONField(name = "courseStepsList")
		private List<CoursesActionList> mCoursesActionListArrays = null;
		
		@JSONField(name = "joinStatus")
		private int mJoinStatus = 0;
		
		@JSONField(name = "type")
		private int type = 0;
		
		@JSONField(name = "size")
		private int size = 0;
		private int courseId=0;
		private int userTrainCourseId=0;
		private int userTrainId=0;
		
		public int getJoinStatus() {
			return mJoinStatus;
		}

		public void setJoinStatus(int joinStatus) {
			mJoinStatus = joinStatus;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public int getUserTrainCourseId() {
			return userTrainCourseId;
		}

		public void setUserTrainCourseId(int userTrainCourseId) {
			this.userTrainCourseId = userTrainCourseId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getUserTrainId() {
			return userTrainId;
		}

		public void setUserTrainId(int userTrainId) {
			this.userTrainId = userTrainId;
		}

		public int getCourseId() {
			return courseId;
		}

		public void setCourseId(int courseId) {
			this.courseId = courseId;
		}

		public String getDescription() {
			return mDescription;
		}

		public void setDescription(String description) {
			mDescription = description;
		}

		public int getId() {
			return mId;
		}

		public void setId(int id) {
			this.mId = id;
		}

		public String getName() {
			return mName;
		}
		
		/**
		 * Builds "<formatted duration> <minute label>    <difficulty>", with one space before the
		 * label and four before the difficulty; the duration part looks however
		 * SportFormatUtils.formatDuration renders it. A null mDifficulty is appended as "null",
		 * and a null context throws NullPointerException at getString.
		 */
		public String getShowDescription(Context context) {
			StringBuilder result = new StringBuilder();
			// Integer.valueOf only boxes the int field here; unlike the String parse in
			// CoursesInfoModel it cannot throw.
			result.append(SportFormatUtils.formatDuration(Integer.valueOf(mDuration)))
					.append(" ").append(context.getString(R.string.minute))
					.append("    ").append(mDifficulty);
			return result.toString();
		}

		public void setName(String name) {
			this.mName = name;
		}

		public String getDifficulty() {
			return mDifficulty;
		}

		public void setDifficulty(String difficulty) {
			this.mDifficulty = difficulty;
		}

		public String getDownloadUrl() {
			return mDownloadUrl;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.mDownloadUrl = downloadUrl;
		}

		public int getDuration() {
			return mDuration;
		}

		public void setDuration(int duration) {
			this.mDuration = duration;
		}

		public List<Equipment> getEquipmentList() {
			return mEquipmentList;
		}

		public void setEquipmentList(List<Equipment> equipmentList) {
			this.mEquipmentList = equipmentList;
		}

		public String getImgUrl() {
			return mImgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.mImgUrl = imgUrl;
		}

		public String getSuitableCrowd() {
			return mSuitableCrowd;
		}

		public void setSuitableCrowd(String suitableCrowd) {
			this.mSuitableCrowd = suitableCrowd;
		}

		public List<CoursesActionList> getCoursesActionListArrays() {
			return mCoursesActionListArrays;
		}

		public void setCoursesActionListArrays(List<CoursesActionList> coursesActionListArrays) {
			this.mCoursesActionListArrays = coursesActionListArrays;
		}

		/**
		 * One step group of a course, with its own id, name and type and the list of actions bound
		 * from "courseStepsActionsList".
		 */
		public class CoursesActionList implements Serializable, Cloneable {
			
			@JSONField(name = "id")
			private int mId = 0;
			
			@JSONField(name = "name")
			private String mName = null;
			
			@JSONField(name = "courseStepsActionsList")
			private List<CoursesAction> mCoursesActionList = null;
			
			/**
			 * Has no initializer, so it is 0 when the JSON omits "type".
			 */
			@JSONField(name = "type")
			private int type;

			public int getId() {
				return mId;
			}

			public void setId(int id) {
				this.mId = id;
			}

			public String getName() {
				return mName;
			}

			public void setName(String name) {
				this.mName = name;
			}

			public List<CoursesAction> getCoursesActionList() {
				return mCoursesActionList;
			}

			public void setCoursesActionList(List<CoursesAction> coursesActionList) {
				this.mCoursesActionList = coursesActionList;
			}
			
			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}


			/**
			 * A single action within a step group: ids, a quantity and a count, media URLs for
			 * image, GIF, video and voice, a video time, a unit and its voice cue list.
			 */
			public class CoursesAction implements Serializable, Cloneable {
				
				/**
				 * No initializer, so null when the JSON has no "bluetoothType" key.
				 */
				@JSONField(name = "bluetoothType")
				private String bluetoothType;
				
				@JSONField(name = "id")
				private int mId = 0;
				
				@JSONField(name = "quantity")
				private int mQuantity = 0;
				
				@JSONField(name = "name")
				private String mName = null;
				
				@JSONField(name = "imgUrl")
				private String mImgUrl = null;
				
				@JSONField(name = "gifUrl")
				private String mGifUrl = null;
				
				@JSONField(name = "count")
				private int mCount = 0;
				
				/**
				 * Bound from "actionId", kept apart from mId, which is bound from "id".
				 */
				@JSONField(name = "actionId")
				private int mActionId = 0;
				
				@JSONField(name = "videoUrl")
				private String mVideoUrl = null;
				
				@JSONField(name = "voiceUrl")
				private String mVoiceUrl = null;
				
				@JSONField(name = "actionVoiceList")
				private List<ActionVoice> mActionVoiceArrays = null;
				
				/**
				 * The only long field in this tree; read from "videoTime" and 0 when absent.
				 */
				@JSONField(name = "videoTime")
				private long mVideoTime = 0L;
				
				@JSONField(name = "unit")
				private int mUnit = 0;

				public List<ActionVoice> getActionVoiceArrays() {
					return mActionVoiceArrays;
				}

				public void setActionVoiceArrays(List<ActionVoice> actionVoiceArrays) {
					this.mActionVoiceArrays = actionVoiceArrays;
				}


				public String getBluetoothType() {
					return bluetoothType;
				}

				public void setBluetoothType(String bluetoothType) {
					this.bluetoothType = bluetoothType;
				}

				public String getGifUrl() {
					return mGifUrl;
				}

				public void setGifUrl(String gifUrl) {
					this.mGifUrl = gifUrl;
				}

				public int getId() {
					return mId;
				}

				public void setId(int id) {
					this.mId = id;
				}

				public int getQuantity() {
					return mQuantity;
				}

				public void setQuantity(int quantity) {
					this.mQuantity = quantity;
				}

				public String getName() {
					return mName;
				}

				public void setName(String name) {
					this.mName = name;
				}

				public String getImgUrl() {
					return mImgUrl;
				}

				public void setImgUrl(String imgUrl) {
					this.mImgUrl = imgUrl;
				}

				public int getCount() {
					return mCount;
				}

				public void setCount(int count) {
					this.mCount = count;
				}

				public int getActionId() {
					return mActionId;
				}

				public void setActionId(int actionId) {
					this.mActionId = actionId;
				}

				public String getVideoUrl() {
					return mVideoUrl;
				}

				public void setVideoUrl(String videoUrl) {
					this.mVideoUrl = videoUrl;
				}

				public String getVoiceUrl() {
					return mVoiceUrl;
				}

				public void setVoiceUrl(String voiceUrl) {
					this.mVoiceUrl = voiceUrl;
				}

				public long getVideoTime() {
					return mVideoTime;
				}

				public void setVideoTime(long videoTime) {
					this.mVideoTime = videoTime;
				}

				public int getUnit() {
					return mUnit;
				}

				public void setUnit(int unit) {
					this.mUnit = unit;
				}

				/**
				 * One voice cue attached to an action, bound from "actionVoiceList", with a
				 * position, a type and a URL.
				 */
				public class ActionVoice implements Serializable, Cloneable {
					
					@JSONField(name = "id")
					private int mId = 0;
					
					@JSONField(name = "position")
					private int mPosition = 0;
					
					@JSONField(name = "type")
					private int mType = 0;
					
					@JSONField(name = "url")
					private String mUrl = null;

					public int getId() {
						return mId;
					}

					public void setId(int id) {
						this.mId = id;
					}

					public int getPosition() {
						return mPosition;
					}

					public void setPosition(int position) {
						this.mPosition = position;
					}

					public int getType() {
						return mType;
					}

					public void setType(int type) {
						this.mType = type;
					}

					public String getUrl() {
						return mUrl;
					}

					public void setUrl(String url) {
						this.mUrl = url;
					}

				}

			};

		};

		/**
		 * Equipment item of a course, bound from "equipmentList". Distinct from the Equipment type
		 * in CoursesInfoModel, which exposes its name through getEquipmentName rather than
		 * getName.
		 */
		public class Equipment implements Serializable, Cloneable {
			
			@JSONField(name = "id")
			private int mId = 0;
			
			@JSONField(name = "name")
			private String mName = null;

			public int getId() {
				return mId;
			}

			public void setId(int id) {
				this.mId = id;
			}

			public String getName() {
				return mName;
			}

			public void setName(String name) {
				this.mName = name;
			}

		};

	};

}
