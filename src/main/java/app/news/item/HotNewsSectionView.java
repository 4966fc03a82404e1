/*
 * Builds a section header row from row_news_section_more. The constructor inflates the layout and
 * caches the title and more text views, bindSection copies the HotsNewsData name into the title,
 * and the caller attaches the more-click listener and toggles its visibility directly on the
 * cached view.
 */
package app.news.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.HotsNewsData;

public class HotNewsSectionView extends LinearLayout {

	protected Context context;
	protected LayoutInflater inflater;
	private TextView titleView, moreView;
	private OnClickListener moreClickListener;
	private boolean showMore = true;

	public HotNewsSectionView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
	}

	private void initViews() {
		inflater.inflate(R.layout.row_news_section_more, this);
		titleView = (TextView) findViewById(R.id.news_section);
		moreView = (TextView) findViewById(R.id.news_section_more);
		if (!showMore) {
			moreView.setVisibility(View.GONE);
		}
	}

	public void bindSection(HotsNewsData entity) {
		titleView.setText(entity.getName());
	}

	public void setOnMoreClickListener(OnClickListener onClickListener) {
		moreView.setOnClickListener(onClickListener);
	}

	/**
	 * The flag is stored and applied right away once the more view exists; GONE rather than
	 * INVISIBLE, so a hidden link frees its space.
	 */
	public void setShowMoreView(boolean showMore) {
		this.showMore = showMore;
		if (moreView != null) {
			if (showMore) {
				moreView.setVisibility(View.VISIBLE);
			} else {
				moreView.setVisibility(View.GONE);
			}
		}
	}
}
