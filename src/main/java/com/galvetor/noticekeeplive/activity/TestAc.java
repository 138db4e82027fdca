/*
 * Shows the testac layout, logs one line and then closes itself at once.
 */
package com.galvetor.noticekeeplive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.galvetor.noticekeeplive.R;

public class TestAc extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testac);

        initView();
    }

    private void initView() {
        Log.e("test","ssssssss");
        // Runs from onCreate right after the layout is set, so the activity ends as soon as it is
        // created.
        finish();
    }
}
