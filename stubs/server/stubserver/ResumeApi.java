// Part of the stand-in server: the account's resumes (resume/...).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class ResumeApi {
    /** The plain fields AddActivity sends; on a modify one it leaves out was emptied. */
    private static final String[] FIELDS = {"name", "sex", "nationlity", "idCardNo", "telephone", "birthdate",
            "address", "nativeId", "qq", "residence", "residenceDetail", "selfEvaluation", "expectPosition",
            "workplace", "expactSalary"};
    /** The lists, with the id key each entry gets. */
    private static final String[][] LISTS = {{"edus", "ueId"}, {"wes", "weId"}, {"lans", "ulId"}};
    private static final Pattern INDEXED = Pattern.compile("(edus|wes|lans)\\[(\\d+)\\]\\.(\\w+)");

    private final StubServer server;
    private final Store store;

    ResumeApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.userRoute("resume/res", (req, user) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.where("resumes", "uId", user.get("uId"))) {
                out.add(full(r));
            }
            return page(out, req);
        });
        server.userRoute("resume/get", (req, user) -> {
            Map<String, Object> r = own(user, req.param("reId"));
            if (r == null) {
                return fail("0", "该简历不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("resume", full(r));
            return ok(data);
        });
        server.userRoute("resume/def", (req, user) -> {
            Map<String, Object> r = own(user, req.param("reId"));
            if (r == null) {
                return fail("0", "该简历不存在");
            }
            for (Map<String, Object> other : store.where("resumes", "uId", user.get("uId"))) {
                other.put("isDefault", other == r ? 1 : 0);
            }
            return ok(null);
        });
        server.userRoute("resume/del", (req, user) -> {
            Map<String, Object> r = own(user, req.param("reId"));
            if (r == null) {
                return fail("0", "该简历不存在");
            }
            store.table("resumes").remove(r);
            List<Map<String, Object>> left = store.where("resumes", "uId", user.get("uId"));
            if ("1".equals(Store.str(r.get("isDefault"))) && !left.isEmpty()) {
                left.get(left.size() - 1).put("isDefault", 1);
            }
            return ok(null);
        });
        server.userRoute("resume/add", (req, user) -> {
            if (req.param("name").isEmpty()) {
                return fail("0", "请输入姓名");
            }
            String uId = Store.str(user.get("uId"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("reId", String.valueOf(store.nextId("resumes", "reId")));
            r.put("uId", uId);
            r.put("isDefault", store.where("resumes", "uId", uId).isEmpty() ? 1 : 0);
            r.put("delete", 0);
            String name = req.param("resumeName");
            r.put("resumeName", name.isEmpty() ? req.param("name") + "的简历" : name);
            String pic = req.files.get("pic");
            r.put("headPortraitPath", pic != null ? pic : Store.str(user.get("uHeadPortraitPath")));
            fill(r, req);
            store.table("resumes").add(r);
            return ok(null);
        });
        server.userRoute("resume/modify", (req, user) -> {
            Map<String, Object> r = own(user, req.param("reId"));
            if (r == null) {
                return fail("0", "该简历不存在");
            }
            if (!req.param("resumeName").isEmpty()) {
                r.put("resumeName", req.param("resumeName"));
            }
            if (req.files.get("pic") != null) {
                r.put("headPortraitPath", req.files.get("pic"));
            }
            fill(r, req);
            return ok(null);
        });
    }

    /** The account's resume with that id, or null. */
    private Map<String, Object> own(Map<String, Object> user, String reId) {
        Map<String, Object> r = store.find("resumes", "reId", reId);
        return r != null && Store.str(user.get("uId")).equals(Store.str(r.get("uId"))) ? r : null;
    }

    /** A copy of a resume row with its three lists present ([] when it has none). */
    private static Map<String, Object> full(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        for (String[] list : LISTS) {
            if (!(out.get(list[0]) instanceof List)) {
                out.put(list[0], new ArrayList<>());
            }
        }
        return out;
    }

    /** Writes the plain fields and the indexed lists (edus[i].x, wes[i].x, lans[i].x) of a request into a row. */
    private void fill(Map<String, Object> r, Req req) {
        for (String f : FIELDS) {
            r.put(f, req.param(f));
        }
        String reId = Store.str(r.get("reId"));
        for (String[] list : LISTS) {
            TreeMap<Integer, Map<String, Object>> entries = new TreeMap<>();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                Matcher m = INDEXED.matcher(e.getKey());
                if (m.matches() && m.group(1).equals(list[0])) {
                    Map<String, Object> entry = entries.get(Integer.valueOf(m.group(2)));
                    if (entry == null) {
                        entry = new LinkedHashMap<>();
                        entries.put(Integer.valueOf(m.group(2)), entry);
                    }
                    entry.put(m.group(3), e.getValue());
                }
            }
            List<Map<String, Object>> items = new ArrayList<>();
            int n = 1;
            for (Map<String, Object> entry : entries.values()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put(list[1], reId + "-" + n++);
                item.put("resumeId", reId);
                item.putAll(entry);
                items.add(item);
            }
            r.put(list[0], items);
        }
    }
}
