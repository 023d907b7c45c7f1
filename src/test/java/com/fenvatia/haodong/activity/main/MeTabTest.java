/*
 * Robolectric tests of the main screen's "me" tab and of its bind guide. Each test runs against
 * the shared replacement server with a simulated watch and a logged-in user who has no watch
 * bound. Each builds WatchMainActivity, clicks through its views and checks which activity each
 * click started.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.WebActivity;
import com.fenvatia.haodong.activity.me.InformationActivity;
import com.fenvatia.haodong.activity.me.bind.auto.BindWatchActivity;
import com.fenvatia.haodong.activity.me.bind.auto.NoBindWatchActivity;
import com.fenvatia.haodong.activity.me.setting.SettingActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes before the login, because the login and everything the screen then loads
        // read from this server.
        ReplacementServer.shared().reset();
        WatchTestSupport.phoneWithWatch();
        WatchUserBaseModel user = WatchTestSupport.logIn(ReplacementServer.shared().getBaseUrl(), "13800138000");
        // The tab is expected to show this name, as the first test checks right after opening it.
        user.setRealName("Ann");
    }

    @Test
    public void theMeTabShowsTheUserAndOpensItsScreens() {
        // fromType is 1003 here; the second test passes WatchMainPresenter.MODE_FIRST_PAGE
        // instead, and that is the case whose screen shows the bind guide.
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                new Intent().putExtra("fromType", 1003)).setup().get();
        Ui.click(main, R.id.id_me_layout);

        TextView name = main.findViewById(R.id.name_tv);
        assertEquals("Ann", name.getText().toString());

        // Each click is checked against the activity it started before the next click, so the
        // steps have to stay in this order.
        Ui.click(name);
        Ui.nextStarted(InformationActivity.class);
        Ui.click(main, R.id.use_setting_ll);
        Ui.nextStarted(SettingActivity.class);
        Ui.click(main, R.id.use_help_ll);
        assertEquals("https://help.example/others/watch/help/", Ui.nextStarted(WebActivity.class).getStringExtra("webUrl"));
        Ui.click(main, R.id.my_devices_ll);
        // With no watch bound, the devices row leads to NoBindWatchActivity, whose own bind button
        // should then lead on to BindWatchActivity.
        NoBindWatchActivity noWatch = Ui.open(NoBindWatchActivity.class);
        Ui.click(noWatch, R.id.bind_tv);
        Ui.nextStarted(BindWatchActivity.class);
    }

    /** With no watch bound, the main screen's bind guide opens the bind screen once, not once per permission. */
    @Test
    public void theBindGuideOpensTheBindScreenOnce() {
        // as the login opens it
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                new Intent().putExtra("fromType", WatchMainPresenter.MODE_FIRST_PAGE)).setup().get();
        // The guide is looked up in the child fragment manager of the fragment tagged
        // "ExerciseFragment", not in the activity's own manager.
        FragmentManager dialogs = main.getSupportFragmentManager().findFragmentByTag("ExerciseFragment").getChildFragmentManager();
        // The guide does not appear at once, so the test polls for it instead of looking only one
        // time.
        Ui.waitUntil("the bind guide", () -> dialogs.findFragmentByTag("BindGuideWindow") != null);

        Ui.click(dialogs.findFragmentByTag("BindGuideWindow").getView().findViewById(R.id.bind_tv));
        Ui.nextStarted(BindWatchActivity.class);
        // Once the one expected BindWatchActivity start has been taken, no further start may be
        // left.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
