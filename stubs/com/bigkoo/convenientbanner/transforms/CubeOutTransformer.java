// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.transforms.CubeOutTransformer: turns pages like the outside faces of a cube.
package com.bigkoo.convenientbanner.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Unlike the library, which hides them, offscreen pages stay visible here.
        if (position < -1 || position > 1) {
            page.setRotationY(0);
            page.setPivotX(page.getWidth() / 2f);
            return;
        }
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(90f * position);
    }
}
