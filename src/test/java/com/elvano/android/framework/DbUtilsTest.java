/*
 * Exercises the ORM in one round trip: saveOrUpdate inserts three Entry rows, then queries, an
 * update and deletes are checked against them in order, each step depending on the rows the
 * earlier steps left behind.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Queries refer to loginTime as column login_time; id starts at 0, and the test expects saving
     * to assign it.
     */
    static class Entry {
        private int id;
        private String uuid;
        private int type;
        private long loginTime;
        private boolean guest;

        Entry() {
        }

        Entry(String uuid, int type, long loginTime) {
            this.uuid = uuid;
            this.type = type;
            this.loginTime = loginTime;
            this.guest = type == 0;
        }
    }

    @Test
    public void entitiesRoundTripThroughSqlite() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "test.db");
        Entry a = new Entry("a", 1, 100);
        db.saveOrUpdate(a);
        db.saveOrUpdate(new Entry("b", 1, 300));
        // The apostrophe in "g'uest" checks that string values survive quoting, both on insert and
        // in the where clause.
        db.saveOrUpdate(new Entry("g'uest", 0, 200));
        assertTrue(a.id > 0);

        // orderBy with true sorts descending here: of the type 1 rows, at 100 and 300, the first
        // is "b" at 300.
        Entry newest = db.findFirst(Selector.from(Entry.class).where("type", "=", Integer.valueOf(1))
                .orderBy("login_time", true));
        assertEquals("b", newest.uuid);
        assertEquals(300, newest.loginTime);

        // Saving a again updates its row rather than adding one: it now sorts first at 500, and
        // the count stays 3.
        a.loginTime = 500;
        db.saveOrUpdate(a);
        List<Entry> all = db.findAll(Selector.from(Entry.class).orderBy("login_time", true));
        assertEquals("a", all.get(0).uuid);
        assertEquals(3, db.count(Entry.class));
        Entry guest = db.findFirst(Selector.from(Entry.class).where("uuid", "=", "g'uest"));
        assertTrue(guest.guest);

        // After b becomes type 2, only a keeps type 1, so the count is 1.
        newest.type = 2;
        db.update(newest);
        assertEquals(1, db.count(Selector.from(Entry.class).where("type", "=", Integer.valueOf(1))));

        // Deleting type 0 removes the guest row, deleting a leaves only b, and deleting b empties
        // the table.
        db.delete(Entry.class, WhereBuilder.b("type", "=", 0));
        db.delete(a);
        assertEquals("b", ((Entry) db.findFirst(Entry.class)).uuid);
        db.delete(newest);
        assertNull(db.findFirst(Entry.class));
    }
}
