/*
 * Drives the course list screen. init sets up the title bar, a three-column grid of filter
 * categories and a paged course list, and then makes the first request. loadCourses builds a
 * filter string from the chosen tags and calls requestCourses, whose callbacks pass results to
 * handleCourseResponse and handleTagResponse, which fill the two adapters. showTags opens one
 * category's tags in the flow layout; a tag click stores the choice in tagSelections, updates the
 * category header and reloads the courses. EventBus registration follows the lifecycle, so course
 * status events can change join states in the list.
 */
package com.fenvatia.haodong.activity.main.find.courses.list;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesInfoTagModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.CourseRemote;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CoursesPresenter implements IBasePresenter {

    private CoursesView view = null;
    private Context context = null;
    private LRecyclerViewAdapter courseWrapper = null;
    private LRecyclerViewAdapter tagWrapper = null;
    /**
     * The outer key is the category's position in the tag grid, the same type used by showTags and
     * by CourseTagAdapter.updateSelection. The inner key is a tag's position in the flow layout,
     * and the click handler keeps at most one entry per category.
     */
    private SparseArray<SparseArray<CoursesInfoTagModel.TagModel.CoursesTagItem>> tagSelections = null;
    /**
     * Starts at 1. Load more adds one, a failed load more takes one back, and showTags resets it
     * to 1.
     */
    private int page = 1;
    /**
     * -1 means no fixed type: requests carry the tag filter and the tag categories are loaded. Any
     * other value requests that type only, with an empty filter.
     */
    private int courseType = -1;
    /**
     * Pages are added to this list and then copied into CoursesAdapter.
     */
    private List<CoursesInfoModel.CoursesActionInfoItem> courseList = null;

    public CoursesPresenter(CoursesView v, Context c) {
        view = v;
        context = c;
        tagSelections = new SparseArray<>();
        courseList = new ArrayList<>();
    }

    /**
     * Later responses clear and add to the list given here, so it must be mutable and non-null
     * before a response arrives.
     */
    public void setCourseList(List<CoursesInfoModel.CoursesActionInfoItem> list) {
        courseList = list;
    }

    /**
     * This must run before showTags, refresh or any course event, because it creates the two
     * adapter wrappers they cast and use. It ends by loading page 1 together with the tag
     * categories.
     */
    public void init(int type,String url) {
        courseType = type;

        if (view.isFinishing()) {
            return;
        }
        view.getTitleLayout().setLeftIcon(R.drawable.watch_common_back).setLeftTextVisible(View.GONE)
                .setRightTextVisible(View.GONE).setRightIconVisible(View.GONE).setBottomLineVisible(View.GONE)
                .setOnClickListener(view.getClickListener());

        // The tag grid shows every category at once: three columns, with no pull-to-refresh and no
        // load more.
        tagWrapper = new LRecyclerViewAdapter(new CourseTagAdapter(context, view.getClickListener()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        view.getTagList().setLayoutManager(gridLayoutManager);
        view.getTagList().setPullRefreshEnabled(false);
        view.getTagList().setAdapter(tagWrapper);
        view.getTagList().setLoadMoreEnabled(false);

        courseWrapper = new LRecyclerViewAdapter(new CoursesAdapter(context, view.getClickListener()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        view.getCourseList().setPullRefreshEnabled(false);
        view.getCourseList().setLayoutManager(linearLayoutManager);
        view.getCourseList().setAdapter(courseWrapper);
        view.getCourseList().setLoadMoreEnabled(true);
        view.getCourseList().setFooterViewColor(R.color.gray_textcolor, R.color.gray_textcolor, R.color.transparent);
        view.getCourseList().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested with the current tag filter and is added after the
                // rows already shown.
                page++;
                loadCourses(page, false, true);
            }
        });
        // Draws a 1dp divider line above every visible item
        view.getCourseList().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(canvas, parent, state);
                if (parent == null) {
                    return;
                }
                canvas.drawColor(Color.TRANSPARENT);
                int childCount = parent.getChildCount();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(Color.parseColor("#1affffff"));


                // Each rectangle runs from x 0 to the list width minus its right padding. Its
                // height is dip2px of 1dp and it ends at the child's top edge.
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    float startX = 0;
                    float endX = parent.getWidth() - parent.getPaddingRight();
                    float startY = child.getTop() - DensityUtils.dip2px(context, 1.0F);
                    float endY = child.getTop();

                    canvas.drawRect(startX, startY, endX, endY, paint);
                }
            }
        });
        // The first load asks for tags too and is not a load more, so courseList is cleared before
        // filling.
        loadCourses(page, true,false);
    }

    /**
     * Both course branches call the same loader and differ only in their arguments. The tag
     * request is sent right after the course request when tags are wanted and the type is -1, so
     * the two responses may arrive in either order.
     */
    private void requestCourses(String filterIds, int page, boolean isLoadTag, final boolean isLoadMore) {
        if (courseType == -1) {
            new CourseRemote.CourseRequest().loadAllCourses(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object response) {
                    HttpResponse model = (HttpResponse) response;

                    // Casting null succeeds, so this check still runs. A null response shows the
                    // empty layout even if the screen is finishing.
                    if (response == null) {
                        view.getEmptyLayout().setVisibility(View.VISIBLE);
                        return;
                    }
                    if (view.isFinishing()) {
                        return;
                    }
                    handleCourseResponse(model, isLoadMore);

                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("TrueLies", "onError");
                    // Taking the page back means the next load more asks for the same page again.
                    // For example, if page 3 fails, page drops to 2 and the next scroll requests 3
                    // again.
                    if (isLoadMore && CoursesPresenter.this.page > 1) {
                        CoursesPresenter.this.page--;
                    }
                    view.getCourseList().refreshComplete();
                    ToastUtil.showToast(R.string.error, context);
                }

                @Override
                public void onComplete() {

                }
            }, filterIds, page, -1, false);
        }
        else {
            new CourseRemote.CourseRequest().loadAllCourses(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object response) {
                    HttpResponse model = (HttpResponse) response;

                    if (response == null) {
                        view.getEmptyLayout().setVisibility(View.VISIBLE);
                        return;
                    }
                    if (view.isFinishing()) {
                        return;
                    }
                    handleCourseResponse(model, isLoadMore);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("TrueLies", "onError");
                    if (isLoadMore && CoursesPresenter.this.page > 1) {
                        CoursesPresenter.this.page--;
                    }
                    view.getCourseList().refreshComplete();
                    ToastUtil.showToast(R.string.error, context);
                }

                @Override
                public void onComplete() {

                }
            }, "", page, courseType, true);
        }

        if (isLoadTag&&courseType==-1) {
            new CourseRemote.CourseRequest().loadAllCourseTags(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object response) {
                    HttpResponse model = (HttpResponse) response;

                    if (response == null) {
                        view.getEmptyLayout().setVisibility(View.VISIBLE);
                        return;
                    }
                    if (view.isFinishing()) {
                        return;
                    }
                    handleTagResponse(model);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("TrueLies", "onError");
                    ToastUtil.showToast(R.string.error, context);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * A fresh load clears the list first, and a load more appends. An empty page stops load more.
     * The empty layout depends on the whole list: if page 2 returns 0 items after 10 are shown,
     * no-more is set and the empty layout stays hidden.
     */
    private void handleCourseResponse(HttpResponse model, boolean isLoadMore) {
        CoursesInfoModel coursesInfoModel = (CoursesInfoModel) model.getData();
        List<CoursesInfoModel.CoursesActionInfoItem> courseItems = coursesInfoModel.getCoursesActionInfoItemArrays();
        if (!isLoadMore) {
            courseList.clear();
        }

        courseList.addAll(courseItems);
        view.getCourseList().refreshComplete();
        view.getCourseList().setNoMore(courseItems.size() == 0);

        if (courseList.size() == 0) {
            view.getEmptyLayout().setVisibility(View.VISIBLE);
        }
        else {
            view.getEmptyLayout().setVisibility(View.GONE);
        }
        ((CoursesAdapter) courseWrapper.getInnerAdapter()).setItems(courseList);
    }

    /**
     * Each category's position in this list becomes its type key for showTags, tagSelections and
     * updateSelection.
     */
    private void handleTagResponse(HttpResponse model) {
        CoursesInfoTagModel coursesInfoModel = (CoursesInfoTagModel) model.getData();
        List<CoursesInfoTagModel.TagModel> courseItems = coursesInfoModel.getListModel();
        ((CourseTagAdapter) tagWrapper.getInnerAdapter()).setTagModels(courseItems);
    }

    /**
     * The page is reset before the null check, so it stays 1 even when there is no list. Position
     * 0 of the flow layout holds an added "not type" item with id -1, so each real tag sits one
     * position after its index in the model list.
     */
    public void showTags(CoursesInfoTagModel.TagModel tagModel, final int type) {
        page = 1;

        final List<CoursesInfoTagModel.TagModel.CoursesTagItem> tagItems = tagModel.getList();
        final List<CoursesInfoTagModel.TagModel.CoursesTagItem> realItems = new ArrayList<>();
        if (tagItems == null) {
            return;
        }
        CoursesInfoTagModel.TagModel.CoursesTagItem tagItem = new CoursesInfoTagModel.TagModel.CoursesTagItem();
        tagItem.setId(-1);
        tagItem.setName(context.getString(R.string.courses_not_type));
        realItems.add(tagItem);
        realItems.addAll(tagItems);

        view.getTagFlowLayout().setAdapter(new TagAdapter<CoursesInfoTagModel.TagModel.CoursesTagItem>(realItems) {
            @Override
            public View getView(FlowLayout parent, int position, CoursesInfoTagModel.TagModel.CoursesTagItem t) {
                TextView tv = (TextView) LayoutInflaterUtil.inflateView(context, parent, R.layout.item_flow_layout_item);
                if (t != null) {
                    tv.setText(t.getName());
                }
                // The item is stored on the view so the click handler can read it back from the
                // clicked TagView.
                tv.setTag(t);
                return tv;
            }
        });
        // Runs after setAdapter because getSelectedTags marks the stored positions on the flow
        // layout's current adapter.
        final SparseArray<CoursesInfoTagModel.TagModel.CoursesTagItem> items = getSelectedTags(type);
        view.getTagFlowLayout().setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SparseArray<CoursesInfoTagModel.TagModel.CoursesTagItem> sparseArray = tagSelections.get(type);
                if (sparseArray == null) {
                    sparseArray = new SparseArray<>();
                    tagSelections.put(type, sparseArray);
                }
                // This toggles with at most one choice. A click on the chosen tag empties the
                // category, and a click on another tag replaces the choice. For example, with {2:
                // A}, a click at 2 finds A, clears the map and removes 2, so the header falls back
                // to the courses_not_type label.
                CoursesInfoTagModel.TagModel.CoursesTagItem value = sparseArray.get(position);
                if (sparseArray.size() >= 1) {
                    sparseArray.clear();
                }
                if (value == null) {
                    sparseArray.put(position, (CoursesInfoTagModel.TagModel.CoursesTagItem) ((TagView) view).getTagView().getTag());
                }
                else {
                    sparseArray.remove(position);
                }
                value = sparseArray.get(position);
                ((CourseTagAdapter) tagWrapper.getInnerAdapter()).updateSelection(type, false, (value == null ? context.getString(R.string.courses_not_type) : value.getName()));
                getSelectedTags(type);
                // Reloads page 1 with the new filter, then hides the tag panel.
                refresh();
                CoursesPresenter.this.view.getTagContainer().setVisibility(View.GONE);
                return false;
            }
        });

        // The header shows the first stored item with a name, or courses_not_type if there is
        // none. It is highlighted whenever the category holds any entry, including the "not type"
        // item at position 0.
        String selectedName = context.getString(R.string.courses_not_type);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CoursesInfoTagModel.TagModel.CoursesTagItem item = items.get(items.keyAt(i));
                if (item == null || item.getName() == null) {
                    continue;
                }
                selectedName = item.getName();
                break;
            }
        }

        ((CourseTagAdapter) tagWrapper.getInnerAdapter()).updateSelection(type, (items == null || items.size() <= 0 ? false : true), selectedName);
        view.getTagContainer().setVisibility(View.VISIBLE);
    }

    /**
     * The keys are flow-layout positions, so the matching tags appear checked. When nothing is
     * stored, the flow layout's selection is left as it is.
     */
    private SparseArray<CoursesInfoTagModel.TagModel.CoursesTagItem> getSelectedTags(int type) {
        SparseArray<CoursesInfoTagModel.TagModel.CoursesTagItem> items = tagSelections.get(type);
        if (items != null && items.size() > 0) {
            int[] ids = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                ids[i] = items.keyAt(i);
            }
            view.getTagFlowLayout().getAdapter().setSelectedList(ids);
        }
        return items;
    }

    /**
     * Reapplies the header states and then loads the current page without tags and not as a load
     * more, so the shown list is replaced.
     */
    public void refresh() {
        ((CourseTagAdapter) tagWrapper.getInnerAdapter()).refreshAll();
        loadCourses(page, false,false);
    }

    private void loadCourses(int page, boolean isLoadTag, boolean isLoadMore) {
        String filterIds = buildSelectedIds();
        requestCourses(filterIds, page, isLoadTag, isLoadMore);
    }

    // Joins the selected tag id of each of the three categories, using 0 where nothing is selected
    private String buildSelectedIds() {
        if (tagSelections.size() == 0) {
            return "";
        }

        String ids = "";
        for (int i = 0; i < 3; i++) {
            SparseArray<CoursesInfoTagModel.TagModel.CoursesTagItem> array = tagSelections.get(i);
            Log.d("action11", "a " + i + " sparseArray " + array);
            if (array == null) {
                ids += "0" + ",";
            }
            else {
                String result = "0" + ",";
                for (int j = 0; j < array.size(); j++) {
                    CoursesInfoTagModel.TagModel.CoursesTagItem tagItem = array.get(array.keyAt(j));
                    if (tagItem != null && !String.valueOf(tagItem.getId()).equals("0") && !String.valueOf(tagItem.getId()).equals("-1")) {
                        Log.d("action11", "a " + i + " v " + tagItem.getId());
                        result = tagItem.getId() + ",";
                    }
                }
                ids += result;
            }
        }
        Log.d("action11", "222 " + ids);
        if (ids.equals(",")) {
            return "";
        }
        if (ids.contains(",")) {
            return ids.substring(0, ids.lastIndexOf(","));
        }
        return ids;
    }

    /**
     * These run only when the presenter is added as an observer of a lifecycle. The check stops a
     * second register, which EventBus rejects.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFreeCourseStatusEvent(AppEvents.CourseStatusEvent event) {
        if (event.getStatus() == 1) {
            ((CoursesAdapter) courseWrapper.getInnerAdapter()).updateJoinStatus(event.getCourseId(), 1);
        }
        else if (event.getStatus() == 2) {
            ((CoursesAdapter) courseWrapper.getInnerAdapter()).updateJoinStatus(event.getCourseId(), 2);
        }
    }
}
