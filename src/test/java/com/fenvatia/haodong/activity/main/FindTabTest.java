/*
 * Opens the main screen for a logged-in phone account, switches to the find tab and checks what
 * the replacement server's data fills it with. The banner pager and a course card both open course
 * 101. The my-plan and my-courses links open their screens. The banner's automatic paging must
 * stop once the screen is destroyed.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.fenvatia.haodong.activity.main.find.plan.MyPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    /**
     * Depth-first search for the first TextView whose whole text equals the string. It returns
     * null when none matches, which the waits below treat as not loaded yet.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFindTabShowsTheBannerAndTheCourseCards() throws Exception {
        ReplacementServer.shared().reset();
        WatchTestSupport.phoneWithWatch();
        WatchTestSupport.logIn(ReplacementServer.shared().getBaseUrl(), "13800138000");
        ActivityController<WatchMainActivity> screen = Robolectric.buildActivity(WatchMainActivity.class,
                new Intent().putExtra("fromType", 1003));
        WatchMainActivity main = screen.setup().get();
        Ui.click(main, R.id.id_find_layout);
        View find = main.getSupportFragmentManager().findFragmentByTag("FindFragment").getView();

        // the banner: the server's two, paging without end, the first one shown
        ViewPager banner = find.findViewById(R.id.id_view_pager);
        Ui.waitUntil("the banner", () -> banner.getAdapter() != null);
        // The pager starts at item 100, not 0, far from both ends of the endless adapter, while
        // still showing the first of the two banners.
        assertEquals(100, banner.getCurrentItem());
        // Tapping the pager's first child opens CoursesExerciseActivity for course 101.
        Ui.click(banner.getChildAt(0));
        assertEquals(101, Ui.nextStarted(CoursesExerciseActivity.class).getIntExtra("coursesId", 0));

        // the course cards: a card a group, its first two courses
        Ui.waitUntil("the course groups", () -> withText(find, "Strength") != null);
        // Looked up only once the group title "Strength" has appeared, so the cards are filled by
        // then.
        View course = withText(find, "Morning cardio");
        // Climbs from the course title up to the enclosing first-card layout, the view whose click
        // opens the course.
        while (course.getId() != R.id.id_custom_card_layout1) {
            course = (View) course.getParent();
        }
        Ui.click(course);
        assertEquals(101, Ui.nextStarted(CoursesExerciseActivity.class).getIntExtra("coursesId", 0));

        Ui.click(find.findViewById(R.id.id_my_plan_tv));
        Ui.nextStarted(MyPlanActivity.class);
        Ui.click(find.findViewById(R.id.id_my_courses_tv));
        Ui.nextStarted(CoursesActivity.class);

        // the banner pages itself every 5 s until the screen goes
        int shown = banner.getCurrentItem();
        // Paused, stopped and destroyed in the order Android takes a screen down.
        screen.pause().stop().destroy();
        // 11 s of looper time covers two 5 s paging steps, so an unchanged page shows the timer no
        // longer fires.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, banner.getCurrentItem());
    }
}
