/*
 * Twenty numbered slots, each turning an inflated item view into a holder. A creator chooses the
 * slot from a viewType; for example, FindCardCreator sends viewType 101 to createHolder01 and 104
 * to createHolder04. Subclasses that extend EmptyCardFactory override only the slots they use.
 */
package com.fenvatia.haodong.activity.main.card;

import android.view.View;

public abstract class CardFactory {
    /**
     * 根据itemView创建对应的CardViewHolder
     */
    public abstract CardViewHolder createHolder01(View itemView);

    /**
     * The number in each name is only a slot. The base class ties no slot to any layout or
     * viewType.
     */
    public abstract CardViewHolder createHolder02(View itemView);

    public abstract CardViewHolder createHolder03(View itemView);

    public abstract CardViewHolder createHolder04(View itemView);

    public abstract CardViewHolder createHolder05(View itemView);

    public abstract CardViewHolder createHolder06(View itemView);

    public abstract CardViewHolder createHolder07(View itemView);

    public abstract CardViewHolder createHolder08(View itemView);

    public abstract CardViewHolder createHolder09(View itemView);

    public abstract CardViewHolder createHolder10(View itemView);

    public abstract CardViewHolder createHolder11(View itemView);

    public abstract CardViewHolder createHolder12(View itemView);

    public abstract CardViewHolder createHolder13(View itemView);

    public abstract CardViewHolder createHolder14(View itemView);

    public abstract CardViewHolder createHolder15(View itemView);

    public abstract CardViewHolder createHolder16(View itemView);

    public abstract CardViewHolder createHolder17(View itemView);

    public abstract CardViewHolder createHolder18(View itemView);

    public abstract CardViewHolder createHolder19(View itemView);

    public abstract CardViewHolder createHolder20(View itemView);
}
