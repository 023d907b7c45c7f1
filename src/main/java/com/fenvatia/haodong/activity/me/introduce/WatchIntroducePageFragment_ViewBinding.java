/*
 * Assigns WatchIntroducePageFragment's four view fields from its inflated page layout and throws
 * an exception if any id is missing or has another type. There are no click bindings. unbind,
 * called from the fragment's onDestroy, nulls the fields and throws if it is called a second time.
 */
package com.fenvatia.haodong.activity.me.introduce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class WatchIntroducePageFragment_ViewBinding<T extends WatchIntroducePageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WatchIntroducePageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'infoTv'", TextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.transtionImg = Utils.findRequiredViewAsType(source, R.id.img_transtion, "field 'transtionImg'", ImageDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // After this the fragment's view fields are null, so its callbacks must not touch them.
    target.titleTv = null;
    target.infoTv = null;
    target.playerView = null;
    target.transtionImg = null;

    this.target = null;
  }
}
