/*
 * Uses the masked large-picture layout while inheriting all binding and image loading from
 * LargePictureRowView; both constructors pass straight through.
 */
package app.news.item;

import android.content.Context;

import com.dts.zgsc.R;

public class LargePictureMaskRowView extends LargePictureRowView {

    public LargePictureMaskRowView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_large_picture_mask_type_layout, this);
    }

    public LargePictureMaskRowView(Context context, boolean showTime) {
        super(context, showTime);
    }
}
