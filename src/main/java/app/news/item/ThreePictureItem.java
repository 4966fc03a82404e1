/*
 * Shows a news row with three pictures side by side. setupViews finds the three picture views and
 * gives each a fixed height derived from the screen width. bindContent first resets the views to
 * the default drawable, then splits the entity's picture URL field on "|" and loads the pieces by
 * the app-wide read mode. Mode 102 always loads them; mode 104 loads them only on Wi-Fi and
 * otherwise shows the default drawable.
 */
package app.news.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.ImageLoader;
import app.helper.DensityUtil;
import app.network.ConnectivityChecker;
import app.common.util.ScreenUtil;

/**
 * 类摘要: 新闻列表的三图新闻
 */
public class ThreePictureItem extends NewsRowView {

    private ImageView pictureView1, pictureView2, pictureView3;

    public ThreePictureItem(Context context) {
        super(context);
    }

    public ThreePictureItem(Context context, boolean hasMarginTop) {
        super(context, hasMarginTop);
    }

    @Override
    protected void setupViews() {
        pictureView1 = (ImageView) findViewById(R.id.iv_newsPic);
        resizeImageView(pictureView1);
        pictureView2 = (ImageView) findViewById(R.id.iv_newsPic1);
        resizeImageView(pictureView2);
        pictureView3 = (ImageView) findViewById(R.id.iv_newsPic2);
        resizeImageView(pictureView3);
    }

    /**
     * 调整图片控件的高度
     */
    private void resizeImageView(ImageView imageView){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is three quarters of one column, computed as screen width minus 40 dp, split
        // in three, with integer division at each step. For a 1080 px screen where dip2px gives
        // 120: 960 / 3 = 320, * 3 = 960, / 4 = 240 px. The local value named width is the height
        // that gets set.
        int width = (ScreenUtil.getScreenWidth(context)
                - DensityUtil.dip2px(context, 40.0F))
                / 3 * 3 / 4;
        layoutParams.height = width;
        // Writing the params back makes the view lay out again with the new height.
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_three_picture_type_layout, this);
    }

    @Override
    protected void bindContent(NewsEntity data) {
        // A recycled row without picture URLs shows the placeholder, not the last row's pictures;
        // loads still pending for the views are cancelled.
        ImageLoader.display(null, pictureView1, R.drawable.moren);
        ImageLoader.display(null, pictureView2, R.drawable.moren);
        ImageLoader.display(null, pictureView3, R.drawable.moren);
        int mode = SCpublishApplication.appConfig.getReadMode();
        switch (mode) {
            case 102:
                if(data.getPicurl()!=null) {
                    // String.split takes a regex, so the bar is escaped. A field "a|b|c" yields
                    // three URLs, and a field with no bar yields one.
                    String[] imgs = data.getPicurl().split("\\|");
                    if(imgs.length>=3){//如果分割后的图片多于3张，则不重复加载
                        ImageLoader.displayImage(imgs[0],pictureView1);
                        ImageLoader.displayImage(imgs[1],pictureView2);
                        ImageLoader.displayImage(imgs[2],pictureView3);
                    }else {
                        ImageLoader.displayImage(imgs[0],pictureView1);
                        ImageLoader.displayImage(imgs[0],pictureView2);
                        ImageLoader.displayImage(imgs[0],pictureView3);
                    }
                }
                break;
            case 104:
                // Wi-Fi is checked on every bind, so a row rebound after the network changes can
                // switch between real pictures and the placeholder.
                if (ConnectivityChecker.isWifiConnected(context)) {
                    if(data.getPicurl()!=null) {
                        String[] imgs = data.getPicurl().split("\\|");
                        if(imgs.length>=3){//如果分割后的图片多于3张，则不重复加载
                            ImageLoader.displayImage(imgs[0],pictureView1);
                            ImageLoader.displayImage(imgs[1],pictureView2);
                            ImageLoader.displayImage(imgs[2],pictureView3);
                        }else {
                            ImageLoader.displayImage(imgs[0],pictureView1);
                            ImageLoader.displayImage(imgs[0],pictureView2);
                            ImageLoader.displayImage(imgs[0],pictureView3);
                        }
                    }
                } else {
                    pictureView1.setImageResource(R.drawable.moren);
                    pictureView2.setImageResource(R.drawable.moren);
                    pictureView3.setImageResource(R.drawable.moren);
                }
                break;
        }
    }

}
