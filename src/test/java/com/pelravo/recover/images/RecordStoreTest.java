package com.pelravo.recover.images;

import android.content.Context;

import com.pelravo.recover.images.LREZER.RecoveredRecordIndex;
import com.pelravo.recover.images.imagerecords.ImageRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    @Test
    public void baseHelpersAddFindAndEmptyTheSharedTable() {
        Context context = RuntimeEnvironment.getApplication();
        ImageRecordStore.base images = new ImageRecordStore().new base(context);
        RecoveredRecordIndex.base recovered = new RecoveredRecordIndex().new base(context);
        assertTrue(images.add("photo.jpg"));
        images.add("42");
        assertTrue(images.checkexist("photo.jpg"));
        assertTrue(recovered.checkexist("42"));
        assertFalse(recovered.checkexist("other.jpg"));

        recovered.MisAjour();
        assertFalse(images.checkexist("photo.jpg"));
        assertFalse(recovered.checkexist("42"));
    }
}
