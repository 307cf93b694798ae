/*
 * Shows the category screen: a container whose content is swapped for a day or night layout,
 * holding one clickable entry per category. A click logs a stats event and opens
 * BookTypeResultActivity. It passes a numeric category code and the text of the entry's txt_desc
 * child. initViews depends on getView(), so it must run after onCreateView has returned a view.
 * loadData does nothing because the categories are fixed in layout and code.
 */
package com.selsaria.book.noverls.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BookTypeResultActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.StatsUtil;

/**
 * 分类
 */
public class BookTypeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the themed content layout; setupTypeViews replaces its children on every call.
     */
    private RelativeLayout contentContainer;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not resolved against a
        // parent. The lint warning for this is suppressed.
        return inflater.inflate(R.layout.fragment_type_main, null);
    }

    @Override
    protected void initViews() {
        // getView() returns null until onCreateView has returned, so this lookup, and the ones in
        // setupTypeViews, would throw if called earlier.
        contentContainer = (RelativeLayout) getView().findViewById(R.id.content_container);
        // setupTypeViews is public and may run again. Because it clears the container first,
        // repeated calls do not stack copies of the content.
        setupTypeViews();
    }

    @Override
    protected void loadData() {
        
    }

    public void setupTypeViews() {
        // Night mode is read once per call, so the layout only changes theme when this method runs
        // again.
        View view = LayoutInflater.from(activity).inflate(ServiceLocator.getDataManager().isNightMode()
                        ? R.layout.fragment_type_content_night
                        : R.layout.fragment_type_content, null);
        // Content fills the container's width and wraps its height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Old children are removed before the new layout is added. Otherwise two copies would
        // exist and each id below would match twice.
        contentContainer.removeAllViews();
        contentContainer.addView(view, layoutParams);
        // These lookups go through the whole fragment view and must come after addView, since the
        // ids live in the content just inflated. Before the add, findViewById would return null
        // and setOnClickListener would throw. The ids registered here must match the cases in
        // onClick; one with no case would do nothing when clicked.
        getView().findViewById(R.id.txt_qh).setOnClickListener(this);
        getView().findViewById(R.id.txt_xh).setOnClickListener(this);
        getView().findViewById(R.id.txt_wx).setOnClickListener(this);
        getView().findViewById(R.id.txt_xx).setOnClickListener(this);
        getView().findViewById(R.id.txt_wy).setOnClickListener(this);
        getView().findViewById(R.id.txt_kh).setOnClickListener(this);
        getView().findViewById(R.id.txt_js).setOnClickListener(this);
        getView().findViewById(R.id.txt_ls).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd1).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd2).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd3).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd4).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd5).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd6).setOnClickListener(this);
        getView().findViewById(R.id.txt_jd7).setOnClickListener(this);
        getView().findViewById(R.id.txt_yq).setOnClickListener(this);
        getView().findViewById(R.id.txt_cy).setOnClickListener(this);
        getView().findViewById(R.id.txt_ds).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy).setOnClickListener(this);
        getView().findViewById(R.id.txt_qc).setOnClickListener(this);
        getView().findViewById(R.id.txt_tr).setOnClickListener(this);
        getView().findViewById(R.id.txt_zt).setOnClickListener(this);
        getView().findViewById(R.id.txt_ly).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy1).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy2).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy3).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy4).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy5).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy6).setOnClickListener(this);
        getView().findViewById(R.id.txt_xy7).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Nothing is added beyond the base behaviour; views are set up through initViews instead.
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Reads the label from the txt_desc view inside the clicked entry, so every registered entry
     * must contain a TextView with that id. Otherwise findViewById returns null and getText
     * throws. For example, clicking txt_qh starts the result screen with type 11 and the text of
     * that entry's txt_desc.
     */
    private void openResult(View view, int type) {
        TextView text = (TextView) view.findViewById(R.id.txt_desc);
        BookTypeResultActivity.start(activity, type, text.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Each entry logs a stats event and opens the result screen with its category code
        switch (v.getId()) {
            // There is no default branch, so a click from any other id is ignored.
            case R.id.txt_qh:
                StatsUtil.onEvent(activity, "type_qh");
                openResult(v, 11);
                break;
            case R.id.txt_xh:
                StatsUtil.onEvent(activity, "type_xh");
                openResult(v, 12);
                break;
            case R.id.txt_wx:
                StatsUtil.onEvent(activity, "type_wx");
                openResult(v, 13);
                break;
            case R.id.txt_xx:
                StatsUtil.onEvent(activity, "type_xx");
                openResult(v, 14);
                break;
            case R.id.txt_wy:
                StatsUtil.onEvent(activity, "type_wy");
                openResult(v, 15);
                break;
            case R.id.txt_kh:
                StatsUtil.onEvent(activity, "type_kh");
                openResult(v, 16);
                break;
            case R.id.txt_js:
                StatsUtil.onEvent(activity, "type_js");
                openResult(v, 17);
                break;
            case R.id.txt_ls:
                StatsUtil.onEvent(activity, "type_ls");
                openResult(v, 18);
                break;
            // jd1 to jd7 all log the same event, type_jd, but pass different codes: 19, then 110
            // through 115. The stats cannot tell these entries apart, while the result screen can.
            case R.id.txt_jd1:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 19);
                break;
            case R.id.txt_jd2:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 110);
                break;
            case R.id.txt_jd3:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 111);
                break;
            case R.id.txt_jd4:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 112);
                break;
            case R.id.txt_jd5:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 113);
                break;
            case R.id.txt_jd6:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 114);
                break;
            case R.id.txt_jd7:
                StatsUtil.onEvent(activity, "type_jd");
                openResult(v, 115);
                break;
            // Entries from here on pass codes in a second run starting at 21.
            case R.id.txt_yq:
                StatsUtil.onEvent(activity, "type_yq");
                openResult(v, 21);
                break;
            case R.id.txt_cy:
                StatsUtil.onEvent(activity, "type_cy");
                openResult(v, 22);
                break;
            case R.id.txt_ds:
                StatsUtil.onEvent(activity, "type_ds");
                openResult(v, 23);
                break;
            // txt_xy logs type_xy with code 24, while txt_xy1 to txt_xy7 below log type_xuy. Event
            // names therefore do not simply follow the ids.
            case R.id.txt_xy:
                StatsUtil.onEvent(activity, "type_xy");
                openResult(v, 24);
                break;
            case R.id.txt_qc:
                StatsUtil.onEvent(activity, "type_qc");
                openResult(v, 25);
                break;
            case R.id.txt_tr:
                StatsUtil.onEvent(activity, "type_tr");
                openResult(v, 26);
                break;
            case R.id.txt_zt:
                StatsUtil.onEvent(activity, "type_zt");
                openResult(v, 27);
                break;
            case R.id.txt_ly:
                StatsUtil.onEvent(activity, "type_ly");
                openResult(v, 28);
                break;
            // xy1 to xy7 share the event type_xuy and pass codes 29, then 210 through 215.
            case R.id.txt_xy1:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 29);
                break;
            case R.id.txt_xy2:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 210);
                break;
            case R.id.txt_xy3:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 211);
                break;
            case R.id.txt_xy4:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 212);
                break;
            case R.id.txt_xy5:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 213);
                break;
            case R.id.txt_xy6:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 214);
                break;
            case R.id.txt_xy7:
                StatsUtil.onEvent(activity, "type_xuy");
                openResult(v, 215);
                break;
        }
    }
}
