/*
 * Checks MainActivity end to end: a one-time setup writes test places to a file and starts the
 * forecast server with the shared data file and that one, then each test opens the screen with a
 * place's coordinates as string extras and reads view texts, list items, the latest dialog or the
 * next started activity. For latitude 1 the longitude is also the first cold step, so one value
 * both reaches a place and sets what its texts should read.
 */
package com.galdazo.gfs.geliyooaltyapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sunucu.GefsSunucusu;

/**
 * The forecast screen, started as the city screen starts it, with the forecast server stand-in
 * serving its data file and the test places below. Cold (-12) and warm (10) are so in every
 * month, and the results hang on step indices alone, so neither the month nor the hour matters.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Steps per place line; the screen's three lists must hold exactly this many entries.
     */
    private static final int ADIM = 97;

    /**
     * Runs once for the class; baslat does nothing once a server has started in this JVM, so these
     * places are served only if this class starts it first.
     */
    @BeforeClass
    public static void sunucuyuBaslat() throws Exception {
        // Place "1 s": three cold steps from step s, but "1 60" is cold from 60 to 70.
        // "2 2": cold at 2, then from 4 to 6. "3 3": warm throughout. "5 5" lacks its 2 m line.
        // "6 6": cold at 2, 5 and 9 alone.
        String veri = yer("1", "0", 0, 2) + yer("1", "5", 5, 7) + yer("1", "8", 8, 10) + yer("1", "10", 10, 12)
                + yer("1", "20", 20, 22) + yer("1", "36", 36, 38) + yer("1", "60", 60, 70) + yer("1", "70", 70, 72)
                + yer("2", "2", 2, 2, 4, 6) + yer("3", "3") + yer("5", "5", 10, 12).split("\n")[0] + "\n"
                + yer("6", "6", 2, 2, 5, 5, 9, 9);
        Path testVerisi = Paths.get("target", "test-veri.txt");
        Files.write(testVerisi, veri.getBytes(StandardCharsets.UTF_8));
        // Both files load into one map keyed by latitude, longitude and mode parsed as numbers, so
        // a place here with the same key as a line of the shared file replaces it.
        GefsSunucusu.baslat(EkranAcici.VERI, testVerisi);
    }

    /** The 850 hPa line (-12 cold, 10 warm) and the 2 m line (-3, 8) of a place, cold over the inclusive ranges. */
    private static String yer(String enlem, String boylam, int... soguk) {
        // Mode 0 is the 850 hPa page and mode 7 the 2 m page; each line is lat, lon, mode, then
        // one value per step.
        StringBuilder sekizyuzelli = new StringBuilder(enlem + " " + boylam + " 0");
        StringBuilder ikimetre = new StringBuilder("\n" + enlem + " " + boylam + " 7");
        for (int k = 0; k < ADIM; k++) {
            boolean sogukmu = false;
            // soguk must hold an even count of inclusive start and end pairs; overlaps are
            // harmless because of the or, and none leaves every step warm. For (2, 2, 4, 6), step
            // 2 is cold, 3 warm and 4 to 6 cold.
            for (int j = 0; j < soguk.length; j += 2) {
                sogukmu |= k >= soguk[j] && k <= soguk[j + 1];
            }
            sekizyuzelli.append(sogukmu ? " -12" : " 10");
            ikimetre.append(sogukmu ? " -3" : " 8");
        }
        return sekizyuzelli.append(ikimetre).append("\n").toString();
    }

    /**
     * Builds the intent the city screen would send, with string extras, and waits through
     * EkranAcici for the fetch.
     */
    private static MainActivity ac(String enlem, String boylam) throws Exception {
        Intent niyet = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("latitude", enlem).putExtra("longitude", boylam);
        return (MainActivity) EkranAcici.ac(niyet);
    }

    private static String metin(MainActivity ekran, int kimlik) {
        return ((TextView) ekran.findViewById(kimlik)).getText().toString();
    }

    private static List<Object> ogeler(MainActivity ekran, int kimlik) {
        return EkranAcici.ogeler(ekran.findViewById(kimlik));
    }

    private static String tarih(MainActivity ekran, int adim) {
        // Keeps the first ten characters of step adim's entry in the date list, the day part that
        // the start and end texts are compared with.
        return ogeler(ekran, R.id.tarihlistesi).get(adim).toString().substring(0, 10);
    }

    @Test
    public void sogukHavaDalgasiBulunur() throws Exception {
        MainActivity ekran = ac("1", "10");

        assertEquals(ADIM, ogeler(ekran, R.id.sicakliklistesi).size());
        assertEquals(ADIM, ogeler(ekran, R.id.tarihlistesi).size());
        assertEquals(ADIM, ogeler(ekran, R.id.ikimetresicakliklistesi).size());
        // Only the steps of the cold run are copied into the converted lists: steps 10 to 12 give
        // three -12 and three -3 values.
        assertEquals(Arrays.asList(-12.0, -12.0, -12.0), ogeler(ekran, R.id.donusturulmusicakliklistesi));
        assertEquals(Arrays.asList(-3.0, -3.0, -3.0), ogeler(ekran, R.id.donusturulmusikimetresicakliklistesi));
        assertEquals("Şiddetli", metin(ekran, R.id.soguksiddeti));
        // Step 10 is 30 hours after the run, shown as 1 day 6 hours; three 3-hour steps read 9
        // Saat.
        assertEquals("1 Gün 6 Saat", metin(ekran, R.id.baslangictarihi));
        assertEquals("9 Saat", metin(ekran, R.id.etkiligunsayisi));
        assertEquals("Soğuk Hava Dalgası Tespit Edildi", metin(ekran, R.id.soguktespit));
        assertTrue(tarih(ekran, 10).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertEquals(tarih(ekran, 10), metin(ekran, R.id.baslangic));
        assertEquals(tarih(ekran, 12), metin(ekran, R.id.bitis));
        assertEquals("%99", metin(ekran, R.id.olasilik));
        assertEquals("Balkan Kökenli", metin(ekran, R.id.koken));
        // Formatted with the default locale so the expected decimal separator follows it too.
        assertEquals(String.format("%.1f", 11.0) + " °C", metin(ekran, R.id.sicaklikfarki));
        assertEquals(View.INVISIBLE, ekran.findViewById(R.id.image1).getVisibility());
        // A dialog must have been shown, as isShowing is called on it, and it must be closed once
        // the fetch ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sogukYoksaGunesKanaliAcar() throws Exception {
        // A warm place, and a place whose cold steps stand alone.
        for (String[] yer : new String[][] {{"3", "3"}, {"6", "6"}}) {
            MainActivity ekran = ac(yer[0], yer[1]);
            ImageView gunes = ekran.findViewById(R.id.image1);
            assertEquals(View.VISIBLE, gunes.getVisibility());
            // With no wave the image is expected to fill its parent's height and carry the sunnone
            // drawable, identified by the resource id it was made from.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gunes.getLayoutParams().height);
            assertEquals(R.drawable.sunnone, shadowOf(gunes.getDrawable()).getCreatedFromResId());
            assertEquals("Soğuk Hava Dalgası Tespit Edilmedi", metin(ekran, R.id.soguktespit));

            // The tap must start a view intent for the fixed channel address, for both places.
            gunes.performClick();
            Intent niyet = shadowOf(ekran).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, niyet.getAction());
            assertEquals(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"), niyet.getData());
        }
    }

    @Test
    public void veriAlinamazsaHataGosterilirVeYenilenir() throws Exception {
        // The 2 m page of "5 5" is not served: its 404 ends the fetch.
        MainActivity ekran = ac("5", "5");

        AlertDialog diyalog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(diyalog.isShowing());
        assertEquals("Bağlantı Hatası", shadowOf(diyalog).getTitle().toString());
        assertEquals("Soğuk Hava Dalgası Tespit Edilmedi", metin(ekran, R.id.soguktespit));
        assertEquals(View.INVISIBLE, ekran.findViewById(R.id.image1).getVisibility());

        // The positive button restarts the screen for the same place and finishes this one; idling
        // the main looper lets work the click posted run first.
        diyalog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ekran.isFinishing());
        assertEquals("5", shadowOf(ekran).getNextStartedActivity().getStringExtra("latitude"));
    }

    @Test
    public void sonuclarOzetiGosterir() throws Exception {
        MainActivity ekran = ac("1", "10");

        ekran.findViewById(R.id.yapayzekasonuclari).performClick();

        AlertDialog diyalog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(diyalog.isShowing());
        assertEquals("Sonuçlar", shadowOf(diyalog).getTitle().toString());
        // -3.0 matches the mean of the three 2 m cold readings; the message keeps two spaces
        // before its second sentence.
        assertEquals("%99 İhtimal ile Şiddetli Ölçeğindeki Soğuk Hava Dalgası'nın " + tarih(ekran, 10)
                + " Tarihinden " + tarih(ekran, 12) + " Tarihine kadar 9 Saat Boyunca Etkili Olması Bekleniyor. "
                + " Soğuk Hava Dalgası'nın Etkili Olduğu Süre Boyunca Sıcaklıklar Ortalama " + String.format("%.1f", -3.0)
                + " °C Ölçülecek. Kökeni ise Balkan Kökenli", shadowOf(diyalog).getMessage().toString());
    }

    @Test
    public void geriSehirEkraniniAcarVeKapanir() throws Exception {
        MainActivity ekran = ac("1", "10");

        ekran.findViewById(R.id.geributonu).performClick();

        assertEquals(sehirekrani.class.getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ekran.isFinishing());
    }

    @Test
    public void yenileAyniKonumlaYenidenGetirir() throws Exception {
        MainActivity ekran = ac("1", "10");

        ekran.findViewById(R.id.yenilebutonu).performClick();

        assertTrue(ekran.isFinishing());
        Intent niyet = shadowOf(ekran).getNextStartedActivity();
        assertEquals("1", niyet.getStringExtra("latitude"));
        assertEquals("10", niyet.getStringExtra("longitude"));
        assertEquals("1 Gün 6 Saat", metin((MainActivity) EkranAcici.ac(niyet), R.id.baslangictarihi));
    }

    /** Opens the place "1 s" of each pair (s, text) and checks the text of the given view. */
    private static void yerlerdeMetin(int kimlik, String... boylamlarVeMetinler) throws Exception {
        // Arguments go in longitude and text pairs; each pair opens a fresh screen, so an odd
        // count fails at the last index.
        for (int i = 0; i < boylamlarVeMetinler.length; i += 2) {
            assertEquals(boylamlarVeMetinler[i + 1], metin(ac("1", boylamlarVeMetinler[i]), kimlik));
        }
    }

    /**
     * Before step 64 a step is 3 hours: step 5 is 15 hours and step 8 is 24, one whole day; step 0
     * has its own text.
     */
    @Test
    public void baslangicAdimiGunVeSaateCevrilir() throws Exception {
        // Past step 64 a step is 6 hours: step 70 is 192 + 6 * 6 = 228 hours away.
        yerlerdeMetin(R.id.baslangictarihi, "0", "Şimdiki Andan", "5", "15 Saat", "8", "1 Gün", "70", "9 Gün 12 Saat");
    }

    @Test
    public void sureAltmisDorduncuAdimdanSonraAltiSaatlikAdimlarla() throws Exception {
        // From 60 to 70, across step 64: (11 - 1) * 6 - (64 - 60) * 3 = 48 hours.
        yerlerdeMetin(R.id.etkiligunsayisi, "60", "2 Gün", "70", "18 Saat");
    }

    /**
     * Hours to the start decide the percentage: 0 hours give %99, 60 give %75, 108 give %50 and
     * 228 give %25.
     */
    @Test
    public void olasilikBaslangicaKalanSaateGore() throws Exception {
        yerlerdeMetin(R.id.olasilik, "0", "%99", "20", "%75", "36", "%50", "70", "%25");
    }

    @Test
    public void kokenReferansNoktalarindanBulunur() throws Exception {
        // The data file's reference points: before step 10 neither is cold, from 10 the Balkan
        // one, from 20 the polar one, from 30 both.
        yerlerdeMetin(R.id.koken, "0", "Belirsiz", "10", "Balkan Kökenli", "20", "Kutup Kökenli", "36", "Balkan ve Kutup");
    }

    @Test
    public void kisaDizidenSonrakiUcAdimlikDiziAlinir() throws Exception {
        // Cold at 2, warm at 3, cold from 4 to 6: the run is 4 to 6.
        MainActivity ekran = ac("2", "2");

        assertEquals("Soğuk Hava Dalgası Tespit Edildi", metin(ekran, R.id.soguktespit));
        // Step 4 is 12 hours after the run; the single cold step at 2 does not start the run.
        assertEquals("12 Saat", metin(ekran, R.id.baslangictarihi));
        assertEquals("9 Saat", metin(ekran, R.id.etkiligunsayisi));
        assertEquals(tarih(ekran, 4), metin(ekran, R.id.baslangic));
        assertEquals(tarih(ekran, 6), metin(ekran, R.id.bitis));
        assertEquals(3, ogeler(ekran, R.id.donusturulmusicakliklistesi).size());
    }
}
