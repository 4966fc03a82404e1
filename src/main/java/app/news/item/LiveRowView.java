/*
 * Live-stream list row that extends LinearLayout directly and is inflated from item_new_live_pass.
 * The constructor caches the picture, title, tag, view-count, time and live-icon views. bind fills
 * them from a NewsEntity and chooses the time label and icon visibility from the news type and
 * living status.
 */
package app.news.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.CustomScaleImageView;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.ImageLoader;

public class LiveRowView extends LinearLayout {

	protected CustomScaleImageView picView;
	protected TextView titleView, tagView, watchedView, timeView;
	protected ImageView liveIcon;
	private LayoutInflater inflater;
	/**
	 * compact is assigned before initViews runs, because initViews reads it to decide the root
	 * margin.
	 */
	private boolean compact = false;

	public LiveRowView(Context context, boolean compact) {
		super(context);
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
        this.compact = compact;
		initViews();
	}

	private void initViews() {
		inflater.inflate(R.layout.item_new_live_pass, this);
		picView = (CustomScaleImageView) findViewById(R.id.live_pic);
		titleView = (TextView) findViewById(R.id.live_title);
		tagView = (TextView) findViewById(R.id.live_tag);
		watchedView = (TextView) findViewById(R.id.live_watched);
		timeView = (TextView) findViewById(R.id.live_time);
		liveIcon = (ImageView) findViewById(R.id.news_live_iv_video_tag);

        // A non-compact row drops the bottom margin of live_root; a compact row keeps the margin
        // from the layout.
        if (!compact) {
            FrameLayout root = (FrameLayout) findViewById(R.id.live_root);
            ((LinearLayout.LayoutParams) root.getLayoutParams()).bottomMargin = 0;
            root.requestLayout();
        }
	}

	public void bind(NewsEntity entity) {
		ImageLoader.display(entity.getPicurl(), picView);
		titleView.setText(entity.getTitle());
		// An empty tag leaves tagView's text as it was.
		if(!TextUtils.isEmpty(entity.getTag())){
			tagView.setText(entity.getTag());
		}
		if(!TextUtils.isEmpty(String.valueOf(entity.getViewcount()))){
			watchedView.setVisibility(View.VISIBLE);
			watchedView.setText(String.valueOf(entity.getViewcount()));
		}else{
			watchedView.setVisibility(View.GONE);
		}
		// News type "11" takes precedence: it hides the live icon and shows the text-live label.
		// Otherwise a non-empty status shows the icon and maps "0", "1" and any other value to the
		// preview, live-now and replay labels. An empty status changes neither the icon nor the
		// time text.
		if (!TextUtils.isEmpty(entity.getNewstype())
				&& entity.getNewstype().equals("11")) {
			liveIcon.setVisibility(View.GONE);
			timeView.setText("图文直播");
		} else if (!TextUtils.isEmpty(entity.getLivingstatus())) {
			liveIcon.setVisibility(View.VISIBLE);
			String livingstatus = entity.getLivingstatus();
			if (livingstatus.equals("0")) {
				timeView.setText("预告直播");
			} else if (livingstatus.equals("1")) {
				timeView.setText("正在直播");
			} else {
				timeView.setText("回顾直播");
			}
		}
	}
}
