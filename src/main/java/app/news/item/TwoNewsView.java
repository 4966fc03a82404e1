/*
 * Shows two news entries, the parent and the child of a HotsNewsData, stacked in one vertical
 * view. The constructor inflates the layout into this view, and initViews looks up a picture,
 * title, date and label view for each entry, plus a clickable container. bind fills both halves
 * with the same steps. It then sets click listeners that open the detail page for the entity shown
 * in each half, using the context passed to the constructor.
 */
package app.news.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.HotsNewsData;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.common.util.DateFormatter;

public class TwoNewsView extends LinearLayout {

    private LayoutInflater inflater;
    private ImageView picture1, picture2;
    private TextView title1, title2;
    private TextView time1, time2;
    private TextView type1, type2;
    private LinearLayout container1, container2;

    /**
     * This context is kept for the click listeners, which open the detail page with it.
     */
    private Context context;

    public TwoNewsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // This call must come after the inflater is assigned, because initViews inflates the
        // layout with it.
        initViews();
    }

    private void initViews() {
        inflater.inflate(R.layout.row_news_two_news, this);
        container1 = (LinearLayout) findViewById(R.id.fhn_content_1);
        picture1 = (ImageView) findViewById(R.id.fhn_content_iv_1);
        title1 = (TextView) findViewById(R.id.fhn_content_title_1);
        time1 = (TextView) findViewById(R.id.fhn_content_time_1);
        type1 = (TextView) findViewById(R.id.fhn_content_type_1);

        container2 = (LinearLayout) findViewById(R.id.fhn_content_2);
        picture2 = (ImageView) findViewById(R.id.fhn_content_iv_2);
        title2 = (TextView) findViewById(R.id.fhn_content_title_2);
        time2 = (TextView) findViewById(R.id.fhn_content_time_2);
        type2 = (TextView) findViewById(R.id.fhn_content_type_2);
    }

    public void bind(HotsNewsData data) {
        final NewsEntity parent = data.getParent();
        // Unlike the list row classes, pictures here load regardless of read mode or network.
        ImageLoader.displayImage(parent.getPicurl(), picture1);
        title1.setText(parent.getTitle());
        time1.setText(DateFormatter.format(parent.getPublishtime(), "yyyy-MM-dd"));
        type1.setVisibility(View.VISIBLE);
        // The label uses the first non-empty value of tag group, tag, origin and section name. For
        // example, an entity with no tag group but with a tag shows the tag.
        if (!TextUtils.isEmpty(parent.getTaggroup())) {
            type1.setText(parent.getTaggroup());
        } else if (!TextUtils.isEmpty(parent.getTag())) {
            type1.setText(parent.getTag());
        } else if (!TextUtils.isEmpty(parent.getOrigin())) {
            type1.setText(parent.getOrigin());
        } else if (!TextUtils.isEmpty(parent.getSectionname())) {
            type1.setText(parent.getSectionname());
        } else {
            // No label is available, so the label is hidden; it is made visible again on each bind.
            type1.setVisibility(View.GONE);
        }

        // The child half is filled by the same steps, and its label is hidden the same way when
        // all four fields are empty.
        final NewsEntity child = data.getChild();
        ImageLoader.displayImage(child.getPicurl(), picture2);
        title2.setText(child.getTitle());
        time2.setText(DateFormatter.format(child.getPublishtime(), "yyyy-MM-dd"));
        type2.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(child.getTaggroup())) {
            type2.setText(child.getTaggroup());
        } else if (!TextUtils.isEmpty(child.getTag())) {
            type2.setText(child.getTag());
        } else if (!TextUtils.isEmpty(child.getOrigin())) {
            type2.setText(child.getOrigin());
        } else if (!TextUtils.isEmpty(child.getSectionname())) {
            type2.setText(child.getSectionname());
        } else {
            type2.setVisibility(View.GONE);
        }

        // The listeners are replaced on each bind and capture the final entities, so a click
        // always opens the entity bound most recently. The id and news type are passed as strings.
        container1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNewsDetail(context, String.valueOf(parent.getId()), String.valueOf(parent.getNewstype()));
            }
        });
        container2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNewsDetail(context, String.valueOf(child.getId()), String.valueOf(child.getNewstype()));
            }
        });
    }

}
