/*
 * The base of the stored book objects. It holds an id and a BookChannel, both mapped as columns,
 * and calls the abstract setChannel from its constructor so that each subclass fixes its channel
 * on creation.
 */
package com.melneza.bookcatch.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.common.utils.IDUtils;
import com.melneza.sqlite.annotation.Column;

import java.io.Serializable;

public abstract class BookVO extends BaseVO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected BookChannel channel;

	protected String id;

	/**
	 * setChannel runs before the subclass's own field initializers. An override should therefore
	 * only assign channel, since any subclass field it set would be overwritten afterwards.
	 */
	public BookVO() {
		this.setChannel();
	}

	/**
	 * Replaces any existing id with a fresh value from IDUtils.uuid().
	 */
	public void generateId() {
		this.id = IDUtils.uuid();
	}

	@Column("CHANNEL")
	public BookChannel getChannel() {
		return channel;
	}

	@Column("ID")
	public String getId() {
		return id;
	}

	protected abstract void setChannel();

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public abstract String toString();

}
