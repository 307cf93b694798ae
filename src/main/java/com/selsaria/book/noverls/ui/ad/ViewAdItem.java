/*
 * A list row for one advertised app. It inflates its own layout on bind, fills in the name,
 * description, size and logo from an AdItem, and asks the AdList to install the item when its
 * install button is tapped. A tap elsewhere on the row goes to an ItemClickListener that holds
 * this view.
 */
package com.selsaria.book.noverls.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdItem;
import com.selsaria.book.noverls.model.ad.AdList;

public class ViewAdItem extends LinearLayout implements View.OnClickListener {

	public ViewAdItem(Context context) {
		super(context);
		this.context = context;
	}

	public ViewAdItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewAdItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Works only after bind, since the button field is set there.
	 */
	public void hideInstallButton() {
		installButton.setVisibility(View.GONE);
	}

	/**
	 * The layout is inflated here rather than in the constructors, so no child view or field
	 * exists until bind runs. updateViews is called last, once every view reference is set.
	 */
	public void bind(AdItem adItem, AdList adList) {
		LayoutInflater.from(context).inflate(R.layout.view_ad_app_list_item, this, true);
		this.adItem = adItem;
		this.adList = adList;
		this.logoView = (ImageView) findViewById(R.id.imgLogo);
		this.nameView = (TextView) findViewById(R.id.textAppName);
		this.descView = (TextView) findViewById(R.id.textDesc);
		this.storageView = (TextView) findViewById(R.id.textStorage);
		this.installButton = (TextView) findViewById(R.id.bnInstallApp);
		installButton.setOnClickListener(this);
		this.setOnClickListener(new ItemClickListener(this));
		updateViews();
	}

	/**
	 * A logo already on disk (non-null path) is decoded and shown at once. Otherwise the logo is
	 * loaded, and a LogoLoadListener holding this view receives the result.
	 */
	public void updateViews() {
		nameView.setText(adItem.getName());
		descView.setText(adItem.getDescription());
		storageView.setText(adItem.getSize());
		final String logoPath = adItem.getLogo().getPath();
		if (logoPath != null) {
			logoBitmap = BitmapFactory.decodeFile(logoPath);
			logoView.setImageBitmap(this.logoBitmap);
		} else {
			adItem.getLogo().load(new LogoLoadListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		this.adList.install(this.adItem);
	}

	ImageView logoView;
	private TextView nameView;
	private TextView descView;
	private TextView storageView;
	private TextView installButton;

	AdItem adItem;
	Bitmap logoBitmap;
	AdList adList;
	private Context context;
}
