/*
 * Fragment for the user's own page that implements MeView: the presenter pushes name, avatar and
 * red-dot state into it, and ButterKnife wires its views and click handlers. The presenter is
 * built in onCreate, the layout is bound in onCreateView, and only then is loadUserInfo called,
 * because the view callbacks write into bound fields. Taps either start an activity directly or,
 * for the devices row, query the bound watch first and choose between the watch info screen and
 * the no-binding screen. onDestroyView releases the bindings.
 */
package com.fenvatia.haodong.activity.main.fragment.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.WebActivity;
import com.fenvatia.haodong.activity.me.InformationActivity;
import com.fenvatia.haodong.activity.me.bind.MyWatchInfoActivity;
import com.fenvatia.haodong.activity.me.bind.auto.NoBindWatchActivity;
import com.fenvatia.haodong.activity.me.introduce.WatchIntroduceActivity;
import com.fenvatia.haodong.activity.me.setting.SettingActivity;
import com.fenvatia.haodong.logic.httpmanager.data.MyWatchListModel;
import com.fenvatia.haodong.logic.upload.AvatarUploader;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.haodong.permission.PermissionHelper;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseMVPFragment;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MeFragment extends BaseMVPFragment implements MeContract.MeView {

    @BindView(R.id.me_red_dot_view)
    ImageDraweeView redDotView;

    @BindView(R.id.avatar_iv)
    ImageDraweeView avatarIv;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.avatar_ll)
    LinearLayout avatarLl;

    @BindView(R.id.my_devices_ll)
    RelativeLayout myDevicesLl;

    @BindView(R.id.use_help_ll)
    LinearLayout useHelpLl;

    @BindView(R.id.use_setting_ll)
    LinearLayout useSettingLl;

    Unbinder unbinder2;
    private PermissionHelper permissionHelper;
    /**
     * Thumbnail size passed to AvatarUploader when building the avatar URL.
     */
    private final int avatarSize = 150;
    private MePresenter presenter = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creating the presenter also registers it with EventBus and reads the session user, so
        // user info events can reach this fragment from creation on.
        presenter = new MePresenter(this);
        setPresenter(presenter);
        super.onCreate(savedInstanceState);

        permissionHelper = new PermissionHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        bindViews(rootView);
        initListeners();
        initData();
        // ButterKnife.bind constructs MeFragment_ViewBinding, which fills the annotated fields and
        // attaches the click handlers; the returned Unbinder is kept for onDestroyView.
        unbinder2 = ButterKnife.bind(this, rootView);
        // Called after binding because showName and showAvatar write into nameTv and avatarIv,
        // which are null until bind has run.
        presenter.loadUserInfo();
        return rootView;
    }


    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("CheckResult")
    @OnClick(R.id.my_devices_ll)
    public void startSearch() {
        // Both model calls and the activity starts need a context, so a detached fragment does
        // nothing.
        if (getContext() == null) {
            return;
        }

        // checkDevices emits whether a watch is bound, handled on the main thread. True triggers a
        // second lookup that fetches the watch itself and passes it as the "watchModel" extra;
        // false opens NoBindWatchActivity.
        new MyWatchListModel().checkDevices(getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasDeveices -> {
                    if (hasDeveices) {
                        Logger.debug("dev", "get my devices !");
                        new MyWatchListModel().getDevice(getContext()).subscribe(watchModel -> {
                            Intent intent = new Intent(getContext(), MyWatchInfoActivity.class);
                            Logger.debug("dev", "get my devices watchModel!" + watchModel.toString());
                            intent.putExtra("watchModel", watchModel);
                            // The activity is started through the context rather than the
                            // fragment, with the new-task flag set on the intent.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        });
                    } else {
                        Logger.debug("dev", "get my devices null!");
                        openNoBindWatch();
                    }
                });
    }

    /**
     * Avatar and name share one handler, so tapping either opens the information screen.
     */
    @OnClick({R.id.avatar_iv, R.id.name_tv})
    public void toInfoActivity() {
        InformationActivity.start(getContext());
    }

    @OnClick(R.id.use_setting_ll)
    public void toSetting() {
        SettingActivity.start(getActivity());
    }

    @OnClick(R.id.my_watch_introduce_layout)
    public void toIntroduce() {
        WatchIntroduceActivity.start(getActivity(), false);
    }

    @OnClick(R.id.use_help_ll)
    public void helpClick() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        // WebActivity reads the page to load from the "webUrl" extra.
        intent.putExtra("webUrl", "https://help.example/others/watch/help/");
        startActivity(intent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; a second call would throw
        // IllegalStateException from the binding.
        unbinder2.unbind();
    }

    private void initListeners() {

    }

    private void initData() {

    }

    @Override
    public void showName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void showAvatar(int sex, String path) {
        // Sex 1 selects the male placeholder; any other value, such as 0 or 2, selects the female
        // one, used both while loading and on error.
        if (sex == 1) {
            avatarIv.setDefaultImage(R.drawable.me_head_male);
            avatarIv.setErrorImage(R.drawable.me_head_male);
        } else {
            avatarIv.setDefaultImage(R.drawable.me_head_female);
            avatarIv.setErrorImage(R.drawable.me_head_female);
        }
        // With a blank path only the placeholder shows; otherwise the path becomes a thumbnail URL
        // of avatarSize, 150, which is then loaded.
        if (StringUtils.isNotNullString(path)) {
            String url = AvatarUploader.getInstance().buildThumbnailUrl(path, avatarSize, false);
            avatarIv.setImageUrl(url);
        }
    }

    @Override
    public void showRedDot(boolean visible) {
        // After onDestroyView the binding has set redDotView to null, so a late call is ignored
        // instead of failing.
        if (null == redDotView) {
            return;
        }
        if (visible) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
            redDotView.setVisibility(View.GONE);
        }
    }

    private void openNoBindWatch() {
        Intent intent = new Intent(getContext(), NoBindWatchActivity.class);
        getContext().startActivity(intent);
    }


    private void showPermissionDialog(String text) {
        // Single-button dialog: the negative button is hidden, and the positive one dismisses the
        // dialog and opens the system details page for this app.
        new YesNoDialog(getContext(), null, text)
                .setPositiveButton(getString(R.string.btnYes), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings page is chosen by a package URI built from this app's
                        // package name.
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButtonVisible(false)
                .show();
    }
}
