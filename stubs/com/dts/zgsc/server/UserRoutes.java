// Replacement server: the news backend's user answers (app user made at sign-in, profile, head
// picture, feedback, messages, notices, shares, likes, favourites, search history, web apps, my
// comments) and the /government/* calls (real-name check, the older phone + password accounts), whose
// answers are AES cipher text as app.helper.ResponseDecryptor reads them.
package com.dts.zgsc.server;

import static com.dts.zgsc.server.NewsRoutes.loggedIn;
import static com.dts.zgsc.server.NewsRoutes.map;
import static com.dts.zgsc.server.NewsRoutes.news;
import static com.dts.zgsc.server.NewsRoutes.num;
import static com.dts.zgsc.server.NewsRoutes.page;
import static com.dts.zgsc.server.NewsRoutes.pages;
import static com.dts.zgsc.server.NewsRoutes.rows;
import static com.dts.zgsc.server.NewsRoutes.str;
import static com.dts.zgsc.server.ReplacementServer.fail;
import static com.dts.zgsc.server.ReplacementServer.ok;

import com.dts.zgsc.server.ReplacementServer.Raw;
import com.dts.zgsc.server.ReplacementServer.Req;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class UserRoutes {

    /** The key app.helper.ResponseDecryptor decrypts the /government/* answers with. */
    static final SecretKeySpec GOV_KEY = new SecretKeySpec("zgsc.gov.resp.k1".getBytes(StandardCharsets.UTF_8), "AES");

    private UserRoutes() {
    }

    /** The app user with this id (made by user/save/sdkuser in this run), or null. */
    static Map<String, Object> user(ReplacementServer s, String uid) {
        for (Map<String, Object> u : s.posted("user")) {
            if (str(u.get("id")).equals(uid)) return u;
        }
        return null;
    }

    static Map<String, Object> userBy(ReplacementServer s, String field, String value) {
        for (Map<String, Object> u : s.posted("user")) {
            if (!value.isEmpty() && value.equals(u.get(field))) return u;
        }
        return null;
    }

    /** The user as User.object (GovUserInfo: UserInfo fields plus data{...}). */
    static Map<String, Object> govUser(Map<String, Object> u) {
        boolean real = !str(u.get("idCardNum")).isEmpty();
        Map<String, Object> data = map("userId", u.get("id"), "phoneNum", u.get("phoneNum"), "nickName", u.get("nickname"),
                "realName", u.get("realName"), "idCardNum", u.get("idCardNum"), "token", u.get("token"),
                "aesKey", u.get("aesKey"), "safeToken", u.get("safeToken"), "uuid", u.get("uuid"),
                "authLevel", real ? "L2" : "C00"); // C00: not real-name verified
        return map("id", u.get("id"), "username", u.get("nickname"), "nickname", u.get("nickname"),
                "realname", u.get("realName"), "sex", u.get("sex"), "birthday", u.get("birthday"),
                "ext_headpic", u.get("ext_headpic"), "msg", "", "auth", real, "data", data);
    }

    /** AES/ECB/PKCS5 under GOV_KEY as standard Base64: what ResponseDecryptor.decrypt reads. */
    static Raw encrypted(Object answer) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, GOV_KEY);
            byte[] plain = ReplacementServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            return new Raw("text/plain; charset=utf-8", Base64.getEncoder().encodeToString(c.doFinal(plain)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The news ids a user has under KEY (likes, favourites, shares), newest first, as list rows. */
    static List<Map<String, Object>> newsOf(ReplacementServer s, String key, String uid) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> p : s.posted(key)) {
            if (uid.equals(p.get("uid"))) ids.add(0, str(p.get("nid")));
        }
        List<Map<String, Object>> all = rows(news(s));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            all.stream().filter(n -> str(n.get("id")).equals(id)).findFirst().ifPresent(out::add);
        }
        return out;
    }

    static Map<String, Object> messageList(List<Map<String, Object>> of, Req r) {
        return map("newsList", page(of, r), "recommendList", new ArrayList<>(), "nowpage", r.getInt("page", 1),
                "totalpage", pages(of, r));
    }

    /**
     * The number must be 17 digits followed by a digit or X, and its last character must be the GB
     * 11643 check character. Each of the first 17 digits is multiplied by its weight, the products
     * are summed, and the sum mod 11 indexes "10X98765432". For example, a sum of 156 gives 156 %
     * 11 = 2, so the number must end in X.
     */
    static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    @SuppressWarnings("unchecked")
    static void register(ReplacementServer s) {
        // after sign-in: the app user of this account (found by its nickname and ID number, else made)
        s.route("user/save/sdkuser", r -> {
            String nickname = r.get("nickname", "");
            if (nickname.isEmpty()) return fail(2, "缺少用户信息");
            String idcard = r.get("idcardnum", "");
            Map<String, Object> u = null;
            for (Map<String, Object> o : s.posted("user")) {
                if (nickname.equals(o.get("nickname")) && idcard.equals(str(o.get("idCardNum")))) u = o;
            }
            if (u == null) {
                u = map("id", 1000L + s.posted("user").size(), "nickname", nickname, "ext_headpic", "",
                        "token", UUID.randomUUID().toString(), "aesKey", UUID.randomUUID().toString().substring(0, 16),
                        "safeToken", UUID.randomUUID().toString(), "uuid", "", "phoneNum", "");
                s.posted("user").add(u);
            }
            u.put("realName", r.get("realname", ""));
            u.put("idCardNum", idcard);
            u.put("sex", r.get("sex", str(u.get("sex"))));
            u.put("birthday", r.get("birthday", ""));
            u.put("authlevel", r.get("authlevel", ""));
            u.put("mobileCipher", r.get("mobile", ""));
            return ok(govUser(u));
        });
        // the sign-in ticket of the last signed-in user: kept with that user for /government/getSPToken
        s.route("user/save/uuid", r -> {
            String uuid = r.get("TGTTokenUuid", "");
            Map<String, Object> session = AuthRoutes.session(s, "TGTTokenUuid", uuid);
            if (session == null) return fail(3700, "登录已失效");
            for (Map<String, Object> u : s.posted("user")) {
                if (str(u.get("nickname")).equals(str(session.get("displayName")))) u.put("uuid", uuid);
            }
            return ok(null);
        });
        s.route("government/getSPToken", r -> {
            if (AuthRoutes.session(s, "TGTTokenUuid", r.get("TGTTokenUuid", "")) == null) return fail(3700, "登录已失效，请重新登录");
            String token = "SP" + UUID.randomUUID().toString().replace("-", "");
            s.posted("sptoken").add(map("token", token, "TGTTokenUuid", r.get("TGTTokenUuid", "")));
            return ok(token);
        });
        // the letter page opened with the token of government/getSPToken
        s.route("letter.html", r -> {
            String token = r.get("token", "");
            boolean valid = s.posted("sptoken").stream().anyMatch(t -> token.equals(t.get("token")));
            return NewsRoutes.html("我要写信", valid
                    ? "<p>标题 <input name=\"title\"></p><p>内容</p><p><textarea name=\"detail\"></textarea></p><button>提交</button>"
                    : "<p>授权已失效，请返回重新进入。</p>");
        });
        // a web app of webapp/list, by its id
        s.route("service.html", r -> {
            for (Map<String, Object> group : s.list("webapps")) {
                for (Map<String, Object> app : (List<Map<String, Object>>) group.get("list")) {
                    if (str(app.get("id")).equals(r.get("app", ""))) {
                        return NewsRoutes.html(str(app.get("name")), "<p>" + app.get("name") + "：请输入查询条件</p><p><input></p><button>查询</button>");
                    }
                }
            }
            return NewsRoutes.html("服务", "<p>服务不存在</p>");
        });
        s.route("government/exchangeInfo", r -> {
            Map<String, Object> u = userBy(s, "token", r.get("token", ""));
            return encrypted(u == null ? fail(3700, "登录已失效") : ok(govUser(u)));
        });
        s.route("government/authIDCard", r -> {
            Map<String, Object> u = userBy(s, "token", r.get("token", ""));
            if (u == null) return encrypted(fail(3700, "登录已失效"));
            String name = r.get("name", "").trim(), id = r.get("idCardNum", "").trim();
            // Real-name checking here goes no further than the number's form and check digit, and
            // any non-empty name is accepted, unlike a real identity check, which matches the name
            // to the number.
            if (name.isEmpty() || !idCardValid(id)) return encrypted(ok(map("code", "1", "msg", "姓名或身份证号不正确")));
            u.put("realName", name);
            u.put("idCardNum", id.toUpperCase());
            if (!r.get("phoneNum", "").isEmpty()) u.put("phoneNum", r.get("phoneNum", ""));
            return encrypted(ok(map("code", "0", "msg", "认证成功")));
        });
        s.route("user/update", r -> {
            Map<String, Object> u = user(s, r.get("uid", ""));
            if (u == null) return fail(2, "用户不存在");
            if (!r.get("sex", "").isEmpty()) u.put("sex", r.get("sex", ""));
            if (!r.get("nickname", "").isEmpty()) u.put("nickname", r.get("nickname", ""));
            return ok(null);
        });
        s.route("upload/headpic", r -> {
            Map<String, Object> u = user(s, r.get("uid", ""));
            if (u == null) return fail(2, "用户不存在");
            if (r.files.isEmpty()) return fail(3, "没有图片");
            String name = "head" + u.get("id") + "-" + s.posted("upload").size() + ".jpg";
            s.posted("upload").add(map("name", name, "bytes", r.files.values().iterator().next()));
            String url = "https://api.example/uploads/" + name;
            u.put("ext_headpic", url);
            return ok(url);
        });
        s.route("uploads/*", r -> {
            String name = r.path.substring("uploads/".length());
            for (Map<String, Object> f : s.posted("upload")) {
                if (name.equals(f.get("name"))) return new Raw("image/jpeg", (byte[]) f.get("bytes"));
            }
            return null;
        });
        s.route("feedback", r -> {
            String detail = r.get("detail", "").trim();
            if (!loggedIn(r.get("uid", ""))) return fail(3, "请先登录");
            if (detail.isEmpty()) return fail(2, "反馈内容不能为空");
            s.posted("feedback").add(map("uid", r.get("uid", ""), "detail", detail, "addtime", System.currentTimeMillis()));
            return ok(null);
        });
        // unread notices: the notices (section 660) this user has not opened yet
        s.route("personalCenter/get/unread_messages4notice", r -> {
            String uid = r.get("uid", "");
            long unread = news(s).stream().filter(n -> num(n.get("sectionid")) == 660)
                    .filter(n -> !NewsRoutes.has(s, "read", str(n.get("id")), uid)).count();
            return ok(String.valueOf(unread));
        });
        s.route("personalCenter/get/user/all_messages", r -> {
            String uid = r.get("uid", "0");
            List<Map<String, Object>> mine = messages(s).stream()
                    .filter(m -> num(m.get("uid")) == 0 || str(m.get("uid")).equals(uid)).collect(Collectors.toList());
            return ok(page(mine, r));
        });
        s.route("message/system/friend/deal", r -> {
            String mid = r.get("mid", "");
            for (Map<String, Object> m : messages(s)) {
                if (str(m.get("id")).equals(mid)) {
                    if (num(m.get("itype")) != 1) return fail(3, "不是好友请求");
                    if ("1".equals(m.get("bdeal"))) return fail(2, "该消息已处理");
                    if (!r.get("result", "").matches("[12]")) return fail(4, "处理结果不正确");
                    s.posted("deal").add(map("mid", mid, "result", r.get("result", "")));
                    return ok(null);
                }
            }
            return fail(1, "消息不存在");
        });
        s.route("webapp/list", r -> ok(s.list("webapps")));
        s.route("webapp/used", r -> {
            s.posted("webapp").add(map("appid", r.get("appid", ""), "uid", r.get("uid", ""), "addtime", System.currentTimeMillis()));
            return ok(null);
        });
        s.route("personalCenter/report/forward_news", r -> {
            if (NewsRoutes.newsById(s, r.get("nid", r.get("newsid", ""))) == null) return fail(2, "新闻不存在");
            s.posted("forward").add(map("nid", r.get("nid", r.get("newsid", "")), "uid", r.get("uid", "")));
            return ok(null);
        });
        s.route("personalCenter/get/forward_news", r -> ok(messageList(newsOf(s, "forward", r.get("uid", "")), r)));
        s.route("personalCenter/get/praise", r -> ok(messageList(newsOf(s, "praise", r.get("uid", "")), r)));
        s.route("user/collection/list/new", r -> {
            List<Map<String, Object>> of = newsOf(s, "collection", r.get("uid", ""));
            return ok(map("iCurrentPage", r.getInt("page", 1), "iPageSize", r.getInt("pagesize", 10),
                    "iTotalPage", pages(of, r), "iTotalRecords", of.size(), "list", page(of, r)));
        });
        s.route("search/get/history", r -> {
            String uuid = r.get("uuid", ""), type = r.get("type", "");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> h : s.posted("history")) {
                if (uuid.equals(h.get("uuid")) && type.equals(h.get("type"))) {
                    mine.add(0, map("id", h.get("id"), "keywords", h.get("keywords")));
                }
            }
            return ok(mine);
        });
        // one path for three things: save (keywords), delete one (id), clear (deleteall=true)
        s.route("search/save/history", r -> {
            String uuid = r.get("uuid", ""), type = r.get("type", "");
            if ("true".equals(r.get("deleteall", ""))) {
                s.posted("history").removeIf(h -> uuid.equals(h.get("uuid")) && type.equals(h.get("type")));
                return ok(null);
            }
            if (!r.get("id", "").isEmpty()) {
                String id = r.get("id", "");
                return s.posted("history").removeIf(h -> id.equals(str(h.get("id")))) ? ok(null) : fail(2, "记录不存在");
            }
            String keywords = r.get("keywords", "").trim();
            if (keywords.isEmpty() || "null".equals(keywords)) return fail(3, "关键字为空");
            s.posted("history").removeIf(h -> uuid.equals(h.get("uuid")) && type.equals(h.get("type")) && keywords.equals(h.get("keywords")));
            long id = s.posted("history").stream().mapToLong(h -> num(h.get("id"))).max().orElse(0) + 1;
            s.posted("history").add(map("id", id, "uuid", uuid, "type", type, "keywords", keywords));
            return ok(null);
        });
        // the user's own comments, and the comments that reply to them
        s.route("user/replay/list", r -> ok(map("list", page(commentsOf(s, r.get("uid", ""), false), r))));
        s.route("user/quote/replay/list", r -> ok(map("list", page(commentsOf(s, r.get("uid", ""), true), r))));
        // the older phone + password accounts: SMS code, register, sign in, reset, change, nickname
        s.route("government/smsCode", r -> {
            String phone = r.get("phoneNum", "");
            if (!phone.matches("1\\d{10}")) return encrypted(ok(map("code", "1", "msg", "手机号码格式不正确")));
            String code = String.format("%06d", AuthRoutes.RANDOM.nextInt(1000000));
            s.posted("govsms").removeIf(m -> phone.equals(m.get("phoneNum")));
            s.posted("govsms").add(map("phoneNum", phone, "code", code));
            AuthRoutes.textMessage(s, phone, code);
            return encrypted(ok(map("code", "0", "msg", "短信已发送")));
        });
        s.route("government/register", r -> {
            String phone = r.get("phoneNum", ""), pwd = r.get("pwd", "");
            if (!smsChecked(s, phone, r.get("smsCode", ""))) return encrypted(ok(map("code", "2", "msg", "验证码错误")));
            if (userBy(s, "phoneNum", phone) != null) return encrypted(ok(map("code", "1", "msg", "该手机号已注册")));
            if (pwd.length() < 6) return encrypted(ok(map("code", "3", "msg", "密码至少6位")));
            Map<String, Object> u = map("id", 1000L + s.posted("user").size(), "nickname", phone, "ext_headpic", "",
                    "token", UUID.randomUUID().toString(), "aesKey", UUID.randomUUID().toString().substring(0, 16),
                    "safeToken", UUID.randomUUID().toString(), "uuid", "", "phoneNum", phone, "pwd", pwd,
                    "realName", "", "idCardNum", "", "sex", "", "birthday", "");
            s.posted("user").add(u);
            return encrypted(ok(map("code", "0", "msg", "注册成功")));
        });
        // the user id is the answer's ireturn, as the sign-in screen reads it
        s.route("government/loginWithPwd", r -> {
            Map<String, Object> u = userBy(s, "phoneNum", r.get("phoneNum", ""));
            if (u == null || !str(u.get("pwd")).equals(r.get("pwd", ""))) return encrypted(fail(1, "手机号或密码错误"));
            Map<String, Object> out = ok(govUser(u));
            ((Map<String, Object>) out.get("object")).put("code", "0");
            out.put("ireturn", u.get("id"));
            return encrypted(out);
        });
        s.route("government/resetPwd", r -> {
            String phone = r.get("phoneNum", "");
            Map<String, Object> u = userBy(s, "phoneNum", phone);
            if (u == null) return encrypted(ok(map("code", "1", "msg", "该手机号未注册")));
            if (!smsChecked(s, phone, r.get("smsCode", ""))) return encrypted(ok(map("code", "2", "msg", "验证码错误")));
            u.put("pwd", r.get("password", ""));
            return encrypted(ok(map("code", "0", "msg", "密码已重置")));
        });
        s.route("government/modifyPwd", r -> {
            Map<String, Object> u = userBy(s, "token", r.get("token", ""));
            if (u == null) return encrypted(fail(3700, "登录已失效"));
            if (!str(u.get("pwd")).equals(r.get("oldPwd", ""))) return encrypted(ok(map("code", "1", "msg", "原密码错误")));
            u.put("pwd", r.get("newPwd", ""));
            return encrypted(ok(map("code", "0", "msg", "密码修改成功")));
        });
        s.route("government/updateUserInfo", r -> {
            Map<String, Object> u = userBy(s, "token", r.get("token", ""));
            if (u == null) return encrypted(fail(3700, "登录已失效"));
            String nick = r.get("nickName", "").trim();
            if (nick.isEmpty()) return encrypted(ok(map("code", "1", "msg", "昵称不能为空")));
            u.put("nickname", nick);
            return encrypted(ok(map("code", "0", "msg", "修改成功")));
        });
    }

    /** True when CODE is the last SMS code sent to PHONE; a code is used once. */
    static boolean smsChecked(ReplacementServer s, String phone, String code) {
        return s.posted("govsms").removeIf(m -> phone.equals(m.get("phoneNum")) && code.equals(m.get("code")));
    }

    /** The comments of user UID, newest first; with QUOTES, the others' comments that reply to them. */
    static List<Map<String, Object>> commentsOf(ReplacementServer s, String uid, boolean quotes) {
        List<String> mine = new ArrayList<>();
        for (Map<String, Object> c : s.posted("comment")) {
            if (uid.equals(c.get("uid"))) mine.add(str(c.get("id")));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.posted("comment")) {
            boolean take = quotes ? mine.contains(str(c.get("quoteid"))) && !uid.equals(c.get("uid")) : uid.equals(c.get("uid"));
            if (!take) continue;
            Map<String, Object> row = NewsRoutes.comment(s, c, uid);
            Map<String, Object> n = NewsRoutes.newsById(s, str(c.get("nid")));
            row.put("title", n == null ? "" : n.get("title"));
            out.add(0, row);
        }
        return out;
    }

    /** The messages of the data file with this run's answers to friend requests. */
    static List<Map<String, Object>> messages(ReplacementServer s) {
        List<Map<String, Object>> all = s.list("messages");
        for (Map<String, Object> m : all) {
            for (Map<String, Object> d : s.posted("deal")) {
                if (str(m.get("id")).equals(d.get("mid"))) {
                    m.put("bdeal", "1");
                    m.put("dealresult", num(d.get("result")));
                }
            }
        }
        all.sort((a, b) -> Long.compare(num(b.get("addtime")), num(a.get("addtime"))));
        return all;
    }
}
