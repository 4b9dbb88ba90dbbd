/*
 * Stand-in for the map picker (a map service that can't be had here): instead of picking a point
 * on a map, the user types the shop's address and its coordinates. It answers as the map did:
 * "addressD" the address and "latLonPoint" as "lat,lng".
 */
package com.nearbybusinesses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.tts.R;

public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        addBackListener();
        setMidTitle("选择地址");
        final EditText address = findViewById(R.id.mapAddressInput);
        final EditText lat = findViewById(R.id.mapLatInput);
        final EditText lng = findViewById(R.id.mapLngInput);
        findViewById(R.id.mapConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("addressD", address.getText().toString());
                // a map always answers a point: none until both coordinates are typed
                if (lat.length() > 0 && lng.length() > 0) {
                    data.putExtra("latLonPoint", lat.getText().toString() + "," + lng.getText().toString());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
