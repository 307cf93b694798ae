/*
 * Base for a paged list screen. onCreate builds the list with a footer and an adapter that calls
 * back into the subclass, then calls setupTitle and loadData. The subclass reports each page
 * through onListLoaded, which refreshes the rows and either shows or hides the footer, or turns it
 * into a retry button. The single footer button both loads more and retries.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.selsaria.book.noverls.LoadMoreFooter;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.club.discuss.list.ClubListListener;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

/**
 * A titled list that the screen fills page by page: the footer shows the loading line, "load more"
 * while pages remain, or "retry" after a failure; a tap on a row goes to onItemClick.
 */
public abstract class BaseListActivity extends Activity implements ClubListListener, View.OnClickListener {

    protected NavigationBar titleBar;
    protected LoadMoreFooter statusView;
    private View footerButton;
    private ListItemAdapter adapter;

    protected abstract void setupTitle();

    protected abstract void onItemClick(View view);

    /**
     * Fills a row for the given position; the row may be new or recycled.
     */
    protected abstract void bindItem(View view, int index);

    protected abstract int getItemCount();

    protected abstract View createItemView();

    /**
     * The footer and the rows change only when the result comes back through onListLoaded.
     */
    protected abstract void loadData();

    /**
     * The user asks again after a failed page.
     */
    protected abstract void onRetry();

    /**
     * Read after each successful page to decide whether the footer stays.
     */
    protected abstract boolean hasMore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        titleBar = (NavigationBar) findViewById(R.id.navBar);
        titleBar.getLeftBn().setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.listItems);
        statusView = new LoadMoreFooter(this, list);
        // Not selectable, so a tap on the footer area is not taken as a row.
        list.addFooterView(statusView, null, false);
        footerButton = statusView.findViewById(R.id.bnListfooterBn);
        footerButton.setOnClickListener(this);
        adapter = new ListItemAdapter(this);
        list.setAdapter(adapter);
        setupTitle();
        // Runs after the adapter is attached, so refreshList can show the first page's rows.
        loadData();
    }

    protected void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListLoaded(boolean success, String msg) {
        if (success) {
            refreshList();
            // Reset on every success, so that text left by a failed page does not stay.
            statusView.setBnText("加载更多");
            if (hasMore()) {
                statusView.show();
            } else {
                statusView.hide();
            }
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            statusView.setBnText("加载失败，点击重试");
            statusView.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The same button serves both "load more" and "retry", so onRetry runs before every footer
        // load, not only after a failure.
        if (v == footerButton) {
            onRetry();
            loadData();
        } else if (v == titleBar.getLeftBn()) {
            finish();
        } else {
            // Any other view is taken as a row, for example a ListItemView built with this
            // activity as its listener.
            onItemClick(v);
        }
    }
}
