/*
 * Shows a paged list of comments for one news item and lets the user write a comment, reply to
 * one, or copy its text. initViews reads the news id from the launching intent and calls
 * loadComments, which sends a timestamped MD5 sign through Retrofit; CommentListCallback then
 * clears or appends rows depending on pullState and rolls the page counter back on failure.
 * Tapping a row opens a popup whose buttons act on selectedPosition, and the reply button sets the
 * static quoteId/isQuoting pair, which send and dismiss reset. When the user is not logged in, the
 * wanted action is stored in pendingAction; the login callback installed in onResume syncs the
 * user and then lets resumeHandler run that action. The back key returns the number of loaded
 * comments as the activity result.
 */
package com.dorrolor.zgsc.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.CommentPopupWindow;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.ItemPopupWindow;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.CommentAdapter2;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.widget.waterdroplistview.WaterDropListView;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.IntentUtil;
import app.helper.UserSync;

import app.helper.DensityUtil;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻评论activity
 */
public class NewsCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, WaterDropListView.WaterDropListViewListener, View.OnClickListener, XListView.XListViewListener, CommentPopupWindow.CommentPopupListener {

    private static final String TAG = "NewsCommentActivity";
    private XListView listView;
    private EmptyView emptyView;
    private ImageView backButton;

    private String userId;
    private String newsId;
    private TextView sendCommentView;
    private CommentAdapter2 commentAdapter;
    /**
     * Backing list shared with commentAdapter; refresh clears it, load-more appends to it, and
     * list positions map to it at index position - 1 because position 0 is a header row.
     */
    private List<CommentEntity.Comment> comments = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel the list request still in flight.
     */
    private Call<CommentEntity> commentCall;
    /**
     * Holds ACTION_WRITE_COMMENT, ACTION_POST_COMMENT or 0; it is set when login is required and
     * cleared by resumeHandler after the action runs.
     */
    private int pendingAction;
    private static final int ACTION_WRITE_COMMENT = 1;
    private static final int ACTION_POST_COMMENT = 2;
    public static final int STATE_REFRESH = 0;

    /**
     * Sent as pagesize; a response with exactly 30 rows keeps load-more enabled.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * 分页刷新
     */
    public static final int STATE_LOAD_MORE = 1;

    /**
     * 当前页
     */
    public int page = 1;

    /**
     * 默认刷新
     */
    public int pullState = STATE_REFRESH;
    private TextView titleView;
    private ClipboardManager clipboardManager;

    private Call<RootEntity> postCall;
    /**
     * Static, so the quote state is shared by all instances; quoteid is only sent when quoteId is
     * non-zero and isQuoting is true.
     */
    public static int quoteId = 0;
    public static boolean isQuoting = false;
    /**
     * 复制消息弹窗
     */
    private ItemPopupWindow upperPopup;

    private View popupAnchor;

    /**
     * 复制消息弹窗
     */
    private ItemPopupWindow lowerPopup;

    private View popupContentView;
    private RelativeLayout popupOverlay;
    private TextView cancelButton;
    private EditText commentEdit;
    private TextView postButton;
    private CommentPopupWindow commentWindow;

    /**
     * 弹窗监听
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case reads the comment at selectedPosition - 1; for example, tapping list
            // position 3 acts on comments.get(2).
            switch (v.getId()) {
                //回复
                case R.id.btn_comment:
                    // The reply button toggles: the first press records the comment id and opens
                    // the reply window with the author name, and a press while already quoting
                    // clears the quote.
                    if (!isQuoting) {
                        quoteId = comments.get(selectedPosition - 1).getId();
                        isQuoting = true;
                        System.out.println(comments.get(selectedPosition - 1).getUsername());
                        showLoadingMask(comments.get(selectedPosition - 1).getUsername());
                    } else {
                        quoteId = 0;
                        isQuoting = false;
                    }
                    break;
                // Does nothing apart from the popup dismissal below.
                case R.id.btn_join_friend:

                    break;
                //复制
                case R.id.btn_copy:
                    ClipData clipData = ClipData.newPlainText("simple text", comments.get(selectedPosition - 1).getContent());
                    clipboardManager.setPrimaryClip(clipData);
                    break;
            }
            // Runs after every button, so the popup closes whichever action was chosen.
            if (lowerPopup != null) {
                lowerPopup.dismiss();
            }
        }
    };

    /**
     * Receives the message from UserSync.upload after a login. It rereads userId ("0" when no user
     * is stored) and then runs the deferred action once, resetting pendingAction so it cannot
     * repeat.
     */
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            userId = AppPreferences.getUserInfo(NewsCommentActivity.this) == null ? "0" : AppPreferences.getUserInfo(NewsCommentActivity.this).getId() + "";
            switch (pendingAction) {
                case ACTION_POST_COMMENT:
                    postComment();
                    pendingAction = 0;
                    break;
                case ACTION_WRITE_COMMENT:
                    showLoadingMask("");
                    pendingAction = 0;
                    break;
            }
        }
    };
    /**
     * -1 means no row is selected; the popups' dismiss listeners restore it.
     */
    private int selectedPosition = -1;

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reports how many comments were loaded so far, across all fetched pages, not the server's
     * total.
     */
    private void returnResult() {
        Intent intent = new Intent();
        if (comments != null) {
            intent.putExtra("count", comments.size());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Dims the window to 50% alpha and shows the comment popup. The popup is created once and gets
     * this activity as listener, so its send and dismiss callbacks come back here. An empty
     * replyTo opens a plain comment; otherwise the popup opens in reply mode with that name.
     */
    private void showLoadingMask(String replyTo) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        if (commentWindow == null) {
            popupContentView = (RelativeLayout) findViewById(R.id.rl_canvers);
            commentWindow = new CommentPopupWindow(this);
            commentWindow.setCommentListener(this);
        }
        if (TextUtils.isEmpty(replyTo)) {
            commentWindow.show2(findViewById(R.id.main));
        } else {
            commentWindow.showReply(findViewById(R.id.main), replyTo);
        }
    }

    /**
     * Prefills a reply prefix, focuses the edit field, asks for the soft keyboard after a delay
     * and shows the popup centred horizontally over the main view.
     */
    private void showWriteCommentPopup(String replyTo) {
        if (commentWindow == null) {
            popupContentView = LayoutInflater.from(this).inflate(R.layout.write_comment_layout, null);
            popupOverlay = (RelativeLayout) findViewById(R.id.rl_canvers);
            commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupOverlay.setVisibility(View.GONE);
                    hideKeyboard();
                }
            });

            commentWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
            commentWindow.setAnimationStyle(R.style.PopupAnimation);
            commentWindow.update();
            popupOverlay.setVisibility(View.VISIBLE);

            cancelButton = (TextView) popupContentView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            commentEdit = (EditText) popupContentView.findViewById(R.id.comment_edit);
            postButton = (TextView) popupContentView.findViewById(R.id.post);
            postButton.setOnClickListener(this);
        }
        // replyTo must not be null here; for "abc" the text becomes "【回复：abc】" and the cursor goes
        // to index 8, after the closing bracket.
        if (!replyTo.equals("")) {
            String cotentTxt = "【回复：" + replyTo + "】";
            commentEdit.setText(cotentTxt);
            //将光标移动到文本最后
            commentEdit.setSelection(cotentTxt.length());
        }

        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();

        // The keyboard request runs 200 ms later on a Timer thread, after showAtLocation below has
        // already been called.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentEdit, 0);
            }
        }, 200);
        commentWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns without a request when no news id is known. The sign hashes newsId$userId$time plus
     * a fixed suffix, and the same time is also sent as times. ReplyCallback handles the result.
     */
    private void postComment() {
        if (TextUtils.isEmpty(newsId))
            return;

        Map<String, String> params = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        String sign = ApiConstants.md5(newsId + "$" + userId + "$" + time + "$SIGN_SECRET_PLACEHOLDER");

        params.put("nid", "" + newsId);
        params.put("uid", userId);
        if (quoteId != 0 && isQuoting)
            params.put("quoteid", "" + quoteId);
        try {
            // getBytes() encodes with the platform default charset, which is UTF-8 on Android, so
            // decoding as UTF-8 gives back the same text.
            params.put("value", new String(commentEdit.getText().toString().getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("platform", "2");
        params.put("times", String.valueOf(time));
        params.put("sign", sign);
        params.put("customerId", "zgsc");

        ApiService client = ApiClient.getInstance().create(ApiService.class);
        postCall = client.saveNewsReply(params);
        postCall.enqueue(new ReplyCallback());
    }


    /**
     * Loading only starts when the intent carries "id"; without it the list stays empty.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText("评论");
        emptyView = (EmptyView) findViewById(R.id.loading_layout);
        listView = (XListView) findViewById(R.id.mlistview);
        sendCommentView = (TextView) findViewById(R.id.send_comment);
        sendCommentView.setOnClickListener(this);
        commentAdapter = new CommentAdapter2(context, comments, false);
        listView.setAdapter(commentAdapter);
        // Starts enabled; CommentListCallback turns load-more off once a page comes back short or
        // empty.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // This title-bar back finishes without the count result that the hardware back key sets.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            this.newsId = intent.getStringExtra("id");
            emptyView.showLoading();
            loadComments();
        }

        // Needed by the copy button in popupClickListener.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Requests the page held in page; how the rows are merged depends on pullState. Unlike a post,
     * this sign hashes only newsId$time plus the suffix, with no user id.
     */
    public void loadComments() {
        if (TextUtils.isEmpty(newsId))
            return;

        Map<String, String> params = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        String sign = ApiConstants.md5(newsId + "$" + time + "$SIGN_SECRET_PLACEHOLDER");
        params.put("nid", newsId);
        params.put("page", "" + page);
        params.put("pagesize", PAGE_SIZE + "");
        params.put("times", "" + time);
        params.put("sign", sign);
        params.put("customerId", "zgsc");

        ApiService client = ApiClient.getInstance().create(ApiService.class);
        commentCall = client.getReplayListByMap(params);
        commentCall.enqueue(new CommentListCallback());

    }

    /**
     * The page is incremented before the request; the callbacks decrement it again on failure or
     * on an empty result, so a retry asks for the same page.
     */
    @Override
    public void onLoadMore() {
        pullState = STATE_LOAD_MORE;
        page++;
        loadComments();
    }

    /**
     * Called back when the comment popup closes. It restores full window opacity and clears the
     * quote state, so the next plain comment is not sent as a reply.
     */
    @Override
    public void dismiss() {
        //取消半透明效果
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        quoteId = 0;
        isQuoting = false;
    }

    @Override
    public void onClick(View v) {
        // btn_cancel and post belong to the write-comment layout; send_comment is on the activity
        // itself. When the user is not logged in, the login screen opens and the action is
        // remembered for resumeHandler to run after login.
        switch (v.getId()) {
            case R.id.btn_cancel:
                commentWindow.dismiss();
                break;

            case R.id.post:
                if (AppPreferences.isLoggedIn(context)) {
                    postComment();
                } else {
                    IntentUtil.startActivity(context, LoginActivity.class);
                    pendingAction = ACTION_POST_COMMENT;
                }

                break;

            case R.id.send_comment:
                if (AppPreferences.isLoggedIn(context)) {
                    showLoadingMask("");
                } else {
                    IntentUtil.startActivity(context, LoginActivity.class);
                    pendingAction = ACTION_WRITE_COMMENT;
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads userId each time the screen returns, for example after the login screen closes.
        userId = AppPreferences.getUserInfo(this) == null ? "0" : AppPreferences.getUserInfo(this).getId() + "";
        // Replaces the static login callback so that it points at this instance. On success it
        // stores the login info, saves the parsed AuthUser and the logged-in flag, and then
        // uploads the user with resumeHandler, which runs any pending action.
        SccaAuthConfig.loginCallBack = new LoginCallBack() {
            @Override
            public void success(String result) {
                try {
                    // A JSON parse failure is only printed; the Gson parse and saving still go
                    // ahead.
                    JSONObject loginInfo = new JSONObject(result);
                    SccaAuthSdkUtils.addLoginInfo(NewsCommentActivity.this, loginInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthUser authUser = new Gson().fromJson(result, AuthUser.class);
                AppPreferences.saveAuthUser(context, authUser);
                AppPreferences.setLoggedIn(context, true);
                ActivityManager.getInstance().logout();

                UserSync.upload(context, authUser, resumeHandler);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the list callback from touching views after the activity is gone.
        if (commentCall != null) {
            commentCall.cancel();
        }
        commentCall = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
        // Position 0 is the list header, which has no comment behind it.
        if (arg2 == 0)
            return;
        selectedPosition = arg2;
        popupAnchor = view.findViewById(R.id.tv_content);
        int offset;//x

        // True only when the tapped row is the first visible row, which may be partly scrolled off
        // the top. For example, with first visible position 4, tapping 4 uses upperPopup and
        // tapping 5 uses lowerPopup.
        if (arg2 < listView.getFirstVisiblePosition() + 1) {
            // Each popup is built once on first use; both share popupClickListener, and dismissing
            // either one resets selectedPosition.
            if (upperPopup == null) {
                upperPopup = new ItemPopupWindow(this, R.layout.pop_up);
                View popView = upperPopup.getPopupView();

                Button btnComment = (Button) popView.findViewById(R.id.btn_comment);
                Button btnJoinFriend = (Button) popView.findViewById(R.id.btn_join_friend);//加好友
                Button btnCopy = (Button) popView.findViewById(R.id.btn_copy);
                btnComment.setOnClickListener(popupClickListener);
                btnJoinFriend.setOnClickListener(popupClickListener);
                btnCopy.setOnClickListener(popupClickListener);

                upperPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectedPosition = -1;
                    }
                });
            }
            int w = upperPopup.getWidth();
            int w2 = DensityUtil.pxToDp(this, getResources().getDisplayMetrics().widthPixels);
            // Half the free width in dp; for example, a 360 dp screen and a 200 dp popup give (360
            // - 200) / 2 = 80.
            offset = (w2 - DensityUtil.pxToDp(this, w)) / 2;
            int h = view.getHeight();
        } else {
            if (lowerPopup == null) {
                lowerPopup = new ItemPopupWindow(this, R.layout.pop);
                View popView = lowerPopup.getPopupView();

                Button btnComment = (Button) popView.findViewById(R.id.btn_comment);
                Button btnJoinFriend = (Button) popView.findViewById(R.id.btn_join_friend);
                Button btnSave = (Button) popView.findViewById(R.id.btn_copy);
                btnComment.setOnClickListener(popupClickListener);
                btnJoinFriend.setOnClickListener(popupClickListener);
                btnSave.setOnClickListener(popupClickListener);

                lowerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectedPosition = -1;
                    }
                });
            }
            offset = (getResources().getDisplayMetrics().widthPixels - DensityUtil.pxToDp(this, lowerPopup.getWidth())) / 2 - 38;
            int h = view.getHeight();
        }

        if (arg2 < listView.getFirstVisiblePosition() + 1) {
            // The upper popup hangs below the comment text, shifted right by the offset.
            upperPopup.showAsDropDown(popupAnchor, offset, 0);
        } else {
            // A y offset of minus the row height moves the popup from below the row up to the
            // row's top edge, so it covers the row.
            lowerPopup.showAsDropDown(view, 0, 0 - view.getHeight());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the caller always receives the comment count through returnResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 in refresh mode makes the callback replace the list instead of
        // appending.
        pullState = STATE_REFRESH;
        page = 1;
        LogUtil.print("mycomment", "onRefresh");
        loadComments();
    }

    private class CommentListCallback implements Callback<CommentEntity> {

        private void showNetError() {
            showToast(getString(R.string.error_net));
        }

        @Override
        public void onFailure(Call<CommentEntity> call, Throwable t) {
            // Both indicators are stopped because either gesture may have started the request.
            listView.stopRefresh();
            listView.stopLoadMore();
            emptyView.hideAll();
            // Undoes the increment made in onLoadMore so the same page is requested next time.
            if (pullState == STATE_LOAD_MORE) {
                page--;
            }
            showNetError();
        }

        @Override
        public void onResponse(Call<CommentEntity> call, Response<CommentEntity> response) {
            try {
                listView.stopRefresh();
                listView.stopLoadMore();
                // A null body raises an exception in the next line, which the catch below turns
                // into a network-error toast.
                CommentEntity entity = response.body();

                if (entity.isBreturn()) {
                    List<CommentEntity.Comment> commentList = entity.getObject().getList();
                    if (commentList != null && commentList.size() > 0) {
                        emptyView.hideAll();
                        if (commentList.size() == 30)
                            listView.setPullLoadEnable(true);
                        else
                            listView.setPullLoadEnable(false);
                        // A refresh replaces the old rows and load-more appends to them.
                        if (pullState == STATE_REFRESH) {
                            comments.clear();
                        }
                        comments.addAll(commentList);
                        commentAdapter.notifyDataSetChanged();

                    } else if (pullState == STATE_LOAD_MORE) {
                        // An empty page during load-more ends paging; the loaded comments stay.
                        page--;
                        listView.setPullLoadEnable(false);
                    } else {
                        // Only a refresh that returns no rows shows the empty state.
                        emptyView.showEmpty();
                    }
                } else {
                    // The server returned an error flag, so its errorinfo text is shown.
                    ToastUtil.show(context, entity.getErrorinfo());
                }
            } catch (Exception e) {
                LogUtil.print("NewsCommentActivity", e.toString());
                emptyView.hideAll();
                showNetError();
            }
        }
    }

    /**
     * Handles the reply posted by postComment.
     */
    private class ReplyCallback implements Callback<RootEntity> {

        @Override
        public void onFailure(Call<RootEntity> call, Throwable t) {
            showToast(getString(R.string.error_net));
        }

        @Override
        public void onResponse(Call<RootEntity> call, Response<RootEntity> response) {
            try {
                RootEntity entity = response.body();

                if (entity.isBreturn()) {
                    // On success the list is reloaded with the current page and pullState.
                    loadComments();
                } else {
                    showToast(entity.getErrorinfo());
                }
                commentWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called by the comment popup with the typed text. Unlike postComment, it takes userId from
     * AppPreferences.getUserId, sends type "1" and no platform field, and clears the quote state
     * before posting through OkHttpUtils. On success it only shows a toast and does not reload the
     * list.
     */
    @Override
    public void send(String comment) {
        Map<String, String> params = new HashMap<String, String>();
        userId = AppPreferences.getUserId(this) + "";
        long time = System.currentTimeMillis();
        String sign = ApiConstants.md5(newsId + "$" + userId + "$" + time + "$SIGN_SECRET_PLACEHOLDER");

        // The quote is read before the reset below, so this send still carries it.
        if (quoteId != 0 && isQuoting)
            params.put("quoteid", "" + quoteId);
        quoteId = 0;
        isQuoting = false;
        params.put("value", comment);
        params.put("nid", newsId);
        params.put("uid", userId);
        params.put("times", String.valueOf(time));
        params.put("type", "1");
        params.put("sign", sign);
        params.put("customerId", "zgsc");

        OkHttpUtils.post()
                .url("https://news-api.example/news/replay/save")
                .params(params)
                .build()
                .execute(new NetworkErrorCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        showToast("发送成功");
                    }
                });
    }
}
