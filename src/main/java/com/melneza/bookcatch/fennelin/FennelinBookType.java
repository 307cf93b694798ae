/*
 * Lists fixed book categories, each pairing a Chinese display name with a pinyin keyword;
 * getByDisname maps a display name back to its constant.
 */
package com.melneza.bookcatch.fennelin;

import com.melneza.common.utils.Strings;

public enum FennelinBookType {
	XH("玄幻", "xuanhuan"), WX("武侠", "wuxia"), WY("网游", "wangyou"), LY("灵异", "lingyi"), KH("科幻", "kehuan"), JQ("剧情", "juqing"),
	MZ("名著", "mingzhu"), ZT("侦探", "zhentan"), JD("经典", "jingdian"), ZX("哲学", "zhexue"), CJ("财经", "caijing"), JS("军事", "junshi"),
	SW("诗文", "shiwen"), WW("外文", "waiwen"), QT("其他", "qita");

	/** 类别描述 */
	private String	disname;
	/** 拼音关键字 */
	private String	keyword;

	FennelinBookType(String disname, String keyword) {
		this.disname = disname;
		this.keyword = keyword;
	}

	/**
	 * Scans values() in declaration order using exact equals; null, empty or unmatched input
	 * returns null. For example, "武侠" gives WX.
	 */
	public static FennelinBookType getByDisname(String disname) {
		if (!Strings.isNullOrEmpty(disname)) {
			for (FennelinBookType fennelinBookType : values()) {
				if (fennelinBookType.getDisname().equals(disname))
					return fennelinBookType;
			}
		}
		return null;
	}

	public String getDisname() {
		return disname;
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Returns the constant's identifier, such as XH, not its display name.
	 */
	public String getName() {
		return this.name();
	}
}
