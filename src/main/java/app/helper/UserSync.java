/*
 * Sends the signed-in user's profile to a remote endpoint and stores the server's reply locally,
 * and separately posts a token uuid. upload encrypts username and mobile with Sm2Util and its
 * built-in public key, then adds the other profile fields as plain values. It posts the map with
 * SaveUserCallback, which parses the JSON reply into User, saves its object to AppPreferences and
 * then sends message 1 to the given handler. saveUuid posts one field and ignores the reply.
 */
package app.helper;

import android.content.Context;
import android.os.Handler;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.User;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.google.gson.Gson;

import java.util.HashMap;

public class UserSync {

    public static void upload(Context context, AuthUser authUser,Handler handler) {
        try {
            HashMap map = new HashMap<>();
            String username = authUser.getData().getBase().getUsername();
            String mobile = authUser.getData().getBase().getEmployeeMobile();
            if (mobile == null)
                mobile = "";
            // A missing username falls back to the mobile; if both are null both become empty, and
            // Sm2Util.encrypt returns null for an empty message, so both encrypted fields are sent
            // as null.
            if (username == null)
                username = mobile;

            // getBytes uses the platform default charset, and the new String in decrypt must use
            // the same one to restore the text.
            String encUsername = Sm2Util.encrypt(Sm2Util.DEFAULT_PUBLIC_KEY,
                    username.getBytes());
            String encMobile = Sm2Util.encrypt(Sm2Util.DEFAULT_PUBLIC_KEY,
                    mobile.getBytes());
            map.put("username", encUsername);
            map.put("mobile", encMobile);
            map.put("nickname", authUser.getData().getBase().getDisplayName());
            map.put("realname", authUser.getData().getReal().getRealName());
            map.put("birthday", authUser.getData().getReal().getBirth());
            map.put("sex", authUser.getData().getReal().getSex());
            map.put("platform", "2");
            map.put("authlevel", authUser.getData().getBase().getAuthLevel());
            map.put("systemid", DeviceInfo.getSystemId(context.getApplicationContext()));
            map.put("idcardnum", authUser.getData().getReal().getIdNumber());

            com.zhy.http.okhttp.b.k().b(map)
                    .h("https://api.service.example/user/save/sdkuser")
                    .d().f(new SaveUserCallback(context,handler));
        } catch (Exception e) {

        }
    }


    public static class SaveUserCallback extends NetworkErrorCallback {
        private Context context;
        private Handler handler;

        public SaveUserCallback(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            super.inProgress(progress, total, id);

        }

        @Override
        public void onResponse(final String response, int id) {
            // A null or empty reply skips saving but still notifies the handler, while a reply
            // without an object returns before the handler is told.
            if (response != null && !"".equals(response)) {
                User user = new Gson().fromJson(response, User.class);
                if (user == null || user.getObject() == null) {
                    return;
                }
                AppPreferences.saveGovUserInfo(context, user.getObject());
            }
            if(handler!=null){
                // Message 1 carries no data; the receiver only learns that the reply was handled.
                handler.sendEmptyMessage(1);
            }
        }
    }


    public static void saveUuid(Context context, String uuid) {
        try {
            HashMap map = new HashMap<>();
            map.put("TGTTokenUuid", uuid);

            com.zhy.http.okhttp.b.k().b(map)
                    .h("https://api.service.example/user/save/uuid")
                    .d().f(new SaveUuidCallback());
        } catch (Exception e) {

        }
    }


    public static class SaveUuidCallback extends NetworkErrorCallback {

        @Override
        public void inProgress(float progress, long total, int id) {
            super.inProgress(progress, total, id);

        }

        @Override
        public void onResponse(final String response, int id) {
        }
    }
}
