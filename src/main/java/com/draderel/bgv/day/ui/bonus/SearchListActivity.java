/*
 * Shows a screen holding one offer or search entry, picked by the intent extras, in a list backed
 * by SearchListAdapter. onCreate fills the shared currency map and reads the extras. It then looks
 * the entry up through OfferManager and hands the resulting list, the map and the page type to the
 * adapter. The header shows a shortened description. A settings button opens
 * CreateNewOfferTypePopUp, a row tap opens FotoGridActivity, and the back button finishes with a
 * slide animation.
 */
package com.draderel.bgv.day.ui.bonus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.demand.FotoGridActivity;
import com.draderel.bgv.day.ui.myoffer.CreateNewOfferTypePopUp;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final String[] titles = new String[0];

    public static final String[] descriptions = new String[0];
    private TextView registertextViewext;
    public static final Integer[] images = new Integer[0];
    ListView listView;
    /**
     * Maps currency codes to display labels. It is static, so every instance shares it; each
     * onCreate writes the same three keys again, which only overwrites them. The adapter uses it
     * to label prices.
     */
    public static Map map = new HashMap<>();

    /**
     * Id of the entry to show, read from the "uuids" extra; a null or empty id skips the lookup
     * and leaves the list empty.
     */
    String uuid = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_list_main);

        map.put("80", this.getResources().getString(R.string.currancy_view_rub));
        map.put("90", this.getResources().getString(R.string.currancy_view_usd));
        map.put("100", this.getResources().getString(R.string.currancy_view_euro));

        Intent intent = getIntent();

        String tvtitle = "";
        String description = "";
        String pagetype = "";
        // Any value other than "fromnotify", including a missing extra, takes the direct by-id
        // lookup below.
        String fromnotify = "no";
        try {
            uuid = intent.getStringExtra("uuids");
            description = intent.getStringExtra("description");
            if (description == null) {
                description = "";
            }
            pagetype = intent.getStringExtra("pagetype");
            fromnotify = intent.getStringExtra("fromnotifys");
            if (fromnotify == null) {
                fromnotify = "no";
            }
            // Only descriptions longer than 26 chars fill the header: a 30-char description
            // becomes its first 26 chars plus "...". A shorter one leaves tvtitle empty, and the
            // header keeps its layout text.
            if (description.length() > 26) {
                tvtitle = description.substring(0, 26);
                tvtitle = tvtitle + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Isearch> isearchofferList = new ArrayList<Isearch>();
        // Any exception in the lookup is logged and leaves the list empty, so the screen still
        // opens.
        try {
            if (uuid != null && !uuid.isEmpty()) {
                Isearch data = null;
                // ALLOFFER reads offers and SEARCH reads searches, each either by UUID when
                // reached from a notification or by id otherwise.
                if ("ALLOFFER".equals(pagetype)) {
                    if ("fromnotify".equals(fromnotify)) {
                        //offer loaded from notify event
                        List<Isearch> list = new ArrayList<Isearch>();
                        // The UUID lookup returns a list, and the loop keeps only its last
                        // element, so the screen still shows a single entry.
                        for (Isearch l : OfferManager.getInstance().getOfferByUUID(uuid)) {
                            data = l;
                        }
                    } else {
                        data = OfferManager.getInstance().getOffersByID(uuid);
                    }
                } else if ("SEARCH".equals(pagetype)) {
                    if ("fromnotify".equals(fromnotify)) {
                        //offer loaded from notify event
                        List<Isearch> list = new ArrayList<Isearch>();
                        for (Isearch l : OfferManager.getInstance().getSearchByUUID(uuid)) {
                            data = l;
                        }
                    } else {
                        data = OfferManager.getInstance().getSearchByID(uuid);
                    }
                }
                isearchofferList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        registertextViewext = (TextView) findViewById(R.id.registertextViewext);
        // Also rejects the literal text "null", so a value that was turned into a string from null
        // is not shown.
        if (tvtitle != null && !"".equals(tvtitle) && !"null".equals(tvtitle)) {
            registertextViewext.setText("" + tvtitle);
        }

        Button button = (Button) findViewById(R.id.search_settingsbtn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent activityView = new Intent(SearchListActivity.this,
                        CreateNewOfferTypePopUp.class);

                startActivity(activityView);
                overridePendingTransition(R.anim.rigth_slide_in,
                        R.anim.rigth_slide_out);

            }

        });


        listView = (ListView) findViewById(R.id.list);

        // pagetype also decides, inside the adapter, which photo folder each row reads and which
        // type likes and shares carry.
        SearchListAdapter adapter = new SearchListAdapter(this, isearchofferList,map,pagetype);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Button backbuttons = (Button) findViewById(R.id.back_button_s);
        backbuttons.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens FotoGridActivity with no extras, so the tapped position is not passed
        // on.
        Intent activityChangeIntent = new Intent(this, FotoGridActivity.class);

        startActivity(activityChangeIntent);
        overridePendingTransition(R.anim.right_slide_in,
                R.anim.right_slide_out);

    }
}
