// Replacement server: a plain sign-in stand-in for the account SDK's service (SccaAuthConfig.BASE_URL +
// RequestUrlConfig paths): password and SMS sign-in, SMS codes, registration, user search, basic
// real-name check, password change, account removal and the service's H5 pages. No real security:
// any well-formed account signs in (made on first use), accounts.json and this run's registrations
// keep their passwords, and the SMS code is printed to the server's output instead of sent.
package com.dts.zgsc.server;

import static com.dts.zgsc.server.NewsRoutes.map;
import static com.dts.zgsc.server.NewsRoutes.str;

import com.dts.zgsc.server.ReplacementServer.Req;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AuthRoutes {

    static final String APP = "services/rest/scca/app/";
    static final Random RANDOM = new Random();

    private AuthRoutes() {
    }

    /** The service's answer {status, message, ...}: "0x0000" is success to the SDK. */
    static Map<String, Object> answer(String status, String message) {
        return map("status", status, "message", message);
    }

    static boolean wellFormed(String username) {
        return username.matches("1\\d{10}") || username.matches("[A-Za-z][A-Za-z0-9_]{3,19}");
    }

    /** The account of this user name: this run's, else the data file's (copied into the run), else null. */
    static Map<String, Object> account(ReplacementServer s, String username) {
        for (Map<String, Object> a : s.posted("account")) {
            if (username.equals(a.get("username"))) return a;
        }
        for (Map<String, Object> a : s.list("accounts")) {
            if (username.equals(a.get("username"))) {
                s.posted("account").add(a);
                return a;
            }
        }
        return null;
    }

    static Map<String, Object> newAccount(ReplacementServer s, String username, String password) {
        Map<String, Object> a = map("username", username, "password", password, "displayName", username,
                "employeeMobile", username.matches("1\\d{10}") ? username : "", "realName", "", "idNumber", "",
                "sex", "", "birth", "");
        s.posted("account").add(a);
        return a;
    }

    /** A sign-in session whose FIELD (jwtToken, TGTTokenUuid) has this value, or null. */
    static Map<String, Object> session(ReplacementServer s, String field, String value) {
        for (Map<String, Object> x : s.posted("session")) {
            if (value != null && !value.isEmpty() && value.equals(x.get(field))) return x;
        }
        return null;
    }

    /** The account of the request's jwtToken header (or jwtToken field). */
    static Map<String, Object> signedIn(ReplacementServer s, Req r) {
        String jwt = r.header("jwtToken") != null ? r.header("jwtToken") : r.get("jwtToken", "");
        Map<String, Object> x = session(s, "jwtToken", jwt);
        return x == null ? null : account(s, str(x.get("username")));
    }

    /** A new session for the account and the sign-in answer the SDK caches (data.base, data.real). */
    static Map<String, Object> signIn(ReplacementServer s, Map<String, Object> a, String message) {
        Map<String, Object> x = map("username", a.get("username"), "displayName", a.get("displayName"),
                "jwtToken", "jwt." + UUID.randomUUID().toString().replace("-", ""),
                "TGTToken", "TGT-" + UUID.randomUUID(), "TGTTokenUuid", UUID.randomUUID().toString());
        s.posted("session").add(x);
        Map<String, Object> out = answer("0x0000", message);
        out.put("jwtToken", x.get("jwtToken"));
        out.put("token", x.get("TGTToken"));
        out.put("TGTToken", x.get("TGTToken"));
        out.put("TGTTokenUuid", x.get("TGTTokenUuid"));
        out.put("data", profile(a));
        return out;
    }

    static Map<String, Object> profile(Map<String, Object> a) {
        String user = str(a.get("username"));
        boolean real = !str(a.get("idNumber")).isEmpty();
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("username", user);
        base.put("usernameMaskShow", user.length() > 7 ? user.substring(0, 3) + "****" + user.substring(7) : user);
        base.put("displayName", a.get("displayName"));
        base.put("employeeMobile", a.get("employeeMobile"));
        base.put("employeeMail", "");
        base.put("uuid", "u-" + Integer.toHexString(user.hashCode()));
        base.put("nodeStatus", "1");
        base.put("modifyPassword", "0");
        base.put("publicSecurityLevel", real ? "1" : "0");
        base.put("authLevel", real ? "L2" : "C00"); // C00: not verified, as the letter channel reads it
        for (String level : new String[] {"telecomLevel", "bankLevel", "housingFundLevel", "socialLevel", "driverLevel",
                "passportLevel", "hkmLevel", "taiwanLevel", "faceLevel", "alipayLevel", "localLevel", "fprLevel"}) {
            base.put(level, "0");
        }
        Map<String, Object> real2 = map("realName", a.get("realName"), "idNumber", a.get("idNumber"),
                "sex", a.get("sex"), "birth", a.get("birth"));
        return map("base", base, "real", real2);
    }

    /** The text message stand-in: the code is recorded for the tests and printed for a person. */
    static void textMessage(ReplacementServer s, String phone, String code) {
        s.received.add("SMS " + phone + " code " + code);
        System.out.println("replacement server: SMS code for " + phone + ": " + code);
    }

    /** Sends (type=send) or checks (type=auth) an SMS code; a check answers null when it passes. */
    static Map<String, Object> sms(ReplacementServer s, Req r) {
        String user = r.get("username", "");
        if ("send".equals(r.get("type", ""))) {
            if (!user.matches("1\\d{10}")) return answer("0xB002", "手机号码格式不正确");
            String uuid = UUID.randomUUID().toString();
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.posted("sms").add(map("username", user, "uuid", uuid, "code", code));
            textMessage(s, user, code);
            Map<String, Object> out = answer("0x0000", "验证码已发送");
            out.put("data", map("uuid", uuid));
            return out;
        }
        String uuid = r.get("uuid", ""), code = r.get("verificationCode", r.get("code", ""));
        boolean ok = s.posted("sms").removeIf(m -> uuid.equals(m.get("uuid")) && user.equals(m.get("username"))
                && code.equals(m.get("code")));
        return ok ? null : answer("0xB003", "验证码错误或已失效");
    }

    static void register(ReplacementServer s) {
        s.route(APP + "userLogon", r -> {
            String user = r.get("username", "").trim(), password = r.get("password", "");
            if (user.isEmpty() || password.isEmpty()) return answer("0xB001", "请输入用户名和密码");
            Map<String, Object> a = account(s, user);
            if (a == null) {
                if (!wellFormed(user) || password.length() < 6) return answer("0xB001", "用户名或密码错误");
                a = newAccount(s, user, password);
            } else if (!password.equals(a.get("password"))) {
                return answer("0xB001", "用户名或密码错误");
            }
            return signIn(s, a, "登录成功");
        });
        s.route(APP + "userSearch", r -> {
            Map<String, Object> a = account(s, r.get("username", ""));
            if (a == null) return answer("0xB004", "用户不存在");
            return signIn(s, a, "查询成功");
        });
        // basic real-name check: username carries the real name, employeeMobile the account
        s.route(APP + "publicRealAuthenByAll", r -> {
            Map<String, Object> a = signedIn(s, r);
            if (a == null) a = account(s, r.get("employeeMobile", ""));
            if (a == null) return answer("0xB004", "用户不存在");
            String name = r.get("username", "").trim(), id = r.get("idNo", "").trim();
            // Any non-empty name passes with a well-formed ID number, because nothing compares the
            // name with the number, unlike a real-name check against records.
            if (name.isEmpty() || !UserRoutes.idCardValid(id)) return answer("0xB005", "姓名与证件号码不一致");
            a.put("realName", name);
            a.put("idNumber", id.toUpperCase());
            a.put("birth", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            a.put("sex", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2");
            return answer("0x0000", "认证成功");
        });
        s.route(APP + "sendOrAuthSms", r -> {
            Map<String, Object> out = sms(s, r);
            return out != null ? out : answer("0x0000", "验证成功");
        });
        // SMS sign-in: a checked code signs in the phone's account (made on first use)
        s.route(APP + "userRegisterBySms", r -> {
            Map<String, Object> out = sms(s, r);
            if (out != null) return out;
            String user = r.get("username", "");
            Map<String, Object> a = account(s, user);
            return signIn(s, a != null ? a : newAccount(s, user, ""), "登录成功");
        });
        s.route(APP + "saveUserRegisterSMSV2", r -> {
            String user = r.get("username", "").trim(), password = r.get("password", "");
            if (!user.matches("1\\d{10}")) return answer("0xB002", "手机号码格式不正确");
            if (password.length() < 6) return answer("0xB010", "密码至少6位");
            if (account(s, user) != null) return answer("0xB007", "该手机号已注册");
            Map<String, String> check = new LinkedHashMap<>(r.params);
            check.put("type", "auth");
            Req codeCheck = new Req(r.host, r.path, check);
            Map<String, Object> out = sms(s, codeCheck);
            if (out != null) return out;
            Map<String, Object> a = newAccount(s, user, password);
            a.put("displayName", r.get("nickname", user));
            String id = r.get("idNumber", "").trim();
            if (!r.get("realName", "").isEmpty() && UserRoutes.idCardValid(id)) {
                a.put("realName", r.get("realName", ""));
                a.put("idNumber", id.toUpperCase());
            }
            return signIn(s, a, "注册成功");
        });
        // password reset by SMS (PhoneValidateActivity): the checked code lets the phone's account take a new password
        s.route(APP + "restPasswordSdk", r -> {
            Map<String, Object> a = account(s, r.get("username", ""));
            if (a == null) return answer("0xB004", "用户不存在");
            if (r.get("password", "").length() < 6) return answer("0xB010", "密码至少6位");
            Map<String, Object> out = sms(s, r);
            if (out != null) return out;
            a.put("password", r.get("password", ""));
            return answer("0x0000", "密码重置成功");
        });
        // password reset by real-name information, first step: the account of a user name or ID number, by an opaque handle
        s.route(APP + "searchNodeEncInfoByUserNameIdNumberEmail", r -> {
            String key = r.get("userNameIdNumberEmail", "").trim();
            for (Map<String, Object> a : s.list("accounts")) account(s, str(a.get("username")));
            for (Map<String, Object> a : s.posted("account")) {
                if (!key.isEmpty() && (key.equals(a.get("username")) || key.equalsIgnoreCase(str(a.get("idNumber"))))) {
                    Map<String, Object> out = answer("0x0000", "成功");
                    out.put("data", map("usernameEnc", UUID.randomUUID().toString().replace("-", "")));
                    return out;
                }
            }
            return answer("0xB004", "用户不存在");
        });
        // face sign-in, first step: a face-check id for a signed-in account (the face check itself is a licensed engine)
        s.route(APP + "authenFaceLogonSdk", r -> {
            Map<String, Object> a = signedIn(s, r);
            if (a == null || !a.get("username").equals(r.get("username", ""))) return answer("0xB008", "登录已失效");
            Map<String, Object> out = answer("0x0000", "成功");
            out.put("data", map("uuid", UUID.randomUUID().toString()));
            return out;
        });
        // social-security-card sign-in: the query the card service's sign-in page is opened with
        s.route("services/rest/token/getEsscAuthInfo", r -> {
            Map<String, Object> out = answer("0x0000", "成功");
            out.put("data", "channelNo=scca&signNo=" + UUID.randomUUID().toString().replace("-", ""));
            return out;
        });
        // the card service's security token (EsscRoutes) names a person: their account signs in, else a phone is needed
        s.route("services/rest/token/esscAuthen", r -> {
            String id = "";
            for (Map<String, Object> x : s.posted("esscSecurity")) {
                if (x.get("security").equals(r.get("security", ""))) id = str(x.get("idNumber"));
            }
            if (id.isEmpty()) return answer("0xB005", "社保卡认证失败");
            for (Map<String, Object> a : s.list("accounts")) account(s, str(a.get("username")));
            for (Map<String, Object> a : s.posted("account")) {
                if (id.equalsIgnoreCase(str(a.get("idNumber")))) return signIn(s, a, "登录成功");
            }
            return answer("0xC001", "请补充手机号");
        });
        // organisations: the companies a person manages (companies.json), and the manager's sign-in for one of them
        s.route(APP + "genCompanyLogonInfo", r -> {
            java.util.List<Map<String, Object>> mine = new java.util.ArrayList<>();
            for (Map<String, Object> c : s.list("companies")) {
                if (c.get("manager").equals(r.get("username", ""))) {
                    mine.add(map("socialCreditCode", c.get("socialCreditCode"), "deptName", c.get("deptName")));
                }
            }
            Map<String, Object> out = answer("0x0000", "成功");
            out.put("data", mine);
            return out;
        });
        s.route(APP + "verifyPasswordForAndSnoCompanyManager", r -> {
            Map<String, Object> a = account(s, r.get("username", ""));
            if (a == null || !a.get("password").equals(r.get("password", ""))) return answer("0xB001", "用户名或密码错误");
            for (Map<String, Object> c : s.list("companies")) {
                if (c.get("socialCreditCode").equals(r.get("uniscid", "")) && c.get("manager").equals(a.get("username"))) {
                    Map<String, Object> out = signIn(s, a, "登录成功");
                    String user = str(a.get("username")), person = str(c.get("deptPerson")), code = str(c.get("deptPersonCode"));
                    Map<String, Object> base = new LinkedHashMap<>(c);
                    base.remove("manager");
                    base.put("username", user);
                    base.put("usernameMaskShow", ((Map<?, ?>) profile(a).get("base")).get("usernameMaskShow"));
                    base.put("deptPersonMaskShow", "*" + person.substring(person.length() - 1));
                    base.put("deptPersonCodeMaskShow", code.substring(0, 3) + "****" + code.substring(code.length() - 4));
                    base.put("level", "1");
                    base.put("authenLevel", "L2");
                    out.put("data", map("base", base));
                    return out;
                }
            }
            return answer("0xB004", "未找到该企业");
        });
        s.route(APP + "changePersonPassword", r -> {
            Map<String, Object> a = account(s, r.get("username", ""));
            if (a == null || !str(a.get("password")).equals(r.get("oldPassword", ""))) return answer("0xB001", "原密码错误");
            if (r.get("newPassword", "").length() < 6) return answer("0xB010", "密码至少6位");
            a.put("password", r.get("newPassword", ""));
            return answer("0x0000", "密码修改成功");
        });
        // account removal (REMOVE_PERSON_ACCOUNT_URL), posted by the removal page with the jwtToken
        s.route("services/rest/token/manageNodeSdk", r -> {
            Map<String, Object> a = signedIn(s, r);
            if (a == null) return answer("0xB008", "登录已失效");
            s.posted("account").remove(a);
            s.posted("session").removeIf(x -> a.get("username").equals(x.get("username")));
            s.posted("removed").add(map("username", a.get("username")));
            return answer("0x0000", "账户已注销");
        });
        s.route("portal/newPerson/personDeleteH5_Step1_V1.jsp", r -> {
            Map<String, Object> a = signedIn(s, r);
            if (a == null) return page("注销账户", "<p>登录已失效，请重新登录。</p><button onclick=\"sccaAuth.close()\">关闭</button>");
            return page("注销账户", "<p>账户：" + ((Map<?, ?>) profile(a).get("base")).get("usernameMaskShow")
                    + "</p><p>注销后账户信息将被删除且无法恢复。</p>"
                    + "<button onclick=\"var x=new XMLHttpRequest();x.open('POST','/services/rest/token/manageNodeSdk');"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                    + "x.onload=function(){if(JSON.parse(x.responseText).status=='0x0000'){sccaAuth.removeAccountSuccess();}};"
                    + "x.send('jwtToken=" + r.get("jwtToken", "").replaceAll("[^A-Za-z0-9.-]", "") + "');\">确认注销</button>");
        });
        s.route("portal/newPerson/resetPassH5_Step1_V1.jsp", r -> {
            String user = r.get("username", "").replaceAll("[^A-Za-z0-9_]", "");
            return page("修改密码", "<p>账户 " + user + " 的密码过于简单，请修改。</p>"
                    + "<p>原密码 <input type=\"password\" id=\"o\"></p><p>新密码 <input type=\"password\" id=\"n\"></p>"
                    + "<p id=\"m\"></p><button onclick=\"var x=new XMLHttpRequest();x.open('POST','/" + APP + "changePersonPassword');"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                    + "x.onload=function(){var a=JSON.parse(x.responseText);document.getElementById('m').innerText=a.message;"
                    + "if(a.status=='0x0000'){sccaAuth.close();}};"
                    + "x.send('username=" + user + "&oldPassword='+encodeURIComponent(document.getElementById('o').value)"
                    + "+'&newPassword='+encodeURIComponent(document.getElementById('n').value));\">提交</button>");
        });
    }

    static ReplacementServer.Raw page(String title, String body) {
        return NewsRoutes.html(title, body);
    }
}
