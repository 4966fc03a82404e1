/*
 * Shows a video news row: a cover picture with a play button view over it. setupViews sizes the
 * cover once from the screen width. bindContent loads the entity's picture URL in mode 102, and in
 * mode 104 only on Wi-Fi, showing the default drawable otherwise.
 */
package app.news.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.ImageLoader;
import app.network.ConnectivityChecker;
import app.common.util.ScreenUtil;

/**
 * 类摘要: 新闻列表的视频新闻
 */
public class VideoItem extends NewsRowView {

    private ImageView pictureView;
    private ImageView playButton;

    public VideoItem(Context context) {
        super(context);
    }

    public VideoItem(Context context, boolean hasMarginTop) {
        super(context, hasMarginTop);
    }

    @Override
    protected void setupViews() {
        playButton = (ImageView) findViewById(R.id.play);
        pictureView = (ImageView) findViewById(R.id.iv_newsPic);
        ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
        int paddingLeft = pictureView.getPaddingLeft();
        int paddingRight = pictureView.getPaddingRight();
        // The cover spans the full screen width minus its own left and right padding.
        int videoWidth = ScreenUtil.getScreenWidth(context) - paddingLeft - paddingRight;
        // Multiplying before dividing keeps precision, because 150/335 alone would be zero in int
        // arithmetic. For a width of 1080: 1080 * 150 = 162000, and / 335 = 483 px.
        int height = videoWidth * 150/335;
        layoutParams.height = height;
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_video_type_layout, this);
    }

    @Override
    protected void bindContent(NewsEntity data) {
        int mode = SCpublishApplication.appConfig.getReadMode();
        switch (mode) {
            case 102:
                ImageLoader.displayImage(data.getPicurl(), pictureView);
                break;
            case 104:
                if (ConnectivityChecker.isWifiConnected(context)) {
                    ImageLoader.displayImage(data.getPicurl(), pictureView);
                } else {
                    pictureView.setImageResource(R.drawable.moren);
                }
                break;
        }
    }

}
