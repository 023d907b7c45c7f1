/*
 * Links a CredentialShareView's annotated fields to views found by id under source, and clears
 * them again on unbind. Each lookup requires the view to exist with the given class. If it does
 * not, the quoted field name goes into the error. unbind works once: it nulls every field and the
 * stored target.
 */
package com.fenvatia.haodong.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.RoundAvatarImageView;

public class CredentialShareView_ViewBinding<T extends CredentialShareView> implements Unbinder {
  protected T target;

  @UiThread
  public CredentialShareView_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", RoundAvatarImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.certificateIv = Utils.findRequiredViewAsType(source, R.id.certificate_iv, "field 'certificateIv'", AppCompatImageView.class);
    target.certificateNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_name_tv, "field 'certificateNameTv'", TextView.class);
    target.certificateDescTv = Utils.findRequiredViewAsType(source, R.id.certificate_desc_tv, "field 'certificateDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind already cleared the bindings, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // From here on, the avatar loader's check on avatarIv makes it return early.
    target.avatarIv = null;
    target.userNameTv = null;
    target.llUser = null;
    target.certificateIv = null;
    target.certificateNameTv = null;
    target.certificateDescTv = null;

    this.target = null;
  }
}
