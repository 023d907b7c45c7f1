/*
 * Lazily created singleton that builds exercise card holders by viewType. Types 101 to 104 each
 * inflate their own layout and wrap it in the matching holder. Any other type gets an
 * UnknownCardHolder over a bare View. Unlike FindCardCreator, it does not extend CardCreator, uses
 * no factory and caches nothing.
 */
package com.fenvatia.haodong.activity.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.fragment.exercise.card.BasicInfoCard;
import com.fenvatia.haodong.activity.main.fragment.exercise.card.ExerciseCardHolder;
import com.fenvatia.haodong.activity.main.fragment.exercise.card.FreeExerciseCardViewHolder;
import com.fenvatia.haodong.activity.main.fragment.exercise.card.SyncProgressCard;
import com.fenvatia.haodong.activity.main.fragment.exercise.card.UnknownCardHolder;
import com.fenvatia.scale.common.LayoutInflaterUtil;

public class ExerciseCardCreator {

    /**
     * volatile makes the instance assigned inside the lock fully visible to threads that read it
     * without the lock.
     */
    private static volatile ExerciseCardCreator instance = null;

    public static ExerciseCardCreator getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet, and the
        // second check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ExerciseCardCreator.class) {
                if (instance == null) {
                    instance = new ExerciseCardCreator();
                }
            }
        }
        return instance;
    }

    private ExerciseCardCreator() {
    }

    /**
     * 根据viewType创建对应的CardViewHolder
     */
    public CardViewHolder createHolder(int viewType, ViewGroup parent, Context context) {
        switch (viewType) {
            case 101: {
                CardViewHolder cardHolder = new SyncProgressCard(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_exercise_sync_progress));
                // The viewType itself is stored as the position, so position holds 101 to 104
                // rather than an adapter index.
                cardHolder.setPosition(viewType);
                return cardHolder;
            }
            case 102: {
                CardViewHolder cardHolder = new BasicInfoCard(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_exercise_basics));
                cardHolder.setPosition(viewType);
                return cardHolder;
            }
            case 103: {
                CardViewHolder cardHolder = new ExerciseCardHolder(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_exercise));
                cardHolder.setPosition(viewType);
                return cardHolder;
            }
            case 104: {
                CardViewHolder cardHolder = new FreeExerciseCardViewHolder(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_exercise_free));
                cardHolder.setPosition(viewType);
                return cardHolder;
            }
            // Unknown types skip setPosition and the layout inflation.
            default: {
                return new UnknownCardHolder(new View(context));
            }
        }
    }

}
