// Part of the stand-in server: loan applications (lend/...).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class LendApi {
    private final StubServer server;
    private final Store store;

    LendApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.userRoute("lend/add", (req, user) -> {
            if (req.param("ulAmount").isEmpty()) {
                return fail("0", "请选择借款金额");
            }
            if (req.param("ulUsage").isEmpty()) {
                return fail("0", "请输入用途");
            }
            if (req.param("ulContactTime").isEmpty()) {
                return fail("0", "请输入联系时间");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ulId", String.valueOf(store.nextId("lends", "ulId")));
            row.put("uId", Store.str(user.get("uId")));
            String name = Store.str(user.get("uName"));
            row.put("ulName", name.isEmpty() ? Store.str(user.get("uNickname")) : name);
            row.put("ulPhone", Store.str(user.get("uPhone")));
            row.put("ulAmount", req.param("ulAmount"));
            row.put("ulUsage", req.param("ulUsage"));
            row.put("ulContactTime", req.param("ulContactTime"));
            row.put("ulApplyTime", Store.now());
            row.put("ulIsProcess", 0);
            row.put("seen", 0);
            store.table("lends").add(row);
            return ok(null);
        });
        // the account's records, newest first; the ones on the page answered count as seen from then on
        server.userRoute("lend/find", (req, user) -> {
            String process = req.param("ulIsProcess");
            List<Map<String, Object>> rows = store.where("lends", "uId", user.get("uId"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (process.isEmpty() || process.equals(Store.str(rows.get(i).get("ulIsProcess")))) {
                    all.add(rows.get(i));
                }
            }
            Map<String, Object> answer = page(all, req);
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) answer.get("data");
            List<Object> records = new ArrayList<>();
            for (Object o : (List<?>) data.get("recordList")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) o;
                records.add(record(row));
                row.put("seen", 1);
            }
            data.put("recordList", records);
            return answer;
        });
        server.userRoute("lend/get", (req, user) -> {
            Map<String, Object> row = store.find("lends", "ulId", req.param("ulId"));
            if (row == null || !Store.str(user.get("uId")).equals(Store.str(row.get("uId")))) {
                return fail("0", "该借款记录不存在");
            }
            Map<String, Object> answer = ok(record(row));
            row.put("seen", 1);
            return answer;
        });
        // how many of the account's records it has not seen yet
        server.userRoute("lend/ct", (req, user) -> {
            int count = 0;
            for (Map<String, Object> row : store.where("lends", "uId", user.get("uId"))) {
                if (!"1".equals(Store.str(row.get("seen")))) {
                    count++;
                }
            }
            return ok(count);
        });
    }

    /** A record as the app reads it: {lend: {...}}, the row's own keys less the account's. */
    private static Map<String, Object> record(Map<String, Object> row) {
        Map<String, Object> lend = new LinkedHashMap<>(row);
        lend.remove("seen");
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("lend", lend);
        return rec;
    }
}
