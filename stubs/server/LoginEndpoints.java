package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the login part's accounts.
 * Verification codes (phone/sendVerifyCode) are rows of state.table("login.codes") with phone and
 * code; a test reads the code sent from there. Users are state.users: registration stores the
 * password it is sent, a password login must send that password (or the one its MD5 was stored
 * from) and is refused with "账号或密码错误" otherwise. A one-key login's carrier token is the
 * phone number the carrier vouches for. A user's third-party accounts: user.extra "wxOpenId" is the
 * WeChat account bound (as the school part's binding keeps it), "wxUnionId" its unionId, "thirdKey:" + keyType the key of
 * another (keyType 1 QQ: "QQ_" + its QQ id). Face checks: "faceChecks" left (3 at first),
 * "faceRegistered" when a face is on record, "faceCheck" when the face endpoints and one-key login
 * ask the user for a face check at login; "logoutChecking" once a deletion is under review. getStudent and getUserVip
 * read "studentId", "vipSkus" (as the shell and school parts keep it), "classIds" and "skuIds".
 */
public class LoginEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        router.post("phone/sendVerifyCode", request -> {
            String phone = request.param("phone");
            // Scene 6 is a code login, which only a registered phone may ask for.
            if (request.intParam("verifyCodeType", 0) == 6 && state.userByPhone(phone) == null) return Router.fail(-6, "该手机号未注册");
            // Scene 5 binds the phone to an account that has none; a registered phone can't be bound.
            if (request.intParam("verifyCodeType", 0) == 5 && state.userByPhone(phone) != null) return Router.fail(-5, "该手机号已注册");
            newCode(state, phone, request.param("verifyCodeType"));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("code", "0");
            bean.put("msg", "sent");
            return Router.ok(bean);
        });
        router.post("phone/checkVerifyCode", request -> codeMatches(state, request.param("phone"), request.param("code"))
                ? Router.ok("") : Router.fail(-2, "验证码错误"));
        router.post("integral/checkRegister", request -> Router.ok(state.userByPhone(request.param("mobile")) == null));
        router.post("users/regist-v2", request -> {
            String phone = request.param("loginAccount");
            if (!codeMatches(state, phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            if (state.userByPhone(phone) != null) return Router.fail(-1, "该手机号已注册");
            State.User user = state.addUser(phone, request.param("userName"), request.param("passWord"));
            // A WeChat user's registration (the set-password page after the bind page) sends the WeChat
            // account, which is bound to the new user as login/msgCheck binds it.
            if (request.param("openId") != null) {
                user.extra.put("wxOpenId", request.param("openId"));
                user.extra.put("wxUnionId", request.param("unionId"));
            }
            state.signIn(user);
            return Router.ok(userInfo(user));
        });
        Router.Handler passwordLogin = request -> {
            State.User user = state.userByPhone(request.param("loginAccount"));
            if (user == null || !passwordMatches(user, request.param("passWord"))) return Router.fail(-1, "账号或密码错误");
            Map<String, Object> faceCheck = faceCheckAsked(request, user);
            if (faceCheck != null) return faceCheck;
            // A login from another device than the account's last one must first prove the phone
            // (state -4 with the user; users/changeLogin then takes the code sent to it).
            String device = request.param("token") != null ? request.param("token") : request.param("signtoken");
            Object last = user.extra.get("device");
            if (last != null && device != null && !last.equals(device)) {
                Map<String, Object> verify = Router.fail(-4, "新设备登录，请验证身份");
                verify.put("resInfo", userInfo(user));
                return verify;
            }
            if (device != null) user.extra.put("device", device);
            state.signIn(user);
            return Router.ok(userInfo(user));
        };
        router.post("users/login", passwordLogin);
        router.post("users/face/login", passwordLogin);
        Router.Handler codeLogin = request -> {
            String phone = request.param("phone");
            if (!codeMatches(state, phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            State.User user = state.userByPhone(phone);
            if (user == null) return Router.fail(-1, "该手机号未注册");
            Map<String, Object> faceCheck = faceCheckAsked(request, user);
            if (faceCheck != null) return faceCheck;
            state.signIn(user);
            return Router.ok(userInfo(user));
        };
        router.post("users/changeLogin", request -> {
            String phone = request.param("phone");
            State.User user = state.userByPhone(phone);
            if (user == null) return Router.fail(-1, "该手机号未注册");
            if (!codeMatches(state, phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            if (request.param("token") != null) user.extra.put("device", request.param("token"));
            state.signIn(user);
            return Router.ok(userInfo(user));
        });
        router.post("users/bindPhone", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            String phone = request.param("phone");
            if (user == null) return Router.fail(-1, "用户不存在");
            if (!codeMatches(state, phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            if (state.userByPhone(phone) != null) return Router.fail(-5, "该手机号已注册");
            user.phone = phone;
            return Router.ok("");
        });
        router.post("users/msgLogin", codeLogin);
        router.post("users/face/msgLogin", codeLogin);
        router.post("users/verifyLogin", request -> {
            String phone = request.param("loginToken");
            State.User user = state.userByPhone(phone);
            int resultType = 1;
            if (user == null) {
                user = state.addUser(phone, "", "");
                resultType = 0;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("resultType", resultType);
            result.put("users", userInfo(user));
            Map<String, Object> faceCheck = faceCheckAsked(user, result);
            if (faceCheck != null) return faceCheck;
            state.signIn(user);
            result.put("users", userInfo(user));
            return Router.ok(result);
        });
        // A third-party account signs in the user it is bound to; an unknown one is refused, which
        // the login screen answers by binding it to a phone (AuthPhoneActivity).
        Router.Handler otherLogin = request -> {
            State.User user = userByExtra(state, "thirdKey:" + request.param("keyType"), request.param("key"));
            if (user == null) return Router.fail(-1, "该账号未绑定");
            Map<String, Object> faceCheck = faceCheckAsked(request, user);
            if (faceCheck != null) return faceCheck;
            state.signIn(user);
            return Router.ok(userInfo(user));
        };
        router.post("users/otherLogin", otherLogin);
        router.post("users/face/otherLogin", otherLogin);
        router.post("login/wechatLogin", request -> {
            State.User user = userByExtra(state, "wxOpenId", request.param("openId"));
            if (user == null) return Router.fail(-1, "该微信未绑定");
            state.signIn(user);
            return Router.ok(userInfo(user));
        });
        router.post("wechat/bind", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            user.extra.put("wxOpenId", request.param("openId"));
            Map<String, Object> bound = new LinkedHashMap<>();
            bound.put("status", 1);
            bound.put("nickName", request.param("nickName"));
            return Router.ok(bound);
        });
        // Whether the phone can take the WeChat account (sign: its unionId): 0 an account with no
        // WeChat, 1 an account bound to another WeChat (nickName: that account's name), 2 no account.
        router.post("wx/checkPhoneBind", request -> {
            State.User user = state.userByPhone(request.param("phone"));
            Map<String, Object> bind = new LinkedHashMap<>();
            Object unionId = user == null ? null : user.extra.get("wxUnionId");
            bind.put("status", user == null ? 2 : unionId == null || unionId.equals(request.param("sign")) ? 0 : 1);
            bind.put("nickName", user == null ? "" : user.name);
            return Router.ok(bind);
        });
        // The bind page's code for a phone with an account: the WeChat account is bound to it and its user signed in.
        router.post("login/msgCheck", request -> {
            String phone = request.param("phone");
            if (!codeMatches(state, phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            State.User user = state.userByPhone(phone);
            if (user == null) return Router.fail(-1, "该手机号未注册");
            user.extra.put("wxOpenId", request.param("openId"));
            user.extra.put("wxUnionId", request.param("unionId"));
            state.signIn(user);
            return Router.ok(userInfo(user));
        });
        // A picture's bytes are rows of "login.pictures" (userId, kind, path, size); the answer is its path.
        router.post("users/uploadHeadPic", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            if (request.param("inputStream", "").isEmpty()) return Router.fail(-2, "图片为空");
            user.picUrl = picture(state, user, "head", request.param("inputStream"));
            return Router.ok(user.picUrl);
        });
        // A first face record (after -6): the face is kept and checks at login match it from then on.
        router.post("users/face/registerFace", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            if (request.param("inputStream", "").isEmpty()) return Router.fail(-2, "图片为空");
            String path = picture(state, user, "face", request.param("inputStream"));
            user.extra.put("faceRegistered", true);
            return Router.ok(path);
        });
        // A task the user completed (uid, taskId, changeId) is a row of "integral.tasks"; the answer is how often it was done.
        router.post("integral/completeTasks", request -> {
            if (state.user(request.longParam("uid", 0)) == null) return Router.fail(-1, "用户不存在");
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("uid", request.longParam("uid", 0));
            task.put("taskId", request.intParam("taskId", 0));
            task.put("changeId", request.intParam("changeId", 0));
            List<Map<String, Object>> tasks = state.table("integral.tasks");
            tasks.add(task);
            synchronized (tasks) {
                return Router.ok(tasks.stream().filter(row -> row.get("uid").equals(task.get("uid")) && row.get("taskId").equals(task.get("taskId"))).count());
            }
        });
        router.post("classes/getStudent", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            Map<String, Object> student = new LinkedHashMap<>();
            student.put("studentId", user.extra.getOrDefault("studentId", 0));
            student.put("name", user.extra.containsKey("studentId") ? user.name : "");
            return Router.ok(student);
        });
        router.post("users/getUserVip", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("vipSkuIds", user.extra.getOrDefault("vipSkus", new ArrayList<>()));
            vip.put("classIds", user.extra.getOrDefault("classIds", new ArrayList<>()));
            vip.put("skuIds", user.extra.getOrDefault("skuIds", new ArrayList<>()));
            return Router.ok(vip);
        });
        router.post("users/checkUserName", request -> nameTaken(state, request.param("userName"))
                ? Router.fail(-1, "昵称已被使用") : Router.ok(new ArrayList<>()));
        router.post("users/updateUserName", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            if (nameTaken(state, request.param("newUserName"))) return Router.fail(-2, "昵称已被使用");
            user.name = request.param("newUserName");
            return Router.ok(new ArrayList<>());
        });
        router.post("users/forgetUserPassWord", request -> {
            String phone = request.param("phone");
            State.User user = state.userByPhone(phone);
            if (user == null) return Router.fail(-1, "该手机号未注册");
            if (!codeMatches(state, phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            user.password = request.param("newPassWord");
            return Router.ok("");
        });
        router.post("users/updateUserPassWord", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null || !passwordMatches(user, request.param("oldPassWord"))) return Router.fail(-1, "原密码错误");
            user.password = request.param("newPassWord");
            return Router.ok("");
        });
        router.post("users/loginOut", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user != null) user.token = null;
            return Router.ok("");
        });
        router.post("users/checkLoginToken", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            return user != null && user.token != null && user.token.equals(request.param("loginToken"))
                    ? Router.ok("") : Router.fail(-3, "登录已失效");
        });
        router.post("users/getLoginToken", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null || !passwordMatches(user, request.param("passWord"))) return Router.fail(-3, "登录已失效");
            return Router.ok(state.signIn(user));
        });
        router.post("users/face/isLogoutChecking", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            return Router.ok(Boolean.TRUE.equals(user.extra.get("logoutChecking")));
        });
        router.post("users/face/getFaceAuthNumber", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            Map<String, Object> number = new LinkedHashMap<>();
            number.put("checkNum", user.extra.getOrDefault("faceChecks", 3));
            return Router.ok(number);
        });
        // A user with a face on record confirms a deletion with a face check (mode 1), any other
        // with a code sent to the phone (mode 2).
        router.post("users/face/judgeDelUserMode", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("logoutMode", Boolean.TRUE.equals(user.extra.get("faceRegistered")) ? 1 : 2);
            mode.put("checkNum", user.extra.getOrDefault("faceChecks", 3));
            mode.put("deleteStatus", false);
            return Router.ok(mode);
        });
        // A liveness run reported as failed (status 0) uses up one of the user's three checks.
        Router.Handler checkFace = request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            int left = (Integer) user.extra.getOrDefault("faceChecks", 3);
            boolean passed = request.intParam("status", 0) == 1;
            if (!passed) user.extra.put("faceChecks", left = Math.max(0, left - 1));
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("checkStatus", passed);
            check.put("checkNum", left);
            // Before a deletion, a passed check gives the code that users/face/deleteUser takes.
            if (passed && request.path.endsWith("delUserCheckFaceAuth")) check.put("code", newCode(state, user.phone, "delete"));
            return Router.ok(check);
        };
        router.post("users/face/checkFaceAuth", checkFace);
        router.post("users/face/delUserCheckFaceAuth", checkFace);
        router.post("users/face/deleteUser", request -> {
            State.User user = state.user(request.longParam("userId", 0));
            if (user == null) return Router.fail(-1, "用户不存在");
            if (!codeMatches(state, user.phone, request.param("code"))) return Router.fail(-2, "验证码错误");
            // The deletion is reviewed (the app tells 5-7 working days) before the account goes.
            user.extra.put("logoutChecking", true);
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("logoutMode", request.intParam("logoutMode", 1));
            mode.put("checkNum", 0);
            mode.put("deleteStatus", true);
            return Router.ok(mode);
        });
    }

    /** The user as the app's UserInfoEntity reads it. */
    static Map<String, Object> userInfo(State.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("username", user.name);
        info.put("mobile", user.phone);
        info.put("password", user.password);
        info.put("picUrl", user.picUrl);
        info.put("loginToken", user.token);
        info.put("sid", "sid" + user.id);
        return info;
    }

    /** Keeps a picture the user sent (its bytes as ISO-8859-1 text) and returns its path. */
    static String picture(State state, State.User user, String kind, String bytes) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        row.put("kind", kind);
        row.put("path", "/" + kind + "/" + user.id + "/" + state.nextId() + ".jpg");
        row.put("size", bytes.length());
        state.table("login.pictures").add(row);
        return (String) row.get("path");
    }

    /** Sends a new code to the phone (a row of "login.codes") and returns it. */
    static String newCode(State state, String phone, String type) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("code", String.valueOf(100000 + (state.nextId() * 7919) % 900000));
        row.put("type", type);
        state.table("login.codes").add(row);
        return (String) row.get("code");
    }

    /**
     * On the face endpoints (users/face/...), a user whose "faceCheck" is set is asked for a face
     * check instead of being signed in: -5 to match the face on record, -6 to record one first.
     */
    static Map<String, Object> faceCheckAsked(Request request, State.User user) {
        return request.path.contains("/face/") ? faceCheckAsked(user, userInfo(user)) : null;
    }

    /** The same for one-key login (users/verifyLogin), with resInfo in its shape (resultType, users). */
    static Map<String, Object> faceCheckAsked(State.User user, Object resInfo) {
        if (!Boolean.TRUE.equals(user.extra.get("faceCheck"))) return null;
        Map<String, Object> answer = Boolean.TRUE.equals(user.extra.get("faceRegistered"))
                ? Router.fail(-5, "请进行人脸验证") : Router.fail(-6, "请录入人脸");
        answer.put("resInfo", resInfo);
        return answer;
    }

    static State.User userByExtra(State state, String field, String value) {
        synchronized (state.users) {
            for (State.User user : state.users) if (value != null && value.equals(user.extra.get(field))) return user;
        }
        return null;
    }

    /** The last code sent to the phone is the one that counts. */
    static boolean codeMatches(State state, String phone, String code) {
        List<Map<String, Object>> codes = state.table("login.codes");
        synchronized (codes) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                Map<String, Object> row = codes.get(i);
                if (String.valueOf(row.get("phone")).equals(phone)) return String.valueOf(row.get("code")).equals(code);
            }
        }
        return false;
    }

    static boolean passwordMatches(State.User user, String password) {
        return password != null && user.password != null && (password.equals(user.password) || md5(password).equals(user.password));
    }

    static boolean nameTaken(State state, String name) {
        synchronized (state.users) {
            for (State.User user : new ArrayList<>(state.users)) if (name != null && name.equals(user.name)) return true;
        }
        return false;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
