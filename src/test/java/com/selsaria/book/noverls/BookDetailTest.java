package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.info.BookInfoModel;
import com.selsaria.book.noverls.ui.book_club.ActivityBookClubInfo;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostList;
import com.selsaria.book.noverls.ui.read.ActivityRead;

import cn.cydevex.ui.drawable.BlurDrawable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.ClubServer;
import standin.StandInServer;

/**
 * The book detail page, opened as the lists open it, against the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    static int port;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(port = StandInServer.start(0));
    }

    /**
     * Up to 200 rounds of 25 ms (about 5 s), each followed by running queued main-thread work;
     * unlike the loop in StandInTest, it fails the test if the condition never holds.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A screen to start others from, as the lists are. */
    static android.app.Activity host() {
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** Opens the detail page the way ActivityBookInfo.open does and waits for the details. */
    public static ActivityBookInfo open(int bookId, String name) throws Exception {
        android.app.Activity host = host();
        // open only starts an intent from the host, so the page is built from the intent the host
        // recorded, keeping the extras exactly as real callers set them.
        ActivityBookInfo.open(host, bookId, name);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ActivityBookInfo page = Robolectric.buildActivity(ActivityBookInfo.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait: the classify field stays empty until details are
                // bound, so any text in it marks their arrival.
                return page.findViewById(R.id.viewLoadFail).getVisibility() == View.VISIBLE
                        || text(page, R.id.textClassify).length() > 0;
            }
        });
        return page;
    }

    @Test
    public void showsTheBookWithItsCover() throws Exception {
        final ActivityBookInfo page = open(1001, "星河剑尊");
        assertEquals("林远作品", text(page, R.id.textAuthor));
        assertEquals("分类：玄幻", text(page, R.id.textClassify));
        assertTrue(text(page, R.id.textWordNumber).matches("字数：[1-9][0-9]*"));
        assertEquals("状态：连载中", text(page, R.id.textBookState));
        assertEquals("少年林川自边陲小镇出发，一剑一心，踏上星河之路。", text(page, R.id.textBookIntroduction));
        assertEquals("最近更新    2026-12-01", text(page, R.id.textLastUpdateTitle));
        assertTrue(text(page, R.id.textLastUpdateChapter).startsWith("第12章"));
        // The cover arrives after the text, so it gets its own wait.
        assertTrue(page.findViewById(R.id.textAuthor).getBackground() instanceof BlurDrawable);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) page.findViewById(R.id.imgBookCover)).getDrawable() != null;
            }
        });
    }

    @Test
    public void readsTheBook() throws Exception {
        ActivityBookInfo page = open(1001, "星河剑尊");
        page.findViewById(R.id.btnRead).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addsToAndRemovesFromTheShelf() throws Exception {
        ActivityBookInfo page = open(1002, "青衫剑客");
        Button shelf = (Button) page.findViewById(R.id.btnAddToBookList);
        assertEquals("加入书架", shelf.getText().toString());
        shelf.performClick();
        assertEquals("青衫剑客已加入书架", ShadowToast.getTextOfLatestToast());
        // The shelf state is checked in the app's book manager as well, not only on the button
        // label.
        assertTrue(Reader.getAppCallback().getBookManager().contains(1002));
        assertEquals("移出书架", shelf.getText().toString());
        shelf.performClick();
        assertEquals("青衫剑客已移出书架", ShadowToast.getTextOfLatestToast());
        assertFalse(Reader.getAppCallback().getBookManager().contains(1002));
    }

    @Test
    public void downloadsTheChaptersAfterConfirming() throws Exception {
        ActivityBookInfo page = open(1004, "雾城旧案");
        page.findViewById(R.id.btnDownloadBook).performClick();
        // not on Wi-Fi: the confirmation first
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The book's files are kept in a directory named by its id under the reader's book
        // directory.
        final File dir = new File(Reader.getInstance().getBookDir() + "1004");
        // the five chapters and the catalog
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The toast is part of the condition, so the wait ends only when the download
                // reports it is done, not merely when the files exist.
                return dir.list() != null && dir.list().length == 6
                        && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已下载");
            }
        });
        assertEquals("《雾城旧案》已下载，新存5章", ShadowToast.getTextOfLatestToast());
        // without network the reader and the catalog open from what was saved
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
        try {
            page.findViewById(R.id.btnRead).performClick();
            final ActivityRead reader = Robolectric.buildActivity(ActivityRead.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return text(reader, R.id.textReadStatus).equals("第1章 码头浮尸");
                }
            });
            page.findViewById(R.id.textReadCatalog).performClick();
            ActivityBookCatalog catalog = Robolectric.buildActivity(ActivityBookCatalog.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            final ListView chapters = (ListView) catalog.findViewById(R.id.listBookChapters);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return chapters.getAdapter().getCount() == 5;
                }
            });
            assertFalse(catalog.isFinishing());
        } finally {
            StandInServer.proxyTo(port);
        }
    }

    @Test
    public void postsAndSupportsShortComments() throws Exception {
        final ActivityBookInfo page = open(1001, "星河剑尊");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Four opinions already exist for book 1001, which sets the baseline for the two
                // posts below.
                return text(page, R.id.commentNumber).equals("共有4人发表了观点");
            }
        });
        page.findViewById(R.id.iSayButton).performClick();
        // The input dialog is a view added as the root view's last child, not a separate window,
        // so it is found that way.
        AlertDialog2 dialog = (AlertDialog2) ((ViewGroup) page.findViewById(R.id.rootView))
                .getChildAt(((ViewGroup) page.findViewById(R.id.rootView)).getChildCount() - 1);
        // This text is ten characters, over the 8-character limit, so it is refused with a toast
        // and the dialog stays open; the three-character text that follows is accepted.
        dialog.editText.setText("九个字的评论太长了吧");
        dialog.findViewById(R.id.alertRight).performClick();
        assertEquals("评论信息在8个字以内！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.editText.setText("很精彩");
        dialog.findViewById(R.id.alertRight).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "发表成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("共有5人发表了观点", text(page, R.id.commentNumber));
        // support: a tap on "好看(3)" posts it again
        ViewGroup list = (ViewGroup) page.findViewById(R.id.allCommentTag);
        // The list is given a size by hand before the first chip of its first row is tapped; at
        // the end it is laid out again at a different width, so the layout runs again and the
        // refreshed row is read.
        list.layout(0, 0, 720, 400);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(page, R.id.commentNumber).equals("共有6人发表了观点");
            }
        });
        list.layout(0, 0, 721, 400);
        // Supporting a tag posts it as a new opinion, so the total goes from 5 to 6 and the tag's
        // count from 3 to 4.
        assertEquals("好看(4)", ((TagChip) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).label.getText().toString());
    }

    @Test
    public void opensTheBookClubAndTheTiebaForumBesideTheRecommendedApp() throws Exception {
        final ActivityBookInfo page = open(1001, "星河剑尊");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.tiebaView).getVisibility() == View.VISIBLE
                        && text(page, R.id.tiebaTitle).length() > 0;
            }
        });
        assertEquals("星河剑尊吧", text(page, R.id.tiebaTitle));
        final int before = ClubServer.TIEBA_REPORTS.size();
        page.findViewById(R.id.tiebaView).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ClubServer.TIEBA_REPORTS.size() == before + 1;
            }
        });
        // The forum tap reports the book's id to the club server.
        assertEquals(1001, ClubServer.TIEBA_REPORTS.get(before).get("bid").getAsInt());
        // The right navigation button opens the club page and the board opens its post list, and
        // each started intent is checked by its target class.
        page.findViewById(R.id.bnNavbarRight).performClick();
        assertEquals(ActivityBookClubInfo.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.boardView).performClick();
        assertEquals(ActivityClubPostList.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the one recommended app of the ad list
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.bookinfoAd).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void leavingBeforeTheDetailsArriveLeavesThePageUnbound() throws Exception {
        // the user opens a book and goes back before its details have come
        android.app.Activity host = host();
        // The page is built without setup and without waiting, so back is pressed while the
        // details request is still on its way.
        ActivityBookInfo.open(host, 1008, "竹林茶话");
        ActivityController<ActivityBookInfo> detail = Robolectric.buildActivity(ActivityBookInfo.class,
                shadowOf(host).getNextStartedActivity()).create().start().resume();
        ActivityBookInfo page = detail.get();
        page.findViewById(R.id.bnNavbarLeft).performClick();
        detail.pause().stop().destroy();
        // the cover is fetched once the details came
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The shared model for book 1008 still receives the details and fetches the cover
                // after the page is destroyed, so this wait proves the reply did arrive.
                return BookInfoModel.forBook(1008).getCover().getBitmap() != null;
            }
        });
        // The destroyed page's classify field stays empty, so the late reply was not bound to it.
        assertEquals("", text(page, R.id.textClassify));
    }

    @Test
    public void showsTheRetryViewForAnUnknownBook() throws Exception {
        ActivityBookInfo page = open(9999, "无此书");
        assertEquals(View.VISIBLE, page.findViewById(R.id.viewLoadFail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.viewBookInfo).getVisibility());
    }
}
