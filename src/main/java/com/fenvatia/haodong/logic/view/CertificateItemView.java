/*
 * Builds a selectable item in code from a top label, a check image and a bottom label, added in
 * that order to this LinearLayout. Callers fill the labels with setTexts. setFocus switches the
 * look by swapping the check drawable and recolouring both labels between yellow and grey. Every
 * constructor runs initViews, so the children exist before any setter is used.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.haodong.R;

public class CertificateItemView extends LinearLayout {

    private TextView firstText, secondText;
    private ImageView checkImage;

    public CertificateItemView(Context context) {
        super(context);
        initViews();
    }

    public CertificateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CertificateItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        firstText = new TextView(getContext());
        secondText = new TextView(getContext());
        checkImage = new ImageView(getContext());

        // Both labels span the parent's width and take a fixed height from a dimension resource;
        // 11sp lets the text follow the user's font scale.
        LayoutParams firstParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.qb_px_14));
        firstText.setLayoutParams(firstParams);
        firstText.setGravity(Gravity.CENTER);
        firstText.setTextColor(0xFF5B5B67);
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams secondParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.qb_px_14));
        secondText.setLayoutParams(secondParams);
        secondText.setGravity(Gravity.CENTER);
        secondText.setTextColor(0xFF5B5B67);
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        // The check image is a fixed square from a dimension resource with equal top and bottom
        // margins. CENTER_INSIDE shrinks a larger drawable to fit but never enlarges a smaller
        // one.
        LayoutParams imageParams = new LayoutParams((int) getResources().getDimension(R.dimen.qb_px_26)
                , (int) getResources().getDimension(R.dimen.qb_px_26));
        imageParams.topMargin = (int) getResources().getDimension(R.dimen.qb_px_5);
        imageParams.bottomMargin = (int) getResources().getDimension(R.dimen.qb_px_5);
        checkImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        checkImage.setLayoutParams(imageParams);

        addView(firstText);
        addView(checkImage);
        addView(secondText);

        // Starts unchecked so the image has a drawable from the start; the grey set above already
        // matches the unfocused colour.
        setFocus(false);
    }

    public void setTexts(String topText, String bottomText){
        firstText.setText(topText);
        secondText.setText(bottomText);
    }

    /**
     * Each call sets the image and both colours outright, so calling it again with the same flag
     * changes nothing.
     */
    public void setFocus(boolean focus){
        if(focus){
            checkImage.setImageResource(R.drawable.course_complete_share_dialog_check);
            secondText.setTextColor(0xFFFFD119);
            firstText.setTextColor(0xFFFFD119);
        }else{
            checkImage.setImageResource(R.drawable.course_complete_share_dialog_notcheck);
            secondText.setTextColor(0xFF5B5B67);
            firstText.setTextColor(0xFF5B5B67);
        }
    }
}
