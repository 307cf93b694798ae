/*
 * Lazily created singleton that keeps three ad setting strings (source, content and command) in
 * memory. Each is null until its setter is called.
 */
package com.selsaria.book.noverls.application;

public class AdConfigHolder {
	private static AdConfigHolder instance;
	
	private String adSource;
	private String adContent;
	private String adCommand;
	
	/**
	 * The first call creates the holder, and later calls return the same one.
	 */
	public static AdConfigHolder getInstance() {
		if (instance == null) {
			instance = new AdConfigHolder();
		}
		return instance;
	}
	
	public void setAdCommand(String adCommand) {
		this.adCommand = adCommand;
	}
	
	public String getAdCommand() {
		return adCommand;
	}	
	
	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}
	
	public String getAdContent() {
		return adContent;
	}
	
	public void setAdSource(String adSource) {
		this.adSource = adSource;
	}
	
	public String getAdSource() {
		return adSource;
	}
}
