/*
 * Screen contract that exposes the RecyclerView holding the notice list.
 */
package com.fenvatia.haodong.activity.me.bind.alert;

import android.support.v7.widget.RecyclerView;

import com.fenvatia.scale.ui.base.PresenterAware;

public interface NoticeListView extends PresenterAware {

  RecyclerView getNoticeRecyclerView();
}
