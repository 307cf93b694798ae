package com.selsaria.book.noverls.entity;

/**
 * The signed-in user as the side menu shows it: the name and the avatar's address.
 */
public class UserInfo {

	private final String name;
	private final String avatarUrl;

	public UserInfo(String name, String avatarUrl) {
		this.name = name;
		this.avatarUrl = avatarUrl;
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
