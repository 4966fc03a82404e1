package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.DateFormatter;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.SystemMessageEntity;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Binds system messages; friend requests (itype 1) can be accepted or refused from the row through
 * sendDealResult.
 */
public class SystemMessageAdapter extends BaseListAdapter<SystemMessageEntity.SystemMessage> {
    private Context context2;

    public SystemMessageAdapter(Context context, List<SystemMessageEntity.SystemMessage> list, int i) {
        super(context, list, i);
        this.context2 = context;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<SystemMessageEntity.SystemMessage> list, int i) {
        final SystemMessageEntity.SystemMessage message = list.get(i);
        TextView textView = viewHolder.findView(R.id.user_name);
        textView.setText(message.getNickname());
        View findView = viewHolder.findView(R.id.view1);
        ((TextView) viewHolder.findView(R.id.tv_time)).setText(DateFormatter.formatTime(Long.valueOf(message.getAddtime())));
        ((TextView) viewHolder.findView(R.id.user_detali)).setText(message.getDetail());
        View findView2 = viewHolder.findView(R.id.view_state);
        TextView textView2 = (TextView) viewHolder.findView(R.id.dealresult);
        // Pending requests (itype 1) show view_state, handled ones show dealresult as agreed (1) or
        // refused (any other value); both start hidden, as a recycled row may show either.
        findView2.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        if (message.getItype() == 1) {
            // getBdeal() is compared as a string, so a null value throws here.
            if (message.getBdeal().equals("1")) {
                textView2.setVisibility(View.VISIBLE);
                if (message.getDealresult() == 1) {
                    textView2.setText("已同意");
                } else {
                    textView2.setText("已拒绝");
                }
            } else {
                findView2.setVisibility(View.VISIBLE);
            }
        } else {
            findView2.setVisibility(View.GONE);
        }
        TextView textView3 = (TextView) viewHolder.findView(R.id.tv_yes);
        TextView textView4 = (TextView) viewHolder.findView(R.id.tv_no);
        // Both buttons capture this row's message, so each click reports the id of the message
        // bound most recently.
        textView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendDealResult("1", message.getId());
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendDealResult("2", message.getId());
            }
        });
    }

    /**
     * Posts the decision ("1" accept, "2" refuse) for message id i. The signature joins id and
     * timestamp with "$" before the salt, e.g. id 7 at 1700000000000 signs
     * "7$1700000000000$<salt>", so times and mid must match the signed values.
     */
    public void sendDealResult(String str, int i) {
        HashMap hashMap = new HashMap();
        long currentTimeMillis = System.currentTimeMillis();
        hashMap.put("times", currentTimeMillis + "");
        hashMap.put("mid", i + "");
        hashMap.put("result", str);
        // request signature over message id, timestamp and the shared salt
        hashMap.put("sign", ApiConstants.md5(i + "$" + currentTimeMillis + "$YOUR_SIGN_SALT"));
        ((com.zhy.http.okhttp.c.g_2) com.zhy.http.okhttp.OkHttpUtils.k()
                .h("https://api.portal.example/message/system/friend/deal")).b(hashMap).d().f(new DealResponseCallback());
    }

    class DealResponseCallback extends NetworkErrorCallback {
        DealResponseCallback() {
        }

        /**
         * Success means the "breturn" field is true; otherwise errorinfo is shown, and an empty
         * string appears when it is absent. Unparseable replies are dropped silently.
         */
        public void onResponse(String str, int i) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.optBoolean("breturn")) {
                    Toast.makeText(SystemMessageAdapter.this.context2, "操作成功", 0).show();
                    // onDealListener is never null-checked, so it must be set before a success
                    // reply arrives.
                    SystemMessageAdapter.this.onDealListener.onDealSuccess();
                    return;
                }
                Toast.makeText(SystemMessageAdapter.this.context2, "" + jSONObject.optString("errorinfo"), 0).show();
            } catch (Exception e) {
            }
        }
    }

    public void setOnDealListener(OnDealListener ondeallistener) {
        this.onDealListener = ondeallistener;
    }

    public OnDealListener onDealListener;

    public interface OnDealListener {
        void onDealSuccess();
    }
}
