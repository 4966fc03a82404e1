/*
 * Section header row on the NewsRowView base: it shows the entity's section name and keeps its
 * section id on the more view. Its bind skips the base class's title, time and divider binding, so
 * only bindContent runs.
 */
package app.news.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

public class SectionRowView extends NewsRowView {

	protected TextView titleView2, moreView;
	private boolean showMore = true;

	public SectionRowView(Context context) {
		super(context);
		setShowMoreView(showMore);
	}

	@Override
	protected void setupViews() {
		titleView2 = (TextView) findViewById(R.id.news_section);
		moreView = (TextView) findViewById(R.id.news_section_more);
		// showMore is still false here because this runs from the superclass constructor before
		// field initialization; the constructor applies the initialized value afterwards.
		if (!showMore) {
			moreView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void inflateLayout() {
		inflater.inflate(R.layout.row_news_section_more, this);
	}

	@Override
	protected void bindContent(NewsEntity t) {
		titleView2.setText(t.getSectionname());
		// The section id is stored as the more view's tag, so a listener set through
		// setOnMoreClickListener can read it from the clicked view.
		moreView.setTag(t.getSectionid());
	}

	@Override
	public void bind(NewsEntity entity, boolean showDivider) {
		bindContent(entity);
	}

	public void setOnMoreClickListener(OnClickListener onClickListener) {
		moreView.setOnClickListener(onClickListener);
	}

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
