/*
 * Base class for reusable news rows. The constructor inflates the subclass layout, finds the
 * shared title, tag, time and divider views, then lets the subclass find its own, all before
 * subclass field initializers run. bind fills the shared views, then calls bindContent. addDivider
 * and removeDivider attach a "|" separator beside a text view and take it away.
 */
package app.news.item;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.common.util.DateFormatter;

/**
 * 可复用的新闻列表条目布局,此控件的逻辑起点
 *
 */
public abstract class NewsRowView extends LinearLayout {

    protected @interface IntRowType {
    }

    /**
     * Used as the divider's child index in addDivider: MODE_MULTI (0) puts it before the text,
     * MODE_SINGLE (1) after.
     */
    protected static final int MODE_SINGLE = 0x01, MODE_MULTI = 0x00;
    protected TextView titleView, timeView, tagView;
    protected View dividerView;
    protected Context context;
    protected LayoutInflater inflater;
    protected boolean showTime;

    public NewsRowView(Context context) {
        this(context, true);
    }

    public NewsRowView(Context context, boolean showTime) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.showTime = showTime;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        inflateLayout();
        titleView = (TextView) findViewById(R.id.tv_title);
        tagView = (TextView) findViewById(R.id.tv_tag);
        timeView = (TextView) findViewById(R.id.tv_time);
        dividerView = findViewById(R.id.line);
        setupViews();
    }

    protected abstract void inflateLayout();

    protected abstract void setupViews();

    /**
     * The tag view is hidden on every bind whatever the entity holds, and the title is parsed as
     * HTML, so markup such as <b> renders instead of showing as text.
     */
    private void bindEntity(NewsEntity entity, boolean showDivider) {
        titleView.setText(Html.fromHtml(entity.getTitle()));
        if (showTime) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateFormatter.format(entity.getPublishtime()));
        } else {
            timeView.setVisibility(View.GONE);
        }
        tagView.setVisibility(View.GONE);
        if (!showDivider) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void bindContent(NewsEntity t);

    protected void removeDivider(TextView textView) {
        // Finds the divider through the tag addDivider stored on the text view and removes it from
        // the text view's current parent, the wrapping container; the container itself stays.
        TextView divider = (TextView) textView.getTag(R.id.tag_news_row_divider);
        if (divider != null) {
            ViewGroup vg = (ViewGroup) textView.getParent();
            vg.removeView(divider);
            textView.setTag(R.id.tag_news_row_divider, null);
        }
    }

    public void bind(NewsEntity entity, boolean showDivider) {
        bindEntity(entity, showDivider);
        bindContent(entity);
    }

    protected void addDivider(TextView textView, @IntRowType int rowType) {
        // Wraps textView and a new "|" TextView, with textView's colour and size, in a horizontal
        // LinearLayout placed where textView stood; any child with the divider id is removed
        // first.
        ViewGroup vg = (ViewGroup) textView.getParent();
        int pos = 0;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View c = vg.getChildAt(i);
            if (c.getId() == R.id.tag_news_row_divider) {
                vg.removeViewAt(i);
            }
            if (c == textView) {
                pos = i;
            }
        }
        TextView divider = new TextView(context);
        divider.setId(R.id.tag_news_row_divider);
        divider.setText("|");
        divider.setTextColor(textView.getTextColors());
        divider.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        textView.setTag(R.id.tag_news_row_divider, divider);
        LinearLayout container = new LinearLayout(context);

        // layout param copy from sibling/child
        MarginLayoutParams fromp = new MarginLayoutParams((MarginLayoutParams) textView.getLayoutParams());
        // The container takes over textView's own params object, whose margins are then zeroed,
        // while textView gets the copy made just before, so its margins move inside the container.
        container.setLayoutParams(textView.getLayoutParams());
        container.setOrientation(LinearLayout.HORIZONTAL);
        ((MarginLayoutParams) container.getLayoutParams()).setMargins(0, 0, 0, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(fromp));
        vg.removeView(textView);
        container.addView(textView);
        // The container already holds textView at index 0, so rowType 0 inserts the divider before
        // it and 1 after it.
        container.addView(divider, rowType);
        vg.addView(container, pos);
    }
}
