/*
 * Answers each /app/ account operation through one Op route per name: Op.serve parses the JSON
 * body, runs answer under the AccountServer class lock and sends the result, so CODES, USERS,
 * AVATARS and the seeded accounts copy change one call at a time. answer handles the calls that
 * need no sign-in (login, SMS codes, register, password reset, member pages, avatars, version
 * check) and passes the rest to mine, which needs the uid of a known user. register must run
 * first: it replaces the data, copies the accounts and clears users and codes, so every register
 * call starts again from the data file.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.cydevex.util.StringUtil;

/**
 * Stand-in for the app server's sign-in and account operations (path /app/): users are kept in memory
 * (seeded from the "accounts" key of the data file), each SMS request makes a fresh random code, writes it
 * to the log and keeps it for smsCode(phone); the answer carries the hash the app compares,
 * StringUtil.encode(code + phone). Also the signed-in user's messages (from the data file), posts and replies (from
 * ClubServer's clubs), paged ten at a time, and other members' public pages (profile, shelf, book lists from
 * ListsServer) as their privacy allows.
 */
public final class AccountServer {

    static final int PAGE = 10;

    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final Map<Long, JsonObject> USERS = new java.util.concurrent.ConcurrentHashMap<Long, JsonObject>();
    private static final Map<Integer, byte[]> AVATARS = new HashMap<Integer, byte[]>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonObject data;
    private static JsonObject accounts;

    /** The last SMS code sent to the phone, as the user would read it; null when none was asked for. */
    public static synchronized String smsCode(String phone) {
        return CODES.get(phone);
    }

    /** The user with this phone as the server keeps it (password, profile, privacy); null when none. */
    public static synchronized JsonObject user(String phone) {
        for (JsonObject u : USERS.values()) {
            if (u.get("phone").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The name the user now goes by (a changed nickname too). Read without the lock: ClubServer and ListsServer
     * ask while holding theirs, which this class takes while holding its own.
     */
    static String name(long uid) {
        return USERS.get(uid).get("name").getAsString();
    }

    static synchronized void register(JsonObject data) {
        AccountServer.data = data;
        accounts = data.getAsJsonObject("accounts").deepCopy();
        USERS.clear();
        CODES.clear();
        for (JsonElement e : accounts.getAsJsonArray("users")) {
            USERS.put(e.getAsJsonObject().get("uid").getAsLong(), e.getAsJsonObject());
        }
        String[] ops = {"login", "send_sms_code", "register", "reset_password", "rebind_phone", "upload_avatar",
                "get_avatar", "modify_sex", "modify_nickname", "modify_password", "modify_sign", "get_privacy",
                "set_privacy", "get_member_info", "get_member_books", "get_member_recommends", "get_message_count",
                "get_messages", "get_system_messages", "read_system_messages", "get_my_posts", "get_my_replies", "check_version"};
        for (String op : ops) {
            StandInServer.route("/app/" + op + ".php", new Op(op));
        }
    }

    private static final class Op implements StandInServer.Route {
        private final String name;

        Op(String name) {
            this.name = name;
        }

        @Override
        public void serve(StandInServer.Call call) throws IOException {
            JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
            JsonObject answer;
            synchronized (AccountServer.class) {
                answer = answer(name, body);
            }
            call.json(answer);
        }
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        return answer;
    }

    /** ok with the signed-in user as the app keeps it. */
    private static JsonObject withUser(JsonObject user) {
        JsonObject answer = ok();
        answer.addProperty("uid", user.get("uid").getAsLong());
        JsonObject shown = new JsonObject();
        for (String key : new String[] {"name", "phone", "sex", "sign", "avatar"}) {
            shown.add(key, user.get(key));
        }
        answer.add("user", shown);
        return answer;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsString() : "";
    }

    private static boolean codeMatches(JsonObject body) {
        String code = CODES.get(str(body, "phone"));
        return code != null && code.equals(str(body, "code"));
    }

    static JsonObject answer(String op, JsonObject body) {
        JsonObject me = body.has("uid") ? USERS.get(body.get("uid").getAsLong()) : null;
        String phone = str(body, "phone");
        if (op.equals("login")) {
            JsonObject user = user(phone);
            if (user == null) {
                return fail("该手机号尚未注册");
            }
            return user.get("pwd").getAsString().equals(str(body, "pwd")) ? withUser(user) : fail("密码错误");
        } else if (op.equals("send_sms_code")) {
            boolean known = user(phone) != null;
            String type = str(body, "type");
            if (type.equals("find") && !known) {
                return fail("该手机号尚未注册");
            } else if (!type.equals("find") && known) {
                return fail("该手机号已注册");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            CODES.put(phone, code);
            System.out.println("stand-in SMS to " + phone + ": " + code);
            JsonObject answer = ok();
            answer.addProperty("hash", StringUtil.encode(code + phone));
            return answer;
        } else if (op.equals("register")) {
            if (!codeMatches(body)) {
                return fail("验证码错误");
            }
            if (user(phone) != null) {
                return fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", 600 + USERS.size());
            user.addProperty("phone", phone);
            user.addProperty("pwd", str(body, "pwd"));
            user.addProperty("name", str(body, "name"));
            user.addProperty("sex", body.get("sex").getAsInt());
            user.addProperty("sign", "");
            user.addProperty("avatar", 0);
            user.addProperty("v_bs", 1);
            user.addProperty("v_br", 1);
            user.add("shelf", new JsonArray());
            USERS.put(user.get("uid").getAsLong(), user);
            CODES.remove(phone);
            return withUser(user);
        } else if (op.equals("reset_password")) {
            JsonObject user = user(phone);
            if (user == null || !codeMatches(body)) {
                return fail("验证码错误");
            }
            user.addProperty("pwd", str(body, "pwd"));
            CODES.remove(phone);
            return ok();
        } else if (op.startsWith("get_member_")) {
            return member(op, USERS.get(body.get("member_id").getAsLong()));
        } else if (op.equals("get_avatar")) {
            byte[] image = AVATARS.get(body.get("id").getAsInt());
            if (image == null) {
                return fail("没有这个头像");
            }
            JsonObject answer = ok();
            answer.addProperty("image", Base64.getEncoder().encodeToString(image));
            return answer;
        } else if (op.equals("check_version")) {
            JsonObject answer = ok();
            answer.addProperty("update", 0);
            return answer;
        } else if (me == null) {
            return fail("请先登录");
        }
        return mine(op, me, body);
    }

    /** The operations of the signed-in user. */
    private static JsonObject mine(String op, JsonObject me, JsonObject body) {
        if (op.equals("rebind_phone")) {
            if (!codeMatches(body)) {
                return fail("验证码错误");
            }
            me.addProperty("phone", str(body, "phone"));
        } else if (op.equals("upload_avatar")) {
            int id = AVATARS.size() + 1;
            AVATARS.put(id, Base64.getDecoder().decode(str(body, "avatar")));
            me.addProperty("avatar", id);
        } else if (op.equals("modify_sex")) {
            me.add("sex", body.get("sex"));
        } else if (op.equals("modify_nickname")) {
            me.add("name", body.get("name"));
        } else if (op.equals("modify_password")) {
            me.add("pwd", body.get("pwd"));
        } else if (op.equals("modify_sign")) {
            me.add("sign", body.get("sign"));
        } else if (op.equals("set_privacy") || op.equals("get_privacy")) {
            for (String key : new String[] {"v_bs", "v_br"}) {
                if (body.has(key)) {
                    me.add(key, body.get(key));
                }
            }
            JsonObject privacy = new JsonObject();
            privacy.add("v_bs", me.get("v_bs"));
            privacy.add("v_br", me.get("v_br"));
            JsonObject answer = ok();
            answer.add("privacy", privacy);
            return answer;
        } else if (op.equals("get_message_count")) {
            JsonObject answer = ok();
            answer.addProperty("msg_cnt", unread(me, "messages"));
            answer.addProperty("sys_cnt", unread(me, "system_messages"));
            return answer;
        } else if (op.equals("read_system_messages")) {
            for (JsonObject m : of(me, "system_messages")) {
                m.addProperty("read", true);
            }
            return ok();
        } else if (op.equals("get_my_posts") || op.equals("get_my_replies")) {
            return page(clubPosts(me.get("uid").getAsLong(), op.equals("get_my_posts")), body.get("page").getAsInt(), false);
        } else {
            String key = op.equals("get_messages") ? "messages" : "system_messages";
            return page(of(me, key), body.get("page").getAsInt(), key.equals("messages"));
        }
        return withUser(me);
    }

    private static List<JsonObject> of(JsonObject me, String key) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : accounts.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("uid").getAsLong() == me.get("uid").getAsLong()) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    private static int unread(JsonObject me, String key) {
        int count = 0;
        for (JsonObject m : of(me, key)) {
            count += m.has("read") ? 0 : 1;
        }
        return count;
    }

    /** The page-th ten of the items; listing messages marks them read. */
    private static JsonObject page(List<JsonObject> items, int page, boolean markRead) {
        JsonArray list = new JsonArray();
        for (int i = page * PAGE; i < items.size() && i < (page + 1) * PAGE; i++) {
            list.add(items.get(i));
            if (markRead) {
                items.get(i).addProperty("read", true);
            }
        }
        JsonObject answer = ok();
        answer.addProperty("total", items.size());
        answer.add("list", list);
        return answer;
    }

    /** The book lists the member posted, as ListsServer keeps them. */
    private static JsonArray memberLists(long uid) {
        JsonArray list = new JsonArray();
        synchronized (ListsServer.class) {
            for (JsonObject r : ListsServer.LISTS.values()) {
                if (r.get("poster_id").getAsLong() == uid) {
                    list.add(ListsServer.summary(r, "u" + uid));
                }
            }
        }
        return list;
    }

    /**
     * The posts of the clubs as ClubServer now keeps them: those the user wrote, or (written) those the user
     * commented or replied under, newest first; a deleted post is gone from both.
     */
    private static List<JsonObject> clubPosts(long uid, boolean written) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement c : data.getAsJsonArray("clubs")) {
            int clubId = c.getAsJsonObject().get("id").getAsInt();
            for (JsonElement e : ClubServer.club(clubId).getAsJsonArray("posts")) {
                JsonObject post = e.getAsJsonObject();
                String mine = written ? (post.get("uid").getAsLong() == uid ? "" : null) : myReply(post, uid);
                if (mine != null) {
                    JsonObject item = new JsonObject();
                    item.add("post_id", post.get("id"));
                    item.addProperty("club_id", clubId);
                    item.addProperty("club_name", clubName(clubId));
                    item.add("title", post.get("title"));
                    item.addProperty("content", mine);
                    item.add("time", post.get("time"));
                    items.add(item);
                }
            }
        }
        java.util.Collections.reverse(items);
        return items;
    }

    /** The user's last comment or reply under the post; null when there is none. */
    private static String myReply(JsonObject post, long uid) {
        String mine = null;
        for (JsonElement c : post.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            mine = comment.get("uid").getAsLong() == uid ? comment.get("content").getAsString() : mine;
            for (JsonElement r : comment.getAsJsonArray("replies")) {
                JsonObject reply = r.getAsJsonObject();
                mine = reply.get("uid").getAsLong() == uid ? reply.get("content").getAsString() : mine;
            }
        }
        return mine;
    }

    private static String clubName(int clubId) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsInt() == clubId) {
                return e.getAsJsonObject().get("title").getAsString() + "吧";
            }
        }
        return "";
    }

    /** Another member's public page: profile, shelf, book lists, as far as the member's privacy shows them. */
    private static JsonObject member(String op, JsonObject member) {
        if (member == null) {
            return fail("该用户不存在");
        }
        boolean shelfShown = member.get("v_bs").getAsInt() == 1;
        boolean listsShown = member.get("v_br").getAsInt() == 1;
        JsonObject answer = ok();
        if (op.equals("get_member_info")) {
            JsonObject owner = new JsonObject();
            owner.add("name", member.get("name"));
            owner.add("sign", member.get("sign"));
            owner.add("gender", member.get("sex"));
            owner.add("avatar", member.get("avatar"));
            answer.add("owner_info", owner);
            if (shelfShown) {
                answer.addProperty("bookshelf_cnt", String.valueOf(member.getAsJsonArray("shelf").size()));
            }
            if (listsShown) {
                answer.addProperty("recommend_cnt", String.valueOf(memberLists(member.get("uid").getAsLong()).size()));
            }
        } else if (op.equals("get_member_books")) {
            if (!shelfShown) {
                return fail("他设置了书架不可见");
            }
            JsonArray books = new JsonArray();
            for (JsonElement e : member.getAsJsonArray("shelf")) {
                books.add(shelfBook(e.getAsJsonObject()));
            }
            answer.addProperty("total", books.size());
            answer.add("books", books);
        } else {
            if (!listsShown) {
                return fail("他设置了书单不可见");
            }
            JsonArray list = memberLists(member.get("uid").getAsLong());
            answer.addProperty("total", list.size());
            answer.add("list", list);
        }
        return answer;
    }

    private static JsonObject shelfBook(JsonObject kept) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("id").getAsString().equals(kept.get("id").getAsString())) {
                JsonArray chapters = book.getAsJsonArray("chapters");
                JsonObject item = new JsonObject();
                item.addProperty("id", book.get("id").getAsInt());
                item.add("n", book.get("title"));
                item.addProperty("cc", chapters.size());
                item.add("rci", kept.get("rci"));
                item.add("lcn", chapters.get(chapters.size() - 1).getAsJsonArray().get(0));
                item.addProperty("cs", book.get("serial").getAsBoolean() ? 0 : 1);
                return item;
            }
        }
        return null;
    }
}
