/*
 * Downloads forecast tables from meteociel.fr for the latitude and longitude in the starting
 * intent and finds the first run of at least three consecutive cold entries. It then shows when
 * that run starts and ends, how long it lasts, its severity, a probability and an origin label.
 * onCreate picks the month's thresholds and the model run from the device clock, stores five URLs
 * in static fields and starts VeriGetir. VeriGetir fills five raw lists off the main thread, then
 * its onPostExecute does all parsing and view updates on the main thread through the activity's
 * counter fields. Those fields are never reset, so each refresh finishes and restarts the activity
 * instead.
 */
package com.galdazo.gfs.geliyooaltyapi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {
    ListView listviewsicakliklistesi,tarihlistesi,donusturulmussicakliklistesi,ikimetresicakliklistesi,donusturulmusikimetresicakliklistesi;
    TextView soguksiddet,baslangictarihi,etkiligunsayisitext,soguktespit,baslangic,bitis,olasilik,koken,sicaklikfarkitext,ikimetresicakliktoplamdegeritext,enlemboylam,veriadedi;
    /**
     * Raw lists filled by VeriGetir with cell text: sicaklikliste comes from the location's table,
     * the two koken lists from fixed coordinates, and tarihliste holds date cells. onPostExecute
     * reads all of them by the same index.
     */
    ArrayList sicaklikliste = new ArrayList();
    ArrayList tarihliste = new ArrayList();
    /**
     * Filled in onPostExecute with parsed Double values of the detected run, not with page text.
     */
    ArrayList sicakliklistedonusturulmulsonhali = new ArrayList();
    ArrayList sicakliklistekoken = new ArrayList();
    ArrayList sicakliklistekoken1 = new ArrayList();
    ArrayAdapter<Integer> adapter,adaptertarih,adapterdonusturulmus,adapterkoken,adapterkoken1,ikimetresicakligiadapter,adapterdonusturulmusikimetresicakligi;
    Object sekizyuzellihpasicaklikdegeri,kokensekizyuzellihpasicaklikdegeri,denetlemekurulusekizyuzellihpasicaklikdegeri,simdikitoplamikimetresicaklikdegeri;
    Object koken1sekizyuzellihpasicaklikdegeri,ikimetresicaklikdegeri;
    /**
     * Static, so onCreate must set them before the task starts, and every instance of the activity
     * shares them.
     */
    static String URL,URLtarih,urlkoken1,urlkoken2,URLikimetresicakligi;
    ImageView geributonubtn;
    ImageView yenilebutonu,imageview1;
    /**
     * Scan state for the run search. sayac counts cold values since the last restart and
     * donensayac is the current run length. kaydedilendeger is the index that would extend the
     * run, and sondeger is the last index added by extension.
     */
    int sayac=0,denetlemesayac=0,jbaslangicdegeri,denetlemekurulu,kaydedilendeger=0,ilktespitsaati,sondeger;
    /**
     * sontespitsaati ends as the last index of the run. The etkiligunsayisi fields hold the
     * duration in hours and its day and hour parts.
     */
    int donensayac=0,etkiligunsayisi,etkiligunsayisi2,etkiligunsayisi1,sontespitsaati=0;
    /**
     * soguksiddetkontrol is 0 when nothing was cold, or 1 to 3 for rising severity.
     * kisadizikesildi becomes 1 once a run shorter than three has been dropped.
     */
    int soguksiddetkontrol = 0,siddetlisogukkontrol = 0,sogukhavadalgasitespit = 0,kisadizikesildi=0;
    int balkankoken=0,kutupkoken=0,sonrakigun,sonrakigun1,sonrakigunvesaat,olasiliksonrakigun;
    /**
     * Thresholds chosen by month in onCreate; zayifsiddetustdeger always equals sogukdegeri and
     * each band's lower bound is the next band's upper bound.
     */
    double zayifsiddetustdeger,zayifsiddetaltdeger,ortasiddetustdeger,ortasiddetaltdeger,siddetliustdeger,siddetlialdeger,sogukdegeri;
    private ProgressDialog progressDialog;
    ArrayList ikimetresicaklikdegerleri =  new ArrayList();
    ArrayList ikimetresicaklikdegerleridonusturulmus = new ArrayList();
    int ikimetresicakliksayaci;
    double ikimetresicakliktoplamdegeri,simdikiikimetresicakliktoplamdegeri;
    LottieAnimationView yapayzekasonuclari;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listviewsicakliklistesi = findViewById(R.id.sicakliklistesi);
        tarihlistesi =  findViewById(R.id.tarihlistesi);
        donusturulmussicakliklistesi = findViewById(R.id.donusturulmusicakliklistesi);
        soguksiddet = findViewById(R.id.soguksiddeti);
        baslangictarihi = findViewById(R.id.baslangictarihi);
        etkiligunsayisitext = findViewById(R.id.etkiligunsayisi);
        soguktespit = findViewById(R.id.soguktespit);
        baslangic = findViewById(R.id.baslangic);
        bitis = findViewById(R.id.bitis);
        olasilik = findViewById(R.id.olasilik);
        koken = findViewById(R.id.koken);
        imageview1 = findViewById(R.id.image1);
        geributonubtn = findViewById(R.id.geributonu);
        yenilebutonu = findViewById(R.id.yenilebutonu);
        ikimetresicakliklistesi = findViewById(R.id.ikimetresicakliklistesi);
        donusturulmusikimetresicakliklistesi = findViewById(R.id.donusturulmusikimetresicakliklistesi);
        sicaklikfarkitext = findViewById(R.id.sicaklikfarki);
        yapayzekasonuclari = findViewById(R.id.yapayzekasonuclari);

        final Intent gelenintent = getIntent();
        // A missing extra is concatenated into the location URLs as the text null.
        String latitude = gelenintent.getStringExtra("latitude");
        String longitude = gelenintent.getStringExtra("longitude");

        // Hour and month come from the device clock in its default time zone. A refresh recreates
        // the activity, so both are read again.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        Integer saat = Integer.valueOf(simpleDateFormat.format(new Date()));
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM");
        Integer ay = Integer.valueOf(simpleDateFormat1.format(new Date()));

        // Example for October: 4.0 is light in (0,5], -1.0 is medium in (-4,0], and -4.0 is
        // severe. From April to August no branch runs and every threshold stays 0.0, so only
        // values at or below 0 count as cold, and all of them are graded severe.
        if (ay==9){
            zayifsiddetustdeger=8.0;
            zayifsiddetaltdeger=3.0;
            ortasiddetustdeger=3.0;
            ortasiddetaltdeger=-2.0;
            siddetliustdeger=-2.0;
            sogukdegeri=8.0;
        }else if (ay==10){
            zayifsiddetustdeger=5.0;
            zayifsiddetaltdeger=0.0;
            ortasiddetustdeger=0.0;
            ortasiddetaltdeger=-4.0;
            siddetliustdeger=-4.0;
            sogukdegeri=5.0;
        }else if (ay==11){
            zayifsiddetustdeger=0.0;
            zayifsiddetaltdeger=-2.0;
            ortasiddetustdeger=-2.0;
            ortasiddetaltdeger=-6.0;
            siddetliustdeger=-6.0;
            sogukdegeri=0.0;
        }else if (ay==12){
            zayifsiddetustdeger=0.0;
            zayifsiddetaltdeger=-4.0;
            ortasiddetustdeger=-4.0;
            ortasiddetaltdeger=-7.0;
            siddetliustdeger=-7.0;
            sogukdegeri=0.0;
        }else if (ay==1||ay==2||ay==3){
            zayifsiddetustdeger=-5.0;
            zayifsiddetaltdeger=-7.0;
            ortasiddetustdeger=-7.0;
            ortasiddetaltdeger=-10.0;
            siddetliustdeger=-10.0;
            sogukdegeri=-5.0;
        }

        // The run parameter follows the hour: 21 to 3 uses run 12, 4 to 8 run 18, 9 to 14 run 0,
        // and 15 to 20 run 6. The two location URLs differ only in mode, 0 and 7, while urlkoken1,
        // urlkoken2 and URLtarih use fixed coordinates.
        if (saat>=21&&saat<=24||saat==0||saat==1||saat==2||saat==3){
            URL="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=12&ext=1&mode=0&sort=0";
            urlkoken1="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=24.611638&run=12&ext=1&mode=0&sort=0";
            urlkoken2="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=38.568570&run=12&ext=1&mode=0&sort=0";
            URLtarih="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=41.0138&lon=28.9497&run=12&ext=1&mode=0&sort=0";
            URLikimetresicakligi ="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=12&ext=1&mode=7&sort=0";


        }else if (saat>=4&&saat<9){
            URL="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=18&ext=1&mode=0&sort=0";
            urlkoken1="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=24.611638&run=18&ext=1&mode=0&sort=0";
            urlkoken2="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=38.568570&run=18&ext=1&mode=0&sort=0";
            URLtarih="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=41.0138&lon=28.9497&run=18&ext=1&mode=0&sort=0";
            URLikimetresicakligi ="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=18&ext=1&mode=7&sort=0";



        }else if (saat>=9&&saat<15){
            URL="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=0&ext=1&mode=0&sort=0";
            urlkoken1="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=24.611638&run=0&ext=1&mode=0&sort=0";
            urlkoken2="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=38.568570&run=0&ext=1&mode=0&sort=0";
            URLtarih="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=41.0138&lon=28.9497&run=0&ext=1&mode=0&sort=0";
            URLikimetresicakligi ="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=0&ext=1&mode=7&sort=0";


        }else if (saat>=15&&saat<21){
            URL="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=6&ext=1&mode=0&sort=0";
            urlkoken1="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=24.611638&run=6&ext=1&mode=0&sort=0";
            urlkoken2="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=45.218969&lon=38.568570&run=6&ext=1&mode=0&sort=0";
            URLtarih="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat=41.0138&lon=28.9497&run=6&ext=1&mode=0&sort=0";
            URLikimetresicakligi ="https://www.meteociel.fr/modeles/gefs_table.php?x=0&y=0&lat="+latitude+"&lon="+longitude+"&run=6&ext=1&mode=7&sort=0";

        }

        //listeleri lisyview ile birleştirdiğimiz yer
        adapterkoken1 =new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,sicakliklistekoken1);
        adapterkoken =new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,sicakliklistekoken);
        adapter=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,sicaklikliste);
        adaptertarih =new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,tarihliste);
        ikimetresicakligiadapter =new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,ikimetresicaklikdegerleri);
        adapterdonusturulmusikimetresicakligi =new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,ikimetresicaklikdegerleridonusturulmus);
        adapterdonusturulmus=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,sicakliklistedonusturulmulsonhali);

        //veri çekildiğimiz yer
        VeriGetir veriGetir = new VeriGetir();
        // The adapters already wrap the empty lists. They are attached to the list views only in
        // onPostExecute, after doInBackground has filled the lists.
        veriGetir.execute();


    }//end onCreate


    /**
     * Raw AsyncTask: doInBackground returns null on success, or the IOException that stopped it,
     * and onPostExecute branches on that value.
     */
    private class VeriGetir extends AsyncTask{


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it on both the failure path
            // and the success path.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("BEKLE");
            progressDialog.setMessage("Lütfen Bekleyiniz...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        /**
         * Runs off the main thread and only appends to the lists. No view is touched here.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // All five requests share one try. An IOException on any of them stops the
                // remaining ones and is handed to onPostExecute, which then shows the error and
                // analyses none of the lists.
                Document doc = Jsoup.connect(URL).timeout(30*1000).get();
                Elements elements= doc.select("td[bgcolor]");
                // From the cells that carry a bgcolor attribute, every 32nd one starting at index
                // 97 is kept, and the bound size()-1 leaves the last cell unread. The koken and
                // mode 7 tables use the same indexing, so entries at equal indexes are compared
                // across the lists.
                for (int i=97;i<elements.size()-1;i+=32){
                    sicaklikliste.add(elements.get(i).text());
                }
                Document doc1 = Jsoup.connect(urlkoken1).timeout(30*1000).get();
                Elements elements1= doc1.select("td[bgcolor]");
                for (int i=97;i<elements1.size()-1;i+=32){
                    sicakliklistekoken.add(elements1.get(i).text());
                }
                Document doc2 = Jsoup.connect(urlkoken2).timeout(30*1000).get();
                Elements elements2= doc2.select("td[bgcolor]");
                for (int i=97;i<elements2.size()-1;i+=32){
                    sicakliklistekoken1.add(elements2.get(i).text());
                }

                Document doc3 = Jsoup.connect(URLtarih).timeout(30*1000).get();
                Elements elements3= doc3.select("td[class]");
                // Date cells are those with a class attribute, every second one from index 42.
                // onPostExecute reads this list at indexes found in sicaklikliste, so it must
                // reach at least the run's last index.
                for (int i=42;i<elements3.size()-1;i+=2){
                    tarihliste.add(elements3.get(i).text());}

                Document doc4 = Jsoup.connect(URLikimetresicakligi).timeout(30*1000).get();
                Elements elements4= doc4.select("td[bgcolor]");
                for (int i=97;i<elements4.size()-1;i+=32){
                    ikimetresicaklikdegerleri.add(elements4.get(i).text());}


            } catch (IOException e) {
                e.printStackTrace();
                // Returning the exception instead of throwing it lets onPostExecute tell a failed
                // download from a finished one.
                return e;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object sonuc) {
            super.onPostExecute(sonuc);
            if (sonuc instanceof IOException){
                progressDialog.dismiss();
                AlertDialog.Builder hata = new AlertDialog.Builder(MainActivity.this);
                hata.setTitle("Bağlantı Hatası");
                hata.setMessage("Tahmin verileri alınamadı.");
                hata.setPositiveButton("Yenile", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarting with the same intent repeats onCreate, which reads the
                        // coordinates and clock again and downloads into empty lists with zeroed
                        // counters.
                        finish();
                        startActivity(getIntent());
                    }
                });
                hata.show();
                return;
            }

                // The image is collapsed to zero height so the lists get the space. It is shown
                // again only when no run of three is found.
                imageview1.setVisibility(View.INVISIBLE);
                imageview1.getLayoutParams().height = 0;
            listviewsicakliklistesi.setAdapter(adapter);
            tarihlistesi.setAdapter(adaptertarih);
            donusturulmussicakliklistesi.setAdapter(adapterdonusturulmus);
            ikimetresicakliklistesi.setAdapter(ikimetresicakligiadapter);
            donusturulmusikimetresicakliklistesi.setAdapter(adapterdonusturulmusikimetresicakligi);

            // First pass: each entry at or below sogukdegeri is graded and then tested for being
            // consecutive with the previous cold index. Warm entries are skipped without ending
            // the run. Once the run has three or more entries, the next cold entry after a gap
            // stops the scan. Example: cold at 5, 6 and 7, warm at 8, cold at 9 gives donensayac 3
            // and sondeger 7, and the loop breaks at 9.
            for (int i=0;i<=sicaklikliste.size()-1;i++){
                sekizyuzellihpasicaklikdegeri = sicaklikliste.get(i);
                // The cell text must parse as a number, otherwise parseDouble throws here on the
                // main thread.
                double sekizyuzellihpasicaklikdegeridouble = Double.parseDouble(sekizyuzellihpasicaklikdegeri.toString());


                if (sekizyuzellihpasicaklikdegeridouble<=sogukdegeri){
                    sayac++;
                    // The level only rises: a light value leaves 2 or 3 as they are, a medium
                    // value leaves 3, and a severe value sets 3. It is updated before the run
                    // check, so it also reflects cold values of dropped short runs and the value
                    // that ends the scan.
                    if (sekizyuzellihpasicaklikdegeridouble<=zayifsiddetustdeger&&sekizyuzellihpasicaklikdegeridouble>zayifsiddetaltdeger){
                        if (soguksiddetkontrol==3){
                            siddetlisogukkontrol = 1;
                        }else if (soguksiddetkontrol==2){
                            soguksiddetkontrol = 2;
                        }else {
                            soguksiddetkontrol = 1;
                        }

                        if(siddetlisogukkontrol==1){
                            soguksiddetkontrol = 3;
                        }
                    }else if (sekizyuzellihpasicaklikdegeridouble<=ortasiddetustdeger&&sekizyuzellihpasicaklikdegeridouble>ortasiddetaltdeger){
                        if (soguksiddetkontrol==3){
                            soguksiddetkontrol = 3;
                        }else {
                            soguksiddetkontrol = 2;
                        }

                    }else if (sekizyuzellihpasicaklikdegeridouble<=siddetliustdeger){
                        soguksiddetkontrol = 3;

                    }

                    // The first cold value opens a run of length 1 and records the index that
                    // would continue it. sondeger is not set here, so a lone cold entry leaves it
                    // at its previous value.
                    if (sayac==1){
                        kaydedilendeger=i+1;
                        donensayac++;
                    }else if (sayac>1){
                        if (i==kaydedilendeger){
                            kaydedilendeger = i+1;
                            donensayac++;
                            sondeger=i;

                        }else if(i!=kaydedilendeger) {


                            // When a run shorter than 3 is broken, the cold value at i starts
                            // the next run, so counting restarts with it.
                            if (donensayac < 3)
                            {
                                kaydedilendeger = i + 1;
                                donensayac = 1;
                                sayac = 1;
                                kisadizikesildi=1;
                                continue;

                            }
                            else if (donensayac>=3){

                                // The index just before the run's first entry, e.g. 7 - 3 = 4 for
                                // the run 5..7.
                                denetlemekurulu=sondeger-donensayac;
                                break;
                            }
                        }
                    }
                    // Only values that open or extend a run reach this line, so sontespitsaati
                    // ends at the run's last index. The value that restarts a run skips it through
                    // continue.
                    sontespitsaati=i;
                }
            }

                // For a run ending at sondeger with length donensayac, this is its first index,
                // e.g. 7 - 3 + 1 = 5 for the run 5..7. With no cold value at all both are 0 and
                // the result is 1.
                ilktespitsaati=(sondeger-donensayac)+1;


            // Also after a short run was broken. Example: cold at 2, warm at 3, cold at 4 through
            // 7. The run counts 4..7, donensayac=4 and sondeger=7, so ilktespitsaati and
            // jbaslangicdegeri are both 4.
            jbaslangicdegeri=(sondeger-donensayac)+1;
            // Only a run of at least three counts as a cold wave. Shorter results skip every
            // output except the ikimetre average and difference below.
            if (donensayac>=3){
                    // Second pass from the run's first index: it collects the run's values as
                    // Doubles, adds the next cold value after the first gap, and stops. Example:
                    // cold at 5, 6, 7 and 9 puts 5, 6, 7 and 9 into the list.
                    for (int i =jbaslangicdegeri;i<=sicaklikliste.size()-1;i++){
                        denetlemekurulusekizyuzellihpasicaklikdegeri = sicaklikliste.get(i);
                        double denetlemekurulusekizyuzellihpasicaklikdegeridouble = Double.parseDouble(denetlemekurulusekizyuzellihpasicaklikdegeri.toString());
                        if (denetlemekurulusekizyuzellihpasicaklikdegeridouble<=sogukdegeri){
                            denetlemesayac++;

                            if (denetlemesayac==1){
                                kaydedilendeger=i+1;
                                sicakliklistedonusturulmulsonhali.add(denetlemekurulusekizyuzellihpasicaklikdegeridouble);
                                sogukhavadalgasitespit=1;
                            }else if (denetlemesayac>1){

                                if (i==kaydedilendeger){
                                    sicakliklistedonusturulmulsonhali.add(denetlemekurulusekizyuzellihpasicaklikdegeridouble);
                                    kaydedilendeger = i+1;
                                }else if (i!=kaydedilendeger){
                                    sicakliklistedonusturulmulsonhali.add(denetlemekurulusekizyuzellihpasicaklikdegeridouble);
                                    break;
                                }
                            }
                        }

                    }
                // Turns the index into hours ahead. The first 64 entries are 3 hours apart and
                // later ones 6, since (i-64)*3 + i*3 equals 192 + (i-64)*6. Example: index 70
                // gives 18 + 210 = 228 hours, and index 10 gives 30.
                if (ilktespitsaati>64){
                    sonrakigun=(ilktespitsaati-64)*3;
                    sonrakigun=sonrakigun+ilktespitsaati*3;
                    olasiliksonrakigun=sonrakigun;
                }else if (ilktespitsaati<=64){
                    sonrakigun=ilktespitsaati*3;
                    olasiliksonrakigun=sonrakigun;

                }
                // Splits the hours into days and remaining hours, e.g. 228 becomes 9 days and 12
                // hours.
                sonrakigunvesaat=sonrakigun%24;
                sonrakigun1=sonrakigun/24;


                // An exact multiple of 24 shows days only, and 0 shows the current moment.
                // Otherwise 18 hours shows as 18 hours and 30 as 1 day 6 hours.
                if (sonrakigun%24==0){
                    if (sonrakigun==0){
                        if (sonrakigun==0){
                            baslangictarihi.setText("Şimdiki Andan");
                        }
                    }else {

                        sonrakigun=sonrakigun/24;
                        baslangictarihi.setText(sonrakigun+" Gün");
                    }
                }else {
                    if (sonrakigun<24){
                        if (sonrakigun==0){
                            baslangictarihi.setText("Şimdiki Zamandan");
                        }else {
                            baslangictarihi.setText(sonrakigun + " Saat");
                        }
                    }else {
                        baslangictarihi.setText(sonrakigun1 + " Gün"+" "+sonrakigunvesaat+" Saat");
                    }
                }

                    // Duration counts donensayac entries at 3 hours each within the first 64
                    // indexes and 6 hours each beyond. Example: run 10..13 gives 4*3 = 12 hours. A
                    // run from 60 to 67 crosses 64 and takes the last branch: (8-1)*6 - (64-60)*3
                    // = 30.
                    if (ilktespitsaati>64&&sontespitsaati>64){
                        etkiligunsayisi=donensayac*6;
                    }else if (ilktespitsaati<=64&&sontespitsaati<=64){
                        etkiligunsayisi=donensayac*3;
                    }else if (ilktespitsaati<=64&&sontespitsaati>64){
                        if (etkiligunsayisi>192){
                            etkiligunsayisi=etkiligunsayisi-192;
                        }else {
                            int birinciperiodagunsayisi = 64 - ilktespitsaati;
                            birinciperiodagunsayisi = birinciperiodagunsayisi * 3;
                            etkiligunsayisi = ((donensayac -1) * 6 ) - birinciperiodagunsayisi ;
                        }
                    }
                // Same days-and-hours split as the start time. A duration of 0 is an exact
                // multiple and shows as 0 days.
                etkiligunsayisi1=etkiligunsayisi%24;
                etkiligunsayisi2=etkiligunsayisi/24;
                if (etkiligunsayisi%24==0){
                    etkiligunsayisi=etkiligunsayisi/24;
                    etkiligunsayisitext.setText(etkiligunsayisi+" Gün");
                }else {
                    if (etkiligunsayisi<24){
                        etkiligunsayisitext.setText(etkiligunsayisi+" Saat");
                    }else{
                        etkiligunsayisitext.setText(etkiligunsayisi2+" Gün"+" "+etkiligunsayisi1+" Saat");
                    }
                }

                // A level of 0 leaves the severity text untouched.
                if (soguksiddetkontrol==1){
                    soguksiddet.setText("Hafif Şiddet");
                }else if (soguksiddetkontrol==2){
                    soguksiddet.setText("Orta Şiddet");
                }else if (soguksiddetkontrol==3){
                    soguksiddet.setText("Şiddetli");

                }
                if (sogukhavadalgasitespit==1){
                    soguktespit.setText("Soğuk Hava Dalgası Tespit Edildi");
                }
                // Both branches show the first 10 characters of the date cell at the run's first
                // index, so that cell's text must be at least 10 characters long.
                if (kisadizikesildi==0){
                    String baslangictarihidegeri = String.valueOf(tarihliste.get(jbaslangicdegeri));
                    baslangictarihidegeri=baslangictarihidegeri.substring(0,10);
                    baslangic.setText(baslangictarihidegeri);
                }else {
                    String baslangictarihidegeri = String.valueOf(tarihliste.get(jbaslangicdegeri));
                    baslangictarihidegeri=baslangictarihidegeri.substring(0,10);
                    baslangic.setText(baslangictarihidegeri);
                }

                // Both branches show the date at sontespitsaati, the run's last index, cut to 10
                // characters.
                if (ilktespitsaati==1){
                    String bitistarihidegeri = String.valueOf(tarihliste.get(sontespitsaati));
                    bitistarihidegeri = bitistarihidegeri.substring(0,10);
                    bitis.setText(bitistarihidegeri);

                }else {
                    String bitistarihidegeri = String.valueOf(tarihliste.get(sontespitsaati));
                    bitistarihidegeri = bitistarihidegeri.substring(0,10);
                    bitis.setText(bitistarihidegeri);
                }

                // Probability drops as the start lies further ahead: 30 hours gives %99, 60 gives
                // %75, 100 gives %50 and 228 gives %25. The ranges touch without overlapping, so
                // exactly one text is set for any non-negative value.
                if (olasiliksonrakigun>=0&&olasiliksonrakigun<=48){
                    olasilik.setText("%99");
                }
                if (olasiliksonrakigun>48&&olasiliksonrakigun<=96){
                    olasilik.setText("%75");
                }
                if (olasiliksonrakigun>96&&olasiliksonrakigun<=120){
                    olasilik.setText("%50");
                }
                if (olasiliksonrakigun>120){
                    olasilik.setText("%25");
                }

                //Köken bilgisi
                kokensekizyuzellihpasicaklikdegeri = sicakliklistekoken.get(jbaslangicdegeri);
                double kokensekizyuzellihpasicaklikdegerid = Double.parseDouble(kokensekizyuzellihpasicaklikdegeri.toString());
                // Each fixed-point table is read at the run's first index and sets its flag when
                // the value is at or below sogukdegeri. The four flag combinations below cover
                // every case, with Belirsiz when neither is cold.
                if (kokensekizyuzellihpasicaklikdegerid<=sogukdegeri){
                    balkankoken=1;
                }
                koken1sekizyuzellihpasicaklikdegeri = sicakliklistekoken1.get(jbaslangicdegeri);
                double koken1sekizyuzellihpasicaklikdegerid = Double.parseDouble(koken1sekizyuzellihpasicaklikdegeri.toString());
                if (koken1sekizyuzellihpasicaklikdegerid<=sogukdegeri){
                    kutupkoken=1;
                }
                if (kutupkoken==0&&balkankoken==1){
                    koken.setText("Balkan Kökenli");
                }else if(kutupkoken==1&&balkankoken==0){
                    koken.setText("Kutup Kökenli");
                }else if(kutupkoken==1&&balkankoken==1){
                    koken.setText("Balkan ve Kutup");
                }else if(kutupkoken==0&&balkankoken==0){
                    koken.setText("Belirsiz");
                }


            }else if(donensayac<3){
                // With no run of three, the image is restored to full height and shows sunnone.
                imageview1.setVisibility(View.VISIBLE);
                imageview1.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageview1.setImageResource(R.drawable.sunnone);
            }

            //ikinci metre sıcaklığı buradan itibaren Listeye Eklenmeye Başladı
            for (int i =jbaslangicdegeri;i<=sontespitsaati;i++){
                ikimetresicaklikdegeri = ikimetresicaklikdegerleri.get(i);
                double ikimetresicaklikdegeridouble = Double.parseDouble(ikimetresicaklikdegeri.toString());
                ikimetresicakliksayaci++;
                ikimetresicakliktoplamdegeri=ikimetresicakliktoplamdegeri+ikimetresicaklikdegeridouble;
                ikimetresicaklikdegerleridonusturulmus.add(ikimetresicaklikdegeridouble);

            }

            //Şimdiki Andaki İkinci metre sıcaklık Değerini Hesaplıyoruz
            for (int i = 0;i<donensayac;i++){
                // Sums the first donensayac entries of the same list, so the current average
                // covers as many entries as the run, counted from index 0.
                simdikitoplamikimetresicaklikdegeri = ikimetresicaklikdegerleri.get(i);
                double simdikitoplamikimetresicaklikdegeridouble = Double.parseDouble(simdikitoplamikimetresicaklikdegeri.toString());
                simdikiikimetresicakliktoplamdegeri = simdikiikimetresicakliktoplamdegeri+simdikitoplamikimetresicaklikdegeridouble;
            }

            // With no cold value both counts are 0 and both sums stay 0, so the averages are 0.
            simdikiikimetresicakliktoplamdegeri = simdikiikimetresicakliktoplamdegeri/Math.max(donensayac,1);

            // The run average divides by the number of entries summed. Math.max keeps the divisor
            // at least 1.
            ikimetresicakliktoplamdegeri = ikimetresicakliktoplamdegeri/Math.max(ikimetresicakliksayaci,1);
            // Positive when the current average is above the run average, e.g. 6.0 - 1.5 = 4.5 °C.
            // String.format uses the device locale, so the decimal separator follows it.
            double sicaklikfarki = simdikiikimetresicakliktoplamdegeri - ikimetresicakliktoplamdegeri;
            sicaklikfarkitext.setText(String.format("%.1f",sicaklikfarki) +" °C");

            // Registered only after a successful load. The dialog joins the texts currently set on
            // the result views with the run average, and views not set in this load keep their
            // earlier text.
            yapayzekasonuclari.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                    alert.setTitle("Sonuçlar");
                    alert.setMessage(olasilik.getText()+" İhtimal ile "+ soguksiddet.getText()+ " Ölçeğindeki Soğuk Hava Dalgası'nın "
                            +baslangic.getText()+" Tarihinden "+ bitis.getText()+ " Tarihine kadar "+ etkiligunsayisitext.getText() + " Boyunca Etkili Olması Bekleniyor. "
                            + " Soğuk Hava Dalgası'nın Etkili Olduğu Süre Boyunca Sıcaklıklar Ortalama " + String.format("%.1f",ikimetresicakliktoplamdegeri)+ " °C Ölçülecek. Kökeni ise "+koken.getText()  );
                    alert.setNegativeButton("Anlaşıldı", null);
                    alert.show();



                }
            });
            // Opens sehirekrani and finishes this activity, removing it from the back stack.
            geributonubtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sehirekranıcevir = new Intent(getApplicationContext(),sehirekrani.class);
                    startActivity(sehirekranıcevir);
                    finish();
                }
            });
            // Restarting with the original intent is how the lists and counters get reset, since
            // nothing else clears them.
            yenilebutonu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startActivity(getIntent());
                }
            });
                // Set on the success path, though the image is visible only when no run was found.
                // It opens the fixed link through ACTION_VIEW.
                imageview1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);

                    }
                });



            // The dialog stays up until every step above has finished, because all parsing and
            // view updates run on the main thread before this line.
            progressDialog.dismiss();


        }
    }

}
