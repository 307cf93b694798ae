/*
 * Edits the tags of one recommendation list, up to three. Tags can be removed or added from a
 * common set fetched from the server. start stores the list and its tag collection in static
 * fields before launching, and onCreate reads them, so the screen has to be opened through start.
 * Adds and removes change the caller's own ArrayList directly. On OK, tagsChanged decides between
 * sending updateTags, with this activity as the TagListener, and simply closing. The common tags
 * arrive asynchronously via TagQueryCallback into serverTags, which commonTags shares.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.TagListener;
import cn.cydevex.ui.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.cydevex.util.Logger;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityEditTag extends Activity implements View.OnClickListener,
																	 		View.OnTouchListener,
																	 		OnAddClickListener,
																	 		OnRemoveListener,
																	 		OnButtonClickListener,
																	 		TagListener
{
	private static Recommend currentBook = null;
	/**
	 * After start this is the caller's list object itself, so every edit here is already visible
	 * to the caller, even if the later save fails.
	 */
	static ArrayList selectedTags = new ArrayList<String>();
	
	private TagPopupView tagPopup;
	ArrayList commonTags = new ArrayList<String>();
	ViewTagButtonList selectedTagList;
	ViewTagButtonList commonTagList;
	/**
	 * Set when the add-tag popup opens, so that Back closes the popup instead of the screen.
	 */
	boolean popupShowing = false;
	private ArrayList serverTags = new ArrayList<String>();
	private LinearLayout addTagContainer;
	/**
	 * Becomes true on any add or remove; while it is false, saveTags skips the network update and
	 * just finishes.
	 */
	boolean tagsChanged = false;


	public static void start(Context context, Recommend currentBook, ArrayList selectedTagsRef)
	{
        ActivityEditTag.currentBook = currentBook;
        selectedTags = selectedTagsRef;
    	
		Logger.log("Add Tag");
		context.startActivity(new Intent(context, ActivityEditTag.class));
	}

	
	/**
	 * Refills serverTags in place only when the response has a "tags" array; if the array is
	 * missing, the previous contents stay. commonTags is the same object, so it sees the new tags
	 * without being reassigned.
	 */
	void parseTags(JSONObject jsTags)
	{
		JSONArray subTags = jsTags.optJSONArray("tags");
		if (subTags != null)
		{
			serverTags.clear();
			for (int i = 0; i < subTags.length(); ++i)
			{
				String tag = subTags.optString(i);
				if (tag != null)
				{
					serverTags.add(tag);
				}
			}
		}
	}
	
	/**
	 * Sends the query and returns at once with the serverTags object, which is still empty on the
	 * first call; TagQueryCallback receives the response later.
	 */
	private ArrayList queryRecommendTags()
	{
		KeyboardUtil.hideSoftInput(this);
		LoadingDialog.show(this);
		JSONObject post = new JSONObject();
		try
		{
			post.put("type", 2);
		}
		catch (JSONException e)
		{
		}
		
		ApiHelper.addCommonParams(post);
		String step1URL = ApiHelper.getUrl("query_recommend_tags.php");
		HttpSession session = Reader.getInstance().getRequestQueue();
		HttpRequest request = new HttpRequest(step1URL, session, true, post, new TagQueryCallback(this));
		request.execute();
		return serverTags;
	}
	

	private void bindListeners()
	{
		findViewById(R.id.settingBack).setOnClickListener(this);
		findViewById(R.id.btnOK).setOnClickListener(this);
	}

	private void saveTags()
	{
		if (tagsChanged)
		{
			LoadingDialog.show(this);
			// The loading dialog stays up until onSaveResult dismisses it; the screen then
			// finishes on success or shows the message on failure.
			currentBook.updateTags(selectedTags, this);
		}
		else
		{
			finish();
		}
	}
	
	private void showTagPopup()
	{
		// Each call builds a new popup and adds it over rootView; onBackPressed hides it by
		// setting it to GONE.
		tagPopup = new TagPopupView(this, this);
		tagPopup.setOnTouchListener(this);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		FrameLayout container = (FrameLayout)findViewById(R.id.rootView);
        container.addView(tagPopup, params);
        tagPopup.getViews();
        tagPopup.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRemove(int index)
	{
		tagsChanged = true;
		// index is a position in selectedTags as drawn by selectedTagList, and the list is redrawn
		// after each change.
		selectedTags.remove(index);
		selectedTagList.setTags(selectedTags, true, "添加");
	}
	

	@Override
	public void onSaveResult(boolean isSucc, String msg)
	{
		LoadingDialog.dismiss(this);
		if (!isSucc)
		{
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			finish();
		}
	}
	

	@Override
	public void onButtonClick(int index)
	{
		// Limit of three: with three tags already selected, any further pick only shows a toast.
		// onAddClick applies the same check before opening the popup.
		if (selectedTags.size() >= 3)
		{
			String s = "最多可以添加" + 3 + "个标签!";
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		}
		else if (!selectedTags.contains(commonTags.get(index)))
		{
			tagsChanged = true;
			selectedTags.add((String)commonTags.get(index));
			selectedTagList.setTags(selectedTags, true, "添加");
		}
		else
		{
			Toast.makeText(this, "您已添加此标签！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onAddClick(View v)
	{
		// Only the add button of selectedTagList opens the popup; add clicks from any other view
		// are ignored.
		if (v == selectedTagList)
		{
			if (selectedTags.size() >= 3)
			{
				String s = "最多可以添加" + 3 + "个标签!";
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
			}
			else
			{
				popupShowing = true;
				showTagPopup();
			}
		}
	}
	
	
	@Override
	public void onBackPressed()
	{
		if (popupShowing)
		{
			popupShowing = false;
			tagPopup.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.settingBack:
			finish();
			break;
			
		case R.id.btnOK:
			saveTags();
			break;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);
		addTagContainer = (LinearLayout)findViewById(R.id.AddTag_father);
		selectedTagList = (ViewTagButtonList)findViewById(R.id.tagbuttonlist);
		selectedTagList.setTags(selectedTags, true, "添加");
		selectedTagList.setOnAddClickListener(this);
		selectedTagList.setOnRemoveListener(this);
		
		commonTagList = (ViewTagButtonList)findViewById(R.id.commontagbuttonlist);
		// commonTags becomes the same object as serverTags, which is filled when the query
		// response arrives.
		commonTags = queryRecommendTags();
		commonTagList.setButtonClickListener(this);
		bindListeners();
	}

	@Override
	protected void onDestroy()
	{
		Logger.log("enter");
		super.onDestroy();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Touches on the popup are consumed, so they don't reach the views beneath it.
		return v == tagPopup;
	}
	

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause(){
      super.onPause();
      com.umeng.a.a_2.a(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume(){
      super.onResume();
      com.umeng.a.a_2.b(this);
    }
}
