/*
 * An overlay for typing a new tag into ActivityEditTag's static selectedTags. getViews must be
 * called after construction and before any click, since it finds the field and wires both buttons.
 * OK adds the trimmed text, then marks tagsChanged and redraws selectedTagList with delete marks.
 * A successful OK and Cancel both hide the overlay and clear popupShowing.
 */
package com.selsaria.book.noverls;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * The overlay of ActivityEditTag where a tag is typed; OK adds it to the selected tags.
 */
public class TagPopupView extends FrameLayout implements View.OnClickListener {

	private final ActivityEditTag editor;
	private EditText editText;

	public TagPopupView(Context context, ActivityEditTag editor) {
		super(context);
		this.editor = editor;
		View.inflate(context, R.layout.view_tag_popup, this);
	}

	public void getViews() {
		editText = (EditText) findViewById(R.id.editTag);
		findViewById(R.id.bnTagOk).setOnClickListener(this);
		findViewById(R.id.bnTagCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bnTagOk) {
			String tag = editText.getText().toString().trim();
			if (tag.length() == 0) {
				Toast.makeText(getContext(), "请输入标签", Toast.LENGTH_SHORT).show();
				// Empty or duplicate input returns early, so the overlay stays open for
				// correction.
				return;
			}
			// Matching is exact on the trimmed text: " a " repeats "a", but "A" does not.
			if (ActivityEditTag.selectedTags.contains(tag)) {
				Toast.makeText(getContext(), "您已添加此标签！", Toast.LENGTH_SHORT).show();
				return;
			}
			ActivityEditTag.selectedTags.add(tag);
			editor.tagsChanged = true;
			editor.selectedTagList.setTags(ActivityEditTag.selectedTags, true, "添加");
		}
		editor.popupShowing = false;
		setVisibility(View.GONE);
	}
}
