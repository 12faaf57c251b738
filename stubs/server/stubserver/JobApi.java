// Part of the stand-in server: jobs (rec/...), job names (job/find), companies (com/a/get) and saved jobs
// (rcollection/...).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class JobApi {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final StubServer server;
    private final Store store;

    JobApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // the job names of one category (a bdId of baseDataDetail/f/post)
        server.route("job/find", req -> {
            String type = req.param("type");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> row : store.where("jobnames", "type", type)) {
                names.add(Store.str(row.get("cjJobName")));
            }
            for (Map<String, Object> row : store.where("jobs", "jobCategory", type)) {
                if (!names.contains(Store.str(row.get("positionName")))) {
                    names.add(Store.str(row.get("positionName")));
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String n : names) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cjJobName", n);
                out.add(m);
            }
            return ok(out);
        });
        // the newest jobs (home shows the first 5; the "latest jobs" screen pages through all)
        server.route("rec/find/home", req -> page(posts(newest(store.table("jobs"))), req));
        server.route("rec/u/find", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> job : newest(store.table("jobs"))) {
                if (matches(job, req)) {
                    out.add(job);
                }
            }
            return page(posts(out), req);
        });
        server.route("rec/u/get", req -> {
            Map<String, Object> job = store.find("jobs", "crId", req.param("crId"));
            if (job == null) {
                return fail("0", "该职位不存在");
            }
            Map<String, Object> user = req.user();
            Map<String, Object> rec = rec(store, job);
            rec.put("collect", user != null && collection(Store.str(user.get("uId")), req.param("crId")) != null ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rec", rec);
            data.put("com", com(store, job));
            return ok(data);
        });
        server.route("com/a/get", req -> {
            Map<String, Object> c = store.find("companies", "ccId", req.param("ccId"));
            if (c == null) {
                return fail("0", "该公司不存在");
            }
            List<Map<String, Object>> ces = new ArrayList<>();
            Object pics = c.get("ces");
            if (pics instanceof List) {
                for (Object p : (List<?>) pics) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cePicPath", p);
                    ces.add(m);
                }
            }
            Map<String, Object> answer = ok(company(c));
            answer.put("ces", ces);
            return answer;
        });
        // one company's jobs
        server.route("rec/f/com", req -> page(posts(newest(store.where("jobs", "companyId", req.param("cId")))), req));
        server.userRoute("rcollection/add", (req, user) -> {
            String uId = Store.str(user.get("uId"));
            String crId = req.param("recruitmentId");
            if (store.find("jobs", "crId", crId) == null) {
                return fail("0", "该职位不存在");
            }
            if (collection(uId, crId) != null) {
                return fail("0", "您已收藏过该职位");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rcId", String.valueOf(store.nextId("collections", "rcId")));
            row.put("uId", uId);
            row.put("rcRecruitmentId", crId);
            row.put("rcCollectDate", Store.now());
            store.table("collections").add(row);
            return ok(null);
        });
        server.userRoute("rcollection/del", (req, user) -> {
            Map<String, Object> row = store.find("collections", "rcId", req.param("rcId"));
            if (row == null || !Store.str(user.get("uId")).equals(Store.str(row.get("uId")))) {
                return fail("0", "该收藏不存在");
            }
            store.table("collections").remove(row);
            return ok(null);
        });
        // the account's saved jobs, newest first, nested as data.collections
        server.userRoute("rcollection/find", (req, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>(store.where("collections", "uId", user.get("uId")));
            rows.sort((a, b) -> Store.str(b.get("rcCollectDate")).compareTo(Store.str(a.get("rcCollectDate"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                Map<String, Object> job = store.find("jobs", "crId", row.get("rcRecruitmentId"));
                if (job == null) {
                    continue;
                }
                Map<String, Object> collect = new LinkedHashMap<>();
                collect.put("rcId", Store.str(row.get("rcId")));
                collect.put("rcUserId", Store.str(row.get("uId")));
                collect.put("rcRecruitmentId", Store.str(row.get("rcRecruitmentId")));
                collect.put("rcCollectDate", row.get("rcCollectDate"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recruitment", rec(store, job));
                item.put("com", com(store, job));
                item.put("collect", collect);
                out.add(item);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> paged = (Map<String, Object>) page(out, req).get("data");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("collections", paged);
            return ok(data);
        });
    }

    /** Whether a job passes every filter the job list sends; an empty parameter filters nothing. */
    private boolean matches(Map<String, Object> job, Req req) {
        String name = req.param("positionName");
        if (!name.isEmpty() && !Store.str(job.get("positionName")).toLowerCase().contains(name.toLowerCase())) {
            return false;
        }
        if (!same(req.param("degreeRequired"), job.get("degreeRequired"))
                || !same(req.param("seniorityRequired"), job.get("seniorityRequired"))) {
            return false;
        }
        String salary = req.param("salaryRange");
        String jobSalary = Store.str(job.get("salaryRange"));
        if (!salary.isEmpty() && !"不限".equals(salary)
                && !(salary.equals(jobSalary) || "面议".equals(salary) && jobSalary.isEmpty())) {
            return false;
        }
        String place = req.param("place");
        if (!place.isEmpty() && !"不限".equals(place) && !inPlace(job, place)) {
            return false;
        }
        String home = req.param("home");
        if (!home.isEmpty()) {
            int days = withinDays(home);
            if (days > 0) {
                try {
                    long posted = new SimpleDateFormat(Store.DATE).parse(Store.str(job.get("postDate"))).getTime();
                    if (System.currentTimeMillis() - posted > days * DAY) {
                        return false;
                    }
                } catch (ParseException e) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean same(String wanted, Object value) {
        return wanted.isEmpty() || "不限".equals(wanted) || wanted.equals(Store.str(value));
    }

    /**
     * The job list's time filter: R.array.array_time entry n (不限, 一天内, 三天内, 一周内, 一个月内) is sent as n + 1,
     * so "2".."5" mean 1, 3, 7 and 30 days; another number is taken as that many days.
     */
    private static int withinDays(String home) {
        switch (home) {
            case "2":
                return 1;
            case "3":
                return 3;
            case "4":
                return 7;
            case "5":
                return 30;
            default:
                try {
                    return Integer.parseInt(home);
                } catch (NumberFormatException e) {
                    return 0;
                }
        }
    }

    /** The place is a province, city or county of the job's company ("广东省-深圳市-南山区"), with or without 省/市/区/县. */
    private boolean inPlace(Map<String, Object> job, String place) {
        Map<String, Object> c = store.find("companies", "ccId", job.get("companyId"));
        String range = Store.str(job.get("place")).isEmpty() ? (c == null ? "" : Store.str(c.get("addressRange"))) : Store.str(job.get("place"));
        for (String part : range.split("-")) {
            if (!part.isEmpty() && (part.equals(place) || bare(part).equals(bare(place)))) {
                return true;
            }
        }
        return false;
    }

    private static String bare(String name) {
        return name.length() > 1 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0 ? name.substring(0, name.length() - 1) : name;
    }

    /** Newest first (by postDate, then by the larger crId). */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> jobs) {
        List<Map<String, Object>> out = new ArrayList<>(jobs);
        out.sort((a, b) -> {
            int c = Store.str(b.get("postDate")).compareTo(Store.str(a.get("postDate")));
            return c != 0 ? c : Long.compare(Store.num(b.get("crId")), Store.num(a.get("crId")));
        });
        return out;
    }

    /** List items as the app reads them: {com, rec}. */
    private List<Map<String, Object>> posts(List<Map<String, Object>> jobs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> job : jobs) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("com", com(store, job));
            m.put("rec", rec(store, job));
            out.add(m);
        }
        return out;
    }

    /** A job row with the live number of applications (its own number plus the stored applications). */
    static Map<String, Object> rec(Store store, Map<String, Object> job) {
        Map<String, Object> m = new LinkedHashMap<>(job);
        String crId = Store.str(job.get("crId"));
        m.put("crId", crId);
        m.put("companyId", Store.str(job.get("companyId")));
        m.put("deliveryNumber", Store.num(job.get("deliveryNumber")) + store.where("deliveries", "rdRecruitmentId", crId).size());
        return m;
    }

    static Map<String, Object> com(Store store, Map<String, Object> job) {
        Map<String, Object> c = store.find("companies", "ccId", job.get("companyId"));
        return c == null ? new LinkedHashMap<>() : company(c);
    }

    /** A company row without its photo list. */
    private static Map<String, Object> company(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.remove("ces");
        m.put("ccId", Store.str(c.get("ccId")));
        return m;
    }

    private Map<String, Object> collection(String uId, String crId) {
        for (Map<String, Object> row : store.where("collections", "uId", uId)) {
            if (crId.equals(Store.str(row.get("rcRecruitmentId")))) {
                return row;
            }
        }
        return null;
    }
}
