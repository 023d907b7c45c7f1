/*
 * Tests two screens reached from the course detail: the notes list built from course 101's data,
 * and the background music picker. The notes test fetches the course model itself through the
 * app's retrofit service on the replacement server and passes it to CourseExplainActivity.start.
 * Both tests build the activity from the intent Robolectric recorded. Each then forces a layout so
 * the list rows exist as children.
 */
package com.fenvatia.haodong.activity.main.find.courses;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseBackgroundMusicActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseExplainActivity;
import com.fenvatia.haodong.logic.httpmanager.watch.CourseHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseExplainAndMusicTest {

    private Application app;

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void explanationShowsTheCourseNotes() {
        // An empty anonymous BaseModel subclass serves only to reach getRetrofitService.
        // blockingFirst waits on the test thread for the first response, so the model is loaded
        // before the screen starts.
        CoursesExerciseModel model = new BaseModel() {
        }.getRetrofitService(CourseHttpService.class)
                .getCoursesExerciseInfo("101").blockingFirst().getData();

        CourseExplainActivity.start(app, model);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CourseExplainActivity activity = Robolectric.buildActivity(CourseExplainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_merge_recycler_view);
        // Without measure and layout the RecyclerView has no children and getChildAt returns null.
        // A height of 2000 fits every row, so the child index matches the adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // The first three rows come from the course data; the fourth is compared with the
        // course_taboo_info string resource.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("About the course", rowText(list, 0, R.id.id_title_tv));
        assertEquals("A short full-body warm-up to start the day.", rowText(list, 0, R.id.id_info_tv));
        assertEquals("Beginner", rowText(list, 1, R.id.id_info_tv));
        assertEquals("Everyone", rowText(list, 2, R.id.id_info_tv));
        assertEquals(app.getString(R.string.course_taboo_info), rowText(list, 3, R.id.id_info_tv));
    }

    @Test
    public void pickingMusicMovesTheTickAndKeepsTheChoice() {
        CourseBackgroundMusicActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CourseBackgroundMusicActivity activity = Robolectric.buildActivity(CourseBackgroundMusicActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_merge_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        assertEquals("Breeze", rowText(list, 0, R.id.id_music_name_tv));
        assertEquals("Pulse", rowText(list, 1, R.id.id_music_name_tv));
        // Before any choice, the tick shows only on the first track.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.id_music_name_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.id_music_name_iv).getVisibility());

        // The click runs through the looper; a fresh layout pass then rebinds the rows so their
        // ticks can be read again.
        list.getChildAt(1).findViewById(R.id.id_music_layout).performClick();
        shadowOf(getMainLooper()).idle();
        list.layout(0, 0, 480, 2000);

        // The choice is kept in MusicPrefs, and the tick moves from row 0 to row 1.
        assertEquals("Pulse", MusicPrefs.getMusicName());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.id_music_name_iv).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.id_music_name_iv).getVisibility());
    }

    /**
     * The row must already be laid out, or getChildAt returns null.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
