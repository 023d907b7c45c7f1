/*
 * Tests the reminder screen against the replacement server, the phone database and a simulated
 * watch. Before each test a fresh user is signed in, and two reminders, Dentist and Run an hour
 * later, are saved through the app's Retrofit service. One test deletes a reminder by long press
 * and checks all three places. The other adds a reminder on a calendar day and edits it through
 * the same text and time dialogs. The watch side is checked at fixed byte positions of the last
 * frame of type 0x34.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.me.schedule.ScheduleAlertActivity;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;
import com.fenvatia.haodong.db.dao.ScheduleBeanDao;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarView;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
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

    /**
     * blockingFirst waits for each reply, so both reminders exist on the server before any screen
     * opens; their times are 3600 seconds apart.
     */
    @Before
    public void twoReminders() throws Exception {
        userId = SettingsFixture.signIn();
        BindWatchContract.BindWatchService service = new BaseModel() {
        }.getRetrofitService(BindWatchContract.BindWatchService.class);
        service.saveSchedule("Dentist", "Bring the card", 1900000000L).blockingFirst();
        service.saveSchedule("Run", "Park", 1900003600L).blockingFirst();
    }

    /**
     * Reads the phone's reminder rows for the signed-in user; tests poll it because the screen's
     * writes finish after its actions return.
     */
    private List<ScheduleBean> stored() {
        return new BaseModel() {
        }.getDatabase(MainApplication.appContext, ScheduleBeanDao.class).queryByUserId(userId).blockingFirst();
    }

    @Test
    public void listsTheRemindersAndDeletesOneFromServerDatabaseAndWatch() throws Exception {
        SimulatedWatch watch = SettingsFixture.connectWatch();
        Activity activity = Robolectric.buildActivity(ScheduleAlertActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.schedule_list);
        // Both the adapter and the database are awaited, since the list can fill before the phone
        // copy is written.
        waitFor("the reminders", () -> list.getAdapter().getItemCount() == 2 && stored().size() == 2);
        assertEquals("Dentist", ((TextView) list.getChildAt(0).findViewById(R.id.schedule_task_name)).getText().toString());

        // Index 0 is taken as Dentist, the first reminder saved; its remarkId is what the delete
        // frame must carry.
        int dentist = server.getSchedules(userId).get(0).getIntValue("remarkId");
        list.getChildAt(0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.id_right_tv).performClick();
        // Idling runs the work the confirm click posted, but the frame is still awaited because it
        // arrives later.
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
        // Bytes 6 to 9 hold the id big-endian: an id of 258 arrives as 00 00 01 02.
        assertEquals(dentist, ((frame[6] & 0xFF) << 24) | ((frame[7] & 0xFF) << 16) | ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF));
        assertEquals(3, frame[14]);
    }

    /** The reminder's text, then its time, in the dialogs that the add icon or a row opens. */
    private static void enter(ScheduleAlertActivity activity, String remark, int hour, int minute) {
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText is the first child of the text dialog's custom area.
        Ui.type((EditText) ((ViewGroup) text.findViewById(R.id.custom)).getChildAt(0), remark);
        Ui.click(text.getButton(DialogInterface.BUTTON_POSITIVE));
        // The time fragment, tagged "time", exists only after the text is accepted, so it is
        // looked up after the positive click.
        View time = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("time")).getView();
        ((WheelPicker) time.findViewById(R.id.id_hour_wheel)).setSelectedItemPosition(hour);
        ((WheelPicker) time.findViewById(R.id.id_min_wheel)).setSelectedItemPosition(minute);
        Ui.click(time.findViewById(R.id.sure_tv));
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String remark) {
        // Only laid-out children are searched, so a row scrolled out of view fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.schedule_task_name)).getText().toString().equals(remark)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + remark);
    }

    /** The watch's last reminder frame: the server's id, time and text, with the operation (1 add, 2 edit). */
    private static void assertWatchHas(SimulatedWatch watch, JSONObject reminder, int operation) {
        byte[] frame = watch.getLastFrame(0x34);
        assertEquals(reminder.getIntValue("remarkId"), ((frame[6] & 0xFF) << 24) | ((frame[7] & 0xFF) << 16) | ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF));
        // The first byte is masked as a long so that a time at or above 2^31 stays positive and
        // equals getLongValue.
        assertEquals(reminder.getLongValue("time"), ((frame[10] & 0xFFL) << 24) | ((frame[11] & 0xFF) << 16) | ((frame[12] & 0xFF) << 8) | (frame[13] & 0xFF));
        assertEquals(operation, frame[14]);
        // Byte 15 is the text's UTF-8 length and the text starts at byte 16; "Swim far" gives 8,
        // filling bytes 16 to 23.
        assertEquals(reminder.getString("remark"), new String(frame, 16, frame[15], StandardCharsets.UTF_8));
    }

    @Test
    public void addsAReminderOnTheChosenDayAndEditsIt() throws Exception {
        SimulatedWatch watch = SettingsFixture.connectWatch();
        ScheduleAlertActivity activity = Robolectric.buildActivity(ScheduleAlertActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.schedule_list);
        waitFor("the reminders", () -> list.getAdapter().getItemCount() == 2);

        // a day of the month (Robolectric does not draw the screen: the calendar places its days as it draws)
        View month = activity.findViewById(R.id.id_calendar_view);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        Ui.touch(month);
        Calendar day = Calendar.getInstance();
        // The touched day's model sits in the calendar's tag with its time in seconds, hence the
        // factor of 1000.
        day.setTimeInMillis(((CalendarView.CalendarNumberModel) month.getTag()).getTimeStamp() * 1000L);
        // Zeroed seconds make the expected time, this day with hour and minute set, match the
        // server's whole-minute time. The milliseconds are already zero because the timestamp is
        // in whole seconds.
        day.set(Calendar.SECOND, 0);

        // the title's add icon: "Swim" at 07:30 that day
        Ui.click(activity, R.id.id_right_iv);
        enter(activity, "Swim", 7, 30);
        // Server, database and watch are awaited together because each updates at its own pace;
        // index 2 is then the new reminder.
        waitFor("the new reminder", () -> server.getSchedules(userId).size() == 3 && stored().size() == 3 && watch.getLastFrame(0x34) != null);
        JSONObject swim = server.getSchedules(userId).get(2);
        assertEquals("Swim", swim.getString("remark"));
        day.set(Calendar.HOUR_OF_DAY, 7);
        day.set(Calendar.MINUTE, 30);
        assertEquals(day.getTimeInMillis() / 1000, swim.getLongValue("time"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertWatchHas(watch, swim, 1);

        // its row: "Swim far" at 08:45
        Ui.click(row(list, "Swim"));
        enter(activity, "Swim far", 8, 45);
        final int id = swim.getIntValue("id");
        // Byte 14 turning 2 marks the edit frame, replacing the add's 1; the phone row is matched
        // on the server's id field, not on remarkId.
        waitFor("the change", () -> watch.getLastFrame(0x34)[14] == 2 && stored().stream().anyMatch(b -> b.getId() == id && b.getRemark().equals("Swim far")));
        swim = server.getSchedules(userId).get(2);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 45);
        assertEquals("Swim far", swim.getString("remark"));
        assertEquals(day.getTimeInMillis() / 1000, swim.getLongValue("time"));
        assertEquals(3, stored().size());
        // Throws if the renamed row is missing, so this call serves as an assertion.
        row(list, "Swim far");
        assertWatchHas(watch, swim, 2);
    }
}
