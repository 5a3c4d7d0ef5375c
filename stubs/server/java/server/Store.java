// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state, in memory: the records of the seed file (one list of JSON objects per name:
 * "users", "shops", "areas", …) as they change, plus what the server makes while it runs: tokens,
 * SMS codes and log-in salts. Callers hold the server's lock (see MerchantServer).
 */
final class Store {

    /** Seconds a token is said to last (the answer's expires_in). */
    static final String EXPIRES_IN = "7200";
    /** How long an SMS code can be used. */
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    /** How many issued salts are remembered for the salted log-in. */
    private static final int SALTS_KEPT = 50;

    private final Map<String, Object> data;
    private final SecureRandom random = new SecureRandom();
    /** access token -> user_id; a client token (client_credentials) maps to "". */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the last code sent to it: {code, type, time}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** client token -> the mobile whose password-reset code it has checked. */
    final Map<String, String> checkedMobiles = new HashMap<>();
    /** Salts handed out by get_salt, newest first. */
    final Deque<String> salts = new ArrayDeque<>();
    /** Images the server has made, by their path on the image host ("/coupon/poster/1.png"). */
    final Map<String, byte[]> images = new HashMap<>();

    @SuppressWarnings("unchecked")
    Store(String seedJson) {
        data = (Map<String, Object>) Json.parse(seedJson);
    }

    /** A top-level object of the seed, such as "versions" (empty when absent). */
    @SuppressWarnings("unchecked")
    Map<String, Object> object(String name) {
        Object value = data.get(name);
        if (!(value instanceof Map)) {
            value = new LinkedHashMap<String, Object>();
            data.put(name, value);
        }
        return (Map<String, Object>) value;
    }

    /** A list of records, such as "users" (created empty when absent). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        Object value = data.get(name);
        if (!(value instanceof List)) {
            value = new ArrayList<Map<String, Object>>();
            data.put(name, value);
        }
        return (List<Map<String, Object>>) value;
    }

    /** The first record of the list whose key holds value, or null; an empty value finds nothing. */
    Map<String, Object> find(String list, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> record : list(list)) {
            if (value.equals(str(record, key))) {
                return record;
            }
        }
        return null;
    }

    /** One more than the largest numeric id under key in the list. */
    String nextId(String list, String key) {
        long max = 0;
        for (Map<String, Object> record : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(str(record, key)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as text: "" for a missing or null field, a number without ".0". */
    static String str(Map<String, Object> record, String key) {
        Object value = record == null ? null : record.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    // ---- users and tokens ----

    /** The user a request acts for: its user_token parameter, else its bearer token. */
    Map<String, Object> user(Call call) {
        String token = call.param("user_token");
        return userOfToken(token.isEmpty() ? call.bearer : token);
    }

    /** The user a request acts for; a request without one is refused with a token error. */
    Map<String, Object> signedIn(Call call) {
        Map<String, Object> user = user(call);
        if (user == null) {
            throw new Call.Refused(Call.badToken());
        }
        return user;
    }

    /** The shop of the user a request acts for; a request without one is refused with the error. */
    Map<String, Object> signedInShop(Call call, String errcode, String info) {
        Map<String, Object> shop = find("shops", "user_id", str(signedIn(call), "user_id"));
        if (shop == null) {
            throw new Call.Refused(Call.fail(errcode, info));
        }
        return shop;
    }

    Map<String, Object> userOfToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null || userId.isEmpty() ? null : find("users", "user_id", userId);
    }

    /** Whether the token is one this server issued, to a client or a user. */
    boolean knownToken(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** A user with a mobile or an e-mail address equal to account. */
    Map<String, Object> userByAccount(String account) {
        Map<String, Object> user = find("users", "mobile", account);
        return user != null ? user : find("users", "email", account);
    }

    /** Adds a user with the given fields and the defaults of a new account; returns it. */
    Map<String, Object> addUser(String mobile, String nationCode, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = nextId("users", "user_id");
        user.put("user_id", id);
        user.put("mobile", mobile);
        user.put("nation_code", nationCode);
        user.put("email", "");
        user.put("password", password);
        user.put("nickname", "用户" + id);
        user.put("avatar", "");
        user.put("wx_unionid", "");
        user.put("qq_unionid", "");
        user.put("microshop_state", "-1");
        list("users").add(user);
        return user;
    }

    /** Issues a token pair for the user: the fields of a log-in answer; a cancelled account is refused. */
    Map<String, Object> logIn(Map<String, Object> user) {
        if ("1".equals(str(user, "cancelled"))) {
            throw new Call.Refused(Call.fail("10202", "该账号已注销"));
        }
        String access = randomHex(16);
        tokens.put(access, str(user, "user_id"));
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put("access_token", access);
        pair.put("refresh_token", randomHex(16));
        pair.put("expires_in", EXPIRES_IN);
        pair.put("token_type", "bearer");
        return pair;
    }

    /** Issues a client token (grant client_credentials), tied to no user. */
    String clientToken() {
        String token = randomHex(16);
        tokens.put(token, "");
        return token;
    }

    // ---- SMS codes and salts ----

    /** Makes a new 6-digit code of the given type for the mobile, replacing any earlier one. */
    String newCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, type, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /** Whether code is the live code of that type for the mobile; a matching code is used up. */
    boolean useCode(String mobile, String type, String code) {
        String[] sent = codes.get(mobile);
        if (sent == null || !sent[0].equals(code) || !sent[1].equals(type)
                || System.currentTimeMillis() - Long.parseLong(sent[2]) > CODE_LIFE_MS) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** The last code made for the mobile and not yet used, or null. */
    String codeOf(String mobile) {
        String[] sent = codes.get(mobile);
        return sent == null ? null : sent[0];
    }

    /** A new 8-character salt, remembered for the salted log-in. */
    String newSalt() {
        String salt = randomHex(4);
        salts.addFirst(salt);
        while (salts.size() > SALTS_KEPT) {
            salts.removeLast();
        }
        return salt;
    }

    /**
     * Makes an image at the path of the image host: a plain placeholder, one solid colour, of the
     * given size (what the server draws is not the app's concern, only that it is an image).
     */
    void makeImage(String path, int width, int height, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        images.put(path.startsWith("/") ? path : "/" + path, png.toByteArray());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x & 0xFF));
        }
        return hex.toString();
    }
}
