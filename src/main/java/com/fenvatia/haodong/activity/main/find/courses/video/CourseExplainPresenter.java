/*
 * Builds the four rows of a course explanation from a CoursesExerciseModel and hands them to the
 * view through a new CourseExplainAdapter. showCourse stops early, without creating an adapter,
 * when the model or its course is null. Rows appear in a fixed order: description, difficulty,
 * suitable crowd, and a fixed resource text under the course_taboo title.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CourseExplainPresenter implements IBasePresenter {

    private CourseExplainAdapter adapter = null;
    private ExplainListView view = null;
    private Context context = null;
    private List<CourseExplainModel> models = null;

    public CourseExplainPresenter(Context context, ExplainListView explainListView) {
        this.context = context;
        this.view = explainListView;
    }

    public void showCourse(CoursesExerciseModel coursesExerciseModel) {
        if (coursesExerciseModel == null) {
            return;
        }
        CoursesExerciseModel.Course course = coursesExerciseModel.getCourse();
        if (course == null) {
            return;
        }

        // A new adapter is made on every call and set on the view before its items are filled in.
        adapter = new CourseExplainAdapter(context);
        view.setAdapter(adapter);
        models = new ArrayList<>();

        CourseExplainModel model1 = new CourseExplainModel();
        model1.setTitle(context.getResources().getString(R.string.course_explain_info));
        model1.setInfo(course.getDescription());
        models.add(model1);

        CourseExplainModel model2 = new CourseExplainModel();
        model2.setTitle(context.getResources().getString(R.string.course_type));
        model2.setInfo(course.getDifficulty());
        models.add(model2);

        CourseExplainModel model3 = new CourseExplainModel();
        model3.setTitle(context.getResources().getString(R.string.course_apply));
        model3.setInfo(course.getSuitableCrowd());
        models.add(model3);

        CourseExplainModel model4 = new CourseExplainModel();
        model4.setTitle(context.getResources().getString(R.string.course_taboo));
        // Unlike the first three rows, this row's info comes from a string resource, so it is the
        // same for every course.
        model4.setInfo(context.getResources().getString(R.string.course_taboo_info));
        models.add(model4);

        adapter.setItems(models);
    }
}
