/*
 * Opens the city screen under Robolectric, taps its second row and checks that the tap starts the
 * forecast screen with that row's coordinate strings and finishes the city screen.
 */
package com.galdazo.gfs.geliyooaltyapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SehirEkraniTest {

    @Test
    public void sehreDokununcaTahminEkraniKoordinatlarylaAcilir() {
        sehirekrani ekran = Robolectric.buildActivity(sehirekrani.class).setup().get();
        ListView liste = ekran.findViewById(R.id.sehirlistesi);
        // Index 1 of the names resource; the expected coordinates sit at index 1 of the other two
        // arrays.
        assertEquals("Ankara", liste.getAdapter().getItem(1));

        // The listener ignores the view, so a null view is enough.
        liste.performItemClick(null, 1, 1);

        Intent niyet = shadowOf(ekran).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), niyet.getComponent().getClassName());
        assertEquals("39.9334", niyet.getStringExtra("latitude"));
        assertEquals("32.8597", niyet.getStringExtra("longitude"));
        assertTrue(ekran.isFinishing());
    }
}
