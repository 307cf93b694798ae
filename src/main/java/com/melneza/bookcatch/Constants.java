/*
 * Holds settings as static finals read from Config when this class initializes, mostly URLs built
 * by joining a base URL with a path property, plus thread sizes and SQL lists. Static fields
 * initialize in textual order, so each base URL must stay declared above the fields that join it.
 */
package com.melneza.bookcatch;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * A literal, not read from configuration.
     */
    public static final String NO_UPDATE_FLAG = "noUpdateFlag";

    /**
     * Enum.valueOf throws NullPointerException if the key is absent and IllegalArgumentException
     * if the value is not a BookChannel name; either fails initialization of Constants.
     */
    public static final BookChannel CHANNEL_PRIORITY = BookChannel.valueOf(Config.get("channel.priority"));
    /**
     * Throws NullPointerException if the key is absent.
     */
    public static final char[] CHANNEL_CONFIG = Config.get("channel.config").toCharArray();
    /**
     * String.split drops trailing empty strings, so "a;b;" gives [a, b], but "a;;b" gives an empty
     * middle entry.
     */
    public static final List<String> CREATE_SQLS = Arrays.asList(Config.get("create.sqls").split(";"));
    /**
     * Reads only the key upgrade.sqls.2, split the same way as CREATE_SQLS.
     */
    public static final List<String> UPGRADE_SQLS = Arrays.asList(Config.get("upgrade.sqls.2").split(";"));
    /**
     * Integer.parseInt throws NumberFormatException for a missing or non-numeric value, failing
     * initialization.
     */
    public static final int UPDATE_THREADSIZE = Integer.parseInt(Config.get("update.threadsize"));
    public static final int DOWNLOAD_THREADSIZE = Integer.parseInt(Config.get("download.threadsize"));
    /**
     * Plain lookups with no default, so these are null when the key is absent.
     */
    public static final String NETWORK_TIME_URL = Config.get("network.time.url");
    public static final String NETWORK_TIME_URL2 = Config.get("network.time.url2");
    public static final String FENNELIN_URL_BASE = Config.get("fennelin.url.base");
    /**
     * A missing path or base does not fail here: string concatenation turns null into the text
     * "null" inside the URL.
     */
    public static final String FENNELIN_C_SEARCH = FENNELIN_URL_BASE + Config.get("fennelin.c.search");
    public static final String FENNELIN_TA_RANK = FENNELIN_URL_BASE + Config.get("fennelin.ta.rank");
    public static final String FENNELIN_TA_STATUSRANK = FENNELIN_URL_BASE + Config.get("fennelin.ta.statusRank");
    public static final String FENNELIN_TA_SUBJECT = FENNELIN_URL_BASE + Config.get("fennelin.ta.subject");
    public static final String FENNELIN_TA_SUBJECT_BOOK = FENNELIN_URL_BASE + Config.get("fennelin.ta.subjectBook");
    public static final String FENNELIN_TA_SEARCH = FENNELIN_URL_BASE + Config.get("fennelin.ta.search");
    public static final String FENNELIN_TA_DESC = FENNELIN_URL_BASE + Config.get("fennelin.ta.desc");
    public static final String FENNELIN_TA_CATALOG = FENNELIN_URL_BASE + Config.get("fennelin.ta.catalog");
    /**
     * Parsed eagerly along with the thread size and page size below, so all three keys must hold
     * integers.
     */
    public static final int FENNELIN_TA_CATALOG_OFFSET = Integer.parseInt(Config.get("fennelin.ta.catalog.offset"));
    public static final int FENNELIN_TA_CATALOG_THREADSIZE = Integer.parseInt(Config.get("fennelin.ta.catalog.threadsize"));
    public static final int FENNELIN_TA_CATALOG_PAGESIZE = Integer.parseInt(Config.get("fennelin.ta.catalog.pagesize"));
    public static final String FENNELIN_TA_CHAPTER = FENNELIN_URL_BASE + Config.get("fennelin.ta.chapter");
    public static final String FENNELIN_TA_MULTISOURCE = FENNELIN_URL_BASE + Config.get("fennelin.ta.multisource");
    /**
     * The URLs that follow depend on this base being declared first.
     */
    public static final String BAIDU_URL_BASE = Config.get("baidu.url.base");
    public static final String BAIDU_SEARCH = BAIDU_URL_BASE + Config.get("baidu.search");
    public static final String BAIDU_TYPESEARCH = BAIDU_URL_BASE + Config.get("baidu.typesearch");
    public static final String BAIDU_RANK = BAIDU_URL_BASE + Config.get("baidu.rank");
    public static final String BAIDU_RECOMMEND = BAIDU_URL_BASE + Config.get("baidu.recommend");
    public static final String BAIDU_DESC = BAIDU_URL_BASE + Config.get("baidu.desc");
    public static final String BAIDU_MULTISOURCE = BAIDU_URL_BASE + Config.get("baidu.multisource");
    public static final String MIXED_USERAGENT_DEFAULT = Config.get("mixed.userAgent.default");
    public static final String MIXED_URL_BOOK = Config.get("mixed.url.book");
    public static final String MIXED_URL_SEARCH = Config.get("mixed.url.search");
    public static final String MIXED_URL_RANK = Config.get("mixed.url.rank");
    public static final String MIXED_URL_CATALOG = Config.get("mixed.url.catalog");
    public static final String MIXED_URL_CHAPTER = Config.get("mixed.url.chapter");
    public static final String MIXED_URL_IMAGE = Config.get("mixed.url.image");
    public static final String MIXED_URL_MULTISOURCE = Config.get("mixed.url.multisource");
    public static final String SOGOU_USER_AGENT = Config.get("sogou.userAgent");
    public static final String SOGOU_MSE_VERSION = Config.get("sogou.mse.version");
    public static final String SOGOU_URL_BASE = Config.get("sogou.url.base");
    public static final String SOGOU_URL_SEARCH = SOGOU_URL_BASE + Config.get("sogou.url.search");
    public static final String SOGOU_URL_DESC = SOGOU_URL_BASE + Config.get("sogou.url.desc");
    public static final String SOGOU_URL_CHAPTER = SOGOU_URL_BASE + Config.get("sogou.url.chapter");
    public static final String SOGOU_BOOK_DETAIL_URL = SOGOU_URL_BASE + Config.get("sogou.url.bookDetail");
    /**
     * 离线下载时每章的重试次数
     */
    public static final int PRELOAD_RETRY_COUNT = 10;
    public static final String CHAPTER_PARSE_ERROR_INFO = Config.get("chapter.parse.error.info");
    public static final String CHAPTER_NETWORK_ERROR_INFO = Config.get("chapter.network.error.info");
    public static final String SD_CARD_PATH_ROOT = Config.get("sdcard.root");
    /**
     * Appends "chapter/" directly, so sdcard.root needs its own trailing separator: "root/" gives
     * "root/chapter/".
     */
    public static final String SD_CARD_PATH_CHAPTER = SD_CARD_PATH_ROOT + "chapter/";
    public static final String USER_BASE_URL = Config.get("user.base.url");
    /**
     * These three are the endpoints BookSync uses for register, sync and activeAdv.
     */
    public static final String USER_REG_URL = USER_BASE_URL + Config.get("user.reg.url");
    public static final String USER_SYNC_URL = USER_BASE_URL + Config.get("user.sync.url");
    public static final String USER_ACTIVEADV_URL = USER_BASE_URL + Config.get("user.activeAdv.url");
    public static final String USER_USERAGENT = Config.get("user.userAgent");
    /**
     * The filter URL below is built by joining this base with its path.
     */
    public static final String CONFIG_BASE_URL = Config.get("config.base.url");
    public static final String CONFIG_FILTER_URL = CONFIG_BASE_URL + Config.get("config.filter.url");


}
