/*
 * Lists book categories, each bundling a display label with lookup values used by different book
 * sources: a numeric category id, an optional keyword with its search type, a mixed flag, an alias
 * and an optional preferred BookChannel. The three constructors chain, each filling one more
 * default, so every field is set in the last one. getByLabel maps a label back to its constant.
 */
package com.melneza.bookcatch;

import com.melneza.common.utils.Strings;

/**
 * Each constant gives label, baiduCataId, fennelinKeyword, isMixed, alias, customChannel and
 * optionally fennelinSearchType. Constants with a Chinese fennelinKeyword pass search type "8"; the rest
 * default to "3". baiduCataId is not unique: YQ and AQ both use 5, and many use 0.
 */
public enum BookType {

    XH("玄幻", 1, "xuanhuan", true, null, BookChannel.BAIDU),
    WX("武侠", 4, "wuxia", true, null, BookChannel.MIXED),
    YQ("言情", 5, "yanqing", true, "古代言情", BookChannel.MIXED),
    WY("网游", 7, "wangyou", true, null, BookChannel.BAIDU),
    KH("科幻", 9, "kehuan", true, null, BookChannel.MIXED),
    XY("悬疑", 10, "悬疑", true, null, BookChannel.BAIDU, "8"),
    YX("校园", 12, "xiaoyuan", true, null, BookChannel.BAIDU),
    JS("军事", 13, "junshi", true, null, BookChannel.BAIDU),
    LS("历史", 14, "lishi", true, null, BookChannel.BAIDU),
    JD("经典", 17, "经典", false, null, BookChannel.BAIDU, "8"),
    DS("都市", 2, "dushi", false, null, BookChannel.BAIDU),
    QH("奇幻", 8, null, true, null, BookChannel.BAIDU),
    XX("仙侠", 3, null, true, null, BookChannel.BAIDU),
    TR("同人", 15, null, true, null, BookChannel.MIXED),
    DM("耽美", 0, "耽美", true, null, BookChannel.MIXED, "8"),
    AQ("爱情", 5, null, false, null, BookChannel.BAIDU),
    CY("穿越", 6, null, false, null, BookChannel.BAIDU),
    QC("青春", 11, null, false, null, BookChannel.BAIDU),
    CX("畅销", 18, null, false, null, BookChannel.BAIDU),
    QT("其他", 19, null, false, null),
    ZT("侦探", 0, "zhentan", false, null, BookChannel.FENNELIN),
    LY("灵异", 0, "lingyi", false, null, BookChannel.FENNELIN),
    JQ("剧情", 0, "juqing", false, null),
    QXS("轻小说", 0, "qingxiaoshuo", false, null, BookChannel.FENNELIN),
    JIS("纪实", 0, "jishi", false, null, BookChannel.FENNELIN),
    TLI("推理", 0, "推理", false, null, BookChannel.FENNELIN, "8"),
    TY("体育", 0, null, true, null, BookChannel.MIXED),
    JJ("机甲", 0, null, true, null, BookChannel.MIXED),
    MS("末世", 0, null, true, null, BookChannel.MIXED),
    WXN("无限", 0, null, true, null, BookChannel.MIXED),
    XT("系统", 0, null, true, null, BookChannel.MIXED),
    CS("重生", 0, null, true, null, BookChannel.MIXED),
    ZC("总裁", 0, null, true, null, BookChannel.MIXED),
    ZTN("种田", 0, null, true, null),
    GT("宫廷", 0, null, true, null, BookChannel.MIXED),
    NZ("女尊", 0, null, true, null),
    DSYQ("都市言情", 0, null, true, null, BookChannel.MIXED),
    HX("幻想", 0, null, true, "幻想言情", BookChannel.MIXED)
    ;

    /**
     * Exact, case-sensitive label match in declaration order; null, empty or unknown labels return
     * null. All labels are distinct, so at most one constant matches.
     */
    public static BookType getByLabel(String label) {
        if (!Strings.isNullOrEmpty(label)) {
            for (final BookType type : values()) {
                if (type.getLabel().equals(label)) {
                    return type;
                }
            }
        }
        return null;
    }


    /**
     * Never null: it falls back to the label, so XH's alias equals its label while YQ and HX carry
     * their own.
     */
    private String alias;

    private int baiduCataId;
    /**
     * Null for QT, JQ, ZTN and NZ, the four constants built with the five-argument constructor.
     */
    private BookChannel customChannel;
    /**
     * May be null, as for QH, XX and most constants after them.
     */
    private String fennelinKeyword;
    private String fennelinSearchType;
    private String label;
    private boolean isMixed;

    /**
     * Leaves customChannel null and, through the next constructor, search type "3".
     */
    BookType(String label, int baiduCataId, String fennelinKeyword, boolean isMixed, String alias) {
        this(label, baiduCataId, fennelinKeyword, isMixed, alias, null);
    }

    BookType(String label, int baiduCataId, String fennelinKeyword, boolean isMixed,
                String alias, BookChannel customChannel) {
        this(label, baiduCataId, fennelinKeyword, isMixed, alias, customChannel, "3");
    }

    BookType(String label, int baiduCataId, String fennelinKeyword,
                boolean isMixed, String alias, BookChannel customChannel,
                String fennelinSearchType) {
        this.label = label;
        this.baiduCataId = baiduCataId;
        this.fennelinKeyword = fennelinKeyword;
        this.isMixed = isMixed;
        this.alias = alias == null ? label : alias;
        this.customChannel = customChannel;
        this.fennelinSearchType = fennelinSearchType;
    }

    public String getAlias() {
        return alias;
    }

    public int getBaiduCataId() {
        return baiduCataId;
    }

    public BookChannel getCustomChannel() {
        return customChannel;
    }

    public String getFennelinKeyword() {
        return fennelinKeyword;
    }

    public String getFennelinSearchType() {
        return fennelinSearchType;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the constant name such as "XH", not the label.
     */
    public String getName() {
        return name();
    }

    public boolean isMixed() {
        return isMixed;
    }
    
}
