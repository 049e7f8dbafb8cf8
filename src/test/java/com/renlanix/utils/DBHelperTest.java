/*
 * Checks DBHelper's favourites in one round trip. It adds two ItemNews rows: one with a two-image
 * gallery, and one video item with a null gallery. It then looks them up by id and reads them back
 * with their fields. Finally it removes one and checks what is left.
 */
package com.renlanix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renlanix.item.ItemNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void favouritesAreAddedFoundListedAndRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.createDataBase();
        dbHelper.addFav(new ItemNews("11", "2", "India", "image", "Monsoon reaches Kerala", "Early rain", "", "", "2026-06-01",
                "monsoon.png", "120", new ArrayList<>(Arrays.asList("monsoon_1.png", "monsoon_2.png"))));
        dbHelper.addFav(new ItemNews("13", "4", "Technology", "video", "Metro opens", "First train", "metroLine42", "",
                "2026-06-03", "metro.png", "40", null));

        // the bundled database is copied once: a second start keeps the favourites
        new DBHelper(context).createDataBase();
        assertTrue(dbHelper.isFav("11"));
        assertFalse(dbHelper.isFav("12"));
        ArrayList<ItemNews> favs = dbHelper.getFav();
        // The index checks below rely on getFav returning rows in the order they were added.
        assertEquals(2, favs.size());
        assertEquals("Monsoon reaches Kerala", favs.get(0).getHeading());
        assertEquals("monsoon.png", favs.get(0).getImage());
        // The gallery comes back from storage as the same ordered list.
        assertEquals(Arrays.asList("monsoon_1.png", "monsoon_2.png"), favs.get(0).getGalleryList());
        assertEquals("metroLine42", favs.get(1).getVideoId());
        assertEquals("metro.png", favs.get(1).getImage());
        // The null gallery given to addFav is read back as an empty list, so callers can iterate
        // over it without a null check.
        assertEquals(Collections.emptyList(), favs.get(1).getGalleryList());

        dbHelper.removeFav("11");
        assertFalse(dbHelper.isFav("11"));
        // Only id 11 is removed; 13 stays and is now first.
        assertEquals("13", dbHelper.getFav().get(0).getId());
        assertEquals(1, dbHelper.getFav().size());
    }
}
