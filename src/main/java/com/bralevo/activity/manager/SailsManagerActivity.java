/*
 * Fills sails_grid with SailsAdapter tiles. Only a tap on the tile labelled sails_edit_info does
 * anything: it opens ManagerUploadActivity, and every other tile starts nothing.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.tts.R;

/** The agent's menu after the agent login: the SailsAdapter tiles; shop info opens the image upload. */
public class SailsManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sails_manager);
        addBackListener();
        setMidTitle("管理中心");
        GridView grid = findViewById(R.id.sails_grid);
        grid.setAdapter(new SailsAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes SailsAdapter.sailsStr directly, so the grid's items
                // must follow that array's order. A tile is matched by its string resource, not by
                // a fixed position.
                if (SailsAdapter.sailsStr[position] == R.string.sails_edit_info) {
                    startActivity(new Intent(context, ManagerUploadActivity.class));
                }
            }
        });
    }
}
