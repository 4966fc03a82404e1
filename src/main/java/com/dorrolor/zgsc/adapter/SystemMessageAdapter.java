/*
 * Binds system messages to rows and lets the user accept or refuse pending requests from the row
 * itself. bindView fills in name, time and detail, chooses between the pending-state view and the
 * result text, and wires the two buttons to sendDealResult with the row's message id.
 * sendDealResult posts a signed request, and DealResponseCallback reports the outcome in a toast
 * and, on success, notifies the registered OnDealListener.
 */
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

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageEntity.SystemMessage> {
    public SystemMessageAdapter(Context context, List<SystemMessageEntity.SystemMessage> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<SystemMessageEntity.SystemMessage> list, int position) {
        // Final so the click listeners can capture it; each bind captures the message for the
        // current position.
        final SystemMessageEntity.SystemMessage message = list.get(position);
        TextView textView = viewHolder.findView(R.id.user_name);
        textView.setText(message.getNickname());
        View dividerView = viewHolder.findView(R.id.view1);
        ((TextView) viewHolder.findView(R.id.tv_time)).setText(DateFormatter.formatTime(Long.valueOf(message.getAddtime())));
        ((TextView) viewHolder.findView(R.id.user_detali)).setText(message.getDetail());
        View stateView = viewHolder.findView(R.id.view_state);
        TextView dealResultText = viewHolder.findView(R.id.dealresult);
        // Pending requests (itype 1) show view_state, handled ones show dealresult as agreed (1) or
        // refused (any other value); both start hidden, as a recycled row may show either.
        stateView.setVisibility(View.GONE);
        dealResultText.setVisibility(View.GONE);
        if (message.getItype() == 1) {
            // bdeal is compared as the string "1" while dealresult is an int; for example, bdeal
            // "1" with dealresult 2 shows the refused label.
            if (message.getBdeal().equals("1")) {
                dealResultText.setVisibility(View.VISIBLE);
                if (message.getDealresult() == 1) {
                    dealResultText.setText("已同意");
                } else {
                    dealResultText.setText("已拒绝");
                }
            } else {
                stateView.setVisibility(View.VISIBLE);
            }
        } else {
            stateView.setVisibility(View.GONE);
        }
        TextView agreeButton = viewHolder.findView(R.id.tv_yes);
        TextView refuseButton = viewHolder.findView(R.id.tv_no);
        // Listeners are replaced on every bind, so a recycled row acts on the message it now
        // shows; agree sends "1" and refuse sends "2".
        agreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendDealResult("1", message.getId());
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendDealResult("2", message.getId());
            }
        });
    }

    /**
     * Posts the decision ("1" accept, "2" refuse) for messageId. The signature joins id and
     * timestamp with "$" before the salt, e.g. id 7 at 1700000000000 signs
     * "7$1700000000000$<salt>", so times and mid must match the signed values.
     */
    public void sendDealResult(String result, int messageId) {
        // Each call takes a fresh millisecond timestamp, which is both sent as times and folded
        // into the sign.
        HashMap params = new HashMap();
        long times = System.currentTimeMillis();
        params.put("times", times + "");
        params.put("mid", messageId + "");
        params.put("result", result);
        // request signature over message id, timestamp and the shared salt
        params.put("sign", ApiConstants.md5(messageId + "$" + times + "$YOUR_SIGN_SALT"));
        ((com.zhy.http.okhttp.c.g_2) com.zhy.http.okhttp.OkHttpUtils.k()
                .h("https://api.portal.example/message/system/friend/deal")).b(params).d().f(new DealResponseCallback());
    }

    /**
     * Handles the deal reply: a JSON body whose breturn is true shows a success toast and calls
     * onDealSuccess; otherwise errorinfo is shown, or an empty string when it is absent, since
     * optString defaults to "".
     */
    class DealResponseCallback extends NetworkErrorCallback {
        DealResponseCallback() {
        }

        public void onResponse(String response, int id) {
            try {
                // A body that is not valid JSON throws here and ends in the empty catch, so the
                // user sees no message.
                JSONObject json = new JSONObject(response);
                if (json.optBoolean("breturn")) {
                    Toast.makeText(SystemMessageAdapter.this.context, "操作成功", Toast.LENGTH_SHORT).show();
                    // Called without a null check, so setOnDealListener is expected to run before
                    // any decision is sent.
                    SystemMessageAdapter.this.onDealListener.onDealSuccess();
                    return;
                }
                Toast.makeText(SystemMessageAdapter.this.context, "" + json.optString("errorinfo"), Toast.LENGTH_SHORT).show();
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
