/*
 * Checks the "my plans" list for a new user with two plans saved on the server: a one-week plan
 * started 20 days ago and a two-week plan starting today. The customize card must be hidden. The
 * running plan is listed first under the in-progress title, and the finished one second under the
 * done title. Tapping the running row opens MyRealPlanActivity with its planId; tapping the
 * finished row opens PlanReportActivity with its userTrainId.
 */
package com.fenvatia.haodong.activity.main.find.plan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.customized.MyRealPlanActivity;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000 dp tall screen gives room for both list rows to be laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyPlansTest {

    /** As the home card opens it. */
    private static MyPlanActivity open() {
        // start queues its intent, and building from that intent gives the screen the same extras
        // a real launch would.
        MyPlanActivity.start(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MyPlanActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void runningAndFinishedPlansAreListedAndOpenTheirScreens() throws Exception {
        // With UTC as the default zone, the day start computed below by integer division is the
        // app's local midnight too.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PlanTestSupport.signUp("planner");
        // Integer division drops the time of day: for example, 1,700,050,000 s / 86,400 = 19,676
        // days, times 86,400 gives 1,700,006,400.
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
        // A one-week plan that began 20 days ago is over, so it is the finished one.
        int finished = PlanTestSupport.savePlan(1, today - 20 * 86400);
        int running = PlanTestSupport.savePlan(2, today);

        MyPlanActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.id_merge_l_recycler_view);
        // The rows appear only after the screen's background request returns.
        PlanTestSupport.await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.id_customized_plan_layout).getVisibility());
        assertEquals(activity.getString(R.string.my_plan_in_progress), text(list.getChildAt(0), R.id.id_title_tv));
        assertEquals(activity.getString(R.string.my_plan_done), text(list.getChildAt(1), R.id.id_title_tv));

        // the running plan opens as a plan, the finished one as its report
        list.getChildAt(0).findViewById(R.id.id_plan_small_section).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyRealPlanActivity.class.getName(), next.getComponent().getClassName());
        // The running plan's screen is keyed by planId, and the report below by userTrainId; both
        // carry the id that savePlan returned.
        assertEquals(running, next.getIntExtra("planId", 0));
        list.getChildAt(1).findViewById(R.id.id_plan_small_section).performClick();
        shadowOf(getMainLooper()).idle();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(finished, next.getIntExtra("userTrainId", 0));
    }
}
