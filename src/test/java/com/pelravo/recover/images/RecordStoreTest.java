/*
 * Tests the SQLite helpers named base that are nested in several store classes. They share one
 * table: a row added through one helper is found through another, and emptying it through one
 * clears it for all. Each checkexist also closes the cursor its query opened. Cursors are caught
 * by installing a recording cursor factory on each helper before it opens its database.
 */
package com.pelravo.recover.images;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelravo.recover.images.LREZER.RecoveredRecordIndex;
import com.pelravo.recover.images.LREZER.RecoveredRecordStore;
import com.pelravo.recover.images.imagerecords.ImageRecordIndex;
import com.pelravo.recover.images.imagerecords.ImageRecordLog;
import com.pelravo.recover.images.imagerecords.ImageRecordStore;
import com.pelravo.recover.images.recovery.PreviewRecordStore;
import com.pelravo.recover.images.thumbnailrecords.ThumbnailRecordIndex;
import com.pelravo.recover.images.thumbnailrecords.ThumbnailRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    /**
     * JUnit makes a fresh instance for each test method, so this list starts empty in every test.
     */
    private final List<Cursor> cursors = new ArrayList<>();

    @Test
    public void baseHelpersAddFindAndEmptyTheSharedTable() {
        Context context = RuntimeEnvironment.getApplication();
        // base is an inner class, so each helper needs an instance of its store to be created.
        ImageRecordStore.base images = new ImageRecordStore().new base(context);
        RecoveredRecordIndex.base recovered = new RecoveredRecordIndex().new base(context);
        assertTrue(images.add("photo.jpg"));
        images.add("42");
        assertTrue(images.checkexist("photo.jpg"));
        // The row was added through the image helper yet is found through the recovered one, which
        // shows the table is shared.
        assertTrue(recovered.checkexist("42"));
        assertFalse(recovered.checkexist("other.jpg"));

        recovered.MisAjour();
        assertFalse(images.checkexist("photo.jpg"));
        assertFalse(recovered.checkexist("42"));
    }

    /** The helper, with every cursor its database makes kept in cursors. */
    private <T extends SQLiteOpenHelper> T tracked(T helper) {
        // Reads the helper's private open-parameters builder by reflection. The factory only takes
        // effect if it is set before the helper first opens its database, which is why every
        // helper is wrapped fresh.
        SQLiteDatabase.OpenParams.Builder params = ReflectionHelpers.getField(helper, "mOpenParamsBuilder");
        params.setCursorFactory((db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        });
        return helper;
    }

    @Test
    public void everyStoreClosesTheCursorOfItsCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeded through an untracked helper so that its cursors are not counted.
        new ImageRecordStore().new base(context).add("photo.jpg");
        assertTrue(tracked(new ImageRecordStore().new base(context)).checkexist("photo.jpg"));
        assertTrue(tracked(new ImageRecordLog().new base(context)).checkexist("photo.jpg"));
        assertTrue(tracked(new ImageRecordIndex().new base(context)).checkexist("photo.jpg"));
        assertTrue(tracked(new ThumbnailRecordStore().new base(context)).checkexist("photo.jpg"));
        assertTrue(tracked(new ThumbnailRecordIndex().new base(context)).checkexist("photo.jpg"));
        assertTrue(tracked(new RecoveredRecordStore().new base(context)).checkexist("photo.jpg"));
        assertTrue(tracked(new RecoveredRecordIndex().new base(context)).checkexist("photo.jpg"));
        // A miss still runs a query, so this helper's cursor must be closed too.
        assertFalse(tracked(new PreviewRecordStore().new base(context)).checkexist("other.jpg"));
        // Eight checks and eight cursors means each check opens exactly one.
        assertEquals(8, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
