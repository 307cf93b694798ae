/*
 * Lists book categories, each pairing a display label with a numeric id; getByDisname maps a label
 * back to its constant.
 */
package com.melneza.bookcatch.baidu;

import com.melneza.common.utils.Strings;

public enum BaiduBookType {

    // 玄幻
    XH("玄幻", 1),

    // 都市
    DS("都市", 2),

    // 仙侠
    XX("仙侠", 3),

    // 武侠
    WX("武侠", 4),

    // 言情
    YQ("言情", 5),

    // 穿越
    CY("穿越", 6),

    // 网游
    WY("网游", 7),

    // 奇幻
    QH("奇幻", 8),

    // 科幻
    KH("科幻", 9),

    // 悬疑
    XY("悬疑", 10),

    // 青春
    QC("青春", 11),

    // 校园
    YX("校园", 12),

    // 军事
    JS("军事", 13),

    // 历史
    LS("历史", 14),

    // 同人
    TR("同人", 15),

    // 经典
    JD("经典", 17),

    // 畅销
    CX("畅销", 18),

    // 其他
    QT("其他", 19);

    private String disname;
    private int id;

    private BaiduBookType(String disname, int id) {
        this.disname = disname;
        this.id = id;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose label equals the
     * argument exactly (case and characters must match); returns null when the argument fails
     * Strings.isNullOrEmpty or no label matches.
     */
    public static BaiduBookType getByDisname(String disname) {
        if (!Strings.isNullOrEmpty(disname)) {
            for (BaiduBookType t : values()) {
                if (t.getDisname().equals(disname)) {
                    return t;
                }
            }
        }

        return null;
    }

    public String getDisname() {
        return disname;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name();
    }
}
