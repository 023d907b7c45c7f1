/*
 * Maps slots 01 to 04 to FindTopCardHolder, BannerCardHolder, MyPlanCoursesHolder and
 * CoursesCardHolder. Slots 05 to 20 inherit null from EmptyCardFactory.
 */
package com.fenvatia.haodong.activity.main.card;

import android.view.View;

import com.fenvatia.haodong.activity.main.fragment.find.card.BannerCardHolder;
import com.fenvatia.haodong.activity.main.fragment.find.card.CoursesCardHolder;
import com.fenvatia.haodong.activity.main.fragment.find.card.FindTopCardHolder;
import com.fenvatia.haodong.activity.main.fragment.find.card.MyPlanCoursesHolder;

public class FindCardFactory extends EmptyCardFactory {

    @Override
    public CardViewHolder createHolder01(View itemView) {
        // FindCardCreator pairs this slot with the card_find_top layout for viewType 101.
        return new FindTopCardHolder(itemView);
    }

    @Override
    public CardViewHolder createHolder02(View itemView) {
        return new BannerCardHolder(itemView);
    }

    @Override
    public CardViewHolder createHolder03(View itemView) {
        return new MyPlanCoursesHolder(itemView);
    }

    @Override
    public CardViewHolder createHolder04(View itemView) {
        return new CoursesCardHolder(itemView);
    }
}
