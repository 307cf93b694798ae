/*
 * Builds the comment chip view outside any activity, gives it two tags and checks the chips it
 * lays out and the listener each chip calls. The view groups chips into row ViewGroups, so the
 * test walks rows and then chips to collect them in display order, with the publish chip after the
 * two tags. Chips appear only after a layout gives the view a width.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaria.book.noverls.model.tag.TagItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.StandInServer;

/**
 * The comment chips of the detail page: "name(count)" rows and the publish
 * chip last; a click reports the comment's index or the publish chip.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentChipsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Test
    public void wrapsCommentChipsAndReportsClicks() {
        ViewCommentTextViewList list = new ViewCommentTextViewList(RuntimeEnvironment.getApplication(), null);
        // Records clicks in order, Integer positions from the support listener and the string
        // publish from the publish listener, so one list checks both.
        final ArrayList<Object> clicks = new ArrayList<Object>();
        list.setOnSupportClickListener(new OnSupportClickListener() {
            public void onSupportClick(int position) {
                clicks.add(position);
            }
        });
        list.setOnPublishClickListener(new OnPublishClickListener() {
            public void onPublishClick(View v) {
                clicks.add("publish");
            }
        });
        ArrayList<TagItem> items = new ArrayList<TagItem>();
        items.add(new TagItem("好看", 3));
        items.add(new TagItem("文笔不错", 1));
        list.setData(items, true);
        // no width yet: the chips come once the list is laid out
        assertEquals(0, list.getChildCount());
        // Laying out at 720 pixels wide gives the view a width, after which it builds its chip
        // rows.
        list.layout(0, 0, 720, 400);
        ArrayList<TagChip> chips = new ArrayList<TagChip>();
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                chips.add((TagChip) row.getChildAt(c));
            }
        }
        // Two tag chips plus the publish chip.
        assertEquals(3, chips.size());
        assertEquals("好看(3)", chips.get(0).label.getText().toString());
        assertEquals("文笔不错(1)", chips.get(1).label.getText().toString());
        assertEquals("我来说一句", ((TextView) chips.get(2).label).getText().toString());
        chips.get(1).performClick();
        chips.get(2).performClick();
        // Clicking the second chip reports 1, its index among the tags.
        assertEquals(1, clicks.get(0));
        assertEquals("publish", clicks.get(1));
    }
}
