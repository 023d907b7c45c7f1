/*
 * Collects how hard a finished course felt and saves that rating with the course report. start
 * packs the type, course model and report into the intent. onCreate fills the title and course
 * name, sizes the segment control to the feedback strings and preselects the middle one. A tap on
 * submit writes the chosen level into the report and saves it through a CourseReportPresenter.
 * When the save answers, it opens TrainingDetailActivity with the updated report and closes.
 * Without a report nothing is saved and the screen just closes.
 */
package com.fenvatia.haodong.activity.report.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseReportPresenter;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CourseSaveResult;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.haodong.logic.view.SegmentChoiceView;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * After a finished (or passed) workout: the user rates how hard it felt, the course report is
 * saved with that feedback, and the report screen opens.
 */
public class TrainingFeedbackActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Intent extra keys. start writes them and onCreate and submit read them back, so each pair
     * must keep the same key.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_COURSE_MODEL = "courses_model";
    private static final String EXTRA_REPORT = "report";

    private SegmentChoiceView segmentView = null;
    private TextView statusText = null;
    private String[] feedbackNames = null;

    /**
     * type is the report type sent with the report; report is the workout's report, null when the
     * watch gave no data.
     */
    public static void start(Context context, int type, CoursesExerciseModel courseModel, CourseReport report) {
        Intent intent = new Intent(context, TrainingFeedbackActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_COURSE_MODEL, courseModel);
        intent.putExtra(EXTRA_REPORT, report);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_feedback;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter is kept for the screen; submit creates its own CourseReportPresenter for
        // the single save.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainTitleLayout titleLayout = findViewById(R.id.id_title_layout);
        titleLayout.setLeftIconVisible(View.GONE).setRightIconVisible(View.GONE)
                .setTitleRes(R.string.training_feedback_title).setBottomLineVisible(View.GONE);
        CoursesExerciseModel courseModel = (CoursesExerciseModel) getIntent().getSerializableExtra(EXTRA_COURSE_MODEL);
        // Both the model and its course may be missing; the name view then keeps the text from the
        // layout.
        if (courseModel != null && courseModel.getCourse() != null) {
            ((TextView) findViewById(R.id.id_course_name_tv)).setText(courseModel.getCourse().getName());
        }
        feedbackNames = getResources().getStringArray(R.array.training_feedback_array);
        statusText = findViewById(R.id.status_tv);
        ((TextView) findViewById(R.id.left_tv)).setText(R.string.training_feedback_left_text);
        ((TextView) findViewById(R.id.right_tv)).setText(R.string.training_feedback_right_text);
        segmentView = findViewById(R.id.segment_view);
        // One segment per feedback string, so the indices the control reports line up with
        // feedbackNames.
        segmentView.setCount(feedbackNames.length);
        segmentView.setCursorImage(R.drawable.courses_music_tick);
        segmentView.setOnSegmentChoiceListener(new SegmentChoiceView.OnSegmentChoiceListener() {
            @Override
            public void onSegmentSelected(int index) {
                statusText.setText(feedbackNames[index]);
            }
        });
        // the middle of the scale until the user moves it
        segmentView.setCurSelectIndex(feedbackNames.length / 2);
        // The label is set by hand to match the preselected segment. Example: with five names,
        // length / 2 is 2, the third entry. With four names it is also 2, the upper of the two
        // middle entries.
        statusText.setText(feedbackNames[feedbackNames.length / 2]);
        findViewById(R.id.id_submit_tv).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the submit button is registered with this listener; other ids are ignored.
        if (v.getId() == R.id.id_submit_tv) {
            submit();
        }
    }

    private void submit() {
        final CourseReport report = (CourseReport) getIntent().getSerializableExtra(EXTRA_REPORT);
        // A missing report, or one with no inner bean, leaves nothing to save, so the screen
        // closes without opening the report.
        if (report == null || report.getCourseReport() == null) {
            finish();
            return;
        }
        // the report keeps the level 1-based, as the report screen reads it
        report.getCourseReport().setFeedback(segmentView.getCurSelectIndex() + 1);
        // Example: the middle of five segments is index 2, sent as feedback 3. The type falls back
        // to 1 when the intent lacks it. Errors go to ErrorObserver, so on a failed save onNext
        // does not run and none of the navigation below happens.
        new CourseReportPresenter().saveReport(report.getCourseReport(), getIntent().getIntExtra(EXTRA_TYPE, 1))
                .subscribe(new ErrorObserver<CourseSaveResult>(this) {
                    @Override
                    public void onNext(CourseSaveResult result) {
                        // A null result still opens the report, just without the rank and
                        // exercise-day totals from the server.
                        if (result != null) {
                            report.getCourseReport().setRank(result.getRank());
                            report.getCourseReport().setTotalExerciseDay(result.getTotalExerciseDay());
                        }
                        // The detail screen starts before this one finishes, so going back from
                        // the report does not return to the feedback form.
                        TrainingDetailActivity.startWithReport(TrainingFeedbackActivity.this, report);
                        finish();
                    }
                });
    }
}
