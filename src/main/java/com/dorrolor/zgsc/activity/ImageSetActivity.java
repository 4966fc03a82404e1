/*
 * Pages full-screen through a list of image sources passed in the starting intent, with a back
 * button that closes the screen and a counter for the current position. onCreate reads
 * imageSources and the start index, then installs ImagePagerAdapter, which builds one
 * ShowImageFragment per source. A page change listener keeps the counter in step as the user
 * swipes.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.fragment.ShowImageFragment;

import java.util.ArrayList;

public class ImageSetActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<String> imageSources;
    private ImageView backButton;
    private TextView countText;

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_set_layout);
        // The intent must carry this list, because its size is read just below and by the adapter.
        imageSources = (ArrayList<String>) getIntent().getSerializableExtra("imageSources");
        backButton = (ImageView) findViewById(R.id.iv_back);
        countText = (TextView) findViewById(R.id.count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        int position = getIntent().getIntExtra("index", 0);
        // The counter is one-based: an index of 2 with five sources shows "3/5". It is set here
        // because the listener is attached only after setCurrentItem, so the initial page never
        // reaches onPageSelected.
        countText.setText(String.format("%d/%d", position + 1, imageSources.size()));
        viewPager.setCurrentItem(position);
        backButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                countText.setText(String.format("%d/%d", position + 1, imageSources.size()));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads the activity's imageSources directly, so both the page count and the pages follow that
     * list.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return imageSources.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet.
            // Each new fragment receives the source string at that position.
            return ShowImageFragment.newInstance(imageSources.get(arg0));
        }

    }

}
