/*
 * Opens the introduction screen not as a guide and waits for the server's videos to fill the
 * pager. It then checks the page counter and each page's title before closing the screen.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.introduce.WatchIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class WatchIntroduceActivityTest {

    /** The Me tab's introduction: the server's guide videos, one page each, swiped through and closed. */
    @Test
    public void showsTheGuideVideosPageByPage() throws Exception {
        SettingsFixture.signIn();
        Intent intent = new Intent(MainApplication.appContext, WatchIntroduceActivity.class);
        // With isGuide false the screen opens as the Me tab's introduction rather than as the
        // first-run guide.
        intent.putExtra("isGuide", false);
        Activity activity = Robolectric.buildActivity(WatchIntroduceActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        // Children appear only after the adapter is set and the pager lays out a page, so both are
        // required before anything is read.
        waitFor("the videos", () -> pager.getAdapter() != null && pager.getChildCount() > 0);

        TextView index = activity.findViewById(R.id.tv_page_index);
        assertEquals("1/2", index.getText().toString());
        // Pages are found by their tag, 0 for the first here and 1 for the second below.
        assertEquals("Wear the watch", ((TextView) pager.findViewWithTag(0).findViewById(R.id.tv_title)).getText().toString());

        pager.setCurrentItem(1);
        // Idling lets the page change reach the counter before its text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("2/2", index.getText().toString());
        assertEquals("Sync your data", ((TextView) pager.findViewWithTag(1).findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.img_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
