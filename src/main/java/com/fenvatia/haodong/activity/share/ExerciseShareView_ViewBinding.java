/*
 * Links ExerciseShareView's thirteen annotated view fields to children of source by id, and nulls
 * them on unbind. findRequiredViewAsType finds each view and casts it to the given class. It fails
 * when the id is missing or the class differs, and the quoted field name appears in the error. A
 * failing lookup throws, so fields later in this order stay unset. unbind clears every field and
 * the target once.
 */
package com.fenvatia.haodong.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.view.RoundAvatarImageView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class ExerciseShareView_ViewBinding<T extends ExerciseShareView> implements Unbinder {
  protected T target;

  @UiThread
  public ExerciseShareView_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", RoundAvatarImageView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.courseNameTv = Utils.findRequiredViewAsType(source, R.id.course_name_tv, "field 'courseNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.idRoundProgressView = Utils.findRequiredViewAsType(source, R.id.id_round_progress_view, "field 'idRoundProgressView'", ProgressView.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
    target.progressPercentTv = Utils.findRequiredViewAsType(source, R.id.progress_percent_tv, "field 'progressPercentTv'", TextView.class);
    target.actionRateRl = Utils.findRequiredViewAsType(source, R.id.action_rate_rl, "field 'actionRateRl'", RelativeLayout.class);
    target.kcalTv = Utils.findRequiredViewAsType(source, R.id.kcal_tv, "field 'kcalTv'", AlignBottomTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
    target.shareSignIv = Utils.findRequiredViewAsType(source, R.id.share_sign_iv, "field 'shareSignIv'", AppCompatImageView.class);
    target.kcalNameTv = Utils.findRequiredViewAsType(source, R.id.kcal_name_tv, "field 'kcalNameTv'", AppCompatTextView.class);
    target.timeNameTv = Utils.findRequiredViewAsType(source, R.id.time_name_tv, "field 'timeNameTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind already cleared the bindings, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After clearing, the avatar callback's check on avatarIv makes it return early instead of
    // setting an image.
    target.avatarIv = null;
    target.llUser = null;
    target.courseNameTv = null;
    target.userNameTv = null;
    target.idRoundProgressView = null;
    target.progressTv = null;
    target.progressPercentTv = null;
    target.actionRateRl = null;
    target.kcalTv = null;
    target.timeTv = null;
    target.shareSignIv = null;
    target.kcalNameTv = null;
    target.timeNameTv = null;

    // Dropping the target reference is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
