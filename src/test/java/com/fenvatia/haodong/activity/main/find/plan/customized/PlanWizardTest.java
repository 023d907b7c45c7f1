/*
 * Walks a new user through the plan wizard, starting from the empty "my plans" screen: level, body
 * data, weekly time, start date, then preview. Each step's screen is built from the intent the
 * previous click started. The dialog steps are confirmed on their preselected values. After
 * creation, the test checks the plan saved on the server (28 days from today's UTC day start) and
 * the running plan screen showing its name. It also checks that every wizard screen has finished.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.MyPlanActivity;
import com.fenvatia.haodong.activity.main.find.plan.PlanTestSupport;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PlanWizardTest {

    /**
     * getNextStartedActivity removes the oldest queued intent, so this must follow the click that
     * started the wanted screen, before anything else is launched.
     */
    private static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the click's posted work, which queues the next screen's intent or shows a
        // dialog.
        shadowOf(getMainLooper()).idle();
    }

    /** Confirms the wheel dialog the click opened, on its preselected item. */
    private static void confirmDialog(AppCompatActivity activity, String tag) {
        // The tag is the one the clicked screen used to show its wheel dialog. The test fails with
        // a null pointer if no fragment has that tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.sure_tv).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aPlanIsMadeStepByStepPreviewedAndSaved() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PlanTestSupport.signUp("beginner");

        // with no plan yet, my plans offers to customize one
        MyPlanActivity.start(RuntimeEnvironment.getApplication());
        MyPlanActivity plans = next(MyPlanActivity.class);
        // The customize card becomes visible only after the screen has loaded and found no plans.
        PlanTestSupport.await(() -> plans.findViewById(R.id.id_customized_plan_layout).getVisibility() == View.VISIBLE);
        click(plans, R.id.id_customized_plan_tv);
        MyPlanExerciseSizeActivity size = next(MyPlanExerciseSizeActivity.class);
        // Next stays disabled until a level is chosen.
        assertFalse(size.findViewById(R.id.id_customized_next_tv).isEnabled());
        click(size, R.id.id_level_middle_tv);
        click(size, R.id.id_customized_next_tv);

        MyPlanBodyDataActivity body = next(MyPlanBodyDataActivity.class);
        click(body, R.id.id_height_layout);
        confirmDialog(body, "height");
        click(body, R.id.id_weight_layout);
        confirmDialog(body, "weight");
        assertEquals("170cm", ((TextView) body.findViewById(R.id.id_height_tv)).getText().toString());
        // The preselected wheel values give 170 cm and 130 kg.
        assertEquals("130kg", ((TextView) body.findViewById(R.id.id_weight_tv)).getText().toString());
        click(body, R.id.id_customized_next_tv);

        MyPlanExerciseTimeActivity time = next(MyPlanExerciseTimeActivity.class);
        click(time, R.id.id_week_short_tv);
        click(time, R.id.id_customized_next_tv);

        MyPlanStartActivity start = next(MyPlanStartActivity.class);
        click(start, R.id.id_start_time_layout);
        // The preselected start date proves to be today, as the saved startDate checked below
        // shows.
        confirmDialog(start, "start_time");
        click(start, R.id.id_customized_next_tv);

        // the preview: the plan the server made of these choices, a row a day
        MyPlanCreatePreviewActivity preview = next(MyPlanCreatePreviewActivity.class);
        // A non-empty title means the server's preview has arrived.
        PlanTestSupport.await(() -> ((TextView) preview.findViewById(R.id.id_plan_title_tv)).length() > 0);
        // The total is formatted from my_plan_weeks with 4, so the preview is a four-week plan.
        assertEquals(preview.getString(R.string.my_plan_weeks, 4), ((TextView) preview.findViewById(R.id.id_total_time_tv)).getText().toString());
        RecyclerView days = preview.findViewById(R.id.id_merge_recycler_view);
        PlanTestSupport.await(() -> days.getChildCount() > 0);
        // each day titled month/day and its weekday
        assertTrue(((TextView) days.getChildAt(0).findViewById(R.id.id_item_title_tv)).getText().toString().matches("\\d\\d/\\d\\d +\\w+"));
        click(preview, R.id.id_create_plan_tv);

        // created: saved on the server, the wizard closed, the running plan shown
        MyRealPlanActivity plan = next(MyRealPlanActivity.class);
        int userId = UserSession2.getInstance().getUserId();
        // The save happens in the background, so the test waits until the server holds exactly one
        // plan.
        PlanTestSupport.await(() -> PlanTestSupport.SERVER.getPlans(userId).size() == 1);
        JSONObject saved = PlanTestSupport.SERVER.getPlans(userId).get(0);
        // Four weeks of seven days give 28.
        assertEquals(28, saved.getIntValue("totalDay"));
        // The same whole-day arithmetic as today's UTC midnight in seconds.
        assertEquals(System.currentTimeMillis() / 1000 / 86400 * 86400, saved.getLongValue("startDate"));
        PlanTestSupport.await(() -> ((TextView) plan.findViewById(R.id.id_plan_title_tv)).getText().toString().equals(saved.getString("trainName")));
        // Creating the plan must finish the preview and all four earlier wizard screens, not just
        // the last one.
        assertTrue(preview.isFinishing() && body.isFinishing() && size.isFinishing() && time.isFinishing() && start.isFinishing());
    }
}
