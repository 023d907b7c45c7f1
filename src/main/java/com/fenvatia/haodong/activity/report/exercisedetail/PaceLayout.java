/*
 * Shows per-unit paces as horizontal bars over a dashed vertical grid. After inflation the
 * layout_pace children are bound, and updatePaces then rebuilds the list. Each pace gets one row
 * with its 1-based index and a bar whose width scales with the pace against maxPace. Lists longer
 * than five also get running-time labels. onDraw paints the grid and a baseline behind the rows,
 * and setTotalExerciseSecond must be called before updatePaces for the total label to show the
 * right time.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.SportFormatUtils;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import java.util.List;

public class PaceLayout extends RelativeLayout {
    @BindView(R.id.pace_content_ll)
    LinearLayout mContentLayout;

    @BindView(R.id.pace_unit_tv)
    TextView unitTv;
    private int columnCount = 4;
    /**
     * Margins in pixels, converted from dp once per instance and shared by the bar-width
     * calculation and the grid drawing.
     */
    private int topPadding = DeviceUtils.dpToPx(40);
    private int leftPadding = DeviceUtils.dpToPx(60);
    private int rightPadding = DeviceUtils.dpToPx(45);
    private int bottomPadding = DeviceUtils.dpToPx(15);
    private int barStartOffset = DeviceUtils.dpToPx(60);
    private List<Integer> paces;
    private int fastPace;
    private int maxPace;
    private int totalExerciseSecond = 0;

    public PaceLayout(Context context) {
        super(context);
    }

    public PaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so this call is what lets the grid be painted. Only
        // this constructor, the one used for XML inflation, sets it.
        setWillNotDraw(false);
    }

    public PaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children must be inflated before ButterKnife.bind looks them up by id, and
        // updatePaces relies on both steps being done.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pace, this);
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
    }

    public void setTotalExerciseSecond(int totalExerciseSecond) {
        this.totalExerciseSecond = totalExerciseSecond;
    }

    public void updatePaces(List<Integer> paces, int fastPace, int maxPace, boolean isIndoor) {
        this.paces = paces;
        this.fastPace = fastPace;
        this.maxPace = maxPace;

        // Rows from a previous call are dropped first, so calling again replaces rather than
        // appends. A null list leaves the list empty.
        mContentLayout.removeAllViews();

        if (this.paces == null) {
            return;
        }

        // 超过5条时每5条插入一次累计用时，最后一条后插入总用时
        int count = paces.size();
        for (int paceIndex = 0; paceIndex < count; paceIndex++) {
            mContentLayout.addView(createPaceRow(paceIndex, paces.get(paceIndex)));
            // With 12 paces, cumulative labels follow indexes 4 and 9 and the total label follows
            // 11. With 10 paces, index 9 is last, so it gets only the total. With 5 or fewer, no
            // labels are added.
            if (paceIndex % 5 == 4 && count > 5 && paceIndex != count -1) {
                mContentLayout.addView(createAccumulatedLabel(paceIndex, false));
            } else if (count > 5 && paceIndex == count - 1) {
                mContentLayout.addView(createAccumulatedLabel(paceIndex, true));
            }
        }

        unitTv.setText(SportFormatUtils.getDistanceUnit());

        invalidate();
    }

    /**
     * Builds one 30dp row with a 10dp top margin. It holds a 60dp centred index label and a pace
     * bar whose width comes from getBarXForPace and whose text is the pace in minutes and seconds.
     */
    private LinearLayout createPaceRow(int index, int pace) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        int w = DeviceUtils.dpToPx(60);
        int h = DeviceUtils.dpToPx(30);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        params.topMargin = DeviceUtils.dpToPx(10);
        row.setLayoutParams(params);

        TextView indexText = new TextView(getContext());
        indexText.setText(index + 1 + "");
        indexText.setTextColor(getResources().getColor(R.color.white));
        indexText.setGravity(Gravity.CENTER);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indexText.setSingleLine();
        indexText.setLayoutParams(new LinearLayout.LayoutParams(w, h));

        TextView paceText = new TextView(getContext());
        paceText.setGravity(Gravity.CENTER_VERTICAL);
        paceText.setPadding(DeviceUtils.dpToPx(15), 0, 0, 0);
        paceText.setText(SportFormatUtils.formatMinutesSeconds(pace));
        paceText.setSingleLine();
        paceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        paceText.setLayoutParams(new LinearLayout.LayoutParams(getBarXForPace(pace), h));

        // Every row whose pace equals fastPace is highlighted, so tied paces all get the fast
        // background.
        if (pace == fastPace) {
            paceText.setBackgroundResource(R.drawable.pace_fast_round);
            paceText.setTextColor(0xFF311E0E);
        } else {
            paceText.setBackgroundResource(R.drawable.pace_normal_round);
            paceText.setTextColor(getResources().getColor(R.color.white));
        }

        row.addView(indexText);
        row.addView(paceText);

        return row;
    }

    // 按配速与最大配速的比例计算条的宽度
    private int getBarXForPace(int pace) {
        int width = DeviceUtils.getScreenSize(getContext()).x - rightPadding - leftPadding - barStartOffset;
        float paceOffset = pace / Float.valueOf(maxPace);
        return barStartOffset + (int) (width * paceOffset);
    }

    /**
     * Builds the grey label shown under a row. A cumulative label sums paces 0 through index, so
     * index 4 sums the first five. The total label shows totalExerciseSecond instead.
     */
    private TextView createAccumulatedLabel(int index, boolean isTotal) {
        TextView label = new TextView(getContext());
        label.setTextColor(getResources().getColor(R.color.dark_gray_textcolor));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        int ainindex = isTotal ? paces.size() : index + 1;
        int time = 0;
        for (int i = 0; i < ainindex; i++) {
            if (paces.size() > i) {
                time += paces.get(i);
            }
        }

        if (isTotal) {
            label.setText(getResources().getString(R.string.pace_total_accumulative_time, SportFormatUtils.formatDuration(totalExerciseSecond)));
        } else {
            // A length unit of feet_mile selects the mile wording. Any other unit uses the default
            // wording.
            if ("feet_mile".equals(AccountPrefs.getLengthUnit())) {
                label.setText(getResources().getString(R.string.pace_accumulative_time_mi,
                        "" + (index + 1),
                        SportFormatUtils.formatDuration(time)));
            } else {
                label.setText(getResources().getString(R.string.pace_accumulative_time,
                        "" + (index + 1),
                        SportFormatUtils.formatDuration(time)));
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.topMargin = DeviceUtils.dpToPx(8);
        // Indents the label 60dp, the width of each row's index column.
        params.leftMargin = DeviceUtils.dpToPx(60);
        label.setLayoutParams(params);
        return label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Grid columns span the screen width minus both paddings. Four columns give three equal
        // intervals, so lines sit at leftPadding plus 0, 1, 2 and 3 intervals.
        int w = DeviceUtils.getScreenSize(getContext()).x - rightPadding - leftPadding;
        int interval = w / (columnCount - 1);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33FFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DeviceUtils.dpToPx(12));
        paint.setStrokeWidth(2);

        Path gridPath = new Path();

        int rangeMax = maxPace;

        for (int index = 0; index < columnCount; index++) {
            float x = leftPadding + interval * index;

            gridPath.moveTo(x, topPadding);
            gridPath.lineTo(x, getHeight() - bottomPadding);
        }

        paint.setStyle(Paint.Style.STROKE);
        //画线
        float y = getHeight() - bottomPadding;
        // The solid baseline reaches 30dp left and 15dp right of the grid area, and it uses the
        // view's own width rather than the screen width.
        int lineBegin = leftPadding - DeviceUtils.dpToPx(30);
        int lineEnd = getWidth() - rightPadding + DeviceUtils.dpToPx(15);

        canvas.drawLine(lineBegin, y, lineEnd, y, paint);

        // The dash effect is set only after the baseline is drawn, so the baseline stays solid and
        // only the grid path is dashed.
        paint.setPathEffect(new DashPathEffect(new float[]{DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2)}, 0));
        canvas.drawPath(gridPath, paint);
    }
}
