/*
 * News row that shows one large picture below the shared NewsRowView fields. bindContent uses the
 * app's read mode to decide whether to load the picture URL, show the moren placeholder or load
 * nothing. A Picasso callback then sizes the image view to a fixed 1050:600 ratio once a load
 * succeeds.
 */
package app.news.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.squareup.picasso.Callback;

import app.helper.ImageLoader;
import app.network.ConnectivityChecker;

public class LargePictureRowView extends NewsRowView {

    /**
     * Height is width × 600 / 1050, multiplied first so integer division loses less: a
     * 1080-pixel-wide view gets 648000 / 1050 = 617.
     */
    private static final int ASPECT_WIDTH = 1050, ASPECT_HEIGHT = 600;
    private ImageView imageView;

    public LargePictureRowView(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        imageView = (ImageView) findViewById(R.id.iv_newsPic);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_large_picture_type_layout, this);
    }

    @Override
    protected void bindContent(NewsEntity t) {
        // Without a picture URL the image view is reset to the layout's placeholder and any load
        // still pending for it is cancelled. The masked layout has no iv_newsPic.
        if (TextUtils.isEmpty(t.getPicurl())) {
            if (imageView != null) ImageLoader.display(null, imageView, R.drawable.moren);
            return;
        }
        int readMode = SCpublishApplication.appConfig.getReadMode();

        // Read mode 104 shows a placeholder when offline, 102 always loads, and any other mode
        // loads nothing.
        switch (readMode) {
            case 104:
                if (ConnectivityChecker.isConnected(context)) {
                    ImageLoader.displayWithCallback(t.getPicurl(), imageView, imageLoadListener);
                } else {
                    imageView.setImageResource(R.drawable.moren);
                }
                break;
            case 102:
                ImageLoader.displayWithCallback(t.getPicurl(), imageView, imageLoadListener);
                break;
        }

    }

    private Callback imageLoadListener = new Callback() {

        @Override
        public void onSuccess() {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Width is zero before the view has been laid out; the height is then left alone
            // instead of being set to zero.
            if (imageView.getWidth() != 0) {
                lp.height = ASPECT_HEIGHT * imageView.getWidth() / ASPECT_WIDTH;
            }
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Passing showTime as false makes NewsRowView hide the time view on every bind.
     */
    public LargePictureRowView(Context context, boolean showTime) {
        super(context, showTime);

    }
}
