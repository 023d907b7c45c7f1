/*
 * Builds a share sheet with four targets, anchored to the bottom edge, spanning the screen width
 * and closing on an outside touch. onCreate inflates the layout, binds the tap targets, sizes the
 * window, and then registers report events for types 4, 5 and 6. A tap runs the matching share
 * routine of ShareDialogBase and dismisses the sheet. The type passed to the constructor decides
 * which event set gets reported.
 */
package com.fenvatia.scale.logic.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.logic.share.DialogOwner;
import com.fenvatia.scale.logic.share.model.ShareContent;

/**
 * 底部弹出的分享Dialog
 */

public class ShareCommonDialog extends ShareDialogBase implements View.OnClickListener {
    /**
     * Tap targets, bound in initViews; they stay null until onCreate has run.
     */
    private RelativeLayout qqLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout wechatCircleLayout;
    private RelativeLayout sinaLayout;

    public ShareCommonDialog(Context context, DialogOwner listener, int type) {
        super(context, listener, type, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflate = LayoutInflater.from(getContext());
        View view = inflate.inflate(R.layout.ymdialog_common_share_v2, null);
        // The root view gets full width and wrap-content height, while setupWindow later fixes the
        // window's own height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);
        // Views must be looked up before listeners can be attached to them, so initViews has to
        // run first.
        initViews();
        setupWindow();
        loadContents();
    }

    private void initViews() {
        qqLayout = (RelativeLayout) findViewById(R.id.layout_qq);
        wechatLayout = (RelativeLayout) findViewById(R.id.layout_wechat);
        wechatCircleLayout = (RelativeLayout) findViewById(R.id.layout_wechat_circle);
        sinaLayout = (RelativeLayout) findViewById(R.id.layout_sina);

        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
    }

    private void setupWindow() {
        WindowManager mWindowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        // Display width in pixels; with x and y at 0 and gravity BOTTOM, the window covers the
        // full bottom edge.
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.y = 0;
        localLayoutParams.x = 0;
        // Fixed 65dp strip; on a 3.0-density screen this is (int)(65 * 3 + 0.5) = 195 px.
        localLayoutParams.height = dpToPx(getContext(), 65);
        localLayoutParams.width = screenWidth;
        localLayoutParams.gravity = Gravity.BOTTOM;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(localLayoutParams);
        setCanceledOnTouchOutside(true);
    }

    private void loadContents() {
        // Event names for one share type; ShareDialogBase reports the one that matches the tapped
        // target.
        ShareContent content5 = new ShareContent.Builder("c_wordgroup_detailpage_share_QQ",
                "c_wordgroup_detailpage_share_wxfriend",
                "c_wordgroup_detailpage_share_wxcircle",
                "c_wordgroup_detailpage_share_weibo").build();
        ShareContent content6 = new ShareContent.Builder("c_hg_pic_share_qq",
                "c_hg_pic_share_wxfriend",
                "c_hg_pic_share_wxcircle",
                "c_hg_pic_share_weibo").build();
        new ShareContent.Builder("c_info_news_share_QQ",
                "c_info_news_share_wxfriend",
                "c_info_news_share_wxcircle",
                "c_info_news_share_weibo").build();

        ShareContent content4 = new ShareContent.Builder(
                "c_challenge_share_QQ",
                "c_challenge_share_weixin",
                "c_challenge_share_friendcircle",
                "c_challenge_share_weibo").build();

        // Keys are dialog types; a dialog built with any other type finds no entry, so its shares
        // go unreported.
        putContent(5, content5);
        putContent(6, content6);
        putContent(4, content4);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; for example, 65dp
     * at density 2.75 gives 178.75 + 0.5 = 179.25, which becomes 179.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent instrumentation before it is handled here.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        // Each target runs its share routine, which also sends the report, and then closes the
        // sheet; ids not listed here are ignored.
        if (i == R.id.layout_qq) {
            shareToQq();
            dismiss();
        }
        else if (i == R.id.layout_wechat) {
            shareToWechat();
            dismiss();
        }
        else if (i == R.id.layout_wechat_circle) {
            shareToWechatCircle();
            dismiss();
        }
        else if (i == R.id.layout_sina) {
            shareToWeibo();
            dismiss();
        }
    }
}
