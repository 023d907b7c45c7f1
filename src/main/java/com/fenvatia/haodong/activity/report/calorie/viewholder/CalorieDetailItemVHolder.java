/*
 * Shows one calorie entry as an icon chosen from exerciseType, a name, a description and a kcal
 * figure, and opens a detail screen picked by type when the row is tapped. Exercise and course
 * entries (1 and 2) open ExerciseDetailActivity with sportData. Type 100 opens
 * TrainingDetailActivity with the id from courseReportListBean. Other types, including TYPE_OTHER,
 * do nothing on click.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.ExerciseDetailActivity;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReportList;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.ui.view.ImageDraweeView;

@HolderLayout(layout = R.layout.item_calorie_detail_item)
public class CalorieDetailItemVHolder extends ReportViewHolder {

    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.kcal_tv)
    AlignBottomTextView kcalTv;
    @BindView(R.id.icon_iv)
    ImageDraweeView iconIv;
    @BindView(R.id.calorie_item_rl)
    RelativeLayout calorieItemRl;
    /**
     * These are values for type; onViewClicked also handles 100, which has no named constant.
     */
    public static final int TYPE_EXERCISE = 1;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_OTHER = 3;

    @HolderField
    int type;
    @HolderField
    int exerciseType;
    /**
     * Public, unlike the other fields, so code outside the package can read it from the holder.
     */
    @HolderField
    public long dateNum;
    @HolderField
    int kcal;
    @HolderField
    String name;
    @HolderField
    String desc;

    @HolderField
    SportServerData sportData;

    @HolderField
    CourseReportList.CourseReportListBean courseReportListBean;

    @Override
    public void bind(View view, int position) {
        super.bind(view, position);
        showKcal(kcal);
        showName(name);
        showDesc(desc);
        // Logged on every bind through LogUtils' error logger.
        LogUtils.ErrorLogger.log("exerciseType " + exerciseType + " 名称 " + name);
        showIcon(exerciseType);

        switch (type) {
            case TYPE_EXERCISE:
                break;

            case TYPE_COURSE:
                break;

            case TYPE_OTHER:
                break;
            default:
                break;
        }
    }

    private void showName(String name) {
        nameTv.setText(name);
    }

    private void showDesc(String desc) {
        descTv.setText(desc);
    }

    private void showIcon(int exerciseType) {
        // SportFormatUtils maps the exercise type to the icon that ImageDraweeView loads.
        iconIv.load(SportFormatUtils.getSportIcon(exerciseType));
    }

    private void showKcal(int kcal) {
        // Clears the segments from the previous bind before adding the number and the kcal unit,
        // so a rebound holder does not show stale text.
        kcalTv.clearSegments();
        kcalTv.addSegment(new AlignBottomTextView.TextSegment("" + kcal)
                .setTypeface(kcalTv.getContext()).setTextColor(-1).setTextSize(DeviceUtils.dpToPx(28)));
        kcalTv.addSegment(new AlignBottomTextView.TextSegment(ResourceUtils.getString(R.string.basic_kcal)).setTextColor(-1).setFontStyle(DeviceUtils.dpToPx(3)).setTextSize(DeviceUtils.dpToPx(12)));
        kcalTv.rebuildText();
    }

    @OnClick(R.id.calorie_item_rl)
    public void onViewClicked() {
        switch (type) {
            case CalorieDetailItemVHolder.TYPE_EXERCISE:
            case CalorieDetailItemVHolder.TYPE_COURSE:
                // sportData is passed as it is; the field is not checked for null here.
                ExerciseDetailActivity.start(itemView.getContext(), sportData, 0);
                break;
            case 100:
                // Without a course report bean the click is ignored.
                if (courseReportListBean != null) {
                    TrainingDetailActivity.start(itemView.getContext(), 0, 0, courseReportListBean.getId());
                }
                break;
            default:
        }

    }
}
