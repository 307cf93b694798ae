/*
 * Lists rank lists, each with a label, an rt code, an sn code and a status flag. The code pair
 * resou with baidu is shared by ZPH_BD and RSB, which differ only by label.
 */
package com.melneza.bookcatch.fennelin;

/**
 * 易搜书籍的排行榜类型
 */
public enum FennelinRankType {

	ZPH_QD("总排行-起点", "zong", "qidian"),
	ZPH_BD("总排行-百度热词", "resou", "baidu"),
	ZPH_XSYD("总排行-小说阅读", "zong", "xiaoshuo"),
	ZPH_ZL("总排行-逐浪", "zong", "zhulang"),
	ZSB("字数榜-潇湘", "zishu", "xiaoxiang"),

	ZTB("状态榜-连载", "serial", "", true),
	RSB("热搜榜", "resou", "baidu"),
	CXB("畅销榜", "changxiao", "baidu"),
	LZB("连载榜", "serial", "", true),
	TJB("推荐榜", "tuijian", "xiaoxiang"),

	YPH("月排行", "yue", "xiaoxiang"),
	XSB("新书榜", "xinshu", "zhulang");

	private String label;
	private String rt;
	private String sn;
	private boolean isStatus;

	/**
	 * This form leaves isStatus false; only ZTB and LZB use the four-argument form, passing true
	 * with an empty sn.
	 */
	FennelinRankType(String label, String rt, String sn) {
		this.label = label;
		this.rt = rt;
		this.sn = sn;
	}

	FennelinRankType(String label, String rt, String sn, boolean isStatus) {
		this(label, rt, sn);
		this.isStatus = isStatus;
	}

	public String getLabel() {
		return label;
	}

	public String getRt() {
		return rt;
	}

	public String getSn() {
		return sn;
	}

	public boolean isStatus() {
		return isStatus;
	}
}
