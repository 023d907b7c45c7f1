/*
 * A confirmation screen with one done button that closes it. start opens it from any Context
 * without extras.
 */
package com.fenvatia.haodong.activity.me.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.activity.BaseActivity;

/**
 * Shown once a watch is bound from the bind guide.
 */
public class BindSuccessActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindSuccessActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set directly with setContentView rather than through a getLayoutId
        // override.
        setContentView(R.layout.activity_bind_success);
        findViewById(R.id.bind_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed to the analytics agent before finish closes the screen, so
                // the tap is recorded even though the activity is ending.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }
}
