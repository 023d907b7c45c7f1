/*
 * Models a two-level tag tree read by fastjson: a timestamp and a list of TagModel groups, each
 * with an id, name, pid and its CoursesTagItem entries from "trainTagsList". Both nested types are
 * static, so they can be created without an enclosing instance; all members only store and return
 * what they are given.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CoursesInfoTagModel implements Serializable, Cloneable {

	/**
	 * A long from the JSON key "timestamp"; 0 when absent.
	 */
	@JSONField(name = "timestamp")
	private long mTimesTamp = 0L;

	@JSONField(name = "list")
	private List<TagModel> mListModel = null;

	public long getTimesTamp() {
		return mTimesTamp;
	}

	public void setTimesTamp(long timesTamp) {
		this.mTimesTamp = timesTamp;
	}

	public List<TagModel> getListModel() {
		return mListModel;
	}

	public void setListModel(List<TagModel> listModel) {
		this.mListModel = listModel;
	}

	public static class TagModel implements Serializable, Cloneable {
		
		@JSONField(name = "id")
		private int mId = 0;

		@JSONField(name = "name")
		private String mName = null;

		/**
		 * Bound from "trainTagsList", not "list"; the outer model's "list" key holds the TagModel
		 * groups themselves.
		 */
		@JSONField(name = "trainTagsList")
		private List<CoursesTagItem> mList = null;
		
		@JSONField(name = "pid")
		private int mPid = 0;

		public int getPid() {
			return mPid;
		}

		public void setPid(int pid) {
			this.mPid = pid;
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

		public void setName(String name) {
			this.mName = name;
		}

		public List<CoursesTagItem> getList() {
			return mList;
		}

		public void setList(List<CoursesTagItem> list) {
			this.mList = list;
		}

		public static class CoursesTagItem implements Serializable, Cloneable {
			
			@JSONField(name = "id")
			private int mId = 0;

			@JSONField(name = "name")
			private String mName = null;

			/**
			 * Each item carries its own pid alongside its group's, each bound from "pid" at its
			 * own level.
			 */
			@JSONField(name = "pid")
			private int mPid = 0;

			public int getPid() {
				return mPid;
			}

			public void setPid(int pid) {
				this.mPid = pid;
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

			public void setName(String name) {
				this.mName = name;
			}

		}

	}

}
