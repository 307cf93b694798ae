/*
 * Lists the recommendations of one user. On create it reads the user id from the intent, sets a
 * RecommendAdapter on the RefreshList and requests that user's recommends from AccountManager. A
 * successful reply is parsed into RecommendItem objects appended to items. The header is then set
 * to a label with the total count, and the adapter is told to refresh. Tapping a row opens
 * ActivityRecommendInfo for the entry at that position in items.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.ui.widget.list.RefreshList;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.RecommendListener;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendItem;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommendInfo;
import cn.cydevex.ui.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPesonalRecommend  extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RecommendListener{

    private static String extraUserId = "user_id";
    private RefreshList recommendList;
    private RecommendAdapter adapter;
    private long userId;
    private int total;
    private TextView headerView;
    /**
     * Parsed entries collect here in response order; onItemClick looks entries up in it by list
     * position.
     */
    ArrayList items = new ArrayList();

    private void initViews(){
        recommendList = (RefreshList) findViewById(R.id.listRecommend);
        adapter = new RecommendAdapter(this);
        recommendList.setAdapter(adapter);
        headerView = (TextView)findViewById(R.id.textHeader);
    }

    /**
     * Starts the recommend list of the given user.
     * @param context context used to start the activity
     * @param userId id of the user whose recommends are shown
     */
    public static void start(Context context, long userId){
        Intent i = new Intent(context, ActivityPesonalRecommend.class);
        i.putExtra(extraUserId, userId);
        context.startActivity(i);
    }

    /**
     * total comes from the reply's total field, not from the list size, and is 0 when absent. A
     * missing list adds nothing; otherwise addItem is called once per list index with that element
     * read as a JSONObject.
     */
    private void parseRecommends(JSONObject result){
        total = result.optInt("total");
        JSONArray list = result.optJSONArray("list");
        if (list != null){
            for (int i=0; i<list.length(); ++i){
                JSONObject item = null;
                try {
                    item = (JSONObject) list.get(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
                addItem(item);
            }
        }
    }

    private void loadRecommends(){
        LoadingDialog.show(this);
        AccountManager.getInstance().getRecommends(userId, this);
    }

    private void addItem(JSONObject data){
        RecommendItem item =  new RecommendItem(data);
        items.add(item);
    }

    private void bindListeners(){
        recommendList.setOnItemClickListener(this);
        findViewById(R.id.settingBack).setOnClickListener(this);
    }

    @Override
    public void onRecommendsLoaded(boolean succeed, String errorStr, JSONObject result) {
        LoadingDialog.dismiss(this);
        if (!succeed){
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }else {
            parseRecommends(result);
            // For example, a total of 12 gives the header label followed by （12）.
            String text = "他的书单（" + total +"）" ;
            headerView.setText(text);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settingBack){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_recommend);
        // Without the extra the id defaults to 0.
        userId = getIntent().getLongExtra(extraUserId, 0);
        initViews();
        bindListeners();
        loadRecommends();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is cast to Recommend, so every element added to items must be one.
        Recommend item = (Recommend) items.get(position);
        ActivityRecommendInfo.start(this, item, false);
    }
}
