package com.selsaria.book.noverls.entity;

import com.melneza.bookcatch.fennelin.vo.FennelinSubject;

import java.util.List;

/**
 * A page of subjects as the subject page caches it, in JSON.
 */
public class SubjectList {

	private List<FennelinSubject> subjects;

	public List<FennelinSubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<FennelinSubject> subjects) {
		this.subjects = subjects;
	}
}
