/*
 * Fills a report row with average and maximum heart rate and a heart rate chart. bind clears and
 * rebuilds the two large-number text views from the injected fields. setupChart then builds a
 * chart configuration from the start and end dates, a padded value range and the data list. It
 * also sets zone boundaries derived from the user's age, read from the current user session, so
 * the session must hold a user model while binding.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.heartrate.HeartRateReportView;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;

import java.util.Date;
import java.util.List;

@HolderLayout(layout = R.layout.item_exercise_detail_heart_rate)
public class ExerciseHeartRateVHolder extends ReportViewHolder {

    /**
     * Context of the bound row, refreshed on every bind.
     */
    private Context context;

    @BindView(R.id.average_heart_rate_tv)
    AlignBottomTextView averageHeartRateTv;
    @BindView(R.id.average_heart_rate_name_tv)
    TextView averageHeartRateNameTv;
    @BindView(R.id.max_heart_rate_tv)
    AlignBottomTextView maxHeartRateTv;
    @BindView(R.id.max_heart_rate_name_tv)
    TextView maxHeartRateNameTv;
    @BindView(R.id.detail_ll)
    LinearLayout detailLl;
    @BindView(R.id.chart_view)
    HeartRateReportView chartView;

    @HolderField
    int averageHeartRate;
    @HolderField
    int maxHeartRate;
    @HolderField
    List<ReportChartDrawBean> chartDrawBeans;
    @HolderField
    float upperHeartRate;
    @HolderField
    float minHeartRate;
    @HolderField
    Date startDate;
    @HolderField
    Date endDate;

    @HolderField
    int[] heartRateValues;
    @HolderField
    String[] zoneLabels;

    @Override
    public void bind(final View itemView, int position) {
        super.bind(itemView, position);
        context = itemView.getContext();
        // Segments are cleared first; otherwise each rebind would append another number and unit
        // to the previous text.
        maxHeartRateTv.clearSegments();
        averageHeartRateTv.clearSegments();
        averageHeartRateNameTv.setText(R.string.average_heart_rate);
        maxHeartRateNameTv.setText(R.string.max_heart_rate);

        // Each value is a white 40 dp number followed by a white 12 dp per-minute unit.
        // rebuildText applies the added segments.
        averageHeartRateTv.addSegment(new AlignBottomTextView.TextSegment("" + averageHeartRate).setTypeface(context).setTextColor(0xffffffff).setTextSize(DeviceUtils.dpToPx(40f)));
        averageHeartRateTv.addSegment(new AlignBottomTextView.TextSegment(averageHeartRateTv.getResources().getString(R.string.heart_rate_per_minute)).setTextColor(0xffffffff).setTextSize(DeviceUtils.dpToPx(12f)));
        averageHeartRateTv.rebuildText();

        maxHeartRateTv.addSegment(new AlignBottomTextView.TextSegment("" + maxHeartRate).setTypeface(context).setTextColor(0xffffffff).setTextSize(DeviceUtils.dpToPx(40f)));
        maxHeartRateTv.addSegment(new AlignBottomTextView.TextSegment(maxHeartRateTv.getResources().getString(R.string.heart_rate_per_minute)).setTextColor(0xffffffff).setTextSize(DeviceUtils.dpToPx(12f)));
        maxHeartRateTv.rebuildText();

        setupChart();
    }

    private void setupChart() {
        ReportChartConfig configBean = new ReportChartConfig();
        configBean.setStartDate(startDate);
        configBean.setEndDate(endDate);
        configBean.setSubType(203);
        configBean.setChartType(104);
        configBean.setStyle(302);

        // Pads the chart range by a third of its span. Min 90 and upper 150 give a padding of 20,
        // so the range becomes 70 to 170, and the minimum never drops below 0. The padded range
        // is kept in locals, so a rebind without new data pads the original values.
        float mNumValue = (upperHeartRate - minHeartRate) / 3;

        // The minimum is padded only when the padding is positive, while the upper value gets
        // mNumValue added in every case.
        float minValue = minHeartRate;
        if (mNumValue > 0) {
            minValue = Math.max(minHeartRate - mNumValue, 0);
        }
        float upperValue = upperHeartRate + mNumValue;

        configBean.setMinValue(minValue);
        configBean.setMaxValue(upperValue);
        configBean.setDataList(chartDrawBeans);
        configBean.setEmpty(null != chartDrawBeans && chartDrawBeans.size() > 0 ? true : false);

        // estimated maximum heart rate from the user's age
        float value = 220 - UserSession2.getInstance().getUserModel().getAge();
        // The top zone bound is at least the chart top and the bottom bound at most the chart
        // bottom. Age 20 gives 200, so 0.85 of it is 170 and half is 100. With a chart range of 70
        // to 180 the outer bounds become 180 and 70.
        int upZoneValue = (int) Math.max(upperValue, (int) (0.85f * value));
        int downZoneValue = (int) Math.min(minValue, (int) (value * 0.5f));
        chartView.setZoneValues(downZoneValue, (int) (0.7f * value), upZoneValue);
        chartView.setReportViewConfigure(configBean);

        // Zone segments are set only when labels are present; heartRateValues is passed through
        // unchanged.
        if (null != zoneLabels) {
            chartView.setSegments(heartRateValues, zoneLabels);
        }
    }
}
