package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.fennelin.vo.FennelinSubject;

import java.util.List;

/**
 * Receives a list of FennelinSubject entries in one call.
 */
public interface FennelinSubjectCallback {
	public void onResult(List<FennelinSubject> list);
}
