// Part of the stand-in server: start-up images, accounts and the profile (baseUser/...).
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

class AccountApi {
    /** The keys of an account row that baseUser/get answers (besides any other key the row holds). */
    static final String[] PROFILE = {"uId", "uPhone", "uName", "uNickname", "uGender", "uAge", "uBirthday", "uQq",
            "usCardNo", "nationlity", "uAddress", "residence", "residenceDetail", "nativeId", "uHeadPortraitPath",
            "idCardPicPath", "idCardPicVersoPath", "uWechat", "uMailbox", "uSign", "uCreateTime", "uUpdateTime"};
    /** What baseUser/modify takes as text, stored under the same keys. */
    static final String[] EDITABLE = {"uName", "uNickname", "uGender", "uBirthday", "uQq", "usCardNo", "nationlity",
            "uAddress", "residence", "residenceDetail", "uMailbox", "uSign", "uWechat"};
    /** Third-party ids by login path. */
    static final String[][] THIRD_PARTY = {{"baseUser/loginByQQ", "uQqId"}, {"baseUser/loginBywe", "uWechatId"},
            {"baseUser/loginByweb", "uWebId"}};
    private static final long CODE_LIFE = 10 * 60 * 1000L;

    private final StubServer server;
    private final Store store;
    /** Security codes sent, by the scoSign answered with them: {phone, code, type, time}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Random random = new Random();

    AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // the splash image: the newest of the guide table's "load" rows
        server.route("guide/load", req -> {
            Map<String, Object> img = null;
            for (Map<String, Object> row : store.where("guides", "kind", "load")) {
                img = row;
            }
            return img == null ? fail("0", "暂无启动图") : ok(img);
        });
        server.route("guide/find", req -> page(store.where("guides", "kind", "guide"), req));
        server.route("baseUser/lg", req -> {
            Map<String, Object> user = store.find("users", "uPhone", req.param("phone"));
            if (user == null) {
                return fail("0", "该手机号尚未注册");
            }
            if (!Store.str(user.get("password")).equals(req.param("password"))) {
                return fail("0", "密码错误");
            }
            return token(store.login(user));
        });

        server.route("baseUser/getSecurityCode/", this::securityCode);
        server.route("baseUser/loginByPhone", req -> {
            Map<String, Object> user = store.find("users", "uPhone", req.param("phone"));
            if (user == null) {
                return fail("0", "该手机号尚未注册");
            }
            String wrong = checkCode(req, req.param("phone"), "2", true);
            return wrong != null ? fail("0", wrong) : token(store.login(user));
        });
        server.route("baseUser/register/", req -> {
            String phone = req.param("uPhone");
            if (!phone.matches("1\\d{10}")) {
                return fail("0", "请正确输入手机号码");
            }
            if (store.find("users", "uPhone", phone) != null) {
                return fail("0", "该手机号已注册");
            }
            if (req.param("uPassword").isEmpty()) {
                return fail("0", "请正确输入密码");
            }
            String wrong = checkCode(req, phone, "1", true);
            if (wrong != null) {
                return fail("0", wrong);
            }
            Map<String, Object> user = newUser();
            user.put("uPhone", phone);
            user.put("password", req.param("uPassword"));
            return ok(null);
        });
        server.route("baseUser/verifyAccount", req -> {
            if (store.find("users", "uPhone", req.param("phone")) == null) {
                return fail("0", "该手机号尚未注册");
            }
            String wrong = checkCode(req, req.param("phone"), "2", false);
            return wrong != null ? fail("0", wrong) : ok(null);
        });
        server.route("baseUser/retrivePass", req -> {
            Map<String, Object> user = store.find("users", "uPhone", req.param("phone"));
            if (user == null) {
                return fail("0", "该手机号尚未注册");
            }
            String password = req.param("password");
            if (password.isEmpty()) {
                return fail("0", "请输入新密码");
            }
            if (!password.equals(req.param("confirmPass"))) {
                return fail("0", "两次输入密码不一致");
            }
            String wrong = checkCode(req, req.param("phone"), "2", true);
            if (wrong != null) {
                return fail("0", wrong);
            }
            user.put("password", password);
            touch(user);
            return ok(null);
        });
        for (final String[] third : THIRD_PARTY) {
            server.route(third[0], req -> thirdPartyLogin(req, third[1]));
        }
        // bind a phone to the logged-in third-party account: "bind" joins it to the account that has the phone,
        // "bd" gives this account the phone (a new phone account, registered here)
        server.userRoute("baseUser/bind", (req, user) -> bind(req, user, true));
        server.userRoute("baseUser/bd", (req, user) -> bind(req, user, false));
        server.userRoute("baseUser/uPhone", (req, user) -> {
            String phone = req.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return fail("0", "请正确输入手机号码");
            }
            if (store.find("users", "uPhone", phone) != null) {
                return fail("0", "该手机号已注册");
            }
            String password = Store.str(user.get("password"));
            if (!password.isEmpty() && !password.equals(req.param("pass"))) {
                return fail("0", "密码错误");
            }
            String wrong = checkCode(req, phone, "1", true);
            if (wrong != null) {
                return fail("0", wrong);
            }
            user.put("uPhone", phone);
            touch(user);
            return ok(null);
        });

        server.userRoute("baseUser/get", (req, user) -> {
            Map<String, Object> answer = ok(profile(user));
            answer.put("tokenContent", req.param("tokenContent"));
            return answer;
        });
        server.userRoute("baseUser/modify", (req, user) -> {
            String gender = req.params.get("uGender");
            if (gender != null && !gender.isEmpty() && !gender.equals("0") && !gender.equals("1")) {
                return fail("0", "性别有误");
            }
            for (String key : EDITABLE) {
                if (req.params.containsKey(key)) {
                    user.put(key, req.param(key));
                }
            }
            // the household register place comes as the county picked in the address picker
            String nativeId = req.param("nativeId");
            if (!nativeId.isEmpty()) {
                user.put("nativeId", nativeId);
                String place = placeName(nativeId);
                if (!place.isEmpty()) {
                    user.put("residence", place);
                }
            }
            putFile(req, "pic", user, "uHeadPortraitPath");
            putFile(req, "idCardPic", user, "idCardPicPath");
            putFile(req, "idCardPicVerso", user, "idCardPicVersoPath");
            touch(user);
            Map<String, Object> answer = ok(null);
            answer.put("message", "修改成功");
            return answer;
        });
        server.userRoute("baseUser/modifyStatus", (req, user) -> {
            long status;
            try {
                status = Long.parseLong(req.param("status"));
            } catch (NumberFormatException e) {
                return fail("0", "求职状态有误");
            }
            user.put("uStatus", status);
            touch(user);
            Map<String, Object> answer = ok(null);
            answer.put("message", "修改成功");
            return answer;
        });
    }

    // ---- sessions ----

    /** The answer for a request that needs an account and has none (-1) or an expired one (-2), else null. */
    static Map<String, Object> denied(Req req) {
        if (req.user() == null) {
            return notLoggedIn();
        }
        if (req.server.store.expired(req.param("tokenContent"))) {
            return fail("-2", "登录已过期，请重新登录");
        }
        return null;
    }

    /** A login's answer: Message reads the token from the top level. */
    static Map<String, Object> token(String token) {
        Map<String, Object> m = ok(null);
        m.put("message", "登录成功");
        m.put("token", token);
        m.put("tokenContent", token);
        return m;
    }

    // ---- security codes ----

    /** baseUser/getSecurityCode/TYPE: 1 register or new phone, 2 SMS login or forgot password, 4 bind. */
    private Object securityCode(Req req) {
        String type = req.suffix;
        String phone = req.param("uPhone");
        if (!type.equals("1") && !type.equals("2") && !type.equals("4")) {
            return fail("0", "验证码类型有误");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("0", "请正确输入手机号码");
        }
        boolean known = store.find("users", "uPhone", phone) != null;
        if (type.equals("1") && known) {
            return fail("0", "该手机号已注册");
        }
        if (type.equals("2") && !known) {
            return fail("0", "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String sign = UUID.randomUUID().toString().replace("-", "");
        codes.put(sign, new String[]{phone, code, type, String.valueOf(System.currentTimeMillis())});
        server.sendSms(phone, "您的验证码是" + code + "，10分钟内有效，请勿告诉他人。");
        Map<String, Object> answer = ok(null);
        answer.put("message", "验证码已发送");
        answer.put("scoSign", sign);
        return answer;
    }

    /** Checks the request's code and scoSign against a code of this type sent to the phone; the error, or null. */
    private String checkCode(Req req, String phone, String type, boolean use) {
        String[] sent = codes.get(req.param("scoSign"));
        if (sent == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[3]) > CODE_LIFE) {
            codes.remove(req.param("scoSign"));
            return "验证码已过期，请重新获取";
        }
        if (!sent[0].equals(phone) || !sent[2].equals(type) || !sent[1].equals(req.param("code"))) {
            return "验证码错误";
        }
        if (use) {
            codes.remove(req.param("scoSign"));
        }
        return null;
    }

    // ---- third-party accounts ----

    private Object thirdPartyLogin(Req req, String idKey) {
        String id = req.param(idKey);
        if (id.isEmpty()) {
            return fail("0", "授权失败，请重试");
        }
        Map<String, Object> user = store.find("users", idKey, id);
        if (user == null) {
            user = newUser();
            user.put(idKey, id);
        }
        String pic = req.files.get("pic");
        if (pic != null && Store.str(user.get("uHeadPortraitPath")).isEmpty()) {
            user.put("uHeadPortraitPath", pic);
        }
        String token = store.login(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uId", Store.str(user.get("uId")));
        data.put("uPhone", Store.str(user.get("uPhone")));
        data.put("uHeadPortraitPath", Store.str(user.get("uHeadPortraitPath")));
        Map<String, Object> answer = ok(data);
        answer.put("message", "登录成功");
        answer.put("tokenContent", token);
        return answer;
    }

    private Object bind(Req req, Map<String, Object> user, boolean toExisting) {
        String phone = req.param("phone");
        if (!Store.str(user.get("uPhone")).isEmpty()) {
            return fail("0", "该账号已绑定手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("0", "请正确输入手机号码");
        }
        Map<String, Object> owner = store.find("users", "uPhone", phone);
        if (toExisting && owner == null) {
            return fail("0", "该手机号尚未注册");
        }
        if (!toExisting && owner != null) {
            return fail("0", "该手机号已注册");
        }
        String wrong = checkCode(req, phone, "4", true);
        if (wrong != null) {
            return fail("0", wrong);
        }
        Map<String, Object> account;
        if (toExisting) {
            // the third-party ids move to the phone's account, so the next third-party login finds it
            for (String[] third : THIRD_PARTY) {
                Object id = user.remove(third[1]);
                if (id != null) {
                    owner.put(third[1], id);
                }
            }
            if (Store.str(owner.get("uHeadPortraitPath")).isEmpty()) {
                owner.put("uHeadPortraitPath", user.get("uHeadPortraitPath"));
            }
            account = owner;
        } else {
            user.put("uPhone", phone);
            account = user;
        }
        touch(account);
        Map<String, Object> answer = token(store.login(account));
        answer.put("message", "绑定成功");
        return answer;
    }

    // ---- rows ----

    /** A new account row with every profile key, added to the users table. */
    private Map<String, Object> newUser() {
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : PROFILE) {
            user.put(key, "");
        }
        user.put("uId", String.valueOf(store.nextId("users", "uId")));
        user.put("uType", 1L);
        user.put("uStatus", 0L);
        user.put("uCreateTime", Store.now());
        user.put("uUpdateTime", Store.now());
        store.table("users").add(user);
        return user;
    }

    /** The profile baseUser/get answers: the row without its password, every profile key present. */
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : PROFILE) {
            data.put(key, Store.str(user.get(key)));
        }
        data.put("uStatus", user.get("uStatus") == null ? 0L : user.get("uStatus"));
        data.put("uType", user.get("uType") == null ? 1L : user.get("uType"));
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!data.containsKey(e.getKey()) && !e.getKey().equals("password")) {
                data.put(e.getKey(), e.getValue());
            }
        }
        return data;
    }

    private static void putFile(Req req, String field, Map<String, Object> user, String key) {
        String address = req.files.get(field);
        if (address != null) {
            user.put(key, address);
        }
    }

    private static void touch(Map<String, Object> user) {
        user.put("uUpdateTime", Store.now());
    }

    /** "ProvinceCityCounty" of a county id, from the regions table (p/find, c/find, county/find), or "". */
    private String placeName(String countyId) {
        StringBuilder name = new StringBuilder();
        Map<String, Object> region = store.find("regions", "id", countyId);
        if (region == null || !"county".equals(region.get("level"))) {
            return "";
        }
        for (int i = 0; i < 3 && region != null; i++) {
            name.insert(0, Store.str(region.get("name")));
            region = store.find("regions", "id", region.get("parentId"));
        }
        return name.toString();
    }
}
