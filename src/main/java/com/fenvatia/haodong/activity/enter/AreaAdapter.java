/*
 * RecyclerView adapter for the region list. Position 0 is a gray, non-clickable prompt row; every
 * later row is a selectable region carrying the id_area_item id and its AreaModel as tag. Tapping
 * a region clears the check on all models, checks the tapped one, redraws the list and forwards
 * the tapped view to the listener supplied by the screen, which reads the tag. setData replaces
 * the whole list.
 */
package com.fenvatia.haodong.activity.enter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.lib.util.DensityUtils;

import java.util.ArrayList;

/**
 * 地域选择
 */
public class AreaAdapter extends RecyclerView.Adapter {

    /**
     * The adapter keeps its own copy; setData clears and refills it rather than holding the
     * caller's list.
     */
    private ArrayList<AreaContact.AreaModel> areaModels = null;
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Receives the tapped row view after the selection has been updated.
     */
    private View.OnClickListener itemClickListener = null; //item点击回调

    public AreaAdapter(Context context, View.OnClickListener itemClickListener) {
        this.inflater = LayoutInflaterUtil.getInflater(context);
        this.areaModels = new ArrayList<AreaContact.AreaModel>();
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public AreaAdapter(Context context, ArrayList<AreaContact.AreaModel> areaUnits) {
        this.inflater = LayoutInflaterUtil.getInflater(context);
        this.areaModels = new ArrayList<AreaContact.AreaModel>();
        this.areaModels.addAll(areaUnits);
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //item_normal_layout 用于地域列表
        View normalLayout = this.inflater.inflate(R.layout.item_normal_layout,parent,false);//归属地选择
        AreaViewHolder areaViewHolder = new AreaViewHolder(normalLayout);
        // View type 0 is only the header at position 0, so header holders are never rebound to a
        // region row.
        if(viewType == 0){//选择目标地
            areaViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            areaViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.gray_textcolor));//灰色
            areaViewHolder.checkIcon.setVisibility(View.GONE);
        } else {//地域item布局
            areaViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            areaViewHolder.nameText.setTextColor(0xFFFFFFFF);
            areaViewHolder.checkIcon.setVisibility(View.VISIBLE);

            // This id is what AreaActivity's click handler matches to open the confirm dialog.
            normalLayout.setId(R.id.id_area_item);//归属地选择
        }

        return areaViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AreaContact.AreaModel areaModel = areaModels.get(position);

        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        // The tag is set on every bind, so a recycled row always carries the model for its current
        // position.
        areaViewHolder.itemView.setTag(areaModel);
        // The header gets no click listener, so it never changes the selection.
        if(position > 0){
            areaViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Clearing every model first keeps at most one check visible. For example,
                    // tapping row 2 after row 1 leaves only row 2 checked.
                    resetSelection();

                    areaModel.setItemResVisibility(true);

                    notifyDataSetChanged();

                    //itemView回传给页面处理
                    itemClickListener.onClick(v);
                }
            });
        }

        areaViewHolder.nameText.setText(areaModel.getItemName());

        // Visibility is set in both branches so a recycled row does not keep a stale check mark.
        if(areaModel.isItemResVisibility()){
            areaViewHolder.checkIcon.setVisibility(View.VISIBLE);
            areaViewHolder.checkIcon.setImageResource(areaModel.getItemRes());
        } else {
            areaViewHolder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return areaModels.size();
    }

    public void setData(ArrayList<AreaContact.AreaModel> areaModels){
        this.areaModels.clear();
        this.areaModels.addAll(areaModels);

        notifyDataSetChanged();
    }

    private void resetSelection(){
        //重置选中状态
        if(areaModels == null){
            return;
        }

        for(int i = 0;i<areaModels.size();i++){
            areaModels.get(i).setItemResVisibility(false);
        }
    }


    public class AreaViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameText = null;
        private AppCompatImageView checkIcon = null;

        /**
         * Assumes both views sit in a FrameLayout; any other parent makes these casts fail. Both
         * get a 15dp inset, matching the divider inset.
         */
        public AreaViewHolder(View itemView) {
            super(itemView);

            nameText = (AppCompatTextView) itemView.findViewById(R.id.id_left_tv);
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams)nameText.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 15.0F);

            checkIcon = (AppCompatImageView) itemView.findViewById(R.id.id_right_iv);
            FrameLayout.LayoutParams layoutParams1= (FrameLayout.LayoutParams)checkIcon.getLayoutParams();
            layoutParams1.rightMargin = DensityUtils.dpToPx(context, 15.0F);
        }
    }
}
