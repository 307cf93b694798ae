/*
 * Row object for the USER_INFO table: each getter carries a @Column annotation naming the column
 * it maps to, and the setters fill the same fields back.
 */
package com.melneza.bookcatch.vo;

import com.melneza.common.utils.Strings;
import com.melneza.sqlite.annotation.Column;
import com.melneza.sqlite.annotation.Table;

@Table("USER_INFO")
public class UserInfo {

	private String id;
	private String token;
	private int bookCount;
	private long syncTime;
	private boolean activedAdv;

	@Column("ACTIVEDADV")
	public boolean getActivedAdv() {
		return activedAdv;
	}

	@Column("BOOKCOUNT")
	public int getBookCount() {
		return bookCount;
	}

	@Column("ID")
	public String getId() {
		return id;
	}

	@Column("SYNCTIME")
	public long getSyncTime() {
		return syncTime;
	}

	@Column("TOKEN")
	public String getToken() {
		return token;
	}

	public boolean isLogin() {
		return !Strings.isNullOrEmpty(token);
	}

	public void setActivedAdv(boolean activedAdv) {
		this.activedAdv = activedAdv;
	}

	public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
