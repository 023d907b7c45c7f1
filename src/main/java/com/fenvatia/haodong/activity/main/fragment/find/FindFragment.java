/*
 * A fragment that hosts the find page's pull-to-refresh card list. onCreate builds the presenter
 * and hands it to the base fragment before super.onCreate. onCreateView inflates the layout, binds
 * views and asks the presenter to set up the list. Resume, pause and destroy are forwarded to
 * every holder in FindCardCreator's shared holder cache.
 */
package com.fenvatia.haodong.activity.main.fragment.find;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;
import com.fenvatia.haodong.activity.main.card.FindCardCreator;
import com.fenvatia.scale.ui.base.BaseMVPFragment;

public class FindFragment extends BaseMVPFragment implements View.OnClickListener,FindView {
    private FindFragmentPresenter presenter17 = null;
    

    @BindView(R.id.id_merge_l_recycler_view)
    LRecyclerView mRv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and registered before super.onCreate runs.
        presenter17 = new FindFragmentPresenter(getContext(),this);
        setPresenter(presenter17);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        // Views must be bound first, because the presenter reaches mRv through getRecyclerView
        // during loadData.
        bindViews(rootView);
        loadData();

        return rootView;
    }

    private void loadData() {
        presenter17.setupRecyclerView();
    }

    
    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO SDK agent.
        VdsAgent.onClick(this, v);

        // No ids are handled, so a click does nothing after it is reported.
        switch (v.getId()){
           
        }
    }

    @Override
    public String getPageName() {
        // Returns the simple class name, "FindFragment".
        return this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycle(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchLifecycle(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchLifecycle(2);
    }


    @Override
    public LRecyclerView getRecyclerView() {
        return mRv;
    }

    /**
     * 派发生命周期
     *
     * @param state 0:resume 1：pause 2:destroy
     */
    private void dispatchLifecycle(int state) {
        FindCardCreator expandCardCreator = FindCardCreator.getInstance();
        if (expandCardCreator.getHolderCache().size() == 0)
            return;

        for (Integer key : expandCardCreator.getHolderCache().keySet()) {
            ExpandCardHolder expandCardHolder = (ExpandCardHolder) expandCardCreator.getHolderCache().get(key);
            switch (state) {
                case 0:
                    expandCardHolder.bindExpandState();
                    break;
                case 1:
                    expandCardHolder.onExpandStart();
                    break;
                case 2:
                    expandCardHolder.onExpandEnd();
                    break;
                default:
                    expandCardHolder.onExpandEnd();
                    break;
            }
        }
    }
}
