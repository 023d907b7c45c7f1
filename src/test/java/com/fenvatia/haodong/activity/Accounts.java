package com.fenvatia.haodong.activity;

import android.support.v7.widget.RecyclerView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.LoginActivity;
import com.fenvatia.haodong.activity.account.RegisterActivity;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;

/**
 * The account steps that several screen tests go through, each done as a user does it from the
 * guide screen.
 */
public final class Accounts {
    /** Positions in the region list: a header row, then the regions of R.array.areas. */
    public static final int CHINA = 1;
    public static final int USA = 3;

    private Accounts() {
    }

    /** The logged-out landing screen, once it has fetched the public key. */
    public static WatchGuideActivity guide() {
        WatchGuideActivity guide = Robolectric.buildActivity(WatchGuideActivity.class).setup().get();
        Ui.waitUntil("the public key", () -> !ConfigPrefs.getPuKey().isEmpty());
        return guide;
    }

    /** Taps a region in the list and confirms it. */
    public static void pickRegion(AreaActivity area, int position) {
        RecyclerView list = area.findViewById(R.id.id_merge_l_recycler_view);
        Ui.click(list.findViewHolderForAdapterPosition(position).itemView);
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.id_right_tv));
    }

    /** Guide, Register, region, then the sign-up form with the code the server sent: the main screen's intent. */
    public static android.content.Intent register(int region, int accountField, String account, String password) {
        Ui.click(guide(), R.id.id_register_tv);
        pickRegion(Ui.open(AreaActivity.class), region);
        RegisterActivity register = Ui.open(RegisterActivity.class);
        Ui.type(register, accountField, account);
        Ui.click(register, R.id.id_send_tv);
        Ui.waitUntil("the code", () -> ReplacementServer.shared().getLastCode(account) != null);
        Ui.type(register, R.id.id_code_edit, ReplacementServer.shared().getLastCode(account));
        Ui.type(register, R.id.id_pwd_edit, password);
        Ui.click(register, R.id.id_submit_layout);
        return Ui.nextStarted(WatchMainActivity.class);
    }

    /** Guide, Login, China: the phone login screen. */
    public static LoginActivity phoneLogin() {
        Ui.click(guide(), R.id.id_login_tv);
        pickRegion(Ui.open(AreaActivity.class), CHINA);
        return Ui.open(LoginActivity.class);
    }
}
