// Replacement server: the electronic social-security-card service (ESSCSdk's base URL
// https://ssc.mohrss.gov.cn) as far as the card container calls it: the request-encryption public key
// and the sign-in page, whose form names the card holder and hands the container (its "Native" bridge)
// a security token that the account service's token/esscAuthen (AuthRoutes) reads.
package com.dts.zgsc.server;

import static com.dts.zgsc.server.NewsRoutes.map;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class EsscRoutes {

    private EsscRoutes() {
    }

    /** The service's answer {msgCode, msg, result}: "000000" is success to the container. */
    static Map<String, Object> answer(String code, String msg, Object result) {
        return map("msgCode", code, "msg", msg, "result", result);
    }

    static void register(ReplacementServer s) {
        String key;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // A new key pair is made on each run and its private half is dropped, so nothing
            // encrypted with this key is ever decrypted here, unlike the real service.
            g.initialize(1024);
            key = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        final String publicKey = key;
        s.route("portal/security/getPublicKey", r -> answer("000000", "成功", publicKey));
        // the card holder signs in with name and ID number; the token goes back to the app through the bridge
        s.route("state/login/authorize", r -> {
            String name = r.get("name", "").trim(), id = r.get("idNumber", "").trim().toUpperCase();
            if (name.isEmpty() || !UserRoutes.idCardValid(id)) return answer("999999", "姓名或身份证号码有误", null);
            String security = UUID.randomUUID().toString().replace("-", "");
            s.posted("esscSecurity").add(map("security", security, "idNumber", id, "name", name));
            return answer("000000", "成功", map("actionType", "022", "result", "security=" + security));
        });
        s.route("state/login", r -> NewsRoutes.html("电子社保卡登录",
                "<p>姓名 <input id=\"n\"></p><p>身份证号 <input id=\"i\"></p><p id=\"m\"></p>"
                + "<button onclick=\"var x=new XMLHttpRequest();x.open('POST','/state/login/authorize');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var a=JSON.parse(x.responseText);document.getElementById('m').innerText=a.msg;"
                + "if(a.msgCode=='000000'){Native.esscJSCallNativeActionType(JSON.stringify(a.result));}};"
                + "x.send('name='+encodeURIComponent(document.getElementById('n').value)"
                + "+'&idNumber='+encodeURIComponent(document.getElementById('i').value));\">授权登录</button>"));
    }
}
