/*
 * Interview row built on NewsRowView: the base class binds title, time and divider, and this
 * subclass wires the background, cv, record and summary texts and the content layout to one click
 * listener. Each click picks its target by view id, opening either InterviewItemActivity with an
 * id, class id and title extra, or a news page through IntentUtil.openNews.
 */
package app.news.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.InterviewItemActivity;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.IntentUtil;

public class InterviewRowView extends NewsRowView {
    private static final int TYPE_NONE = 0X00;
    public static final int TYPE_ONE = 0X01;
    public static final int TYPE_TWO = 0X02;
    public static final int TYPE_THREE = 0X03;
    public static final int TYPE_FOUR = 0X04;
    public static final int CLASS_CLASSID_FIVE = 0X05;

    /**
     * Of these labels only TITLE_2 and TITLE_3 are sent, as the interview_title extra for the
     * background and summary targets.
     */
    private static final String TITLE_1 = "嘉宾简历";
    private static final String TITLE_2 = "背景资料";
    private static final String TITLE_3 = "采访摘要";
    private static final String TITLE_4 = "文字实录";
    private static final String TITLE_5 = "采访预告";

    protected TextView subtitleView, backgroundView, cvView, recordView, summaryView;
    protected LinearLayout contentLayout;

    private OnClickListener clickListener;

    public InterviewRowView(Context context) {
        super(context);
    }

    /**
     * Runs from the NewsRowView constructor right after inflateLayout, so every id must exist in
     * row_news_interview; these fields carry no initializers, which lets the assignments survive
     * the subclass field initialization that follows.
     */
    @Override
    protected void setupViews() {
        backgroundView = (TextView) findViewById(R.id.tv_interview_background);
        cvView = (TextView) findViewById(R.id.tv_interview_cv);
        subtitleView = (TextView) findViewById(R.id.tv_interview_subtitle);
        recordView = (TextView) findViewById(R.id.tv_interview_record);
        summaryView = (TextView) findViewById(R.id.tv_interview_summary);
        contentLayout = (LinearLayout) findViewById(R.id.ll_interview_content);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.row_news_interview, this);
    }

    @Override
    protected void bindContent(final NewsEntity t) {
        // The listener is rebuilt on every bind so that it uses the entity of the current bind.
			clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Background and summary build the same extras and differ only in class id (1
					// versus 3) and title; the entity id travels as interview_id.
					case R.id.tv_interview_background: {
						Bundle bundle = new Bundle();
						bundle.putLong("interview_id", t.getId());
						bundle.putInt("interview_classid", 1);
						bundle.putString("interview_title", TITLE_2);
						Intent intent = new Intent(context,
								InterviewItemActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
						break;
					// 文字实录
					case R.id.tv_interview_record:
						// The entity's praise value goes in as the first openNews argument with an
						// empty second argument; the cv case does the same with the replay value.
						IntentUtil.openNews(context,
								t.getPraise(), "");
						break;
					case R.id.tv_interview_summary: {
						Bundle bundle = new Bundle();
						bundle.putLong("interview_id", t.getId());
						bundle.putInt("interview_classid", 3);
						bundle.putString("interview_title", TITLE_3);
						Intent intent = new Intent(context,
								InterviewItemActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
						break;
					case R.id.ll_interview_content:
						// The content area opens the news item itself, with id and showtype both
						// turned into strings, e.g. id 42 and showtype 2 give "42" and "2".
						IntentUtil.openNews(context, String.valueOf(t.getId()), String.valueOf(t.getShowtype()));
						break;
					// 嘉宾简历
					case R.id.tv_interview_cv:
						IntentUtil.openNews(context,
								t.getReplay(), "");
						break;
					}
				}
			};
        backgroundView.setOnClickListener(clickListener);
		cvView.setOnClickListener(clickListener);
		recordView.setOnClickListener(clickListener);
		summaryView.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);
    }

}
