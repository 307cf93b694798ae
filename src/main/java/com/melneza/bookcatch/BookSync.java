/*
 * Keeps one locally stored user record and synchronizes the user's shelved books with a remote
 * user service over HTTP. register posts the auth channel and id, and on success stores the
 * returned token, book count and advert flag. sync runs only for a logged-in user: it uploads the
 * last syncTime and every shelved book from four channels, then saves the new syncTime and
 * bookCount and inserts any books the server adds. logout deletes the user row and every non-LOCAL
 * book. All three HTTP calls take their headers from getCommonHeaders, and all database access
 * goes through template(), which depends on AppInfo having a context.
 */
package com.melneza.bookcatch;

import com.melneza.bookcatch.baidu.vo.BaiduBookDesc;
import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.bookcatch.sogou.vo.SogouBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.BookDescSync;
import com.melneza.bookcatch.vo.UserInfo;
import com.melneza.common.exception.BadNetworkException;
import com.melneza.common.utils.Https;
import com.melneza.common.utils.IDUtils;
import com.melneza.common.utils.JsonUtils;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Maps;
import com.melneza.common.utils.Strings;
import com.melneza.sqlite.Predicate;
import com.melneza.sqlite.SQLiteTemplate;
import com.selsaria.book.noverls.utils.AppInfo;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookSync {

    // 第三方登陆渠道
    public static enum AuthChannel {

        WEIBO,
        QQ;

    }

    /**
     * Only acts for a logged-in user. The flag is saved locally first, updating only the
     * ACTIVEDADV column, and then the server is told with the stored token; the GET response is
     * not read, so the local flag does not depend on the reply.
     */
    public static void activeAdv() {
        final UserInfo userInfo = findUserInfo();
        if (userInfo == null || !userInfo.isLogin()) {
            return;
        }
        userInfo.setActivedAdv(true);
        template().update(userInfo, Predicate.empty().include("ACTIVEDADV"));
        Https.doGet(Constants.USER_ACTIVEADV_URL, Strings.EMPTY, getCommonHeaders(userInfo.getToken()));
    }

    /**
     * Removes every book whose CHANNEL is not LOCAL, shelved or not; LOCAL books stay because they
     * are never uploaded.
     */
    private static void cleanLocalBooksLightly() {
        // 删除所有非本地渠道的书籍
        template().delete(BookDesc.class,
                Predicate.where("CHANNEL").ne(BookChannel.LOCAL));
    }

    /**
     * Selects shelved rows (isStore = 1) of one channel and maps them to that channel's BookDesc
     * subclass from BookCatcher.getBookDescType, so subclass fields are loaded too.
     */
    private static List<? extends BookDesc> findSyncBookByChannel(final BookChannel channel) {
        return template().findList(Predicate.where("isStore").eq(1)
                .and("channel").eq(channel), BookCatcher.getBookDescType(channel));
    }

    /**
     * Collects MIXED, BAIDU, FENNELIN and SOGOU books in that order. LOCAL books are never sent to
     * the server.
     */
    private static List<BookDesc> findSyncBookInStore() {
        final List<BookDesc> store = Lists.newArrayList();
        store.addAll(findSyncBookByChannel(BookChannel.MIXED));
        store.addAll(findSyncBookByChannel(BookChannel.BAIDU));
        store.addAll(findSyncBookByChannel(BookChannel.FENNELIN));
        store.addAll(findSyncBookByChannel(BookChannel.SOGOU));
        return store;
    }

    /**
     * findOne with an empty predicate returns a single row, so the class works with one user
     * record; upsertUserInfo inserts only when this returns null.
     */
    private static UserInfo findUserInfo() {
        return template().findOne(Predicate.empty(), UserInfo.class);
    }

    /**
     * The token header is added only when the token is non-null and non-empty, so register, which
     * passes null, sends no token; appid may be null before a context exists.
     */
    private static Map<String, String> getCommonHeaders(String token) {
        final Map<String, String> headers = Maps.newHashMap();
        headers.put("appid", getPackageName());
        headers.put("clientVer", AppInfo.getClientId());
        headers.put("User-Agent", "Mozilla Designed By Example Dev");
        if (!Strings.isNullOrEmpty(token)) {
            headers.put("token", token);
        }
        return headers;
    }

    private static String getPackageName() {
        return AppInfo.getContext() == null ? null : AppInfo.getContext().getPackageName();
    }

    /**
     * Returns the count saved by the last register or sync, not a server query, and does not check
     * login; 0 when no user row exists.
     */
    public static int getSyncedCount() {
        final UserInfo userInfo = findUserInfo();
        return userInfo == null ? 0 : userInfo.getBookCount();
    }

    public static boolean isActivedAdv() {
        final UserInfo info = findUserInfo();
        return info == null || !info.isLogin() ? false : info.getActivedAdv();
    }

    public static boolean isLogin() {
        final UserInfo userInfo = findUserInfo();
        return userInfo != null && userInfo.isLogin();
    }

    /**
     * The user row goes first, so isLogin is false before the books are cleared.
     */
    public static void logout() {
        template().delete(UserInfo.class, Predicate.empty());
        cleanLocalBooksLightly();
    }

    /**
     * The channel must be the exact name of a BookChannel constant, since valueOf runs outside the
     * try and throws for anything else. A failed no-arg instantiation prints the stack trace and
     * returns null. isStore is forced to 1 so the book matches the query in findSyncBookByChannel.
     */
    private static BookDesc makeBookDesc(JSONObject chapter, String channel) {
        BookChannel bookChannel = BookChannel.valueOf(channel);
        final Class<? extends BookDesc> clz = BookCatcher.getBookDescType(bookChannel);
        BookDesc result = null;
        try {
            result = clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        result.setId(JsonUtils.getString(chapter, "bookId"));
        result.setIsStore(1);
        result.setAuthor( JsonUtils.getString(chapter, "author"));
        result.setBookName( JsonUtils.getString(chapter, "bookName"));
        result.setCreateTime( JsonUtils.getLong(chapter, "createTime"));
        result.setDesc( JsonUtils.getString(chapter, "desc"));
        result.setGid( JsonUtils.getString(chapter, "gid"));
        result.setImageUrl( JsonUtils.getString(chapter, "imageUrl"));
        result.setIsTop( JsonUtils.getInt(chapter, "isTop"));
        result.setKeepDurationTime( JsonUtils.getInt(chapter, "keepDurationTime"));
        result.setKeepExpireTime( JsonUtils.getLong(chapter, "keepExpireTime"));
        result.setKeepPutTime( JsonUtils.getLong(chapter, "keepPutTime"));
        result.setLastOperTime( JsonUtils.getLong(chapter, "lastOperTime"));
        result.setLastReadIndex( JsonUtils.getInt(chapter, "lastReadIndex"));
        result.setLastReadIsParseError( JsonUtils.getBoolean(chapter, "lastReadIsParseError"));
        result.setLastReadPosition( JsonUtils.getInt(chapter, "lastReadPosition"));
        result.setLastReadTitle( JsonUtils.getString(chapter, "lastReadTitle"));
        result.setLastReadUrl( JsonUtils.getString(chapter, "lastReadUrl"));
        result.setStatus( JsonUtils.getString(chapter, "status"));
        result.setType( JsonUtils.getString(chapter, "type"));
        result.setLastChapterTitle( JsonUtils.getString(chapter, "lastChapterTitle"));
        result.setChaptersCount( JsonUtils.getString(chapter, "chaptersCount"));

        // The casts rely on getBookDescType returning the matching subclass; each of these three
        // channels has one extra field, while other channels get only the common fields.
        if (bookChannel == BookChannel.BAIDU) {
            ((BaiduBookDesc)result).setBaseUrl(JsonUtils.getString(chapter, "baseUrl"));
        } else if (bookChannel == BookChannel.FENNELIN) {
            ((FennelinBookDesc)result).setNid(JsonUtils.getString(chapter, "nid"));
        } else if (bookChannel == BookChannel.SOGOU) {
            ((SogouBookDesc)result).setMd(JsonUtils.getString(chapter, "md"));
        }

        return result;
    }

    /**
     * Returns true only when the code is "00000" and a non-empty token is present; a success reply
     * without a token returns false and prints nothing. Unlike sync, token, bookCount and
     * activedAdv are read from the top level of the reply.
     */
    public static boolean register(AuthChannel channel, String authUId) throws BadNetworkException {
        final Map<String, String> param = Maps.newHashMap();
        param.put("authChannel", channel.name());
        param.put("authUId", authUId);
        final String body = JsonUtils.toString(param);
        String response = Https.doPostBody(Constants.USER_REG_URL, body, Strings.EMPTY, getCommonHeaders(null));
        JSONObject jsonObject = JsonUtils.toObj(response);
        if ("00000".equals(JsonUtils.getString(jsonObject, "code"))) {
            String token = JsonUtils.getString(jsonObject, "token");
            if (!Strings.isNullOrEmpty(token)) {
                upsertUserInfo(token, JsonUtils.getInt(jsonObject, "bookCount"),
                        JsonUtils.getBoolean(jsonObject, "activedAdv"));
                return true;
            }
        } else {
            System.err.println(jsonObject);
        }
        return false;
    }

    @SneakyThrows
    private static void saveAddtionBooks(JSONObject jsonObject) {
        JSONArray array = JsonUtils.getJSONArray(jsonObject, "addtionBooks");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject chapter = array.getJSONObject(i);
                final String channel = JsonUtils.getString(chapter, "channel");
                if (Strings.isNullOrEmpty(channel)) {
                    continue;
                }
                try {
                    final BookDesc bookDesc = makeBookDesc(chapter, channel);
                    template().insert(bookDesc);
                    BookCatcher.getOfflineCatalogRange(bookDesc, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized on the class, the same monitor as upsertUserInfo, so a sync and a register's
     * upsert never interleave. It returns the stored bookCount: the new one after a committed
     * sync, otherwise the old one; for example a stored count of 3 and a reply with syncTime 0
     * returns 3. Returns 0 when not logged in.
     */
    public synchronized static int sync() throws BadNetworkException {
        int count = 0;
        final UserInfo userInfo = findUserInfo();
        if (userInfo != null && userInfo.isLogin()) {
            final List<BookDesc> store = findSyncBookInStore();
            final Map<String, Object> param = Maps.newHashMap();
            // After a re-register this is 0, because upsertUserInfo resets it.
            param.put("syncTime", userInfo.getSyncTime());
            param.put("storeBooks", BookDescSync.translateListToSync(store));
            JSONObject response = JsonUtils.toObj(Https.doPostBody(Constants.USER_SYNC_URL, JsonUtils.toString(param),
                    Strings.EMPTY, getCommonHeaders(userInfo.getToken())));
            if ("00000".equals(JsonUtils.getString(response, "code"))) {
                JSONObject jsonObject = JsonUtils.getJSONObject(response, "response");
                long syncTime = JsonUtils.getLong(jsonObject, "syncTime");
                // Only a positive syncTime commits; with 0 nothing local changes even though the
                // code was "00000".
                if (syncTime > 0l) {
                    int bookCount = JsonUtils.getInt(jsonObject, "bookCount");
                    userInfo.setSyncTime(syncTime);
                    userInfo.setBookCount(bookCount);
                    // Only SYNCTIME and BOOKCOUNT are written, so the token and advert flag in the
                    // row stay as they are.
                    template().update(userInfo, Predicate.empty().include("SYNCTIME", "BOOKCOUNT"));
                    saveAddtionBooks(jsonObject);
                }
            } else {
                System.err.println(response);
            }
            count = userInfo.getBookCount();
        }
        return count;
    }

    /**
     * The template is fetched on every call with the current context; nothing is cached here.
     */
    private static SQLiteTemplate template() {
        return BookCatcher.template(AppInfo.getContext());
    }

    /**
     * An existing row keeps its id but gets the new token and has syncTime reset to 0, so the next
     * sync sends 0 as its syncTime.
     */
    private synchronized static void upsertUserInfo(String token, int bookCount, boolean activedAdv) {
        final UserInfo old = findUserInfo();
        if (old == null) {
            final UserInfo userInfo = new UserInfo();
            userInfo.setId(IDUtils.uuid());
            userInfo.setToken(token);
            userInfo.setBookCount(bookCount);
            userInfo.setActivedAdv(activedAdv);
            template().insert(userInfo);
        } else {
            old.setBookCount(bookCount);
            old.setToken(token);
            old.setSyncTime(0l);
            old.setActivedAdv(activedAdv);
            template().update(old, Predicate.empty()
                    .include("TOKEN", "BOOKCOUNT",
                            "SYNCTIME", "ACTIVEDADV"));
        }
    }

}
