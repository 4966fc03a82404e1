// Replacement server: the news backend's answers (start ad, index colour, update check, channels, news
// lists, article detail, likes, favourites, comments, specials, interviews, policies, leaders, search,
// cities, offline download, the live page and the pictures), computed from stubs/server-data.
package com.dts.zgsc.server;

import static com.dts.zgsc.server.ReplacementServer.fail;
import static com.dts.zgsc.server.ReplacementServer.ok;

import com.dts.zgsc.server.ReplacementServer.Raw;
import com.dts.zgsc.server.ReplacementServer.Req;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

final class NewsRoutes {

    /** Answer code of a second like of the same article: the like is taken back. */
    static final int PRAISE_CANCELLED = 8811;

    private NewsRoutes() {
    }

    static long num(Object o) {
        if (o == null) return 0;
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.getInt("pagesize", 10));
        int from = Math.max(0, (r.getInt("page", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pages(List<?> all, Req r) {
        int size = Math.max(1, r.getInt("pagesize", 10));
        return (all.size() + size - 1) / size;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The news of the data file, newest first, each with this run's counts of likes, comments and
     * favourites where the data gives none (an interview head gives its sub-pages' ids there) and,
     * for a leader's news, the leader.
     */
    static List<Map<String, Object>> news(ReplacementServer s) {
        List<Map<String, Object>> all = s.list("news");
        List<Map<String, Object>> leaders = s.list("leaders");
        for (Map<String, Object> n : all) {
            String id = str(n.get("id"));
            n.putIfAbsent("praise", String.valueOf(count(s, "praise", id)));
            n.putIfAbsent("replay", String.valueOf(count(s, "comment", id)));
            n.putIfAbsent("collectcount", count(s, "collection", id));
            n.put("viewcount", count(s, "read", id));
            if (n.containsKey("leaderid")) {
                leaders.stream().filter(l -> num(l.get("id")) == num(n.get("leaderid"))).findFirst()
                        .ifPresent(l -> n.put("leaderEntity", l));
            }
        }
        all.sort(Comparator.comparing((Map<String, Object> n) -> num(n.get("addtime"))).reversed());
        return all;
    }

    /** List rows: the news without their article text. */
    static List<Map<String, Object>> rows(List<Map<String, Object>> news) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : news) {
            Map<String, Object> row = new LinkedHashMap<>(n);
            row.remove("detail");
            row.putIfAbsent("continuity", 0); // the home feed pairs a row having continuity != 0 with the next one
            out.add(row);
        }
        return out;
    }

    static List<Map<String, Object>> where(ReplacementServer s, Predicate<Map<String, Object>> p) {
        return news(s).stream().filter(p).collect(Collectors.toList());
    }

    static Map<String, Object> newsById(ReplacementServer s, String id) {
        for (Map<String, Object> n : news(s)) {
            if (str(n.get("id")).equals(id)) return n;
        }
        return null;
    }

    static long count(ReplacementServer s, String key, String nid) {
        return s.posted(key).stream().filter(p -> nid.equals(p.get("nid"))).count();
    }

    static boolean has(ReplacementServer s, String key, String nid, String uid) {
        return s.posted(key).stream().anyMatch(p -> nid.equals(p.get("nid")) && uid.equals(p.get("uid")));
    }

    static boolean loggedIn(String uid) {
        return !uid.isEmpty() && !"0".equals(uid) && !"null".equals(uid);
    }

    /** The channel of the data file with this id; a section the file lacks gets a plain name. */
    static Map<String, Object> channel(ReplacementServer s, long id) {
        for (Map<String, Object> c : s.list("channels")) {
            if (num(c.get("id")) == id) return c;
        }
        return map("id", id, "name", "栏目" + id, "parentid", 0);
    }

    /** The ids of a channel and of its sub-channels. */
    static List<Long> family(ReplacementServer s, long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        for (Map<String, Object> c : s.list("channels")) {
            if (num(c.get("parentid")) == id) ids.add(num(c.get("id")));
        }
        return ids;
    }

    /** News shown in the channels (not the specials' articles, interviews and policy papers). */
    static boolean inChannel(Map<String, Object> n) {
        return num(n.get("sectionid")) > 0 && num(n.get("sectionid")) != 660;
    }

    static boolean matches(Map<String, Object> n, String key) {
        return !key.isEmpty() && (str(n.get("title")).contains(key) || str(n.get("summary")).contains(key));
    }

    /** The article as the detail screens read it (Newsdetail). */
    static Map<String, Object> detail(ReplacementServer s, Map<String, Object> n, String uid) {
        Map<String, Object> d = new LinkedHashMap<>(n);
        String id = str(n.get("id"));
        d.put("praise", count(s, "praise", id));
        d.put("replay", count(s, "comment", id));
        d.put("sectionname", channel(s, num(n.get("sectionid"))).get("name"));
        // the detail screens read "0" as allowed (reply to a comment, share)
        d.put("isreplay", "0");
        d.put("isshare", "0");
        d.put("status", "1");
        d.put("collected", has(s, "collection", id, uid) ? "1" : "0");
        d.put("ext_shareurl", "https://app-web.example/share/news.html?id=" + id);
        d.put("ext_sharepic", n.get("picurl"));
        d.remove("leaderEntity");
        return d;
    }

    static void register(ReplacementServer s) {
        s.route("start/logo", r -> ok(s.list("ads")));
        s.route("IndexColour/get", r -> ok(map("des", "index colour", "value", s.list("settings").get(0).get("indexColor"))));
        s.route("client/report", r -> {
            s.posted("client").add(new LinkedHashMap<>(r.params));
            return ok(null);
        });
        // the app sends its version code; an answer only when the data file has a newer one
        s.route("soft/update", r -> {
            Map<String, Object> v = s.list("settings").get(0);
            if (r.getInt("version", 0) >= num(v.get("androidversion"))) return fail(1, "已经是最新版本");
            return ok(map("androidversion", v.get("androidversion"), "mainversion", v.get("mainversion"),
                    "minorversion", v.get("minorversion"), "fileurl", v.get("fileurl"), "detail", v.get("updateDetail"),
                    "forceflag", v.get("forceflag")));
        });
        // the package the update points to: an empty zip (the phone's installer is not played here)
        s.route("download/zgsc.apk", r -> new Raw("application/vnd.android.package-archive",
                new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        s.route("section/list/indexAndChildren", r -> {
            List<Map<String, Object>> all = s.list("channels");
            List<Map<String, Object>> top = all.stream().filter(c -> num(c.get("parentid")) == 0).collect(Collectors.toList());
            return ok(map(
                    "qualityList", top.stream().filter(c -> "1".equals(c.get("isorder"))).collect(Collectors.toList()),
                    "unorderlist", top.stream().filter(c -> !"1".equals(c.get("isorder"))).collect(Collectors.toList()),
                    "orderList", top,
                    "releaseList", all.stream().filter(c -> num(c.get("parentid")) > 0).collect(Collectors.toList())));
        });
        s.route("news/index", r -> {
            List<Map<String, Object>> all = rows(where(s, NewsRoutes::inChannel));
            boolean first = r.getInt("page", 1) == 1;
            List<Map<String, Object>> sections = new ArrayList<>();
            List<Map<String, Object>> ads = new ArrayList<>();
            if (first) {
                for (long id : new long[] {2, 3}) {
                    List<Map<String, Object>> of = all.stream().filter(n -> num(n.get("sectionid")) == id).limit(2)
                            .collect(Collectors.toList());
                    sections.add(map("sectionid", id, "name", channel(s, id).get("name"), "list", of));
                }
                for (Map<String, Object> m : s.list("modules")) {
                    if ("6".equals(m.get("type"))) {
                        Map<String, Object> ad = (Map<String, Object>) m.get("advertise");
                        ads.add(map("id", 0L, "title", "企业法人", "picurl", ad.get("picurl"), "showtype", "2", "newstype", "1"));
                    }
                }
            }
            return ok(map(
                    "stickList", first ? all.stream().filter(n -> "1".equals(n.get("stick"))).collect(Collectors.toList()) : new ArrayList<>(),
                    "bigImgList", ads,
                    "smallImaList", page(all.stream().filter(n -> !"1".equals(n.get("stick"))).collect(Collectors.toList()), r),
                    "sectionList", sections));
        });
        s.route("news/get/sectionid", r -> {
            long section = num(r.get("sectionid", r.get("id", "0")));
            List<Long> ids = family(s, section);
            List<Object> picked = DeptRoutes.picked(s, section);
            String area = r.get("areasection", "");
            List<Map<String, Object>> of = rows(where(s, n -> (ids.contains(num(n.get("sectionid"))) || picked.contains(n.get("id")))
                    && (area.isEmpty() || !n.containsKey("area") || area.equals(n.get("area")))));
            List<Map<String, Object>> recommend = r.getInt("page", 1) == 1
                    ? of.stream().filter(n -> "1".equals(n.get("recommend"))).collect(Collectors.toList()) : new ArrayList<>();
            return ok(map("section", channel(s, section), "recommendList", recommend, "newsList", page(of, r),
                    "nowpage", r.getInt("page", 1), "totalpage", pages(of, r)));
        });
        s.route("news/getdetail/id", r -> {
            String id = r.get("id", r.get("nid", ""));
            String uid = r.get("uid", "");
            Map<String, Object> n = newsById(s, id);
            if (n == null) return fail(1, "新闻不存在: " + id);
            s.posted("read").add(map("nid", id, "uid", uid, "addtime", System.currentTimeMillis()));
            List<Map<String, Object>> about = rows(where(s, o -> inChannel(o) && num(o.get("sectionid")) == num(n.get("sectionid"))
                    && !id.equals(str(o.get("id"))))).stream().limit(3).collect(Collectors.toList());
            return ok(map("news", detail(s, n, uid), "newsrelationLsit", about, "list", new ArrayList<>(), "advertise", null));
        });
        s.route("news/praise/check", r -> ok(has(s, "praise", r.get("nid", ""), r.get("uid", "")) ? "1" : "0"));
        // a second like of the same article takes it back (the article screen reads code 8811)
        s.route("news/praise/save", r -> {
            String nid = r.get("nid", ""), uid = r.get("uid", "");
            if (nid.isEmpty()) return fail(2, "nid missing");
            if (!loggedIn(uid)) return fail(3, "请先登录");
            if (s.posted("praise").removeIf(p -> nid.equals(p.get("nid")) && uid.equals(p.get("uid")))) {
                return fail(PRAISE_CANCELLED, "已取消点赞");
            }
            s.posted("praise").add(map("nid", nid, "uid", uid, "addtime", System.currentTimeMillis()));
            return ok(String.valueOf(count(s, "praise", nid)));
        });
        s.route("news/collection/check", r -> ok(has(s, "collection", r.get("nid", ""), r.get("uid", "")) ? "1" : "0"));
        s.route("news/collection/save", r -> {
            String nid = r.get("nid", ""), uid = r.get("uid", "");
            if (newsById(s, nid) == null) return fail(2, "新闻不存在: " + nid);
            if (!loggedIn(uid)) return fail(3, "请先登录");
            if (!has(s, "collection", nid, uid)) {
                s.posted("collection").add(map("nid", nid, "uid", uid, "addtime", System.currentTimeMillis()));
            }
            return ok(String.valueOf(count(s, "collection", nid)));
        });
        s.route("news/collection/delete", r -> {
            String nid = r.get("nid", ""), uid = r.get("uid", "");
            if (!s.posted("collection").removeIf(p -> nid.equals(p.get("nid")) && uid.equals(p.get("uid")))) {
                return fail(4, "未收藏");
            }
            return ok(null);
        });
        s.route("news/replay/list", r -> {
            String nid = r.get("nid", r.get("id", ""));
            String uid = r.get("uid", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : s.posted("comment")) {
                if (nid.equals(c.get("nid"))) list.add(0, comment(s, c, uid));
            }
            return ok(map("list", page(list, r)));
        });
        s.route("news/replay/save", r -> {
            String value = r.get("value", r.get("content", "")).trim();
            String nid = r.get("nid", ""), uid = r.get("uid", "");
            if (value.isEmpty()) return fail(2, "评论内容不能为空");
            if (newsById(s, nid) == null) return fail(3, "新闻不存在: " + nid);
            Map<String, Object> user = UserRoutes.user(s, uid);
            Map<String, Object> c = map("id", s.posted("comment").size() + 1L, "nid", nid, "uid", uid,
                    "quoteid", r.get("quoteid", ""), "content", value, "picList", "",
                    "username", user == null ? "网友" + uid : user.get("nickname"),
                    "headpic", user == null ? "" : str(user.get("ext_headpic")),
                    "addtime", System.currentTimeMillis());
            s.posted("comment").add(c);
            Map<String, Object> saved = comment(s, c, uid);
            String type = str(newsById(s, nid).get("newstype"));
            if ("11".equals(type) || "15".equals(type)) {
                // a comment on a live broadcast also goes to its live chat (livetype 5: a comment)
                s.broadcast(nid, ReplacementServer.GSON.toJson(map("livetype", "5", "title", "", "addtime", c.get("addtime"),
                        "content", ReplacementServer.GSON.toJson(saved))));
            }
            return ok(saved);
        });
        // a like of a comment; a second one of the same comment by the same user takes it back
        s.route("news/replaypraise/save", r -> {
            String rid = r.get("rid", ""), uid = r.get("uid", "");
            if (!loggedIn(uid)) return fail(3, "请先登录");
            if (!s.posted("replaypraise").removeIf(p -> rid.equals(p.get("rid")) && uid.equals(p.get("uid")))) {
                s.posted("replaypraise").add(map("rid", rid, "uid", uid, "nid", r.get("nid", ""),
                        "praisestatus", r.get("praisestatus", "")));
            }
            return ok(String.valueOf(s.posted("replaypraise").stream().filter(p -> rid.equals(p.get("rid"))).count()));
        });
        s.route("news/special", r -> {
            String nid = r.get("nid", r.get("id", ""));
            Map<String, Object> special = newsById(s, nid);
            if (special == null || !"6".equals(special.get("newstype"))) return fail(1, "专题不存在: " + nid);
            Map<String, Object> head = new LinkedHashMap<>(special);
            head.remove("detail");
            head.put("ext_shareurl", "https://app-web.example/share/news.html?id=" + nid);
            head.put("ext_sharepic", special.get("picurl"));
            Map<String, List<Map<String, Object>>> byClazz = new LinkedHashMap<>();
            for (Map<String, Object> n : rows(where(s, n -> str(n.get("specialid")).equals(nid)))) {
                // the screen reads a row with a clazzname as a section title, so the articles go without it
                byClazz.computeIfAbsent(str(n.remove("clazzname")), k -> new ArrayList<>()).add(n);
            }
            List<Map<String, Object>> clazzes = new ArrayList<>();
            byClazz.forEach((name, list) -> clazzes.add(map("clazzname", name, "list", list)));
            return ok(map("news", head, "list", clazzes));
        });
        s.route("interviwe/list", r -> {
            String interview = r.get("interviewid", "");
            String clazz = r.get("classid", "");
            return ok(page(rows(where(s, n -> interview.equals(str(n.get("interviewid")))
                    && (clazz.isEmpty() || clazz.equals(str(n.get("classid")))))), r));
        });
        s.route("news/type/list", r -> {
            // the module of this type and modularid (none sent: empty), else the first of this type
            String type = r.get("type", "");
            Map<String, Object> first = null;
            for (Map<String, Object> m : s.list("modules")) {
                if (!type.equals(m.get("type"))) continue;
                if (r.get("modularid", "").equals(str(m.get("modularid")))) return ok(module(s, m));
                if (first == null) first = m;
            }
            return first != null ? ok(module(s, first)) : fail(1, "没有该类型: " + type);
        });
        s.route("news/policy/list", r -> {
            String type = r.get("type", "");
            List<Map<String, Object>> of = rows(where(s, n -> type.equals(n.get("policytype"))));
            return ok(map("newsList", page(of, r), "recommendList", new ArrayList<>(), "nowpage", r.getInt("page", 1),
                    "totalpage", pages(of, r)));
        });
        s.route("scfb/policy/retrieval/list", r -> {
            String key = r.get("keyword", r.get("keywords", "")).trim();
            return ok(map("newsList", page(rows(where(s, n -> n.containsKey("policytype") && matches(n, key))), r)));
        });
        s.route("leader/news/list", r -> {
            long leader = num(r.get("leaderid", "0"));
            List<Map<String, Object>> of = rows(where(s, n -> n.containsKey("leaderid") && num(n.get("leaderid")) == leader));
            return ok(map("iCurrentPage", r.getInt("page", 1), "iPageSize", r.getInt("pagesize", 10),
                    "iTotalPage", pages(of, r), "iTotalRecords", of.size(), "list", page(of, r)));
        });
        s.route("news/search", r -> {
            String key = r.get("keyword", r.get("keywords", r.get("key", ""))).trim();
            return ok(map("list", page(rows(where(s, n -> !n.containsKey("policytype") && matches(n, key))), r)));
        });
        s.route("hot/word", r -> {
            String type = r.get("type", "1");
            return ok(s.list("hotwords").stream().filter(w -> type.equals(str(w.get("type")))).collect(Collectors.toList()));
        });
        s.route("class/list/vo", r -> ok(s.list("cities")));
        s.route("news/gov/geturl", r -> ok("https://app-web.example/gov/gazette.html"));
        s.route("news/gov/szf", r -> ok("https://app-web.example/gov/leaders.html"));
        // offline download: the texts of the newest isize articles
        s.route("news/live/upload", r -> {
            int size = Math.max(0, r.getInt("isize", 100));
            return ok(news(s).stream().filter(NewsRoutes::inChannel).limit(size).map(n -> detail(s, n, ""))
                    .collect(Collectors.toList()));
        });
        s.route("living/h5/detail", r -> {
            Map<String, Object> n = newsById(s, r.get("id", ""));
            if (n == null) return html("直播", "<p>直播不存在</p>");
            // the live screen adds chat comments (addOneComment) and live posts (addOneLiving) through JS
            return html(str(n.get("title")), "<p>" + n.get("summary") + "</p><p>"
                    + ("1".equals(n.get("livingstatus")) ? "直播中" : "直播已结束") + "</p><div id=\"living\"></div><div id=\"chat\"></div>"
                    + "<script>function add(id, html) { var d = document.createElement('div'); d.innerHTML = html;"
                    + " var box = document.getElementById(id); box.insertBefore(d, box.firstChild); }\n"
                    + "function addOneComment(headpic, time, edittime, content, picList) { add('chat', '<p><small>' + time + '</small> ' + content + '</p>'); }\n"
                    + "function addOneLiving(time, contentHtml, title) { add('living', '<p><small>' + time + '</small> <b>' + title + '</b></p>' + contentHtml); }"
                    + "</script>");
        });
        s.route("share/news.html", r -> {
            Map<String, Object> n = newsById(s, r.get("id", ""));
            if (n == null) return html("新闻不存在", "<p>新闻不存在</p>");
            return html(str(n.get("title")), "<p>" + n.get("origin") + " " + n.get("author") + "</p>" + n.get("detail"));
        });
        // the activity page of an activity article (newstype 9), opened with the reader's uid
        s.route("activity/getActivityPage", r -> {
            Map<String, Object> n = newsById(s, r.get("newsid", ""));
            if (n == null) return html("活动", "<p>活动不存在</p>");
            Map<String, Object> user = UserRoutes.user(s, r.get("uid", ""));
            return html(str(n.get("title")), n.get("detail") + (user == null ? "<p>登录后参与活动</p>"
                    : "<p>" + user.get("nickname") + "，欢迎参与活动</p>"));
        });
        s.route("gov/leaders.html", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (Map<String, Object> l : s.list("leaders")) {
                b.append("<li>").append(l.get("name")).append(' ').append(l.get("duty")).append("：")
                        .append(l.get("dividework")).append("</li>");
            }
            return html("政府领导", b.append("</ul>").toString());
        });
        s.route("img/*", NewsRoutes::picture);
    }

    /** A plain web page. */
    static Raw html(String title, String body) {
        return new Raw("text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    /** A comment as CommentEntity.Comment, with its likes and whether this user liked it. */
    static Map<String, Object> comment(ReplacementServer s, Map<String, Object> c, String uid) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        String rid = str(c.get("id"));
        out.put("newsid", num(c.get("nid")));
        out.put("edittime", c.get("addtime"));
        out.put("praiseCount", s.posted("replaypraise").stream().filter(p -> rid.equals(p.get("rid"))).count());
        out.put("praiseStatus", s.posted("replaypraise").stream().anyMatch(p -> rid.equals(p.get("rid")) && uid.equals(p.get("uid"))) ? 1 : 0);
        String quote = str(c.get("quoteid"));
        for (Map<String, Object> q : s.posted("comment")) {
            if (!quote.isEmpty() && quote.equals(str(q.get("id")))) {
                out.put("replay", map("id", q.get("id"), "content", q.get("content"), "username", q.get("username"),
                        "addtime", q.get("addtime")));
            }
        }
        return out;
    }

    /** One page module of news/type/list as InterDataEntity.InterDataDetail. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> module(ReplacementServer s, Map<String, Object> m) {
        List<Map<String, Object>> sections = new ArrayList<>();
        int order = 1;
        for (Map<String, Object> sec : (List<Map<String, Object>>) m.get("sections")) {
            List<Map<String, Object>> list;
            if (sec.containsKey("news")) {
                List<Object> ids = (List<Object>) sec.get("news");
                list = rows(where(s, n -> ids.contains(n.get("id"))));
            } else if (sec.containsKey("policytype")) {
                list = rows(where(s, n -> sec.get("policytype").equals(n.get("policytype"))));
            } else {
                list = rows(where(s, n -> num(n.get("sectionid")) == num(sec.get("sectionid")))).stream().limit(3)
                        .collect(Collectors.toList());
            }
            sections.add(map("iorder", String.valueOf(order++), "name", sec.get("name"), "sectionid", sec.get("sectionid"),
                    "list", list));
        }
        return map("sectionList", sections, "advertise", m.get("advertise"),
                "other", map("urllist", m.get("urllist"), "sectionlist", new ArrayList<>()));
    }

    /** The pictures the data names (img/NAME.png): a plain solid picture, its colour from the name. */
    static Object picture(Req r) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, c.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", out.toByteArray());
    }
}
