// Part of the stand-in server: home-screen data (banner/find, info/...), base-data lists (baseDataDetail/f/<kind>)
// and regions (p/find, c/find, county/find).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class HomeApi {
    private final StubServer server;
    private final Store store;

    HomeApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("banner/find", req -> page(store.table("banners"), req));
        // one kind of base data: q, ph, de, wk, sal, post, lan, nat, pStatus
        server.route("baseDataDetail/f/", req -> {
            List<Map<String, Object>> rows = store.where("basedata", "kind", req.suffix);
            if (rows.isEmpty()) {
                return fail("0", "暂无数据");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("bdId", row.get("bdId"));
                m.put("bdName", row.get("bdName"));
                out.add(m);
            }
            return ok(out);
        });
        // news, newest first
        server.route("info/find", req -> {
            List<Map<String, Object>> news = new ArrayList<>(store.table("news"));
            news.sort(Comparator.comparing((Map<String, Object> r) -> Store.str(r.get("csPubTime"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : news) {
                out.add(newsItem(row));
            }
            return page(out, req);
        });
        server.route("info/get", req -> {
            Map<String, Object> row = store.find("news", "csId", req.param("csId"));
            return row == null ? fail("0", "该资讯不存在") : ok(newsItem(row));
        });
        server.route("p/find", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : store.where("regions", "level", "province")) {
                out.add(region(row, "bpId", "bpProvinceName"));
            }
            return ok(out);
        });
        server.route("c/find", req -> ok(children("city", req.param("bcProvinceId"), "bcId", "bcCityName")));
        server.route("county/find", req -> ok(children("county", req.param("bsCityId"), "bsId", "bsCountyName")));
    }

    private static Map<String, Object> newsItem(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("csId", Store.str(row.get("csId")));
        m.put("csTitle", row.get("csTitle"));
        m.put("csPubTime", row.get("csPubTime"));
        m.put("content", row.get("content"));
        return m;
    }

    private List<Map<String, Object>> children(String level, String parentId, String idKey, String nameKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.where("regions", "parentId", parentId)) {
            if (level.equals(Store.str(row.get("level")))) {
                out.add(region(row, idKey, nameKey));
            }
        }
        return out;
    }

    private static Map<String, Object> region(Map<String, Object> row, String idKey, String nameKey) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, Store.str(row.get("id")));
        m.put(nameKey, row.get("name"));
        return m;
    }
}
