package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.schedule.ScheduleAlertActivity;
import com.fenvatia.haodong.db.dao.ScheduleBeanDao;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ReplacementServer;
import watch.SimulatedWatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAlertActivityTest {

    private final ReplacementServer server = SettingsFixture.SERVER;
    private int userId;

    @Before
    public void twoReminders() throws Exception {
        userId = SettingsFixture.signIn();
        BindWatchContract.BindWatchService service = new BaseModel() {
        }.getRetrofitService(BindWatchContract.BindWatchService.class);
        service.saveSchedule("Dentist", "Bring the card", 1900000000L).blockingFirst();
        service.saveSchedule("Run", "Park", 1900003600L).blockingFirst();
    }

    private List<ScheduleBean> stored() {
        return new BaseModel() {
        }.getDatabase(MainApplication.appContext, ScheduleBeanDao.class).queryByUserId(userId).blockingFirst();
    }

    @Test
    public void listsTheRemindersAndDeletesOneFromServerDatabaseAndWatch() throws Exception {
        SimulatedWatch watch = SettingsFixture.connectWatch();
        Activity activity = Robolectric.buildActivity(ScheduleAlertActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.schedule_list);
        waitFor("the reminders", () -> list.getAdapter().getItemCount() == 2 && stored().size() == 2);
        assertEquals("Dentist", ((TextView) list.getChildAt(0).findViewById(R.id.schedule_task_name)).getText().toString());

        int dentist = server.getSchedules(userId).get(0).getIntValue("remarkId");
        list.getChildAt(0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.id_right_tv).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor("the delete frame", () -> watch.getLastFrame(0x34) != null);

        List<JSONObject> left = server.getSchedules(userId);
        assertEquals(1, left.size());
        assertEquals("Run", left.get(0).getString("remark"));
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor("the stored delete", () -> stored().size() == 1);
        assertEquals("Run", stored().get(0).getRemark());
        // The watch gets the reminder's id and time with the delete operation (3).
        byte[] frame = watch.getLastFrame(0x34);
        assertEquals(dentist, ((frame[6] & 0xFF) << 24) | ((frame[7] & 0xFF) << 16) | ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF));
        assertEquals(3, frame[14]);
    }
}
