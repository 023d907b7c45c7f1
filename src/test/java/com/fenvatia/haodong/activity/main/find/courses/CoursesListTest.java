/*
 * Tests the course list screen, which is opened with a type and a title. Type -1 shows all courses
 * with tag groups above them, while type 2 shows one category with no tags. Rows come from the
 * replacement server page by page, and scrolling to the end fetches the next page. Picking a tag
 * in the flow layout narrows the list to matching courses. The helpers read only the rows laid out
 * as children, so results follow what is on screen.
 */
package com.fenvatia.haodong.activity.main.find.courses;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class CoursesListTest {

    private Application app;
    private CoursesActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.shared().reset();
    }

    private void open(int type, String title) {
        // start only records the intent, and the activity is built from it.
        CoursesActivity.start(app, type, title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CoursesActivity.class, intent).setup().get();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** The names of the course rows on screen, in order. */
    private List<String> courses() {
        // Children without id_title_tv add no name, so the result can be shorter than the
        // adapter's item count.
        RecyclerView list = list(R.id.id_courses_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.id_title_tv);
            // A child that lacks the title view gives null here and is skipped.
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void allCoursesLoadMoreOnScrollAndFilterByTag() throws Exception {
        open(-1, "All courses");
        // The first page has two courses and two tag groups.
        waitFor("the first page", () -> courses().size() == 2 && list(R.id.id_courses_tag_rv).getChildCount() == 2);
        assertEquals("All courses", ((TextView) activity.findViewById(R.id.id_title_tv)).getText().toString());
        assertEquals("Body part:Any", ((TextView) list(R.id.id_courses_tag_rv).getChildAt(0).findViewById(R.id.id_title_tv)).getText().toString());

        // scrolled to its end, the list asks for the next page
        list(R.id.id_courses_rv).smoothScrollToPosition(1);
        // Scrolling to the last row asks for the next page; the wait is for the adapter to reach
        // three items.
        waitFor("the second page", () -> list(R.id.id_courses_rv).getAdapter().getItemCount() == 3);
        list(R.id.id_courses_rv).smoothScrollToPosition(2);
        // Scrolling to position 2 brings that row into layout so courses() can read its name.
        waitFor("the last course", () -> courses().contains("Squat challenge"));

        // a tag of the "Body part" group: only its courses are left
        list(R.id.id_courses_tag_rv).getChildAt(0).performClick();
        // Clicking the first group chip opens the flow container with that group's tags, where
        // index 0 is "Any" and index 2 is "Core".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_flow_container).getVisibility());
        TagFlowLayout tags = activity.findViewById(R.id.id_flow_layout);
        assertEquals("Any", tagText(tags, 0).getText().toString());
        assertEquals("Core", tagText(tags, 2).getText().toString());
        tags.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a tag closes the container and writes the choice into the group chip as
        // "group:tag".
        assertEquals(View.GONE, activity.findViewById(R.id.id_flow_container).getVisibility());
        assertEquals("Body part:Core", ((TextView) list(R.id.id_courses_tag_rv).getChildAt(0).findViewById(R.id.id_title_tv)).getText().toString());
        // After filtering, only "Core basics" is left.
        waitFor("the filtered list", () -> courses().size() == 1 && courses().get(0).equals("Core basics"));

        // a course row opens its detail
        list(R.id.id_courses_rv).getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CoursesExerciseActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the row's course id, 102, as the "coursesId" extra.
        assertEquals(102, detail.getIntExtra("coursesId", 0));
    }

    @Test
    public void aCategoryShowsItsCoursesWithoutTags() throws Exception {
        open(2, "Strength");
        waitFor("the category's courses", () -> courses().size() == 2);
        assertEquals("Core basics", courses().get(0));
        assertEquals("Squat challenge", courses().get(1));
        // For a category the tag list stays empty.
        assertEquals(0, list(R.id.id_courses_tag_rv).getChildCount());
    }

    private static TextView tagText(TagFlowLayout tags, int position) {
        // Each child of TagFlowLayout is a TagView wrapping the view the adapter made, and
        // getTagView returns that inner TextView.
        return (TextView) ((com.zhy.view.flowlayout.TagView) tags.getChildAt(position)).getTagView();
    }
}
