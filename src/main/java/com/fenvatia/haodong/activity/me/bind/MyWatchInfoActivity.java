package com.fenvatia.haodong.activity.me.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.ui.activity.BaseActivity;

/**
 * The bound watch, passed as the "watchModel" extra: its name.
 */
public class MyWatchInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameView = new TextView(this);
        MyWatchModel watchModel = (MyWatchModel) getIntent().getSerializableExtra("watchModel");
        if (watchModel != null) {
            nameView.setText(watchModel.getDeviceName());
        }
        setContentView(nameView);
    }
}
