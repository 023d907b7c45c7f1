/*
 * Serves as the base for the share dialogs. It holds the owner that performs the actual share, the
 * dialog type, and a type-keyed table of report events. Each shareTo routine checks that a client
 * for the target is installed, then either hands the share to the owner or shows a long toast.
 * After that it reports the event for the current type. Subclasses fill the table through
 * putContent in their onCreate.
 */
package com.fenvatia.scale.logic.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.logic.share.DialogOwner;
import com.fenvatia.scale.logic.share.model.ShareContent;
import com.fenvatia.scale.logic.share.apps.ShareAppChecker;
import com.fenvatia.scale.logic.share.apps.ShareReporter;

/**
 * 分享Dialog基础类
 */

public class ShareDialogBase extends Dialog {
    /**
     * Receives the share calls and must be non-null whenever a share routine finds its client
     * installed.
     */
    protected DialogOwner listener;
    /**
     * Selects which ShareContent entry reportShare looks up; it is set once at construction.
     */
    protected int type;

    /**
     * Created lazily by putContent, so it stays null if nothing was ever registered.
     */
    protected SparseArray<ShareContent> contents;

    public ShareDialogBase(@NonNull Context context, DialogOwner listener, int type) {
        super(context);
        this.type = type;
        this.listener = listener;
    }

    public ShareDialogBase(@NonNull Context context, DialogOwner listener, int type, int themeResId) {
        super(context, themeResId);
        this.type = type;
        this.listener = listener;
    }

    /**
     * The parameter shadows the type field: it is a table key, not the dialog's own type. A
     * repeated key replaces the earlier entry.
     */
    protected void putContent(int type, ShareContent content) {
        if (contents == null) {
            contents = new SparseArray<ShareContent>();
        }
        contents.put(type, content);
    }

    /**
     * The report is sent after either branch, so a tap is counted even when no QQ client is found.
     */
    protected void shareToQq() {
        if (ShareAppChecker.isQqInstalled(getContext())) {
            listener.shareToQQ();
        }
        else {
            Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.hotgroup_card_share_no_app), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        reportShare(SHARE_MEDIA.QQ);
    }

    protected void shareToWechat(){
        if (ShareAppChecker.isWechatInstalled(getContext())) {
            listener.shareToWeChat();
        }
        else {
            Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.hotgroup_card_share_no_app), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        reportShare(SHARE_MEDIA.WEIXIN);
    }

    protected void shareToWechatCircle(){
        if (ShareAppChecker.isWechatInstalled(getContext())) {
            listener.shareToWeChatCircle();
        }
        else {
            Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.hotgroup_card_share_no_app), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        reportShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    protected void shareToWeibo(){
        // Checks the five Weibo package names in ShareAppChecker; the two WeChat routines share
        // the single WeChat check.
        if (ShareAppChecker.isWeiboInstalled(getContext())) {
            listener.shareToSina();
        }
        else {
            Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.hotgroup_card_share_no_app), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        reportShare(SHARE_MEDIA.SINA);
    }

    private void reportShare(SHARE_MEDIA media){
        // Reports nothing when no table exists or when the current type has no entry.
        if (contents != null && contents.size() > 0) {
            ShareContent content = contents.get(type);
            if (content != null) {
                Logger.log("zii-fenvatia", "reportMe: From:" + type);
                reportContent(content, media);
            }
        }
    }

    private void reportContent(ShareContent content, SHARE_MEDIA media){
        // Each platform maps to one event getter; any other media value falls to default and sends
        // nothing.
        switch (media) {
            case WEIXIN:
                ShareReporter.report(content.getWechatEvent());
                Logger.log("zii-fenvatia", "report: Wechat：" + content.getWechatEvent());
                break;
            case WEIXIN_CIRCLE:
                ShareReporter.report(content.getWechatCircleEvent());
                Logger.log("zii-fenvatia", "report: WechatCircle：" + content.getWechatCircleEvent());
                break;
            case SINA:
                ShareReporter.report(content.getWeiboEvent());
                Logger.log("zii-fenvatia", "report: Sina：" + content.getWeiboEvent());
                break;
            case QQ:
                Logger.log("zii-fenvatia", "report: QQ：" + content.getQqEvent());
                ShareReporter.report(content.getQqEvent());
                break;
            default:
                break;
        }
    }
}
