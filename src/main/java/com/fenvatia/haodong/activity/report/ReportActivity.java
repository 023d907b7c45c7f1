/*
 * Screen that shows one detail report in a list under a title bar and an optional date switcher.
 * Callers launch it through start, which packs the data type, date type, date number, time offset
 * and switcher flag into the Intent; createPresenter picks the presenter from the data type, and
 * onCreate hands the remaining extras to presenter.load. The presenter then drives the screen back
 * through the ReportView methods (title, adapter, background, decorations) and is released in
 * onDestroy.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.report.calorie.CalorieDetailPresenter;
import com.fenvatia.haodong.activity.report.heartrate.HeartRateDetailPresenter;
import com.fenvatia.haodong.activity.report.sleep.SleepDetailPresenter;
import com.fenvatia.haodong.activity.report.step.StepDetailPresenter;
import com.fenvatia.haodong.logic.view.DateRadioGroup;
import com.fenvatia.haodong.logic.view.ReportRecyclerView;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class ReportActivity extends BaseMvpActivity implements View.OnClickListener, ReportContract
    .ReportView {
  /**
   * Extra keys shared by start and by the reading side in onCreate, initRecyclerView and
   * createPresenter; renaming a key on only one side silently falls back to the defaults.
   */
  private static final String EXTRA_DATA_TYPE = "datatype_key";
  private static final String EXTRA_DATE_TYPE = "datetype_key";
  private static final String EXTRA_NEED_RADIO_GROUP = "need_radio_group";
  private static final String EXTRA_DATE_NUM = "datenum";
  private static final String EXTRA_TIME_OFFSET = "timeOffset";

  @BindView(R.id.exercise_detail_rv)
  ReportRecyclerView mRecyclerView;
  @BindView(R.id.id_title_layout)
  MainTitleLayout mMainTitleLayout;
  @BindView(R.id.date_radio_group)
  DateRadioGroup mDateRadioGroup;

  ReportContract.Presenter presenter;


  @Override
  public IBasePresenter getPresenter(int reportType) {
    return createPresenter(reportType);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTitleBar();
    initRecyclerView();
    // Relies on the presenter field, which only createPresenter() assigns; the defaults here (date
    // type 104, today, zero offset, switcher shown) match the short start overload.
    presenter.load(this, getIntent().getIntExtra(EXTRA_DATE_TYPE, 104)
        , getIntent().getIntExtra(EXTRA_DATE_NUM, DateFormatUtils.todayDateNum()),
        getIntent().getIntExtra(EXTRA_TIME_OFFSET, 0),
        getIntent().getBooleanExtra(EXTRA_NEED_RADIO_GROUP, true));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  private void initTitleBar() {
    mMainTitleLayout.setLeftIcon(R.drawable.common_back)
        .setRightIconVisible(View.GONE)
        .setBottomLineVisible(View.GONE)
        .setOnClickListener(this);
    StatusBarUtils.setTranslucentStatus(this);
  }

  private void initRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Same extra and default as in onCreate, so the switcher visibility matches what the presenter
    // was told.
    if (getIntent().getBooleanExtra(EXTRA_NEED_RADIO_GROUP, true)) {
      mDateRadioGroup.setVisibility(View.VISIBLE);
    } else {
      mDateRadioGroup.setVisibility(View.GONE);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_report;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field is null when the data type matched no case in createPresenter.
    if (presenter != null) {
      presenter.release();
    }

  }


  @Override
  public IBasePresenter createPresenter() {
    // The data type defaults to 1, which selects the calorie presenter.
    presenter = createPresenter(getIntent().getIntExtra(EXTRA_DATA_TYPE, 1));
    return presenter;
  }

  public static void start(Context context, int datatype, int timeOffset) {
    // Short form: day view (104) for today with the date switcher shown.
    start(context, datatype, 104, DateFormatUtils.todayDateNum(), timeOffset, true);
  }

  public static void start(Context context, int datatype, int datetype, int dateNum, int
      timeOffset, boolean needDateRadio) {
    Intent
        intent = new Intent(context, ReportActivity.class);
    intent.putExtra(EXTRA_DATA_TYPE, datatype);
    intent.putExtra(EXTRA_DATE_TYPE, datetype);
    intent.putExtra(EXTRA_NEED_RADIO_GROUP, needDateRadio);
    intent.putExtra(EXTRA_DATE_NUM, dateNum);
    intent.putExtra(EXTRA_TIME_OFFSET, timeOffset);
    // NEW_TASK lets this be started from a context that is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public ReportContract.Presenter createPresenter(int reportType) {
    ReportContract.Presenter presenter = null;
    // Types come in pairs per presenter: 1 and 2 calorie, 3 and 4 step, 5 and 6 heart rate, 7 and
    // 8 sleep; any other value yields null.
    switch (reportType) {
      case 1:
      case 2:
        presenter = new CalorieDetailPresenter(this);
        break;
      case 3:
      case 4:
        presenter = new StepDetailPresenter(this);
        break;
      case 5:
      case 6:
        presenter = new HeartRateDetailPresenter(this);
        break;
      case 7:
      case 8:
        presenter = new SleepDetailPresenter(this);
        break;

      default:
        break;
    }
    return presenter;
  }

  @Override
  public void showTitle(String title) {
    mMainTitleLayout.setTitle(title);
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  public void setBackgroundColor(@ColorInt int color) {
    // The null checks keep presenter callbacks that arrive after the view binding has been cleared
    // from failing.
    if (mRecyclerView != null) {
      mRecyclerView.setBackgroundColor(color);
    }
  }

  @Override
  public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
    if (mRecyclerView != null) {
      mRecyclerView.addItemDecoration(decoration);
    }
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      // The left icon of the title bar acts as back.
      case R.id.id_left_iv:
        finish();
        break;

      default:
        break;
    }
  }
}
