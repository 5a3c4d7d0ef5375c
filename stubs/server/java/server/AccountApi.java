// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static server.Store.str;

/**
 * The endpoints of log-in and registration: account + password (plain on the auth
 * service, salted on the old API), SMS-code log-in, WeChat and QQ log-in, binding a mobile after
 * them, registration with nickname and e-mail, the country codes, and the forgotten password.
 * <p>
 * SMS code types, as the app sends them: 1 log-in, 2 registration, 3 forgotten password, 4 binding.
 * The stand-in can ask neither WeChat nor QQ: it takes the WeChat code, and QQ's unionId, as the
 * account's id there (wx_unionid, qq_unionid of a user), and makes a new user for one it hasn't
 * seen.
 */
final class AccountApi {

    /** How a password set through the old API is kept: its MD5 after this prefix. */
    private static final String MD5_PREFIX = "md5:";

    private AccountApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // serviceTimeUrl: the server's time in seconds, the key of the salted password
        endpoints.put("/common/service_time.api",
                call -> Call.ok("time", String.valueOf(System.currentTimeMillis() / 1000)));

        // loginUrl (old API): get_salt, then loginbymobile / loginbymail with the password as
        // Base64(3DES-CBC(md5(password))), key md5(timestamp), iv the salt
        endpoints.put("/user/login.api", call -> {
            String operating = call.param("operating");
            if ("get_salt".equals(operating)) {
                return Call.ok("data", store.newSalt());
            }
            Map<String, Object> user;
            if ("loginbymobile".equals(operating)) {
                user = store.find("users", "mobile", call.param("mobile"));
            } else if ("loginbymail".equals(operating)) {
                user = store.find("users", "email", call.param("mail"));
            } else {
                return Call.fail("10102", "operating error");
            }
            if (user == null) {
                return Call.fail("10202", "账号不存在");
            }
            String stored = str(user, "password");
            if (stored.isEmpty() || salted(store, call.param("timestamp"), call.param("password"), passwordMd5(stored)::equals) == null) {
                return Call.fail("10301", "密码错误");
            }
            return Call.ok("data", store.logIn(user));
        });

        // registerUrl / nationRegisterUrl (old API): check_mobile, then after registering
        // add_information (nickname and e-mail)
        MerchantServer.Endpoint register = call -> {
            String operating = call.param("operating");
            Map<String, Object> user = store.find("users", "mobile", call.param("mobile"));
            if ("check_mobile".equals(operating)) {
                if (call.param("mobile").isEmpty()) {
                    return Call.fail("10212", "请输入手机号");
                }
                return user != null ? Call.fail("10201", "该手机号已注册") : Call.ok();
            }
            if ("add_information".equals(operating)) {
                if (user == null) {
                    return Call.fail("10202", "该手机号未注册");
                }
                Map<String, Object> owner = store.find("users", "email", call.param("mail"));
                if (owner != null && owner != user) {
                    return Call.fail("10201", "该邮箱已被使用");
                }
                user.put("nickname", call.param("nickname"));
                user.put("email", call.param("mail"));
                return Call.ok();
            }
            return Call.fail("10102", "operating error");
        };
        endpoints.put("/user/register.api", register);
        endpoints.put("/user/nationRegister.api", register);

        // nationListUrl: the countries and their calling codes
        endpoints.put("/user/nationLs.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> nation : store.list("nations")) {
                data.add(StartApi.pick(nation, "country", "nation_code"));
            }
            return Call.ok("data", data);
        });

        // oauthTokenUrl: a client token (grant client_credentials) for the SMS-code calls
        endpoints.put("/auth/oauth/token", call -> {
            if (!"client_credentials".equals(call.param("grant_type"))) {
                return Call.fail("10302", "unsupported grant_type");
            }
            Map<String, Object> answer = Call.ok("access_token", store.clientToken());
            answer.put("token_type", "bearer");
            answer.put("expires_in", Store.EXPIRES_IN);
            return answer;
        });

        // passwordLoginUrl: mobile (or e-mail) and the plain password
        endpoints.put("/auth/oauth/nnw/password_login", call -> {
            Map<String, Object> user = Call.found(store.userByAccount(call.param("mobile")), "10202", "该账号未注册");
            if (!passwordIs(user, call.param("password"))) {
                return Call.fail("10301", "账号或密码错误");
            }
            return tokenAnswer(store.logIn(user));
        });

        // quickLoginUrl: mobile and the log-in code sent to it
        endpoints.put("/auth/oauth/nnw/quick", call -> {
            Map<String, Object> user = Call.found(store.find("users", "mobile", call.param("mobile")),
                    "10202", "该手机号未注册");
            if (!store.useCode(call.param("mobile"), "1", call.param("code"))) {
                return Call.fail("10207", "验证码错误");
            }
            return tokenAnswer(store.logIn(user));
        });

        // qqOauthUrl: QQ's accessToken, openId and unionId
        endpoints.put("/auth/oauth/nnw/qq", call -> {
            String unionId = call.param("unionId").isEmpty() ? call.param("openId") : call.param("unionId");
            if (unionId.isEmpty() || call.param("accessToken").isEmpty()) {
                return Call.fail("10302", "QQ授权失败");
            }
            Map<String, Object> user = store.find("users", "qq_unionid", unionId);
            if (user == null) {
                user = store.addUser("", "", "");
                user.put("qq_unionid", unionId);
            }
            return tokenAnswer(store.logIn(user));
        });

        // appOauthUrl: the code of a WeChat authorization
        endpoints.put("/auth/oauth/nnw/app", call -> {
            String code = call.param("code");
            if (code.isEmpty()) {
                return Call.fail("10302", "微信授权失败");
            }
            // WeChat issues a new single-use code for each authorization, so only a client that
            // resends the same code reaches the same user here.
            Map<String, Object> user = store.find("users", "wx_unionid", code);
            if (user == null) {
                user = store.addUser("", "", "");
                user.put("wx_unionid", code);
            }
            return tokenAnswer(store.logIn(user));
        });

        // oauthRegisterUrl: mobile, its registration code and the password in Base64
        endpoints.put("/auth/oauth/nnw/register", call -> {
            String mobile = call.param("mobile");
            if (store.find("users", "mobile", mobile) != null) {
                return Call.fail("10201", "该手机号已注册");
            }
            if (!store.useCode(mobile, "2", call.param("code"))) {
                return Call.fail("10207", "验证码错误");
            }
            String password = base64Text(call.param("pass"));
            if (password == null || password.isEmpty()) {
                return Call.fail("10212", "密码格式错误");
            }
            store.addUser(mobile, call.param("nationCode"), password);
            return Call.ok();
        });

        // sendVerificationCodeUrl: makes a code of the type for the mobile (client or user token)
        endpoints.put("/nws_user/accounts/send_verificationCode.api", call -> {
            if (!store.knownToken(call.bearer)) {
                return Call.badToken();
            }
            String mobile = call.param("mobile");
            String type = call.param("type");
            if (mobile.isEmpty()) {
                return Call.fail("10212", "请输入手机号");
            }
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
                return Call.fail("10212", "验证码类型错误");
            }
            boolean registered = store.find("users", "mobile", mobile) != null;
            if (("1".equals(type) || "3".equals(type)) && !registered) {
                return Call.fail("10202", "该手机号未注册，请先注册");
            }
            if ("2".equals(type) && registered) {
                return Call.fail("10201", "该手机号已注册，请直接登录");
            }
            if ("4".equals(type) && registered) {
                return Call.fail("10201", "该手机号已被绑定");
            }
            store.newCode(mobile, type);
            return Call.ok();
        });

        // checkVerificationCodeUrl: checks a forgotten-password code; the token may then reset
        // that mobile's password
        endpoints.put("/nws_user/accounts/check_verificationCode.api", call -> {
            if (!store.knownToken(call.bearer)) {
                return Call.badToken();
            }
            String mobile = call.param("mobile");
            if (store.find("users", "mobile", mobile) == null) {
                return Call.fail("10202", "该手机号未注册");
            }
            if (!store.useCode(mobile, "3", call.param("code"))) {
                return Call.fail("10207", "验证码错误");
            }
            store.checkedMobiles.put(call.bearer, mobile);
            return Call.ok();
        });

        // forgetPasswordUrl: the new password (Base64) for the mobile whose code this token checked
        endpoints.put("/nws_user/accounts/forget_password.api", call -> {
            if (!store.knownToken(call.bearer)) {
                return Call.badToken();
            }
            String mobile = call.param("mobile");
            if (!mobile.equals(store.checkedMobiles.get(call.bearer))) {
                return Call.fail("10207", "请先验证手机验证码");
            }
            String password = base64Text(call.param("pass"));
            if (password == null || password.isEmpty()) {
                return Call.fail("10212", "密码格式错误");
            }
            store.find("users", "mobile", mobile).put("password", password);
            store.checkedMobiles.remove(call.bearer);
            return Call.ok();
        });

        // nationForgetUrl (old API, a country code other than 86): sms_forgetcode sends a
        // forgotten-password code to the mobile of that country code, do_forget checks it and
        // gives a token (access_token) that may reset that mobile's password; get_salt, then
        // set_pwd_mobile with the token and the new password salted as the old API's log-in sends it
        endpoints.put("/user/nationForget.api", call -> {
            String operating = call.param("operating");
            if ("get_salt".equals(operating)) {
                return Call.ok("data", store.newSalt());
            }
            String mobile = call.param("mobile");
            Map<String, Object> user = store.find("users", "mobile", mobile);
            if (user == null || !str(user, "nation_code").equals(call.param("nation_code"))) {
                return Call.fail("10202", "该手机号未注册");
            }
            if ("sms_forgetcode".equals(operating)) {
                store.newCode(mobile, "3");
                return Call.ok();
            }
            if ("do_forget".equals(operating)) {
                if (!store.useCode(mobile, "3", call.param("fgtcode"))) {
                    return Call.fail("10207", "验证码错误");
                }
                String token = store.clientToken();
                store.checkedMobiles.put(token, mobile);
                return Call.ok("data", Collections.singletonMap("access_token", token));
            }
            if ("set_pwd_mobile".equals(operating)) {
                if (!mobile.equals(store.checkedMobiles.get(call.param("token")))) {
                    return Call.fail("10207", "请先验证手机验证码");
                }
                String md5 = salted(store, call.param("timestamp"), call.param("password"), text -> text.matches("[0-9a-f]{32}"));
                if (md5 == null) {
                    return Call.fail("10212", "密码格式错误");
                }
                user.put("password", MD5_PREFIX + md5);
                store.checkedMobiles.remove(call.param("token"));
                return Call.ok();
            }
            return Call.fail("10102", "operating error");
        });

        // bindingMobileUrl: binds the mobile, with its binding code, to the token's user
        endpoints.put("/nws_user/accounts/binding_mobile.api", call -> {
            Map<String, Object> user = store.userOfToken(call.bearer);
            if (user == null) {
                return Call.badToken();
            }
            String mobile = call.param("mobile");
            Map<String, Object> owner = store.find("users", "mobile", mobile);
            if (owner != null && owner != user) {
                return Call.fail("10201", "该手机号已被绑定");
            }
            if (!store.useCode(mobile, "4", call.param("code"))) {
                return Call.fail("10207", "验证码错误");
            }
            user.put("mobile", mobile);
            user.put("nation_code", call.param("nationCode"));
            return Call.ok();
        });

        // hasMobileUrl: "1" when the token's user has a mobile, else "0"
        endpoints.put("/nws_cms/v2/nnw/common/has_mobile", call -> {
            Map<String, Object> user = store.userOfToken(call.bearer);
            if (user == null) {
                return Call.badToken();
            }
            return Call.ok("has_mobile", str(user, "mobile").isEmpty() ? "0" : "1");
        });
    }

    /** A log-in answer of the auth service: the token fields beside state. */
    private static Map<String, Object> tokenAnswer(Map<String, Object> tokens) {
        Map<String, Object> answer = Call.ok();
        answer.putAll(tokens);
        return answer;
    }

    /**
     * The text sent holds as the old API salts it, Base64(3DES-CBC(text)) with the key
     * md5(timestamp) and one of the salts handed out as iv, when the text fits; the salt that
     * fits is used up. Null when none fits.
     */
    private static String salted(Store store, String timestamp, String sent, Predicate<String> fits) {
        if (timestamp.isEmpty()) {
            return null;
        }
        byte[] encrypted;
        try {
            encrypted = Base64.getDecoder().decode(sent);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] key = md5(timestamp).getBytes(StandardCharsets.UTF_8);
        for (Iterator<String> it = store.salts.iterator(); it.hasNext(); ) {
            String salt = it.next();
            try {
                Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE,
                        SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                        new IvParameterSpec(salt.getBytes(StandardCharsets.UTF_8)));
                String text = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
                if (fits.test(text)) {
                    it.remove();
                    return text;
                }
            } catch (GeneralSecurityException ignored) {
                // not this salt
            }
        }
        return null;
    }

    /**
     * Whether plain is the user's password: kept as it was set, or, set through the old API
     * (which sends only its MD5), as {@value #MD5_PREFIX} and the MD5.
     */
    static boolean passwordIs(Map<String, Object> user, String plain) {
        String stored = str(user, "password");
        return !stored.isEmpty() && passwordMd5(stored).equals(md5(plain));
    }

    private static String passwordMd5(String stored) {
        return stored.startsWith(MD5_PREFIX) ? stored.substring(MD5_PREFIX.length()) : md5(stored);
    }

    /** The text a Base64 parameter holds, or null when it is not Base64. */
    private static String base64Text(String value) {
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** MD5 as 32 lower-case hex digits of the UTF-8 bytes, like the app's PostBack. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
