/*
 * Screen where the user picks a region before logging in or registering. The presenter from
 * createPresenter builds the list and hands back an adapter through setAdapter. Tapping a region
 * row comes back to onClick, which opens a confirm dialog. Confirming saves the region, switches
 * AppConstants.USE_ONLINE_SERVER, clears stored domains and opens the login, email-login or
 * register screen, depending on the jump type read from the launching intent. Views are bound in
 * onCreate and unbound in onDestroy.
 */
package com.fenvatia.haodong.activity.enter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.EmailLoginActivity;
import com.fenvatia.haodong.activity.account.LoginActivity;
import com.fenvatia.haodong.activity.account.RegisterActivity;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.scale.common.baseurl.ConfigUrlPrefs;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.LoadingDialog;
import com.fenvatia.scale.ui.dialog.YesNoDialog;

/**
 * 地区选择
 */
public class AreaActivity extends BaseMvpActivity implements View.OnClickListener, AreaContact.AreaView {

    /**
     * 选择地区后进入注册
     */
    public static final int TYPE_REGISTER = 1;

    /**
     * 选择地区后进入登录
     */
    public static final int TYPE_LOGIN = 0;


    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    @BindView(R.id.id_merge_l_recycler_view)
    LRecyclerView mRecyclerView; //地域选择列表

    private YesNoDialog mPromptDialog; //重新选择款提示框

    private Unbinder mUnbinder = null;

    private LoadingDialog mLoadingDialog = null;

    /**
     * Read from the jumpActivity extra; it is TYPE_LOGIN when the extra is absent.
     */
    private int mJumpType = TYPE_LOGIN; //页面跳转类型

    private AreaPresenter mPresenter = null;

    /**
     * Launches without the jumpActivity extra, so the screen behaves as TYPE_LOGIN.
     */
    public static void start(Activity fromActivity) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, AreaActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * from should be TYPE_LOGIN or TYPE_REGISTER. Any other value is treated as register, since
     * only TYPE_LOGIN takes the login branch on confirm.
     */
    public static void start(Activity fromActivity, int from) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, AreaActivity.class);
        intent.putExtra("jumpActivity", from);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before initTitle, which touches mMainTitleLayout and mRecyclerView.
        mUnbinder = ButterKnife.bind(this);

        initTitle();

        StatusBarUtils.setTranslucentStatus(this);
    }

    /**
     * Sets up the title bar, with this activity handling its clicks, then continues into
     * initRecyclerView.
     */
    private void initTitle(){
        mMainTitleLayout
                .setLeftIcon(R.drawable.common_back)
                .setTitleRes(R.string.area_name)
                .setRightIconVisible(View.GONE)
                .setOnClickListener(this);

        initRecyclerView();
    }

    private void initRecyclerView(){
        // Built once here and reused by every showLoadingDialog call, which expects it to be non-null.
        mLoadingDialog = new LoadingDialog.Builder(this)
                .build(true);

        //初始化列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Draws a one-pixel divider along the top edge of every visible row except adapter
        // position 0, inset 15dp on the left. For example, a row whose top is 120 gets a strip
        // from y 119 to 120.
        mRecyclerView.addItemDecoration( new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                c.drawColor(Color.TRANSPARENT);

                final int childCount = parent.getChildCount();

                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(getResources().getColor(R.color.divide_color));

                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);

                    //第一项不画分割线
                    if(parent.getChildAdapterPosition(child) == 0){
                        continue;
                    }

                    float top = child.getTop() - 1;
                    float left = parent.getPaddingLeft() + DensityUtils.dpToPx(AreaActivity.this, 15.0F);
                    float bottom = child.getTop();
                    float right = parent.getWidth() - parent.getPaddingRight();
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        mJumpType = getIntent().getIntExtra("jumpActivity", AreaActivity.TYPE_LOGIN);

        // Relies on createPresenter having already set mPresenter. The presenter calls back into
        // setAdapter and getClickListener from here.
        mPresenter.loadData();

        mRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public IBasePresenter createPresenter() {
        mPresenter = new AreaPresenter(this,this);
        return mPresenter;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    //item点击方法提取到adpter
    @Override
    public View.OnClickListener getClickListener(){
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Title clicks and region-row clicks share this handler and are told apart by view id.
        switch (v.getId()){
            case R.id.id_area_item: //地域选择
                showPromptDialog(v);
                break;
            case R.id.id_left_iv://返回
                finish();
                break;
        }
    }

    /**
     * itemView is the tapped row, whose tag holds its AreaModel.
     */
    private void showPromptDialog(final View itemView){
        if(mPromptDialog == null){
            mPromptDialog = new YesNoDialog(this);
            mPromptDialog.setTitleText(getString(R.string.area_select_prompt))
                    .setLeftText(getString(R.string.area_reset_select))
                    .setRightText(getString(R.string.area_ok));

            //调整提示字体大小
            if(StringUtils.getDefaultCode() != 1){
                mPromptDialog.setTitleSize(16);
            }
        }

        // Replaced on every call so the confirm branch reads the row tapped this time, rather than
        // the row that first created the dialog.
        mPromptDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()){
                    case R.id.id_left_tv://取消
                        mPromptDialog.dismissDialog();
                        break;
                    case R.id.id_right_tv://确定
                        // A row without a tag leaves the dialog open and changes nothing.
                        if(itemView.getTag() == null){
                            return;
                        }

                        AreaContact.AreaModel selectModel = (AreaContact.AreaModel) itemView.getTag();
                        ConfigPrefs.setUserRegion(selectModel.getItemId());//保存选择地

                        // Only region id 1 selects the online server. For example, the presenter's
                        // first region (id 1) leads to LoginActivity, while ids 2 and 3 lead to
                        // EmailLoginActivity when jumping to login.
                        boolean isUsOnline = selectModel.getItemId() == 1;
                        AppConstants.USE_ONLINE_SERVER = isUsOnline;
                        // Cleared on every confirm, even if the same region is picked again.
                        ConfigUrlPrefs.clearDomains(AreaActivity.this.getApplicationContext());

                        if(mJumpType == TYPE_LOGIN){
                            if (AppConstants.USE_ONLINE_SERVER) {
                                LoginActivity.start(AreaActivity.this);//跳转到登录页
                            } else {
                                EmailLoginActivity.start(AreaActivity.this);//跳转到邮箱登录
                            }
                        } else {
                            // Register passes the chosen model on, whatever the server flag is.
                            RegisterActivity.start(AreaActivity.this,selectModel);//注册
                        }

                        // This activity stays open behind the next screen.
                        mPromptDialog.dismissDialog();
                        break;
                }
            }
        });

        mPromptDialog.showDialog();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void showLoadingDialog(boolean show) {
        // The isShowing check stops repeated show requests from showing the dialog twice; hiding
        // dismisses it unconditionally.
        if(show && !mLoadingDialog.isShowing()){
            LoadingDialog loadingDialog = mLoadingDialog;
            loadingDialog.show();
            VdsAgent.showDialog((Dialog) loadingDialog);
        }else if(!show){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_area;
    }
}
