/*
 * Holds the region-picker contract. AreaModel is one list row's data, and AreaView is what
 * AreaPresenter calls on the screen to show a loading state, attach the list adapter and obtain
 * the row click listener.
 */
package com.fenvatia.haodong.activity.enter;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.scale.ui.base.PresenterAware;

import java.io.Serializable;

/**
 * 地区选择MVP接口
 */
public class AreaContact {

    /**
     * Serializable, so a chosen row can be put in an Intent or Bundle.
     */
    public static class AreaModel implements Serializable {
        /**
         * Defaults to 1, the id AreaActivity treats as the online server, unless setItemId
         * overrides it.
         */
        private int mItemId = 1; //地区ItemId
        private String mItemName = null; //地区名
        private int mItemRes = 0; //右侧按钮
        private boolean isItemResVisibility = false; //右侧按钮是否可见

        public boolean isItemResVisibility() {
            return isItemResVisibility;
        }

        public void setItemResVisibility(boolean itemResVisibility) {
            isItemResVisibility = itemResVisibility;
        }

        public int getItemId() {
            return mItemId;
        }

        public void setItemId(int itemId) {
            mItemId = itemId;
        }

        public String getItemName() {
            return mItemName;
        }

        public void setItemName(String itemName) {
            mItemName = itemName;
        }

        public int getItemRes() {
            return mItemRes;
        }

        public void setItemRes(int itemRes) {
            mItemRes = itemRes;
        }
    }

    public interface AreaView extends PresenterAware {
        void showLoadingDialog(boolean show);

        void setAdapter(LRecyclerViewAdapter adpter);

        void reset();

        View.OnClickListener getClickListener();
    }
}
