package com.galdazo.gfs.geliyooaltyapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sunucu.GefsSunucusu;

/**
 * The start: plays the device under Robolectric. It opens the app's launcher screen, taps the city
 * that -Dsehir names, opens the screen that the tap asks for, waits for the forecast and prints
 * the screen, then taps the results and prints the dialog. Left out of the plain test run; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class CihazCalistirici {

    @Test
    public void calistir() throws Exception {
        GefsSunucusu.baslat(EkranAcici.VERI);
        Application uygulama = RuntimeEnvironment.getApplication();
        Activity sehirEkrani = EkranAcici.ac(uygulama.getPackageManager().getLaunchIntentForPackage(uygulama.getPackageName()));
        ListView sehirler = sehirEkrani.findViewById(R.id.sehirlistesi);
        String sehir = System.getProperty("sehir", "");
        for (int i = 0; i < sehirler.getCount(); i++) {
            if (sehir.equals(sehirler.getItemAtPosition(i))) {
                sehirler.performItemClick(null, i, i);
                Activity ekran = EkranAcici.ac(shadowOf(sehirEkrani).getNextStartedActivity());
                yazdir(ekran, ekran.findViewById(android.R.id.content));
                ekran.findViewById(R.id.yapayzekasonuclari).performClick();
                System.out.println("Sonuçlar: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
                return;
            }
        }
        System.out.println("Şehir listede yok: " + sehir);
    }

    /** Prints each text view's text, each list's items and whether image1 shows, by their ids. */
    private static void yazdir(Activity ekran, View gorunum) {
        if (gorunum instanceof ListView) {
            System.out.println(ad(ekran, gorunum) + ": " + EkranAcici.ogeler((ListView) gorunum));
        } else if (gorunum instanceof TextView && gorunum.getId() != View.NO_ID) {
            System.out.println(ad(ekran, gorunum) + ": " + ((TextView) gorunum).getText());
        } else if (gorunum.getId() == R.id.image1) {
            System.out.println("image1 görünüyor: " + (gorunum.getVisibility() == View.VISIBLE ? "evet" : "hayır"));
        } else if (gorunum instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) gorunum).getChildCount(); i++) {
                yazdir(ekran, ((ViewGroup) gorunum).getChildAt(i));
            }
        }
    }

    private static String ad(Activity ekran, View gorunum) {
        return ekran.getResources().getResourceEntryName(gorunum.getId());
    }
}
