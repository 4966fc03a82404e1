/*
 * Shows one complaint or consultation question and its optional reply, loaded by id from the
 * server. onCreate binds the views, reads the id from the launching intent, shows the loading view
 * and starts an asynchronous detail request. DetailCallback receives the result and either hides
 * the loading view and fills the question and reply fields through bindDetail, or shows the error
 * view or a toast. A popup menu changes the text size of the question body and the reply body
 * together. The pending request is held in a field so onDestroy can cancel it.
 */
package com.dorrolor.zgsc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.bean.ComplainBean;
import com.dorrolor.zgsc.bean.ComplainDetailBean;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.common.util.DateFormatter;
import app.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NewApi")
public class ComplainDetailActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private static final String TAG = "ComplainDetailActivity";
    private EmptyView loadingView;
    private ImageButton returnBtn, fontBtn;
    private TextView titleTv, nameTv, timeTv, detailTv;
    private TextView replyNameTv, departmentTv, replyTimeTv, replyDetailTv;
    private View line1, line2;
    /**
     * Stays -1 when the launching intent has no "question_id" extra, and is then sent to the
     * server as the string "-1".
     */
    private long questionId = -1;
    /**
     * Built on the first tap of the font button and reused after that.
     */
    private PopupMenu popupMenu;
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private Call<ComplainDetailBean> detailCall;

    /**
     * Handles the result of the detail request on the callback thread Retrofit uses, which is the
     * main thread on Android by default, so it can touch views directly.
     */
    private class DetailCallback implements Callback<ComplainDetailBean> {

        @Override
        public void onFailure(Call<ComplainDetailBean> call, Throwable t) {
            showNetworkError();
        }

        @Override
        public void onResponse(Call<ComplainDetailBean> call, Response<ComplainDetailBean> response) {
            // A null body throws inside this try and is reported with the same toast as a
            // transport failure. Any exception thrown while binding is handled the same way.
            try {
                ComplainDetailBean detailBean = response.body();
                // A false breturn replaces the loading view with the error view. A true one hides
                // the loading view before binding, so a null question object leaves the screen
                // without either view.
                if (detailBean.isBreturn()) {
                    loadingView.hideAll();
                    ComplainBean bean = detailBean.getObject();
                    if (bean == null) {
                        return;
                    }
                    bindDetail(bean);
                } else {
                    loadingView.showError();
                }
            } catch (Exception e) {
                LogUtil.log("msgFragment", e.getMessage());
                showNetworkError();
            }
        }

        /**
         * Shared by onFailure and the exception path, so both show the same message.
         */
        private void showNetworkError() {
            ComplainDetailActivity.this.showToast("网络错误，请稍后重试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_detail_layout);
        initViews();
        initData();
    }

    private void initViews() {
        loadingView = (EmptyView) findViewById(R.id.loading_layout);
        returnBtn = (ImageButton) findViewById(R.id.return_bt);
        fontBtn = (ImageButton) findViewById(R.id.ziti_bt);
        titleTv = (TextView) findViewById(R.id.title);
        nameTv = (TextView) findViewById(R.id.name);
        timeTv = (TextView) findViewById(R.id.time);
        detailTv = (TextView) findViewById(R.id.detail);

        replyNameTv = (TextView) findViewById(R.id.huiFu_name);
        departmentTv = (TextView) findViewById(R.id.buMen);
        replyTimeTv = (TextView) findViewById(R.id.huiFu_time);
        replyDetailTv = (TextView) findViewById(R.id.huiFu_detail);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
    }

    /**
     * The request is signed with the current time. The same timestamp goes into "times" and into
     * the MD5 input for "sign", so both must come from one reading of the clock.
     */
    private void requestDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qid", "" + questionId);
        long time = System.currentTimeMillis();
        params.put("times", "" + time);
        String sign = ApiConstants.md5(time + "$YOUR_SIGN_SECRET");
        params.put("sign", sign);
        params.put("customerId", "zgsc");
        detailCall = ApiClient.getInstance().create(ApiService.class).getQuestionDetail(params);
        detailCall.enqueue(new DetailCallback());
    }

    private void hideReplyViews() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        replyNameTv.setVisibility(View.GONE);
        departmentTv.setVisibility(View.GONE);
        replyTimeTv.setVisibility(View.GONE);
        replyDetailTv.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("question_id")) {
            // The -1 default only applies if the extra exists but is not a long. A missing extra
            // skips this line and leaves the field at its initial -1.
            questionId = intent.getLongExtra("question_id", -1);
        }
        returnBtn.setOnClickListener(this);
        fontBtn.setOnClickListener(this);
        // The loading view must be showing before the request starts, because the callback hides
        // it or switches it to the error view.
        loadingView.showLoading();
        requestDetail();
    }

    private void showReplyViews() {
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        replyNameTv.setVisibility(View.VISIBLE);
        departmentTv.setVisibility(View.VISIBLE);
        replyTimeTv.setVisibility(View.VISIBLE);
        replyDetailTv.setVisibility(View.VISIBLE);
    }

    private void bindDetail(ComplainBean bean) {
        titleTv.setText(bean.getTitle());
        StringBuffer timeText = new StringBuffer();
        timeText.append("提问日期 :");
        // A time of zero or less leaves only the label, with no date after it.
        if(bean.getAddtime()>0) {
            timeText.append(DateFormatter.format(bean.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }
        timeTv.setText(timeText.toString());
        detailTv.setText(bean.getDetail());

        StringBuffer nameText = new StringBuffer();
        // A null linkman leaves the name line empty. An empty one shows the anonymous label in its
        // place. Example: linkman "A" and replayer "B" give "A 对 B 提问".
        if(bean.getLinkman() != null) {
            if (TextUtils.isEmpty(bean.getLinkman())) {
                nameText.append("匿名网友");
            } else {
                nameText.append(bean.getLinkman());
            }
            if (!TextUtils.isEmpty(bean.getReplayer())) {
                nameText.append(" 对 ");
                nameText.append(bean.getReplayer());
            }
            nameText.append(" ");
            nameText.append("提问");
        }
        nameTv.setText(nameText.toString());

        hideReplyViews();
        // With no reply content, every reply row and both divider lines stay hidden.
        if (TextUtils.isEmpty(bean.getReplaycontent())) {
            hideReplyViews();
        } else {
            String text ;
            if (TextUtils.isEmpty(bean.getReplayer())) {
                text = "回复部门 :";
                departmentTv.setText(text);
            } else {
                text = "回复部门 : " + bean.getReplayer();
                LogUtil.log(TAG, text);
                Spannable span = new SpannableString( text);
                // The colour starts two characters after the colon, skipping the colon and the
                // space. For "回复部门 : X" the colon is at index 5, so only "X" from index 7 is drawn
                // in #333333.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), text.indexOf(':') + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                departmentTv.setText(span);
            }
            StringBuffer linkNameText = new StringBuffer();
            // With no replayer, the reply name line reads just " 回复" with a leading space.
            if (!TextUtils.isEmpty(bean.getReplayer())) {
                linkNameText.append(bean.getReplayer());
            }
            linkNameText.append(" 回复");
            replyNameTv.setText(linkNameText.toString());

            StringBuffer replyTimeText = new StringBuffer();
            replyTimeText.append("回复日期 :");
            if(bean.getReplaytime()>0) {
                replyTimeText.append(DateFormatter.format(bean.getReplaytime(), "yyyy-MM-dd HH:mm:ss"));
            }
            replyTimeTv.setText(replyTimeText.toString());

            if (!TextUtils.isEmpty(bean.getReplaycontent())) {
                replyDetailTv.setText(bean.getReplaycontent());
            }
            showReplyViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_bt:
                finish();
                break;
            case R.id.ziti_bt:
                // The menu is anchored to the top bar, not to the button itself, and appears at
                // its bottom-right.
                if (popupMenu == null) {
                    popupMenu = new PopupMenu(context, findViewById(R.id.top_layout), Gravity.BOTTOM | Gravity.RIGHT);
                    popupMenu.getMenuInflater().inflate(R.menu.textsize_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(this);
                }
                popupMenu.show();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still running when the activity is destroyed. Clearing the
        // field drops the reference to it.
        if (detailCall != null) {
            detailCall.cancel();
        }
        detailCall = null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the two body text views change size; the title, name and time lines keep their
        // layout sizes.
        switch (item.getItemId()) {
            case R.id.xSize: // 大
                replyDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                break;
            case R.id.hSize:
                replyDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                break;
            case R.id.mSize:
                replyDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                break;
            case R.id.sSize:
                replyDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                break;
        }
        // Returns false for every item, including the ones it handled.
        return false;
    }
}
