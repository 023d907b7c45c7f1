/*
 * Holds the banner list that fastjson fills from the JSON key "banner", each Banner carrying an
 * area, id, redirect target, redirect and image URLs and a type. Both types only store and return
 * what they are given, including the list reference.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BannerModel implements Cloneable {

	/**
	 * Null until set or filled from "banner", so callers must check before iterating.
	 */
	@JSONField(name = "banner")
	private List<Banner> mBanner = null;

	public List<Banner> getBanner() {
		return mBanner;
	}

	public void setBanner(List<Banner> mBanner) {
		this.mBanner = mBanner;
	}

	/**
	 * Non-static inner class, so creating one in Java code needs an enclosing instance, as in
	 * model.new Banner().
	 */
	public class Banner implements Cloneable {
		
		@JSONField(name = "area")
		private int mArea = 0;
		
		@JSONField(name = "id")
		private int mId = 0;
		
		/**
		 * The JSON key "redirect" fills this field, which the accessors expose as the object id.
		 */
		@JSONField(name = "redirect")
		private int mObjectId = 0;
		
		@JSONField(name = "redirectUrl")
		private String mRedirectUrl = null;
		
		@JSONField(name = "showImgUrl")
		private String mShowImgUrl = null;
		
		@JSONField(name = "type")
		private int mType = 0;

		public int getArea() {
			return mArea;
		}

		public void setArea(int mArea) {
			this.mArea = mArea;
		}

		public int getId() {
			return mId;
		}

		public void setId(int mId) {
			this.mId = mId;
		}

		public int getObjectId() {
			return mObjectId;
		}

		public void setObjectId(int mObjectId) {
			this.mObjectId = mObjectId;
		}

		public String getRedirectUrl() {
			return mRedirectUrl;
		}

		public void setRedirectUrl(String mRedirectUrl) {
			this.mRedirectUrl = mRedirectUrl;
		}

		public String getShowImgUrl() {
			return mShowImgUrl;
		}

		public void setShowImgUrl(String mShowImgUrl) {
			this.mShowImgUrl = mShowImgUrl;
		}

		public int getType() {
			return mType;
		}

		public void setType(int mType) {
			this.mType = mType;
		}

		@Override
		public String toString() {
			// Lists all six fields; a null URL prints as the text null.
			return "BannerModel{" + "mArea=" + mArea + ", mId=" + mId
					+ ", mObjectId=" + mObjectId + ", mRedirectUrl=" + mRedirectUrl
					+ ", mShowImgUrl=" + mShowImgUrl + ", mType=" + mType + "}";
		}

	};

}
