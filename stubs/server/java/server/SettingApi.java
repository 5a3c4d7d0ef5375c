// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of the settings, the profile, the feedback and the receiving addresses:
 * the security state, nickname, binding an e-mail address or a mobile, changing the mobile,
 * setting and changing the log-in password, feedback and its replies, addresses, and cancelling
 * the account.
 * <p>
 * State: users (nickname, mobile, nation_code, email, password; cancelled "1" once the account is
 * cancelled); feedbacks (a user's questions: title, content, image a comma list of pictures,
 * create_time in seconds) and feedback_replies (the thread of a feedback: author "0" the user, "1"
 * the platform); addresses (state "1" the user's default); cancel_tips (what a cancellation
 * removes). Codes are kept by the Store under the mobile or e-mail address they were sent to, of
 * type "email", "bind_mobile" (binding), "change" (a new mobile) or "password" (the log-in
 * password). A checked binding code lets the same user bind that address next; a checked password
 * code lets the user set a password without the old one once.
 */
final class SettingApi {

    private static final String IMAGE_BASE = GoodsManageApi.IMAGE_BASE;
    /** Days after an order is completed before the account can be cancelled. */
    private static final int CANCEL_WAIT_DAYS = 15;

    private SettingApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // user_id -> "email:<address>" or "mobile:<number>" whose binding code the user checked
        final Map<String, String> checkedBindings = new HashMap<>();
        // user_id -> the mobile whose password code the user checked
        final Map<String, String> checkedPasswords = new HashMap<>();
        addProfile(endpoints, store, checkedBindings, checkedPasswords);
        addFeedback(endpoints, store);
        addAddresses(endpoints, store);
        addCancel(endpoints, store);
    }

    // ---- security, profile, bindings and password ----

    private static void addProfile(Map<String, MerchantServer.Endpoint> endpoints, final Store store,
                                   final Map<String, String> checkedBindings, final Map<String, String> checkedPasswords) {
        // securityInfoUrl: whether the user has a log-in password (pass_status 1) and the bound mobile
        endpoints.put("/nws_cms/v2/comments/security_info", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> answer = Call.ok("pass_status", str(user, "password").isEmpty() ? 0 : 1);
            answer.put("mobile", str(user, "mobile"));
            answer.put("nation_code", str(user, "nation_code"));
            return answer;
        });

        // nicknameSaveUrl: the user's new nickname
        endpoints.put("/userinfo/nickname_save.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty()) {
                return Call.fail("10212", "请输入昵称");
            }
            user.put("nickname", nickname);
            return Call.ok();
        });

        // emailCodeSendUrl: a code to an e-mail address no other user has bound
        endpoints.put("/userinfo/emailcode_send.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String email = call.param("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Call.fail("10212", "邮箱格式有误");
            }
            Map<String, Object> owner = store.find("users", "email", email);
            if (owner != null && owner != user) {
                return Call.fail("10201", "该邮箱已被绑定");
            }
            store.newCode(email, "email");
            return Call.ok();
        });

        // emailCodeCheckUrl: checks the e-mail code; the user may then bind that address
        endpoints.put("/userinfo/emailcode_check.api", call -> checkBindingCode(store, call, checkedBindings, "email",
                call.param("email").trim(), "email"));

        // emailBindUrl: binds the e-mail address whose code the user checked
        endpoints.put("/userinfo/email_bind.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String email = call.param("email").trim();
            if (!("email:" + email).equals(checkedBindings.get(str(user, "user_id")))) {
                return Call.fail("10207", "请先验证邮箱验证码");
            }
            Map<String, Object> owner = store.find("users", "email", email);
            if (owner != null && owner != user) {
                return Call.fail("10201", "该邮箱已被绑定");
            }
            checkedBindings.remove(str(user, "user_id"));
            user.put("email", email);
            return Call.ok();
        });

        // emailUnbindUrl: removes the e-mail address; an account keeps at least its mobile
        endpoints.put("/userinfo/email_unbind.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (str(user, "mobile").isEmpty()) {
                return Call.fail("10212", "请先绑定手机号");
            }
            user.put("email", "");
            return Call.ok();
        });

        // smsCodeSendUrl: a binding code to a mobile no user has
        endpoints.put("/userinfo/smscode_send.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> refused = refuseNewMobile(store, call.param("mobile"));
            if (refused != null) {
                return refused;
            }
            store.newCode(call.param("mobile"), "bind_mobile");
            return Call.ok();
        });

        // smsCodeCheckUrl: checks the binding code; the user may then bind that mobile
        endpoints.put("/userinfo/smscode_check.api", call -> checkBindingCode(store, call, checkedBindings, "mobile",
                call.param("mobile"), "bind_mobile"));

        // mobileBindUrl: binds the mobile whose code the user checked
        endpoints.put("/userinfo/mobile_bind.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String mobile = call.param("mobile");
            if (!("mobile:" + mobile).equals(checkedBindings.get(str(user, "user_id")))) {
                return Call.fail("10207", "请先验证手机验证码");
            }
            if (store.find("users", "mobile", mobile) != null) {
                return Call.fail("10201", "该手机号已被绑定");
            }
            checkedBindings.remove(str(user, "user_id"));
            user.put("mobile", mobile);
            user.put("nation_code", "86");
            return Call.ok();
        });

        // getBindCodeUrl: a code to the new mobile of a change (country code 86)
        endpoints.put("/user/get_bind_code.api", call -> {
            store.signedIn(call);
            Map<String, Object> refused = refuseNewMobile(store, call.param("mobile"));
            if (refused != null) {
                return refused;
            }
            store.newCode(call.param("mobile"), "change");
            return Call.ok();
        });

        // changeMobileUrl: the user's mobile becomes the new one, with the code sent to it
        endpoints.put("/user/change_mobile.api", call -> changeMobile(store, call, call.param("code"), "86"));

        // nationBindUrl: the same for another country code: sms_send_bind sends the code,
        // bind_nation_mobile changes the mobile
        endpoints.put("/user/nationBind.api", call -> {
            store.signedIn(call);
            String operating = call.param("operating");
            if ("sms_send_bind".equals(operating)) {
                Map<String, Object> refused = refuseNewMobile(store, call.param("mobile"));
                if (refused != null) {
                    return refused;
                }
                store.newCode(call.param("mobile"), "change");
                return Call.ok();
            }
            if ("bind_nation_mobile".equals(operating)) {
                return changeMobile(store, call, call.param("bind_code"), call.param("nation_code"));
            }
            return Call.fail("10102", "operating error");
        });

        // articleGetCodeUrl: a password code to the user's own mobile
        endpoints.put("/nws_cms/v2/article/getCode.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String mobile = call.param("mobile");
            Map<String, Object> owner = Call.found(store.find("users", "mobile", mobile), "10202", "该手机号未注册");
            if (owner != user) {
                return Call.fail("10303", "不是当前账号的手机号");
            }
            store.newCode(mobile, "password");
            return Call.ok();
        });

        // updatePasswordUrl: without status, checks the password code of the user's mobile
        // (identifying_code); with status 0, sets the password: with old_password when it is
        // right, without it once after a checked code
        endpoints.put("/nws_cms/v2/comments/update_password.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String userId = str(user, "user_id");
            if (call.param("status").isEmpty()) {
                String mobile = call.param("mobile");
                if (!mobile.equals(str(user, "mobile")) || !store.useCode(mobile, "password", call.param("identifying_code"))) {
                    return Call.fail("10207", "验证码错误");
                }
                checkedPasswords.put(userId, mobile);
                return Call.ok();
            }
            String password = call.param("password");
            if (password.isEmpty()) {
                return Call.fail("10212", "请输入密码");
            }
            if (call.params.containsKey("old_password")) {
                if (!AccountApi.passwordIs(user, call.param("old_password"))) {
                    return Call.fail("10301", "原密码错误");
                }
            } else if (checkedPasswords.remove(userId) == null) {
                return Call.fail("10207", "请先验证手机验证码");
            }
            user.put("password", password);
            return Call.ok();
        });
    }

    /** Checks a binding code of the type sent to address; kind is "email" or "mobile". */
    private static Map<String, Object> checkBindingCode(Store store, Call call, Map<String, String> checked, String kind,
                                                        String address, String type) {
        Map<String, Object> user = store.signedIn(call);
        if (!store.useCode(address, type, call.param("code"))) {
            return Call.fail("10207", "验证码错误");
        }
        checked.put(str(user, "user_id"), kind + ":" + address);
        return Call.ok();
    }

    /** The refusal when a mobile can't be bound or changed to, or null when it can. */
    private static Map<String, Object> refuseNewMobile(Store store, String mobile) {
        if (mobile.isEmpty()) {
            return Call.fail("10212", "请输入手机号");
        }
        return store.find("users", "mobile", mobile) != null ? Call.fail("10201", "该手机号已被绑定") : null;
    }

    private static Map<String, Object> changeMobile(Store store, Call call, String code, String nationCode) {
        Map<String, Object> user = store.signedIn(call);
        String mobile = call.param("mobile");
        if (store.find("users", "mobile", mobile) != null) {
            return Call.fail("10201", "该手机号已被绑定");
        }
        if (!store.useCode(mobile, "change", code)) {
            return Call.fail("10207", "验证码错误");
        }
        user.put("mobile", mobile);
        user.put("nation_code", nationCode);
        return Call.ok();
    }

    // ---- feedback ----

    private static void addFeedback(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // feedbackAddUrl: a new feedback: title, content and its pictures (a comma list)
        endpoints.put("/feedback/add.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (call.param("title").trim().isEmpty() || call.param("content").trim().isEmpty()) {
                return Call.fail("10212", "请填写标题和内容");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("id", store.nextId("feedbacks", "id"));
            feedback.put("user_id", str(user, "user_id"));
            feedback.put("title", call.param("title").trim());
            feedback.put("content", call.param("content").trim());
            feedback.put("image", relativeList(call.param("image")));
            feedback.put("create_time", now());
            feedback.put("plant_type", call.param("plant_type"));
            store.list("feedbacks").add(feedback);
            return Call.ok();
        });

        // feedbackIndexUrl: the user's feedback, newest first, pagesize a page (page from 1)
        endpoints.put("/feedback/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Object> mine = new ArrayList<>();
            List<Map<String, Object>> all = store.list("feedbacks");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> feedback = all.get(i);
                if (str(feedback, "user_id").equals(str(user, "user_id"))) {
                    Map<String, Object> row = StartApi.pick(feedback, "id", "title", "content", "create_time");
                    row.put("image", images(str(feedback, "image")));
                    mine.add(row);
                }
            }
            return Call.ok("data", page(mine, call.param("page"), call.param("pagesize")));
        });

        // feedbackDetailUrl: the thread of a feedback: the question, then the replies in order
        endpoints.put("/feedback/detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> feedback = Call.found(feedbackOf(store, user, call.param("id")), "10202", "反馈不存在");
            List<Object> thread = new ArrayList<>();
            Map<String, Object> question = StartApi.pick(feedback, "title", "content", "create_time");
            question.put("author", "0");
            question.put("image", images(str(feedback, "image")));
            thread.add(question);
            for (Map<String, Object> reply : store.list("feedback_replies")) {
                if (str(reply, "feedback_id").equals(str(feedback, "id"))) {
                    Map<String, Object> row = StartApi.pick(reply, "author", "content", "create_time");
                    row.put("title", "");
                    row.put("image", images(str(reply, "image")));
                    thread.add(row);
                }
            }
            return Call.ok("data", page(thread, call.param("page"), call.param("pagesize")));
        });

        // feedbackReplyUrl: the user adds to the thread of a feedback (text or a picture)
        endpoints.put("/feedback/reply.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> feedback = Call.found(feedbackOf(store, user, call.param("id")), "10202", "反馈不存在");
            String image = relativeList(call.param("image"));
            if (call.param("content").trim().isEmpty() && image.isEmpty()) {
                return Call.fail("10212", "追问内容不能为空");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", store.nextId("feedback_replies", "id"));
            reply.put("feedback_id", str(feedback, "id"));
            reply.put("author", "0");
            reply.put("content", call.param("content"));
            reply.put("image", image);
            reply.put("create_time", now());
            store.list("feedback_replies").add(reply);
            return Call.ok();
        });

        // feedbackDelUrl: removes a feedback of the user with its thread
        endpoints.put("/feedback/del.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> feedback = Call.found(feedbackOf(store, user, call.param("id")), "10202", "反馈不存在");
            store.list("feedbacks").remove(feedback);
            store.list("feedback_replies").removeIf(reply -> str(reply, "feedback_id").equals(str(feedback, "id")));
            return Call.ok();
        });
    }

    private static Map<String, Object> feedbackOf(Store store, Map<String, Object> user, String id) {
        Map<String, Object> feedback = store.find("feedbacks", "id", id);
        return feedback != null && str(feedback, "user_id").equals(str(user, "user_id")) ? feedback : null;
    }

    // ---- receiving addresses ----

    private static void addAddresses(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // addressIndexUrl: the user's addresses, the default first, and how many there are
        endpoints.put("/address/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> address : addressesOf(store, user)) {
                Map<String, Object> row = StartApi.pick(address, "id", "area_id", "receiver_name", "receiver_mobile",
                        "area", "area_detail", "state");
                if ("1".equals(str(address, "state"))) {
                    list.add(0, row);
                } else {
                    list.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", String.valueOf(list.size()));
            data.put("list", list);
            return Call.ok("data", data);
        });

        // addressEditStateUrl: the address becomes the user's default
        endpoints.put("/address/edit_state.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> address = Call.found(addressOf(store, user, call.param("id")), "10202", "地址不存在");
            makeDefault(store, user, address);
            return Call.ok();
        });

        // addressDelUrl: removes an address of the user
        endpoints.put("/address/del.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> address = Call.found(addressOf(store, user, call.param("id")), "10202", "地址不存在");
            store.list("addresses").remove(address);
            return Call.ok();
        });

        // addressSaveUrl: type 0 adds an address, type 1 changes the user's address id; town is
        // the area picked (its names make the area text), state 1 makes it the default
        endpoints.put("/address/save.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (call.param("receiver_name").trim().isEmpty() || call.param("receiver_mobile").trim().isEmpty()
                    || call.param("area_detail").trim().isEmpty()) {
                return Call.fail("10212", "请填写必填信息");
            }
            String area = areaText(store, call.param("town"));
            if (area == null) {
                return Call.fail("10212", "请选择所在地区");
            }
            Map<String, Object> address;
            if ("1".equals(call.param("type"))) {
                address = addressOf(store, user, call.param("id"));
                if (address == null) {
                    return Call.fail("10202", "地址不存在");
                }
            } else {
                address = new LinkedHashMap<>();
                address.put("id", store.nextId("addresses", "id"));
                address.put("user_id", str(user, "user_id"));
                address.put("state", "0");
                store.list("addresses").add(address);
            }
            address.put("area_id", call.param("town"));
            address.put("receiver_name", call.param("receiver_name").trim());
            address.put("receiver_mobile", call.param("receiver_mobile").trim());
            address.put("area", area);
            address.put("area_detail", call.param("area_detail").trim());
            if ("1".equals(call.param("state"))) {
                makeDefault(store, user, address);
            } else {
                address.put("state", "0");
            }
            return Call.ok();
        });
    }

    private static List<Map<String, Object>> addressesOf(Store store, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> address : store.list("addresses")) {
            if (str(address, "user_id").equals(str(user, "user_id"))) {
                mine.add(address);
            }
        }
        return mine;
    }

    private static Map<String, Object> addressOf(Store store, Map<String, Object> user, String id) {
        Map<String, Object> address = store.find("addresses", "id", id);
        return address != null && str(address, "user_id").equals(str(user, "user_id")) ? address : null;
    }

    private static void makeDefault(Store store, Map<String, Object> user, Map<String, Object> chosen) {
        for (Map<String, Object> address : addressesOf(store, user)) {
            address.put("state", address == chosen ? "1" : "0");
        }
    }

    /** The names of the area and of the areas above it, province first; null for no such area. */
    private static String areaText(Store store, String areaId) {
        Map<String, Object> area = store.find("areas", "area_id", areaId);
        if (area == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (; area != null; area = store.find("areas", "area_id", str(area, "pid"))) {
            text.insert(0, str(area, "area_name"));
        }
        return text.toString();
    }

    // ---- cancelling the account ----

    private static void addCancel(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // logoutInfoUrl: what a cancellation removes, as items
        endpoints.put("/nws_cms/nnw/common/logout_info.api", call -> {
            List<Object> items = new ArrayList<>();
            for (Object tip : (List<?>) store.list("cancel_tips")) {
                items.add(String.valueOf(tip));
            }
            return Call.ok("items", items);
        });

        // logoutUrl: cancels the user's account. Refused with state 2 (and the days to wait)
        // while an order of the user, bought or sold, was completed less than 15 days ago; with
        // state 3 (the balances) while money is left and the user has not agreed to lose it
        // (state 1 agrees)
        endpoints.put("/nws_cms/nnw/common/logout.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            long nowSeconds = System.currentTimeMillis() / 1000;
            long latest = 0;
            for (Map<String, Object> order : store.list("shop_orders")) {
                boolean mine = str(order, "buyer_id").equals(str(user, "user_id"))
                        || shop != null && str(order, "store_id").equals(str(shop, "store_id"));
                if (mine && "6".equals(str(order, "order_state")) && str(order, "finish_time").matches("\\d+")) {
                    latest = Math.max(latest, Long.parseLong(str(order, "finish_time")));
                }
            }
            long waitSeconds = latest + CANCEL_WAIT_DAYS * 86400L - nowSeconds;
            if (waitSeconds > 0) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("state", 2);
                answer.put("day", String.valueOf((waitSeconds + 86399) / 86400));
                return answer;
            }
            BigDecimal balance = amount(str(shop, "available_amount"));
            BigDecimal other = amount(str(user, "azp_cash"));
            if (!"1".equals(call.param("state")) && (balance.signum() > 0 || other.signum() > 0)) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("state", 3);
                answer.put("nnw_cash", balance.toPlainString());
                answer.put("azp_cash", other.toPlainString());
                return answer;
            }
            user.put("cancelled", "1");
            user.put("cancel_time", String.valueOf(nowSeconds));
            return Call.ok();
        });
    }

    // ---- helpers ----

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A comma list of pictures as the image host's addresses. */
    private static String images(String paths) {
        List<String> full = new ArrayList<>();
        for (String path : paths.split(",")) {
            if (!path.trim().isEmpty()) {
                full.add(path.startsWith("http") ? path : IMAGE_BASE + path.trim());
            }
        }
        return String.join(",", full);
    }

    /** A comma list of pictures relative to the image host, as uploads hand them out. */
    private static String relativeList(String paths) {
        List<String> relative = new ArrayList<>();
        for (String path : paths.split(",")) {
            String p = path.trim();
            if (!p.isEmpty()) {
                relative.add(p.startsWith(IMAGE_BASE) ? p.substring(IMAGE_BASE.length()) : p);
            }
        }
        return String.join(",", relative);
    }

    /** Page number page (from 1) of size pagesize (10 when not given). */
    private static List<Object> page(List<Object> all, String page, String pagesize) {
        int size = pagesize.matches("\\d+") && Integer.parseInt(pagesize) > 0 ? Integer.parseInt(pagesize) : 10;
        int number = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
