// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of live streaming and of the chat settings: the anchor's profile,
 * lives (replays), previews and messages; a preview's and a replay's detail; making the live room
 * and ending the live; the viewers in the room, their count and names, and muting them; the
 * seller's chat auto-reply.
 * <p>
 * State: live_anchors holds the users who may go live (type "1" an expert, with the expert's
 * profile); live_previews the lives an anchor announced (lvb_time in seconds; a seed record gives
 * starts_in instead, seconds from the server's start, as a preview is always near "now"; state 0
 * waiting, 1 live, 2 done, 3 missed: not started within {@value #START_WINDOW} s after its time);
 * live_sessions each live an anchor ran (state 1 live, 2 ended; a live started within the window
 * of a waiting preview is that preview's live); live_viewers the users in an anchor's room
 * (forbid_state 1 muted); live_fans who follows an anchor (add_time in seconds); auto_messages a
 * seller's chat auto-reply (state 1 on).
 */
final class LiveApi {

    private static final String IMAGE_BASE = GoodsApi.IMAGE_BASE;
    private static final String SHARE_BASE = "http://m.live.example/lvb/";
    private static final int PAGE_SIZE = 10;
    /** Seconds before and after a preview's time in which its live may start. */
    private static final long START_WINDOW = 30 * 60;

    private LiveApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        long start = now();
        for (Map<String, Object> preview : store.list("live_previews")) {
            if (!str(preview, "starts_in").isEmpty()) {
                preview.put("lvb_time", String.valueOf(start + Long.parseLong(str(preview, "starts_in"))));
                preview.remove("starts_in");
            }
        }

        // liveUserUrl: the user's profile on the live home (an expert's with the expert's details)
        endpoints.put("/lvb/user.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String userId = str(user, "user_id");
            Map<String, Object> anchor = store.find("live_anchors", "user_id", userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", anchor == null ? "0" : str(anchor, "type"));
            data.put("avatar", image(str(user, "avatar")));
            data.put("nickname", str(user, "nickname"));
            data.put("fans", String.valueOf(fansOf(store, userId).size()));
            data.put("share_title", str(user, "nickname") + "的直播间");
            data.put("share_desc", "关注" + str(user, "nickname") + "，开播不错过");
            data.put("share_url", SHARE_BASE + "anchor/" + userId);
            data.put("share_img", image(str(user, "avatar")));
            if (anchor != null && "1".equals(str(anchor, "type"))) {
                Map<String, Object> expert = new LinkedHashMap<>();
                expert.put("education", str(anchor, "education"));
                expert.put("ec_names", anchor.get("ec_names") == null ? new ArrayList<>() : anchor.get("ec_names"));
                expert.put("service_area", str(anchor, "service_area"));
                expert.put("introduce", str(anchor, "introduce"));
                expert.put("service_to", str(anchor, "service_to"));
                data.put("expert", expert);
            }
            return Call.ok("data", data);
        });

        // liveListUrl: the user's ended lives, newest first, by page
        endpoints.put("/lvb/lvb_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Map<String, Object>> ended = new ArrayList<>();
            for (Map<String, Object> session : store.list("live_sessions")) {
                if (str(session, "user_id").equals(str(user, "user_id")) && "2".equals(str(session, "state"))) {
                    ended.add(0, session);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> session : page(ended, call.param("page"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(session, "id"));
                row.put("title", str(session, "title"));
                row.put("img", image(str(session, "img")));
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // liveAdvanceUrl: the user's previews, the soonest first, by page
        endpoints.put("/lvb/lvb_advance.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Map<String, Object>> previews = previewsOf(store, str(user, "user_id"));
            previews.sort((a, b) -> Long.compare(Long.parseLong(str(a, "lvb_time")), Long.parseLong(str(b, "lvb_time"))));
            Map<String, Object> anchor = store.find("live_anchors", "user_id", str(user, "user_id"));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> preview : page(previews, call.param("page"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(preview, "id"));
                row.put("cover_img", image(str(preview, "cover_img")));
                row.put("title", str(preview, "title"));
                row.put("live_time", liveTime(preview));
                row.put("lvb_time", str(preview, "lvb_time"));
                row.put("state", str(preview, "state"));
                row.put("avatar", image(str(user, "avatar")));
                row.put("nickname", str(user, "nickname"));
                row.put("ec_names", anchor == null || anchor.get("ec_names") == null ? new ArrayList<>() : anchor.get("ec_names"));
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // liveMsgUrl: notices of the user's previews still to come, and the user's fans, newest
        // first, by page
        endpoints.put("/lvb/msg.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            long now = now();
            List<Object> notice = new ArrayList<>();
            for (Map<String, Object> preview : previewsOf(store, str(user, "user_id"))) {
                long left = Long.parseLong(str(preview, "lvb_time")) - now;
                if ("0".equals(str(preview, "state")) && left > 0) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", str(preview, "id"));
                    row.put("remaining_hour", "您的直播《" + str(preview, "title") + "》还有" + ((left + 3599) / 3600) + "小时开始");
                    notice.add(row);
                }
            }
            List<Map<String, Object>> fans = fansOf(store, str(user, "user_id"));
            fans.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time"))));
            List<Object> fansMsg = new ArrayList<>();
            for (Map<String, Object> fan : page(fans, call.param("page"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("nickname", str(store.find("users", "user_id", str(fan, "uid")), "nickname"));
                fansMsg.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("notice", notice);
            data.put("fans_msg", fansMsg);
            return Call.ok("data", data);
        });

        // liveAdvanceDetailsUrl: one of the user's previews
        endpoints.put("/lvb/advance_details.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> preview = store.find("live_previews", "id", call.param("id"));
            if (preview == null || !str(preview, "user_id").equals(str(user, "user_id"))) {
                return Call.fail("10202", "直播预告不存在");
            }
            missed(preview);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cover_img", image(str(preview, "cover_img")));
            data.put("title", str(preview, "title"));
            data.put("live_time", liveTime(preview));
            data.put("lvb_time", str(preview, "lvb_time"));
            data.put("content", str(preview, "content"));
            data.put("preview_welcome_desc", str(preview, "preview_welcome_desc"));
            data.put("state", str(preview, "state"));
            data.put("share_title", str(preview, "title"));
            data.put("share_desc", str(user, "nickname") + "的直播预告");
            data.put("share_url", SHARE_BASE + "advance/" + str(preview, "id"));
            data.put("share_img", image(str(preview, "cover_img")));
            return Call.ok("data", data);
        });

        // liveListDetailsUrl: one of the user's ended lives, to watch again
        endpoints.put("/lvb/ls_details.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> session = sessionOf(store, user, call.param("id"));
            if (session == null || !"2".equals(str(session, "state"))) {
                return Call.fail("10202", "直播回放不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", str(session, "title"));
            data.put("play_url", str(session, "play_url"));
            data.put("screen_direction", str(session, "screen_direction"));
            data.put("share_title", str(session, "title"));
            data.put("share_desc", str(user, "nickname") + "的直播回放");
            data.put("share_url", SHARE_BASE + "replay/" + str(session, "id"));
            data.put("share_img", image(str(session, "img")));
            return Call.ok("data", data);
        });

        // liveGetStateUrl: lvb_state "0" when the user may start a live, "1" while one of theirs
        // is going on
        endpoints.put("/lvb/get_lvb_state.api", call -> Call.ok("lvb_state",
                liveOf(store, str(store.signedIn(call), "user_id")) == null ? "0" : "1"));

        // liveGetPushUrl: type "1" asks for the user's live going on (empty fields when none);
        // type "0" makes the live room, or gives the one going on; only an anchor may go live
        endpoints.put("/lvb/get_push_url.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String userId = str(user, "user_id");
            Map<String, Object> live = liveOf(store, userId);
            if (live == null && "0".equals(call.param("type"))) {
                if (store.find("live_anchors", "user_id", userId) == null) {
                    return Call.fail("10303", "您还不是主播，不能开启直播");
                }
                live = begin(store, user);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("group_id", str(live, "group_id"));
            data.put("push_url", str(live, "push_url"));
            data.put("session_id", str(live, "id"));
            data.put("share_url", live == null ? "" : SHARE_BASE + "room/" + userId);
            data.put("share_img", live == null ? "" : image(str(live, "img")));
            data.put("qr_url", live == null ? "" : SHARE_BASE + "qr/" + userId + ".png");
            return Call.ok("data", data);
        });

        // liveFinishUrl: ends the user's live id (its preview is done) and sums it up: how long it
        // ran, the gifts, the viewers in the room and the fans won during it
        endpoints.put("/lvb/finish.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> session = Call.found(sessionOf(store, user, call.param("id")), "10202", "直播不存在");
            if ("1".equals(str(session, "state"))) {
                session.put("state", "2");
                session.put("end_time", String.valueOf(now()));
                Map<String, Object> preview = store.find("live_previews", "id", str(session, "preview_id"));
                if (preview != null) {
                    preview.put("state", "2");
                }
            }
            long began = Long.parseLong(str(session, "start_time"));
            long seconds = Long.parseLong(str(session, "end_time")) - began;
            int newFans = 0;
            for (Map<String, Object> fan : fansOf(store, str(user, "user_id"))) {
                if (Long.parseLong(str(fan, "add_time")) >= began) {
                    newFans++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar", image(str(user, "avatar")));
            data.put("nickname", str(user, "nickname"));
            data.put("duration", String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            data.put("gift_amount", str(session, "gift_amount"));
            data.put("viewer_amount", String.valueOf(viewersOf(store, str(user, "user_id")).size()));
            data.put("new_fans_amount", String.valueOf(newFans));
            return Call.ok("data", data);
        });

        // liveCurrentInfoUrl: the room of the user's live going on: how many viewers are in it
        // and the gifts given so far
        endpoints.put("/lvb/current_info.api", call -> {
            String userId = str(store.signedIn(call), "user_id");
            Map<String, Object> live = Call.found(liveOf(store, userId), "10202", "直播不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("online_num", String.valueOf(viewersOf(store, userId).size()));
            data.put("tip_amount", str(live, "gift_amount"));
            return Call.ok("data", data);
        });

        // liveGetNicknameUrl: the nickname of user uid, a viewer who joined or left the room
        endpoints.put("/lvb/get_nickname.api", call -> Call.ok("data",
                StartApi.pick(Call.found(store.find("users", "user_id", call.param("uid")), "10202", "用户不存在"), "nickname")));

        // liveForbidListUrl: the viewers in the room of the user's live id, and who is muted
        endpoints.put("/lvb/forbid_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (sessionOf(store, user, call.param("id")) == null) {
                return Call.fail("10202", "直播不存在");
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> viewer : viewersOf(store, str(user, "user_id"))) {
                Map<String, Object> person = store.find("users", "user_id", str(viewer, "uid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", str(viewer, "uid"));
                row.put("image", image(str(person, "avatar")));
                row.put("nickname", str(person, "nickname"));
                row.put("forbid_state", "1".equals(str(viewer, "forbid_state")) ? "1" : "0");
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // liveForbidSendMsgUrl: mutes (type "1") or lets speak again (type "4") viewer uid in the
        // room of the user's live id, while the live goes on
        endpoints.put("/lvb/forbid_send_msg.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> session = Call.found(sessionOf(store, user, call.param("id")), "10202", "直播不存在");
            if (!"1".equals(str(session, "state"))) {
                return Call.fail("10101", "直播已结束");
            }
            String type = call.param("type");
            if (!"1".equals(type) && !"4".equals(type)) {
                return Call.fail("10212", "参数错误");
            }
            Map<String, Object> viewer = null;
            for (Map<String, Object> inRoom : viewersOf(store, str(user, "user_id"))) {
                if (str(inRoom, "uid").equals(call.param("uid"))) {
                    viewer = inRoom;
                }
            }
            if (viewer == null) {
                return Call.fail("10202", "该观众已离开直播间");
            }
            viewer.put("forbid_state", "1".equals(type) ? "1" : "0");
            return Call.ok();
        });

        // timAutoMessageUrl: the seller's chat auto-reply; with state it is saved (content needed
        // to turn it on)
        endpoints.put("/tim/auto_message.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> reply = store.find("auto_messages", "user_id", str(user, "user_id"));
            if (!call.params.containsKey("state")) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("state", reply == null ? "0" : str(reply, "state"));
                data.put("content", str(reply, "content"));
                return Call.ok("data", data);
            }
            String state = call.param("state");
            if (!"0".equals(state) && !"1".equals(state)) {
                return Call.fail("10212", "参数错误");
            }
            if ("1".equals(state) && call.param("content").trim().isEmpty()) {
                return Call.fail("10212", "请填写自动回复内容");
            }
            if (reply == null) {
                reply = new LinkedHashMap<>();
                reply.put("user_id", str(user, "user_id"));
                store.list("auto_messages").add(reply);
            }
            reply.put("state", state);
            reply.put("content", call.param("content").trim());
            return Call.ok();
        });
    }

    /**
     * A new live of the anchor in the anchor's room: the live of the anchor's preview waiting
     * within the start window (which is then live), else a live under the anchor's name.
     */
    private static Map<String, Object> begin(Store store, Map<String, Object> user) {
        String userId = str(user, "user_id");
        long now = now();
        Map<String, Object> preview = null;
        for (Map<String, Object> waiting : previewsOf(store, userId)) {
            if ("0".equals(str(waiting, "state"))
                    && Math.abs(now - Long.parseLong(str(waiting, "lvb_time"))) < START_WINDOW) {
                preview = waiting;
            }
        }
        String id = store.nextId("live_sessions", "id");
        String stream = "lvb_" + userId + "_" + id;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("id", id);
        session.put("user_id", userId);
        session.put("preview_id", str(preview, "id"));
        session.put("title", preview == null ? str(user, "nickname") + "的直播" : str(preview, "title"));
        session.put("img", preview == null ? str(user, "avatar") : str(preview, "cover_img"));
        session.put("group_id", "lvb_" + userId);
        session.put("push_url", "rtmp://push.live.example/live/" + stream);
        session.put("play_url", "http://play.live.example/vod/" + stream + ".mp4");
        session.put("screen_direction", "0");
        session.put("start_time", String.valueOf(now));
        session.put("end_time", "");
        session.put("gift_amount", "0.00");
        session.put("state", "1");
        store.list("live_sessions").add(session);
        if (preview != null) {
            preview.put("state", "1");
        }
        return session;
    }

    /** The user's previews, a waiting one past its start window marked missed. */
    private static List<Map<String, Object>> previewsOf(Store store, String userId) {
        List<Map<String, Object>> previews = new ArrayList<>();
        for (Map<String, Object> preview : store.list("live_previews")) {
            if (str(preview, "user_id").equals(userId)) {
                missed(preview);
                previews.add(preview);
            }
        }
        return previews;
    }

    private static void missed(Map<String, Object> preview) {
        if ("0".equals(str(preview, "state")) && now() - Long.parseLong(str(preview, "lvb_time")) > START_WINDOW) {
            preview.put("state", "3");
        }
    }

    /** The live the user has going on, or null. */
    private static Map<String, Object> liveOf(Store store, String userId) {
        Map<String, Object> live = null;
        for (Map<String, Object> session : store.list("live_sessions")) {
            if (str(session, "user_id").equals(userId) && "1".equals(str(session, "state"))) {
                live = session;
            }
        }
        return live;
    }

    /** A viewer's app enters the anchor's room (the viewers' side is not this app). */
    static void enter(Store store, String anchorId, String uid) {
        for (Map<String, Object> viewer : viewersOf(store, anchorId)) {
            if (str(viewer, "uid").equals(uid)) {
                return;
            }
        }
        Map<String, Object> viewer = new LinkedHashMap<>();
        viewer.put("anchor_id", anchorId);
        viewer.put("uid", uid);
        viewer.put("forbid_state", "0");
        store.list("live_viewers").add(viewer);
    }

    /** The user's live of that id, or null. */
    private static Map<String, Object> sessionOf(Store store, Map<String, Object> user, String id) {
        Map<String, Object> session = store.find("live_sessions", "id", id);
        return session != null && str(session, "user_id").equals(str(user, "user_id")) ? session : null;
    }

    private static List<Map<String, Object>> viewersOf(Store store, String anchorId) {
        List<Map<String, Object>> viewers = new ArrayList<>();
        for (Map<String, Object> viewer : store.list("live_viewers")) {
            if (str(viewer, "anchor_id").equals(anchorId)) {
                viewers.add(viewer);
            }
        }
        return viewers;
    }

    private static List<Map<String, Object>> fansOf(Store store, String anchorId) {
        List<Map<String, Object>> fans = new ArrayList<>();
        for (Map<String, Object> fan : store.list("live_fans")) {
            if (str(fan, "anchor_id").equals(anchorId)) {
                fans.add(fan);
            }
        }
        return fans;
    }

    /** The preview's time as the app shows it: "2024-06-01 20:00". */
    private static String liveTime(Map<String, Object> preview) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        return format.format(new Date(Long.parseLong(str(preview, "lvb_time")) * 1000));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> records, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = Math.min((n - 1) * PAGE_SIZE, records.size());
        return records.subList(from, Math.min(from + PAGE_SIZE, records.size()));
    }

    private static String image(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : IMAGE_BASE + path;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
