/*
 * Shows one text passed as an argument in a padded, scrollable TextView built in code, with no
 * layout file.
 */
package com.dorrolor.zgsc.fragment.personnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.fragment.BaseFragment;

/**
 * Shows one text of a leader's profile: the 履历 (record) or the 分工 (division of work) tab of
 * PersonNewsActivity.
 */
public class ApnRecordFragment extends BaseFragment {

    private String text;

    /**
     * Stored under "text"; a null text shows an empty page.
     */
    public static ApnRecordFragment newInstance(String text) {
        ApnRecordFragment fragment = new ApnRecordFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate from the arguments set by newInstance.
        text = getArguments().getString("text");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dp10 dimension converted to pixels, applied to all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp10);
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(R.color.black_333333));
        // Adds no extra spacing and multiplies the line height by 1.3.
        textView.setLineSpacing(0, 1.3f);
        textView.setText(text == null ? "" : text);

        ScrollView scrollView = new ScrollView(getContext());
        // The TextView fills the width and grows with its text, so long text scrolls vertically
        // inside the ScrollView.
        scrollView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A new view is built on every call; rootView is not reused here.
        rootView = scrollView;
        return rootView;
    }
}
