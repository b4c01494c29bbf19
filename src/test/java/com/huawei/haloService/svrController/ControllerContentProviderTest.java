/*
 * Runs insert, update, query and delete against the controller provider through the application's
 * ContentResolver. A bare Application is used, so the provider is reached only through its
 * manifest registration. The test checks that a single row passes through each step.
 */
package com.huawei.haloService.svrController;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControllerContentProviderTest {
    @Test
    public void mappingRowsGoThroughTheManifestsProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://" + ControllerContentProvider.AUTHORITY + "/");
        ContentValues v = new ContentValues();
        v.put(ControllerContentProviderDatabaseHelper.COL_BT_ADDR, "AA:BB");
        v.put(ControllerContentProviderDatabaseHelper.COL_PLAYER_NUM, 2);
        resolver.insert(uri, v);
        v.put(ControllerContentProviderDatabaseHelper.COL_PLAYER_NUM, 3);
        // update returns the number of rows matched by bt_address, so 1 means the inserted row was
        // found and its player number went from 2 to 3.
        assertEquals(1, resolver.update(uri, v, "bt_address=?", new String[] {"AA:BB"}));
        try (Cursor c = resolver.query(uri, null, "bt_address=?", new String[] {"AA:BB"}, null)) {
            c.moveToFirst();
            assertEquals(3, c.getInt(c.getColumnIndexOrThrow(ControllerContentProviderDatabaseHelper.COL_PLAYER_NUM)));
        }
        // A null selection deletes every row, so a count of 1 shows the insert created exactly
        // one.
        assertEquals(1, resolver.delete(uri, null, null));
    }
}
