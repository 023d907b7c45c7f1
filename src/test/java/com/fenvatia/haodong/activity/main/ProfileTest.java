/*
 * Checks that a fresh sign-up opens the main screen with the profile window showing. Filling that
 * window in must store the profile on the replacement server and then bring up the bind guide.
 * Both windows are fragments found through the child fragment manager of "ExerciseFragment".
 */
package com.fenvatia.haodong.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.me.bind.auto.BindWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void afterSigningUpTheProfileIsCompletedOnTheMainScreen() {
        ReplacementServer.shared().reset();
        WatchTestSupport.phoneWithWatch();
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                Accounts.register(Accounts.CHINA, R.id.id_phone_edit, "13800138000", "secret12")).setup().get();
        FragmentManager dialogs = main.getSupportFragmentManager().findFragmentByTag("ExerciseFragment").getChildFragmentManager();

        Ui.waitUntil("the profile window", () -> dialogs.findFragmentByTag("AccountPerfectionWindow") != null);
        View window = dialogs.findFragmentByTag("AccountPerfectionWindow").getView();
        // Only the nickname is typed; the other steps accept whatever value the window already
        // offers.
        Ui.type((android.widget.EditText) window.findViewById(R.id.nickname_tv), "Ann");
        // One submit per remaining step, four in all. Fewer would leave the window open, and the
        // null check below would then fail.
        for (int step = 0; step < 4; step++) {
            // sex, birthday, height, weight: each as the window offers it (male, 1991-01-01, 169 cm, 60 kg)
            Ui.click(window.findViewById(R.id.id_submit_tv));
        }

        Ui.waitUntil("the bind guide", () -> dialogs.findFragmentByTag("BindGuideWindow") != null);
        // The profile window must be gone by the time the bind guide shows.
        assertNull(dialogs.findFragmentByTag("AccountPerfectionWindow"));
        JSONObject user = ReplacementServer.shared().getUser("13800138000");
        assertEquals("Ann", user.getString("realName"));
        assertEquals(1, user.getIntValue("sex"));
        // The birthday is stored as the integer yyyyMMdd, so 1991-01-01 becomes 19910101. The
        // weight is a float, compared with a 0.01 tolerance.
        assertEquals(19910101, user.getIntValue("birthday"));
        assertEquals(169, user.getIntValue("height"));
        assertEquals(60f, user.getFloatValue("lastWeight"), 0.01);

        // the bind guide that follows leads to binding the watch
        Ui.click(dialogs.findFragmentByTag("BindGuideWindow").getView().findViewById(R.id.bind_tv));
        Ui.nextStarted(BindWatchActivity.class);
    }
}
