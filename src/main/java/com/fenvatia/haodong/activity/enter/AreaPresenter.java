/*
 * Builds the region list for AreaView from the areas string array. loadData creates an AreaAdapter
 * with the view's click listener, wraps it in an LRecyclerViewAdapter, gives that to the view,
 * then fills the adapter.
 */
package com.fenvatia.haodong.activity.enter;

import android.content.Context;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;

/**
 * 地区选择
 */
public class AreaPresenter implements IBasePresenter{

    private Context context = null;
    private AreaContact.AreaView view = null;
    private AreaAdapter adapter = null;
    private LRecyclerViewAdapter recyclerAdapter = null;
    private String[] areaNames = null;
    /**
     * Accumulates across loadData calls, so a second call appends another full copy of the rows.
     */
    private ArrayList<AreaContact.AreaModel> areaModels = null;

    public AreaPresenter(AreaContact.AreaView view,Context context) {
        this.view = view;
        this.context = context;

        areaNames = context.getResources().getStringArray(R.array.areas);
        areaModels = new ArrayList<AreaContact.AreaModel>();
    }

    //加载列表中的地区数据
    public void loadData(){
        adapter = new AreaAdapter(context,view.getClickListener());
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        view.setAdapter(recyclerAdapter);

        areaModels.addAll(buildAreaList());

        adapter.setData(areaModels);
    }

    private ArrayList<AreaContact.AreaModel> buildAreaList(){
        ArrayList<AreaContact.AreaModel> areaList = new ArrayList<AreaContact.AreaModel>();

        AreaContact.AreaModel areaModel = new AreaContact.AreaModel();
        // The header row gets id -1 and stays unselected; the adapter shows it as the prompt row.
        areaModel.setItemId(-1);
        areaModel.setItemName(context.getString(R.string.area_select_target));
        areaModel.setItemRes(R.drawable.common_tick);
        areaModel.setItemResVisibility(false);
        areaList.add(areaModel);

        for(int i = 0;i< areaNames.length;i++){
            areaModel = new AreaContact.AreaModel();
            // Array order maps to ids 1, 3 and 2, and entries after the third keep AreaModel's
            // default id 1. For example, the second name becomes id 3, which AreaActivity treats
            // as not the online server.
            if(i == 0){
                areaModel.setItemId(1);
            }else if(i == 1){
                areaModel.setItemId(3);
            }else if(i == 2){
                areaModel.setItemId(2);
            }
            areaModel.setItemName(areaNames[i]);
            areaModel.setItemRes(R.drawable.common_tick);
            areaModel.setItemResVisibility(false);
            areaList.add(areaModel);
        }

        return areaList;
    }
}
