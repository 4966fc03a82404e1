/*
 * Base AppCompatActivity whose onCreateView override only forwards to the superclass, so view
 * inflation behaves as in AppCompatActivity.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

public class GraySupportedActivity extends AppCompatActivity {
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
