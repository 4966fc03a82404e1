/*
 * Base activity that fills a shared title bar for subclasses: on each onStart it sets the title
 * from getTitleText and wires the back image to createBackClickListener, which finishes the
 * activity unless overridden.
 */
package com.dorrolor.zgsc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;

public abstract class BaseTitleBarActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        TextView tv_titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        ImageView img_titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        // Layouts without both views are skipped silently. Because this runs on every start, the
        // title and listener are set again each time.
        if (tv_titlebar_title != null && img_titlebar_back != null) {
            tv_titlebar_title.setText(getTitleText());
            img_titlebar_back.setOnClickListener(createBackClickListener());
        }
    }

    protected abstract String getTitleText();

    protected View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }
}
