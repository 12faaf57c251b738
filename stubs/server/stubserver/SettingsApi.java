// Part of the stand-in server: the settings screen's requests (version check, feedback, user agreement).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class SettingsApi {
    private final StubServer server;
    private final Store store;

    SettingsApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // the newest app version (setting "stubserver.version") and where its package is served
        server.route("baseUser/androidVersion", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", System.getProperty("stubserver.version", "2.8"));
            data.put("url", StubServer.ROOT_MARK + "files/app.apk");
            return ok(data);
        });
        server.userRoute("fb/add", (req, user) -> {
            String content = req.param("ufFeedbackContent");
            if (content.isEmpty()) {
                return fail("0", "请输入您的建议");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ufId", String.valueOf(store.nextId("feedback", "ufId")));
            row.put("uId", Store.str(user.get("uId")));
            row.put("ufFeedbackContent", content);
            row.put("ufCreateTime", Store.now());
            store.table("feedback").add(row);
            Map<String, Object> answer = ok(null);
            answer.put("message", "反馈成功");
            return answer;
        });
        // pro/get/ID: the agreement with that id, as a one-entry list
        server.route("pro/get/", req -> {
            Map<String, Object> row = store.find("protocols", "id", req.suffix);
            if (row == null) {
                return fail("0", "暂无该协议");
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", row.get("title"));
            item.put("usProtocolContent", row.get("usProtocolContent"));
            return ok(java.util.Collections.singletonList(item));
        });
    }
}
