// Replacement server: the department hall's answers (departments and cities with their sections,
// their news, departments of an area, leaders, questions with image upload, one-stop adverts),
// computed from stubs/server-data/depts.json, questions.json, leaders.json, news.json and modules.json.
package com.dts.zgsc.server;

import static com.dts.zgsc.server.NewsRoutes.map;
import static com.dts.zgsc.server.NewsRoutes.num;
import static com.dts.zgsc.server.NewsRoutes.page;
import static com.dts.zgsc.server.NewsRoutes.pages;
import static com.dts.zgsc.server.NewsRoutes.rows;
import static com.dts.zgsc.server.NewsRoutes.str;
import static com.dts.zgsc.server.NewsRoutes.where;
import static com.dts.zgsc.server.ReplacementServer.fail;
import static com.dts.zgsc.server.ReplacementServer.ok;

import com.dts.zgsc.server.ReplacementServer.Req;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class DeptRoutes {

    private DeptRoutes() {
    }

    /** A department or city, or one of their sections, as SubChannelItem. */
    static Map<String, Object> item(Map<String, Object> d, long parent) {
        return map("id", d.get("id"), "name", d.get("name"), "picurl", d.get("picurl"), "parentid", parent,
                "iorder", d.get("iorder"), "isorder", "0", "selected", 0);
    }

    /** The sections of a department or city as SubChannelItems. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> children(Map<String, Object> d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) d.get("children")) out.add(item(c, num(d.get("id"))));
        return out;
    }

    static Map<String, Object> dept(ReplacementServer s, long id) {
        for (Map<String, Object> d : s.list("depts")) {
            if (num(d.get("id")) == id) return d;
        }
        return null;
    }

    /** The news ids a department section lists (empty for any other section). */
    @SuppressWarnings("unchecked")
    static List<Object> picked(ReplacementServer s, long section) {
        for (Map<String, Object> d : s.list("depts")) {
            for (Map<String, Object> c : (List<Map<String, Object>>) d.get("children")) {
                if (num(c.get("id")) == section) return (List<Object>) c.get("news");
            }
        }
        return new ArrayList<>();
    }

    /** A department with its sections as SubChannelEntity.SubChannelObject, or a failure. */
    static Object withSections(ReplacementServer s, Req r) {
        Map<String, Object> d = dept(s, num(r.get("id", "0")));
        if (d == null) return fail(2, "部门不存在: " + r.get("id", ""));
        return ok(map("section", item(d, 0), "list", children(d)));
    }

    static List<Map<String, Object>> questions(ReplacementServer s) {
        List<Map<String, Object>> all = s.list("questions");
        all.addAll(s.posted("question"));
        all.sort(Comparator.comparing((Map<String, Object> q) -> num(q.get("addtime"))).reversed());
        return all;
    }

    @SuppressWarnings("unchecked")
    static void register(ReplacementServer s) {
        // the departments (type 3) or cities (type 2) of the hall, each with its sections
        s.route("section/list", r -> {
            String type = r.get("type", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : s.list("depts")) {
                if (type.equals(d.get("type"))) out.add(map("section", item(d, 0), "list", children(d)));
            }
            return out.isEmpty() ? fail(1, "没有该类型: " + type) : ok(out);
        });
        s.route("section/department/list", r -> withSections(s, r));
        s.route("section/subordinates/list", r -> withSections(s, r));
        // the news of every section of the departments (or cities) of one type, newest first
        s.route("news/ channel/List", r -> {
            String type = r.get("channeltype", "");
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> d : s.list("depts")) {
                if (!type.equals(d.get("type"))) continue;
                for (Map<String, Object> c : (List<Map<String, Object>>) d.get("children")) ids.addAll((List<Object>) c.get("news"));
            }
            List<Map<String, Object>> of = rows(where(s, n -> ids.contains(n.get("id"))));
            return ok(map("newsList", page(of, r), "recommendList", new ArrayList<>(), "nowpage", r.getInt("page", 1),
                    "totalpage", pages(of, r)));
        });
        // the departments a question of an area may go to
        s.route("depart/list", r -> {
            long area = num(r.get("areaid", "0"));
            boolean known = area == 0 || s.list("cities").stream().anyMatch(g -> num(((Map<String, Object>) g.get("clazz")).get("id")) == area
                    || ((List<Map<String, Object>>) g.get("list")).stream().anyMatch(c -> num(c.get("id")) == area));
            if (!known) return fail(2, "地区不存在: " + area);
            List<Map<String, Object>> out = s.list("depts").stream().filter(d -> "3".equals(d.get("type")))
                    .map(d -> map("id", d.get("id"), "depart", d.get("name"))).collect(Collectors.toList());
            return ok(map("list", out));
        });
        // with areaid: the leaders a question may go to (a department's, else the province's);
        // without: the province's leaders page by page
        s.route("leader/list", r -> {
            List<Map<String, Object>> province = s.list("leaders");
            if (r.params.containsKey("areaid")) {
                if (!r.get("departid", "").isEmpty()) {
                    Map<String, Object> d = dept(s, num(r.get("departid", "0")));
                    return d == null ? fail(2, "部门不存在") : ok(d.get("leaders"));
                }
                return ok(province.stream().map(l -> {
                    Map<String, Object> b = new LinkedHashMap<>(l);
                    b.put("leadername", l.get("name"));
                    b.put("linkurl", "https://app-web.example/gov/leaders.html");
                    return b;
                }).collect(Collectors.toList()));
            }
            return ok(map("iCurrentPage", r.getInt("page", 1), "iPageSize", r.getInt("pagesize", 10),
                    "iTotalPage", pages(province, r), "iTotalRecords", province.size(), "list", page(province, r)));
        });
        // a picture of a question: kept for the run and served under uploads/
        s.route("upload", r -> {
            if (r.files.isEmpty()) return fail(3, "没有图片");
            String name = "question-" + s.posted("upload").size() + ".jpg";
            s.posted("upload").add(map("name", name, "bytes", r.files.values().iterator().next()));
            Map<String, Object> m = ok(null);
            m.put("info", "https://api.example/uploads/" + name);
            return m;
        });
        s.route("question/add", r -> {
            for (String f : new String[] {"title", "detail", "linkman", "mobiles"}) {
                if (r.get(f, "").trim().isEmpty()) return fail(2, "请填写完整: " + f);
            }
            if (!r.get("type", "").matches("[12]")) return fail(3, "问题类型不正确");
            long id = questions(s).stream().mapToLong(q -> num(q.get("id"))).max().orElse(0) + 1;
            long now = System.currentTimeMillis();
            s.posted("question").add(map("id", id, "type", r.get("type", ""), "areaid", num(r.get("areaid", "0")),
                    "departid", num(r.get("departid", "0")), "areaname", r.get("areaname", ""), "title", r.get("title", ""),
                    "detail", r.get("detail", ""), "linkman", r.get("linkman", ""), "mobiles", r.get("mobiles", ""),
                    "picurls", r.get("picurls", ""), "uid", r.get("uid", "0"), "addtime", now, "edittime", now,
                    "replayer", "", "replaycontent", "", "replaytime", 0L));
            return ok(id);
        });
        // areaid/departid/type 0 (or an area not chosen yet, -1) mean any
        s.route("question/list", r -> {
            long area = num(r.get("areaid", "0")), depart = num(r.get("departid", "0"));
            String type = r.get("type", "0");
            List<Map<String, Object>> of = questions(s).stream()
                    .filter(q -> area <= 0 || num(q.get("areaid")) == area)
                    .filter(q -> depart == 0 || num(q.get("departid")) == depart)
                    .filter(q -> "0".equals(type) || type.equals(q.get("type"))).collect(Collectors.toList());
            return ok(map("list", page(of, r)));
        });
        s.route("question/get", r -> {
            long id = num(r.get("qid", "0"));
            for (Map<String, Object> q : questions(s)) {
                if (num(q.get("id")) == id) return ok(q);
            }
            return fail(2, "问题不存在: " + id);
        });
        // the one-stop page's advert: the enterprise module's
        s.route("advices", r -> {
            for (Map<String, Object> m : s.list("modules")) {
                if ("6".equals(m.get("type"))) return ok(m.get("advertise"));
            }
            return ok(null);
        });
    }
}
