/*
 * Shows a news row with two pictures side by side. setupViews finds both picture views and fixes
 * their height from the screen width. bindContent splits the picture URL field on "|" and loads
 * the first two URLs by the app-wide read mode. Mode 102 resets both views to the default drawable
 * before loading. Mode 104 loads only on Wi-Fi and otherwise shows the default drawable.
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
 * 类摘要: 新闻列表的两图新闻
 */
public class TwoPictureItem extends NewsRowView {

    private ImageView pictureView1, pictureView2;

    public TwoPictureItem(Context context) {
        super(context);
    }

    public TwoPictureItem(Context context, boolean hasMarginTop) {
        super(context, hasMarginTop);
    }

    @Override
    protected void setupViews() {
        pictureView1 = (ImageView) findViewById(R.id.iv_newsPic);
        resizeImageView(pictureView1);
        pictureView2 = (ImageView) findViewById(R.id.iv_newsPic1);
        resizeImageView(pictureView2);
    }

    /**
     * 调整图片控件的高度
     */
    private void resizeImageView(ImageView imageView){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is three quarters of one column: (screen width minus 30 dp) / 2 * 3 / 4,
        // using integer steps. For a 1080 px screen where dip2px gives 90: 990 / 2 = 495, * 3 =
        // 1485, / 4 = 371 px.
        int width = (ScreenUtil.getScreenWidth(context)
                - DensityUtil.dip2px(context, 30.0F))
                / 2 * 3 / 4;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_two_picture_type_layout, this);
    }

    @Override
    protected void bindContent(NewsEntity data) {
        int mode = SCpublishApplication.appConfig.getReadMode();
        switch (mode) {
            case 102:
                // The reset happens before loading, so a recycled row does not keep the previous
                // row's pictures when the new field is null or holds fewer than two URLs.
                pictureView1.setImageResource(R.drawable.moren);
                pictureView2.setImageResource(R.drawable.moren);
                if(data.getPicurl()!=null) {
                    String[] imgs = data.getPicurl().split("\\|");
                    // Unlike the three-picture row, fewer than two URLs loads nothing, so the
                    // views keep the placeholder set above.
                    if(imgs.length>=2){//如果分割后的图片多余于2张，则不重复加载相同图片
                        // URLs after the second are ignored; for example, "a|b|c" shows a and b.
                        ImageLoader.displayImage(imgs[0],pictureView1);
                        ImageLoader.displayImage(imgs[1],pictureView2);
                    }
                }
                break;
            case 104:
                if (ConnectivityChecker.isWifiConnected(context)) {
                    if(data.getPicurl()!=null) {
                        String[] imgs = data.getPicurl().split("\\|");
                        if(imgs.length>=2){//如果分割后的图片多余于2张，则不重复加载相同图片
                            ImageLoader.displayImage(imgs[0],pictureView1);
                            ImageLoader.displayImage(imgs[1],pictureView2);
                        }
                    }
                } else {
                    pictureView1.setImageResource(R.drawable.moren);
                    pictureView2.setImageResource(R.drawable.moren);
                }
                break;
        }

    }

}
