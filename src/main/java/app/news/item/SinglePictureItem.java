/*
 * Shows a news row with a single picture. inflateLayout adds the row layout to this view, and
 * setupViews finds the picture view. bindContent loads the entity's picture URL according to the
 * app-wide read mode. Whether that load succeeds or fails, the shared callback resizes the view to
 * a 120:80 shape based on its width and stretches the image to fill it.
 */
package app.news.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.squareup.picasso.Callback;

import app.helper.ImageLoader;
import app.network.ConnectivityChecker;

/**
 * 类摘要: 新闻列表的单图新闻
 */
public class SinglePictureItem extends NewsRowView {

    /**
     * These are the two parts of the picture's aspect ratio. The height is width * 80 / 120, so a
     * view 300 px wide gets 200 px.
     */
    private static final int IMAGE_RATIO_WIDTH = 120;
    private static final int IMAGE_RATIO_HEIGHT = 80;

    private ImageView pictureView;

    public SinglePictureItem(Context context) {
        super(context);
    }

    public SinglePictureItem(Context context, boolean hasMarginTop) {
        super(context, hasMarginTop);
    }

    @Override
    protected void setupViews() {
        pictureView = (ImageView) findViewById(R.id.iv_newsPic);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_single_picture_type_layout, this);
    }

    @Override
    protected void bindContent(NewsEntity data) {
        int mode = SCpublishApplication.appConfig.getReadMode();
        // Only modes 102 and 104 load anything; any other read mode leaves the view showing its
        // current image. In mode 104 the picture loads only on Wi-Fi; otherwise the default
        // drawable is shown.
        switch (mode) {
            case 102:
                ImageLoader.displayImageWithCallback(data.getPicurl(), pictureView, picassoCallback);
                break;
            case 104:
                if (ConnectivityChecker.isWifiConnected(context)) {
                    ImageLoader.displayImageWithCallback(data.getPicurl(), pictureView, picassoCallback);
                } else {
                    pictureView.setImageResource(R.drawable.moren);
                }
                break;
        }
    }

    private Callback picassoCallback = new Callback() {
        @Override
        public void onError() {
            // 设置ImageView的高度
            ViewGroup.LayoutParams params = pictureView.getLayoutParams();
            // The width is still zero before the view has been laid out, and in that case the
            // height is left as it was.
            if (pictureView.getWidth() != 0) {
                params.height = pictureView.getWidth() * IMAGE_RATIO_HEIGHT / IMAGE_RATIO_WIDTH;
            }
            pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void onSuccess() {
            // 设置ImageView的高度
            ViewGroup.LayoutParams params = pictureView.getLayoutParams();
            if (pictureView.getWidth() != 0) {
                params.height = pictureView.getWidth() * IMAGE_RATIO_HEIGHT / IMAGE_RATIO_WIDTH;
            }

            pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    };

}
