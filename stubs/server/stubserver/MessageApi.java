// Part of the stand-in server: job applications and the letters about them (delivery/...).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class MessageApi {
    /** The keys of a deliveries row that the app reads as the record's "de" (CheckState). */
    private static final String[] DE_KEYS = {"rdId", "rdRecruitmentId", "rdResumeId", "rdDeliveryStatus", "read",
            "rdDeliveryTime", "rdCheckTime", "rdFeedbackTime", "rdFeedback", "rdAppointTime", "additionalInfo"};

    private final StubServer server;
    private final Store store;

    MessageApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // apply for a job with the account's default resume
        server.userRoute("delivery/add", (req, user) -> {
            String uId = Store.str(user.get("uId"));
            String crId = req.param("rdRecruitmentId");
            Map<String, Object> job = store.find("jobs", "crId", crId);
            if (job == null) {
                return fail("0", "该职位不存在");
            }
            Map<String, Object> resume = defaultResume(uId);
            if (resume == null) {
                return fail("-3", "您还没有简历，请先创建简历");
            }
            for (Map<String, Object> row : store.where("deliveries", "uId", uId)) {
                if (crId.equals(Store.str(row.get("rdRecruitmentId")))) {
                    return fail("0", "您已投递过该职位，请耐心等待反馈");
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rdId", String.valueOf(store.nextId("deliveries", "rdId")));
            row.put("uId", uId);
            row.put("rdRecruitmentId", crId);
            row.put("rdResumeId", Store.str(resume.get("reId")));
            row.put("resumeName", Store.str(resume.get("resumeName")));
            row.put("rdDeliveryStatus", 0);
            // the applicant's own action: nothing new from the company to read yet
            row.put("read", 1);
            row.put("rdDeliveryTime", Store.now());
            row.put("rdCheckTime", "");
            row.put("rdFeedbackTime", "");
            row.put("rdFeedback", "");
            row.put("rdAppointTime", "");
            row.put("additionalInfo", "");
            store.table("deliveries").add(row);
            return ok(null);
        });
        // the number of the account's letters not opened yet
        server.userRoute("delivery/ct", (req, user) -> {
            int count = 0;
            for (Map<String, Object> row : store.where("deliveries", "uId", user.get("uId"))) {
                if (!"1".equals(Store.str(row.get("read")))) {
                    count++;
                }
            }
            return ok(count);
        });
        // the account's applications, newest first, optionally of one status group
        server.userRoute("delivery/find", (req, user) -> {
            String status = req.param("rdDeliveryStatus");
            List<Map<String, Object>> rows = store.where("deliveries", "uId", user.get("uId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (status.isEmpty() || inGroup(status, Store.str(rows.get(i).get("rdDeliveryStatus")))) {
                    out.add(record(rows.get(i)));
                }
            }
            return page(out, req);
        });
        // one application; opening it marks its letter read
        server.userRoute("delivery/get", (req, user) -> {
            Map<String, Object> row = store.find("deliveries", "rdId", req.param("rdId"));
            if (row == null || !Store.str(user.get("uId")).equals(Store.str(row.get("uId")))) {
                return fail("0", "该投递记录不存在");
            }
            row.put("read", 1);
            List<Object> list = new ArrayList<>();
            list.add(record(row));
            return ok(list);
        });
    }

    /** MessageListFragment's status filter: "0" sent, "1" seen (1 and 5), "2" answered (2, 3 and 4). */
    private static boolean inGroup(String filter, String status) {
        switch (filter) {
            case "1":
                return status.equals("1") || status.equals("5");
            case "2":
                return status.equals("2") || status.equals("3") || status.equals("4");
            default:
                return status.equals(filter);
        }
    }

    /** The account's default resume, else its first one, or null when it has none. */
    private Map<String, Object> defaultResume(String uId) {
        List<Map<String, Object>> resumes = store.where("resumes", "uId", uId);
        for (Map<String, Object> r : resumes) {
            if ("1".equals(Store.str(r.get("isDefault")))) {
                return r;
            }
        }
        return resumes.isEmpty() ? null : resumes.get(0);
    }

    /** One application as the app reads it: {com, recr, res, de}. */
    private Map<String, Object> record(Map<String, Object> row) {
        Map<String, Object> job = store.find("jobs", "crId", row.get("rdRecruitmentId"));
        Map<String, Object> resume = store.find("resumes", "reId", row.get("rdResumeId"));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("resumeName", resume != null ? resume.get("resumeName") : row.get("resumeName"));
        Map<String, Object> de = new LinkedHashMap<>();
        for (String k : DE_KEYS) {
            de.put(k, row.get(k));
        }
        de.put("userId", row.get("uId"));
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("com", job != null ? JobApi.com(store, job) : new LinkedHashMap<>());
        rec.put("recr", job != null ? JobApi.rec(store, job) : new LinkedHashMap<>());
        rec.put("res", res);
        rec.put("de", de);
        return rec;
    }
}
