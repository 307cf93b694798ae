/*
 * Picks custom background and text colours for the reader. onCreate loads the saved colours, using
 * defaults where a stored value is 0, and paints them on two previews. Tapping either row opens a
 * colour-picker dialog whose confirm listener receives the preview, the picker and a type number.
 * Only the confirm button writes both colours through the data manager.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.read.BookDataManager;
import com.selsaria.book.noverls.view.colorPicker.ColorPicker;

/**
 * The reader's own colours: the page's background and its text, each picked on a colour field;
 * 确定 keeps them in the reading settings, from which the reader takes them.
 */
public class CustomThemeActivity extends BaseActivity implements View.OnClickListener {
	/** The page's colours before any are picked. */
	static final int DEFAULT_BG_COLOR = 0xfff6f1e7;
	static final int DEFAULT_TEXT_COLOR = 0xff2b2118;

	int bgColor;
	int textColor;
	private ImageView bgPreview;
	private ImageView textPreview;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, CustomThemeActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_theme);
		BookDataManager settings = ServiceLocator.getDataManager();
		// Zero stands for no saved colour, so the default shows instead; ReadActivity.onResume
		// uses the same zero test to decide whether custom colours apply.
		bgColor = settings.getBgColor() != 0 ? settings.getBgColor() : DEFAULT_BG_COLOR;
		textColor = settings.getTextColor() != 0 ? settings.getTextColor() : DEFAULT_TEXT_COLOR;
		bgPreview = (ImageView) findViewById(R.id.custom_theme_bg_image);
		textPreview = (ImageView) findViewById(R.id.custom_theme_text_image);
		bgPreview.setBackgroundColor(bgColor);
		textPreview.setBackgroundColor(textColor);
		findViewById(R.id.custom_theme_back).setOnClickListener(this);
		findViewById(R.id.custom_theme_sure).setOnClickListener(this);
		findViewById(R.id.custom_theme_bg).setOnClickListener(this);
		findViewById(R.id.custom_theme_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.custom_theme_back:
			finish();
			break;
		case R.id.custom_theme_sure:
			// Nothing is saved until this button; back leaves the stored settings as they were.
			ServiceLocator.getDataManager().setCustomColors(bgColor, textColor);
			finish();
			break;
		case R.id.custom_theme_bg:
			// Type 0 marks the background, 1 the text, for the confirm listener.
			pickColor(bgPreview, bgColor, 0);
			break;
		case R.id.custom_theme_text:
			pickColor(textPreview, textColor, 1);
			break;
		}
	}

	/** The colour field, starting at the colour now set; 确定 takes the picked one (type 0 the background). */
	private void pickColor(ImageView preview, int color, int type) {
		// Inflated without a parent because the dialog hosts the view.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_color_picker, null);
		ColorPicker picker = (ColorPicker) view.findViewById(R.id.color_picker_view);
		// The picker opens on the colour passed in, the field's current value rather than the
		// stored setting.
		picker.setColor(color);
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("确定", new ColorPickConfirmListener(this, preview, picker, type))
				.setNegativeButton("取消", new ColorPickCancelListener(this)).show();
	}
}
