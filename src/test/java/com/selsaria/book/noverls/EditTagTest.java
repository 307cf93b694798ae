/*
 * Tests the tag editor of a book list: lists are created through the recommend repository, the
 * editor is started from a plain host activity, and results are read back from ListsServer.LISTS.
 * The editor shows the server's common tags and the chosen tags as wrapped rows of TagButton, and
 * buttons() flattens the rows in display order, the add button last. myNewList is public static so
 * other test classes can create lists with it.
 */
package com.selsaria.book.noverls;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendCreateListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ListsServer;
import standin.StandInServer;

/**
 * Editing a book list's tags: the server's common tags or a typed one, at most three,
 * saved with the list.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTagTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /** A new list of this device's user, made through the model as the create screen makes it. */
    public static Recommend myNewList(String title) throws Exception {
        // A one-element array lets the anonymous listener hand the created list back to this
        // method.
        final Recommend[] made = new Recommend[1];
        // The listener is added before create is called so the callback is not missed.
        Reader.getAppCallback().getRecommendRepository().getMyList().addCreateListener(new RecommendCreateListener() {
            public void onRecommendCreated(boolean succeeded, Recommend recommend) {
                made[0] = recommend;
            }
        });
        // The second argument is left empty; only the title matters to these tests.
        Reader.getAppCallback().getRecommendRepository().getMyList().create(title, "");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return made[0] != null;
            }
        });
        return made[0];
    }

    /** The tags a ViewTagButtonList shows, its "add" button last. */
    static List<TagButton> buttons(ViewTagButtonList list) {
        List<TagButton> buttons = new ArrayList<TagButton>();
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                buttons.add((TagButton) row.getChildAt(i));
            }
        }
        return buttons;
    }

    private static ActivityEditTag open(Recommend recommend) {
        // ActivityEditTag.start needs an activity to start from; the intent it starts is then used
        // to build the editor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityEditTag.start(host, recommend, recommend.getTags());
        return Robolectric.buildActivity(ActivityEditTag.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savesACommonTagAndATypedOne() throws Exception {
        Recommend recommend = myNewList("标签书单");
        final ActivityEditTag screen = open(recommend);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Ten buttons means the common tags have arrived from the server.
                return buttons(screen.commonTagList).size() == 10;
            }
        });
        assertEquals("玄幻", buttons(screen.commonTagList).get(0).textView.getText().toString());
        buttons(screen.commonTagList).get(0).performClick();
        List<TagButton> chosen = buttons(screen.selectedTagList);
        // The last selected button is the add button; clicking it before typing lets bnTagOk add
        // the typed tag.
        chosen.get(chosen.size() - 1).performClick();
        ((EditText) screen.findViewById(R.id.editTag)).setText("好看");
        screen.findViewById(R.id.bnTagOk).performClick();
        List<TagButton> selected = buttons(screen.selectedTagList);
        // 玄幻 stays at index 0, the typed tag lands at index 1 and the add button moves to index 2.
        assertEquals("好看", selected.get(1).textView.getText().toString());
        assertEquals("添加", selected.get(2).textView.getText().toString());
        screen.findViewById(R.id.btnOK).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Reads the tags the server stored for the list, checking both content and order.
        JsonArray saved = ListsServer.LISTS.get(recommend.getId()).getAsJsonArray("tags");
        assertEquals("[\"玄幻\",\"好看\"]", saved.toString());
        // The model's own tag list is updated too.
        assertEquals(2, recommend.getTags().size());
    }

    @Test
    public void refusesAFourthTag() throws Exception {
        Recommend recommend = myNewList("三个标签");
        final ActivityEditTag screen = open(recommend);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return buttons(screen.commonTagList).size() == 10;
            }
        });
        // Clicks four common tags; the fourth is refused with the toast below.
        for (int i = 0; i < 4; i++) {
            buttons(screen.commonTagList).get(i).performClick();
        }
        assertEquals("最多可以添加3个标签!", ShadowToast.getTextOfLatestToast());
        // Four buttons are three tags plus the add button, so the fourth tag was not added.
        assertEquals(4, buttons(screen.selectedTagList).size());
        assertEquals(View.VISIBLE, screen.selectedTagList.getVisibility());
    }
}
