package com.fenvatia.haodong.activity.main;

import android.content.Intent;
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

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() throws Exception {
        ReplacementServer.shared().reset();
        WatchTestSupport.phoneWithWatch();
        WatchUserBaseModel user = WatchTestSupport.logIn(ReplacementServer.shared().getBaseUrl(), "13800138000");
        user.setRealName("Ann");
    }

    @Test
    public void theMeTabShowsTheUserAndOpensItsScreens() {
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                new Intent().putExtra("fromType", 1003)).setup().get();
        Ui.click(main, R.id.id_me_layout);

        TextView name = main.findViewById(R.id.name_tv);
        assertEquals("Ann", name.getText().toString());

        Ui.click(name);
        Ui.nextStarted(InformationActivity.class);
        Ui.click(main, R.id.use_setting_ll);
        Ui.nextStarted(SettingActivity.class);
        Ui.click(main, R.id.use_help_ll);
        assertEquals("https://help.example/others/watch/help/", Ui.nextStarted(WebActivity.class).getStringExtra("webUrl"));
        Ui.click(main, R.id.my_devices_ll);
        NoBindWatchActivity noWatch = Ui.open(NoBindWatchActivity.class);
        Ui.click(noWatch, R.id.bind_tv);
        Ui.nextStarted(BindWatchActivity.class);
    }
}
