/*
 * A news row with no picture. It only inflates its own layout into itself, and its view setup and
 * content binding hooks do nothing.
 */
package app.news.item;

import android.content.Context;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

/**
 * 类摘要: 无图文字的新闻样式
 */
public class TextItem extends NewsRowView{

    public TextItem(Context context) {
        super(context);
    }

    public TextItem(Context context, boolean hasMarginTop) {
        super(context, hasMarginTop);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_text_type_layout, this);
    }

    @Override
    protected void bindContent(NewsEntity data) {

    }

}
