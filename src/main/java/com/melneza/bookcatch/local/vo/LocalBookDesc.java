/*
 * Description of a locally stored book that adds a file path and an integer reading progress, each
 * mapped to a column through its getter, and reports the LOCAL channel.
 */
package com.melneza.bookcatch.local.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.sqlite.annotation.Column;

public class LocalBookDesc extends BookDesc {

	private static final long serialVersionUID = 1L;
	
	private String filePath;
	
	/**
	 * Saved under the LOCALPROGRESS column.
	 */
	private int progress;
	
	public LocalBookDesc(){
		super();
	}
	
	@Column("FILEPATH")
	public String getFilePath() {
		return filePath;
	}

	@Column("LOCALPROGRESS")
	public int getProgress() {
		return progress;
	}

	@Override
	protected void setChannel() {
		super.channel = BookChannel.LOCAL;
	}

	public void setFilePath(String path) {
		this.filePath = path;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
