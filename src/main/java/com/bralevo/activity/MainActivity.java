/*
 * Builds the home screen. The search button opens SearchResultActivity1 with the trimmed query as
 * extra "name", and three tiles each start a fixed screen through open().
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beltara.activity.PersonalCenterActivity;
import com.bralavik.activity.SearchResultActivity1;
import com.landalix.activity.OilActivity;
import com.ntsshop.tts.R;

/** The home: a search box and the entries to the app's top-level screens. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setMidTitle(getString(R.string.home));
        findView(R.id.back_layout).setVisibility(View.GONE); // nothing to go back to
        final EditText search = (EditText) findView(R.id.main_search);
        findView(R.id.main_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchResultActivity1.class);
                // An empty box still starts the search, with an empty name.
                intent.putExtra("name", search.getText().toString().trim());
                startActivity(intent);
            }
        });
        open(R.id.main_personal_center, PersonalCenterActivity.class);
        open(R.id.main_personal, PersonalActivity.class);
        open(R.id.main_oil, OilActivity.class);
    }

    /**
     * Binds a click that starts the given screen class; screen is final so the listener can
     * capture it. The id must exist in activity_main, because findView's result is used without a
     * null check.
     */
    private void open(int id, final Class<?> screen) {
        findView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, screen));
            }
        });
    }
}
