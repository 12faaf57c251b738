// Part of the stand-in server: one request's path, parameters, uploaded files and account.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final String path;
    /** What follows the route's path, e.g. "2" for "baseUser/getSecurityCode/2". */
    public String suffix = "";
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files: form field name to the address the server serves them under. */
    public final Map<String, String> files = new LinkedHashMap<>();

    Req(StubServer server, String path) {
        this.server = server;
        this.path = path;
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The account whose token the request carries, or null. */
    public Map<String, Object> user() {
        return server.store.userByToken(param("tokenContent"));
    }
}
