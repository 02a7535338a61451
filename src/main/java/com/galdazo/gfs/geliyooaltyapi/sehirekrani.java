/*
 * Lists the city names from a string-array resource and, on a tap, opens the forecast screen with
 * the latitude and longitude strings found at the same position in two more arrays, then finishes
 * itself.
 */
package com.galdazo.gfs.geliyooaltyapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class sehirekrani extends AppCompatActivity {
    ListView sehirlistesi;
    /**
     * Matched only by index: entry i of enlemler and boylamlar belongs to city i, so the three
     * resources must keep one order and length, or a tap can index past a shorter array.
     */
    String[] sehirler,enlemler,boylamlar;
    ArrayAdapter<String> sehiradapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sehirekrani);

        sehirlistesi = findViewById(R.id.sehirlistesi);
        sehirler = getResources().getStringArray(R.array.sehirler);
        enlemler = getResources().getStringArray(R.array.enlemler);
        boylamlar = getResources().getStringArray(R.array.boylamlar);

        sehiradapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,sehirler);
        sehirlistesi.setAdapter(sehiradapter);

        sehirlistesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MainActivity reads the place from these extras; the back image there starts a
                // new city screen, so this one closes.
                Intent tahminekrani = new Intent(sehirekrani.this,MainActivity.class);
                // The coordinates go as the resource strings themselves, unparsed.
                tahminekrani.putExtra("latitude",enlemler[position]);
                tahminekrani.putExtra("longitude",boylamlar[position]);
                startActivity(tahminekrani);
                finish();
            }
        });
    }
}
