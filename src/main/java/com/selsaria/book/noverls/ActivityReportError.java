/*
 * Presents five toggle options for reporting an error in a book chapter, plus an entry that opens
 * a separate free-text screen. Tapping an option row flips its toggle. If that leaves the toggle
 * on, every other option is turned off, so at most one stays checked. Submit scans the toggles in
 * list order to derive the report type, then posts it with the book id, chapter id and book name
 * through the shared request queue, handing the reply to ReportErrorCallback. The free-text screen
 * is started for a result, and its success closes this screen with RESULT_OK as well.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import cn.cydevex.ui.widget.LoadingDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReportError extends Activity implements
        View.OnClickListener {
    /**
     * Intent extra keys for callers of this screen. They differ from the keys
     * ActivityReadErrorOtherProblem uses, so openOtherProblem passes the values under that
     * screen's own constants.
     */
    public static String EXTRA_BOOK_ID = "bk id";
    public static String EXTRA_CHAPTER_ID = "c id";
    public static String EXTRA_BOOK_NAME = "bname";
    private View backButton;

    private View chapterOptionView;
    private View contentOptionView;
    private View paragraphOptionView;
    private View wrongCharOptionView;
    private View garbledOptionView;
    private View otherOptionView;

    private ToggleButton chapterToggle;
    private ToggleButton contentToggle;
    private ToggleButton paragraphToggle;
    private ToggleButton wrongCharToggle;
    private ToggleButton garbledToggle;

    private View submitView;

    /**
     * Set by hasCheckedOption to the 1-based position of the checked toggle in optionButtons; it
     * stays 0 until a submit finds one.
     */
    private int reportType = 0;
    private int bookId;
    private int chapterId;
    private String bookName;
    
    /**
     * The order in which findViews fills this list fixes the report type numbers; the order of the
     * fields above does not.
     */
    ArrayList optionButtons = new ArrayList();
    
    /**
     * Acts only when skip ended up checked. Unchecking an option leaves the rest unchanged, so it
     * is possible for no option to be checked at all.
     */
    private void uncheckOthers(ToggleButton skip) {
        if(skip.isChecked()) {
            for(Iterator it = optionButtons.iterator(); it.hasNext();) {
                final ToggleButton button = (ToggleButton)it.next();
                // Compared by reference, so the button that was just toggled keeps its new state.
                if(button == skip)
                    continue;
                if(button.isChecked()) {
                    button.setChecked(false);
                }
            }
        }
    }

    private void bindListeners() {
        chapterOptionView.setOnClickListener(this);
        contentOptionView.setOnClickListener(this);
        paragraphOptionView.setOnClickListener(this);
        wrongCharOptionView.setOnClickListener(this);
        garbledOptionView.setOnClickListener(this);
        otherOptionView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    /**
     * Returns true at the first checked toggle and records its type as a side effect; because
     * uncheckOthers keeps at most one toggle checked, that first one is the only one. Example:
     * garbledToggle is fourth in optionButtons, so checking it gives i = 3 and reportType 4, while
     * wrongCharToggle, fifth, gives 5.
     */
    private boolean hasCheckedOption() {
        boolean v = false;
        for (int i = 0; i < optionButtons.size(); ++i) {
            ToggleButton button = (ToggleButton)optionButtons.get(i);
            if (button.isChecked()) {
                reportType = i + 1;
                v = true;
                break;
            }
        }
        return v;
    }

    private void submitReport() {
        // With no checked option, only a prompt is shown; nothing is sent, and reportType keeps
        // any earlier value.
        if (hasCheckedOption()) {
            LoadingDialog.show(this);
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("type", reportType);
                jsonParam.put("bid", bookId);
                jsonParam.put("cid", chapterId);
                jsonParam.put("bname", bookName);
            } catch (JSONException e) {
                // do nothing
            }
            // Common parameters are merged into the body after the report fields.
            ApiHelper.addCommonParams(jsonParam);
            String url = ApiHelper.getUrl("user_report_book_issue.php");
            HttpSession session = Reader.getInstance().getRequestQueue();
            HttpRequest request = new HttpRequest(url,
                    session, true, jsonParam,
                    new ReportErrorCallback(this));
            request.execute();
        } else {
            Toast.makeText(this, "请选择报错类型", Toast.LENGTH_SHORT).show();
        }
    }

    private void openOtherProblem() {
        // The other-problem option is not a toggle; it opens the free-text screen with this
        // screen's ids and name.
        Intent iIntent = new Intent(this, ActivityReadErrorOtherProblem.class);
        iIntent.putExtra(ActivityReadErrorOtherProblem.EXTRA_BOOK_ID, bookId);
        iIntent.putExtra(ActivityReadErrorOtherProblem.EXTRA_CHAPTER_ID,
                chapterId);
        iIntent.putExtra(ActivityReadErrorOtherProblem.EXTRA_BOOK_NAME,
                bookName);
        // Request code 1 is the value onActivityResult checks before closing this screen in turn.
        startActivityForResult(iIntent, 1);
    }

    public void findViews() {
        backButton = findViewById(R.id.settingBack);
        chapterOptionView = findViewById(R.id.errorSelected_zhangjie);
        contentOptionView = findViewById(R.id.errorSelected_neirong);
        paragraphOptionView = findViewById(R.id.errorSelected_benzhang);
        wrongCharOptionView = findViewById(R.id.errorSelected_cuobiezi);
        garbledOptionView = findViewById(R.id.errorSelected_luanma);
        otherOptionView = findViewById(R.id.otherproblem);

        chapterToggle = (ToggleButton)findViewById(R.id.zhangjie);
        contentToggle = (ToggleButton)findViewById(R.id.neirong);
        paragraphToggle = (ToggleButton)findViewById(R.id.benzhang);
        garbledToggle = (ToggleButton)findViewById(R.id.luanma);
        wrongCharToggle = (ToggleButton)findViewById(R.id.cuobiezi);
        submitView = findViewById(R.id.submitButton);
        
        optionButtons.add(chapterToggle);
        optionButtons.add(contentToggle);
        optionButtons.add(paragraphToggle);
        optionButtons.add(garbledToggle);
        optionButtons.add(wrongCharToggle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the free-text screen closes this one and passes RESULT_OK up to its
        // caller; any other result returns here with the options unchanged.
        if ((1 == requestCode) && (resultCode == RESULT_OK)) {
            // submit suc, finish myself.
            this.setResult(this.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        boolean checked;
        switch (view.getId()) {
        case R.id.settingBack: {
            this.finish();
            break;
        }
        case R.id.otherproblem: {
            openOtherProblem();
            break;
        }
        case R.id.errorSelected_zhangjie: {
            // The click lands on the row view rather than on the toggle, so the toggle is flipped
            // by hand before the others are cleared.
            checked = !chapterToggle.isChecked();
            chapterToggle.setChecked(checked);
            uncheckOthers(chapterToggle);
            break;
        }
        case R.id.errorSelected_neirong: {
            checked = !contentToggle.isChecked();
            contentToggle.setChecked(checked);
            uncheckOthers(contentToggle);
            break;
        }
        case R.id.errorSelected_benzhang: {
            checked = !paragraphToggle.isChecked();
            paragraphToggle.setChecked(checked);
            uncheckOthers(paragraphToggle);
            break;
        }
        case R.id.errorSelected_cuobiezi: {
            checked = !wrongCharToggle.isChecked();
            wrongCharToggle.setChecked(checked);
            uncheckOthers(wrongCharToggle);
            break;
        }
        case R.id.errorSelected_luanma: {
            checked = !garbledToggle.isChecked();
            garbledToggle.setChecked(checked);
            uncheckOthers(garbledToggle);
            break;
        }
        case R.id.submitButton: {
            submitReport();
            break;
        }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);
        // Views and listeners are set up before the extras are read; this order is harmless
        // because the ids are only used later, on submit or when the free-text screen opens.
        findViews();
        bindListeners();
        Intent intent = getIntent();
        // Missing ids default to 0, and a missing name becomes null.
        bookId = intent.getIntExtra(EXTRA_BOOK_ID, 0);
        chapterId = intent.getIntExtra(EXTRA_CHAPTER_ID, 0);
        bookName = intent.getStringExtra(EXTRA_BOOK_NAME);
    }

    @Override
    protected void onDestroy() {
        Logger.log("enter");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
