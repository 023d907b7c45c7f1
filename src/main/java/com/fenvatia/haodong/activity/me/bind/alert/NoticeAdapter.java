/*
 * Lists app notice items, each row showing the app name and a check mark when the item's state is
 * 1. Every row click goes through one listener given to the constructor. Before forwarding, the
 * adapter marks the item with state 1, stores the item as the view's tag and gives the view a
 * fixed id. The receiver can then tell this click apart from others and read the item back.
 * replaceData swaps the whole list in and redraws.
 */
package com.fenvatia.haodong.activity.me.bind.alert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.bean.NoticeItemBean;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.common.LogUtils;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

  private Context context;
  private ArrayList<NoticeItemBean> notices;
  /**
   * Shared by every row, so it must not be null once rows are clickable.
   */
  private View.OnClickListener clickListener;

  public NoticeAdapter(Context context, View.OnClickListener l) {
    this.context = context;
    this.notices = new ArrayList<>();
    this.clickListener = l;
  }

  @Override
  public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflaterUtil.inflateView(context, parent, R.layout.watch_alert_sms_item);
    return new NoticeViewHolder(view);
  }

  @Override
  public void onBindViewHolder(NoticeViewHolder holder, int position) {
    NoticeItemBean item = notices.get(position);
    holder.bind(item, position);
    // A new listener is made on each bind so it holds the item for this position.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The item is changed in place, but nothing is redrawn here. The check mark only shows
        // after the row is bound again or replaceData runs.
        item.setState(1);
        v.setTag(item);
        // This overwrites the row view's own id, so the receiver must switch on this id and not on
        // the layout id.
        v.setId(R.id.id_sms_item_click);
        clickListener.onClick(v);
      }
    });
  }

  @Override
  public int getItemCount() {
    return notices == null ? 0 : notices.size();
  }

  /**
   * 更新数据
   *
   * @param result 新的数据
   */
  public void replaceData(ArrayList<NoticeItemBean> result) {
    // A null or empty result leaves the current items and the screen unchanged, so this method
    // cannot clear the list.
    if (result == null || result.size() == 0) {
      return;
    }
    LogUtils.Logger.log("TrueLies", "addDatas--->");
    notices.clear();
    notices.addAll(result);
    notifyDataSetChanged();
  }

  /**
   * itemview holder
   */
  class NoticeViewHolder extends RecyclerView.ViewHolder {
    private NoticeItemBean item;
    private TextView appNameText;
    private ImageView checkIcon;

    public NoticeViewHolder(View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    /**
     * view初始化
     *
     * @param view view
     */
    private void bindViews(View view) {
      appNameText = (TextView) itemView.findViewById(R.id.watch_notice_sys_app_name);
      checkIcon = (ImageView) itemView.findViewById(R.id.watch_notice_sys_app_check_image);
    }

    /**
     * 绑定数据
     *
     * @param bean
     */
    public void bind(NoticeItemBean bean, int position) {
      this.item = bean;
      appNameText.setText(bean.getAppName());
      // Only state 1 shows the check mark; any other value hides it with GONE, which also frees
      // its space.
      if (bean.getState() == 1) {
        checkIcon.setVisibility(View.VISIBLE);
      } else {
        checkIcon.setVisibility(View.GONE);
      }
    }
  }
}
