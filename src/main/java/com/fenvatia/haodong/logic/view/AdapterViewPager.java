/*
 * ViewPager subclass that adds no behaviour; both constructors pass straight to ViewPager.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AdapterViewPager extends ViewPager
{
    public AdapterViewPager(Context context)
    {
        super(context);
    }

    public AdapterViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

}
