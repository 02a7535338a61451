package com.galdazo.gfs.geliyooaltyapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** Opens a screen from its intent and waits for what it fetches, as the tests and the device runner do. */
final class EkranAcici {
    /** The forecast server stand-in's data file, which the README's start uses too. */
    static final Path VERI = Paths.get("stubs", "gefs-veri.txt");

    private EkranAcici() {
    }

    /** Starts the activity that the intent names, then waits for its AsyncTasks and the main looper. */
    static Activity ac(Intent niyet) throws Exception {
        Class<? extends Activity> sinif = Class.forName(niyet.getComponent().getClassName()).asSubclass(Activity.class);
        Activity ekran = Robolectric.buildActivity(sinif, niyet).setup().get();
        CountDownLatch bitti = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(bitti::countDown);
        if (!bitti.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("the forecast fetch did not end");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ekran;
    }

    /** The items of a list, as its adapter holds them. */
    static List<Object> ogeler(ListView liste) {
        List<Object> ogeler = new ArrayList<>();
        for (int i = 0; i < liste.getCount(); i++) {
            ogeler.add(liste.getItemAtPosition(i));
        }
        return ogeler;
    }
}
