/*
 * Exercises SQLiteTemplate on an "orm_test" database whose one table has UserInfo's columns. Rows
 * go in as UserInfo objects, come back through Predicate queries with ordering and counting, and
 * are changed or removed by predicate. Each test gets a template opened just before it, and
 * closeAll runs after it.
 */
package com.melneza.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.melneza.bookcatch.vo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTemplateTest {

    private SQLiteTemplate template;

    @Before
    public void open() {
        // Version 1 with one create statement and an empty second list; the column names here are
        // the ones the predicates and ContentValues below rely on.
        template = SQLiteTemplate.getInstance(RuntimeEnvironment.getApplication(), "orm_test", 1,
                Arrays.asList("CREATE TABLE USER_INFO(ID TEXT, TOKEN TEXT, BOOKCOUNT INTEGER, SYNCTIME INTEGER, ACTIVEDADV INTEGER)"),
                Arrays.<String>asList());
    }

    @After
    public void close() {
        SQLiteTemplate.closeAll();
    }

    /**
     * Every field is derived from the book count so that results can be checked by hand: user("b",
     * 3) gets token "t-b", sync time 3000 and the ad flag set because 3 > 1.
     */
    private static UserInfo user(String id, int books) {
        UserInfo u = new UserInfo();
        u.setId(id);
        u.setToken("t-" + id);
        u.setBookCount(books);
        u.setSyncTime(1000L * books);
        u.setActivedAdv(books > 1);
        return u;
    }

    @Test
    public void storesAndFindsRowsThroughAnnotatedGetters() {
        template.insert(user("a", 1), user("b", 3), user("c", 5));

        UserInfo b = template.findOne(Predicate.where("ID").eq("b"), UserInfo.class);
        assertEquals("t-b", b.getToken());
        assertEquals(3, b.getBookCount());
        assertEquals(3000L, b.getSyncTime());
        assertTrue(b.getActivedAdv());
        // Login is read from the stored token; the next test empties a token to turn it off.
        assertTrue(b.isLogin());

        // Of the counts 1, 3 and 5, only 3 and 5 exceed 2, and descending order puts "c" (5)
        // first.
        List<UserInfo> many = template.findList(Predicate.where("BOOKCOUNT").gt(2).desc("BOOKCOUNT"), UserInfo.class);
        assertEquals(2, many.size());
        assertEquals("c", many.get(0).getId());
        assertEquals(3, template.count(Predicate.empty(), UserInfo.class));
    }

    @Test
    public void updatesAndDeletesMatchingRowsOnly() {
        template.insert(user("a", 1), user("b", 3));
        ContentValues cv = new ContentValues();
        // An empty token is enough for isLogin to turn false, and the predicate limits the change
        // to row "a".
        cv.put("TOKEN", "");
        template.update(UserInfo.class, cv, Predicate.where("ID").eq("a"));
        assertFalse(template.findOne(Predicate.where("ID").eq("a"), UserInfo.class).isLogin());
        assertTrue(template.findOne(Predicate.where("ID").eq("b"), UserInfo.class).isLogin());

        template.delete(UserInfo.class, Predicate.where("ID").eq("b"));
        assertNull(template.findOne(Predicate.where("ID").eq("b"), UserInfo.class));
        assertEquals(1, template.count(Predicate.empty(), UserInfo.class));
    }

    @Test
    public void findOneHandsBackTheFirstOfSeveralRows() {
        template.insert(user("a", 1), user("b", 1));
        // Both rows have count 1; ascending ID order makes "a" the first row, and findOne returns
        // that one.
        UserInfo one = template.findOne(Predicate.where("BOOKCOUNT").eq(1).asc("ID"), UserInfo.class);
        assertEquals("a", one.getId());
    }
}
