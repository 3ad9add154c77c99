/*
 * Lists the offers stored for one search, looked up through OfferManager by the "uuid" extra, with
 * the "description" extra, shortened, as the header. Each Isearchoffer is copied into an
 * OfferBDItem, and the list is handed with a shared currency-label map to MyOffersListAdapter.
 * Tapping a row opens FotoGridActivity and the settings button opens CreateNewSearch; neither
 * passes extras.
 */
package com.draderel.bgv.day.ui.myoffer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.demand.FotoGridActivity;
import com.draderel.bgv.day.ui.isearch.CreateNewSearch;
import com.draderel.bgv.mind.Isearchoffer;
import com.draderel.bgv.mind.OfferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOffersListActivity  extends Activity implements AdapterView.OnItemClickListener{


	private TextView registertextViewext;
	public static final String[] titles = new String[] {};

	public static final String[] descriptions = new String[] {	};

	public static final Integer[] images = new Integer[] {};
 	
	ListView listView;
	
	/**
	 * Stays null if reading the extras or loading the offers throws before it is created.
	 */
	List<OfferBDItem> bdItems;
	 
	
	/**
	 * Static and shared by all instances; each onCreate rewrites the same three currency codes,
	 * which match the codes CreateNewOfferPricePopUp returns.
	 */
	public static Map map = new HashMap<String,String>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_list_main);
        
        Intent intent = getIntent();
        String tvtitle="";
        try{
        String uuid = intent.getStringExtra("uuid");
        
        String description =  intent.getStringExtra("description");
        
        // A description longer than 26 characters is cut to 26 and gets "...", so a 30-character
        // one becomes 29 characters. A missing description throws here and leaves the header
        // empty.
        if (description.length() > 26) {
        	tvtitle = description.substring(0, 26);
        	tvtitle = tvtitle + "...";
        	} else {
        	tvtitle = description;
        	}
        
        List<Isearchoffer> lsi = new ArrayList<Isearchoffer>();
       
    	bdItems = new ArrayList<OfferBDItem>();
        
        lsi =  OfferManager.getInstance().getIsearchOfferbySID(uuid);
        // Only the title, description and types are copied, and the types go into the item's photo
        // field.
        for(Isearchoffer i : lsi){
        	OfferBDItem im = new OfferBDItem();
        	im.setTitle(i.getTitle());
        	im.setDesc(i.getDescription());
        	im.setFotos(i.getTypes());
        	bdItems.add(im);
        }
        
        
        
        }catch(Exception e){
        	
        }
        
        map.put("80", getResources().getString(R.string.currancy_view_rub));
        map.put("90", getResources().getString(R.string.currancy_view_usd));
        map.put("100", getResources().getString(R.string.currancy_view_euro));
        
        registertextViewext = (TextView) findViewById( R.id.registertextViewext );
	    registertextViewext.setText(""+tvtitle);
        
        listView = (ListView) findViewById(R.id.list);
        // The adapter uses map to turn stored currency codes into the labels set just above, so
        // the map must be filled before this line.
        MyOffersListAdapter adapter = new MyOffersListAdapter(this,bdItems,map);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        Button button = (Button) findViewById(R.id.search_settingsbtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent activityChangeIntent = new Intent(
						MyOffersListActivity.this,
						CreateNewSearch.class);
				startActivity(activityChangeIntent);
				overridePendingTransition(R.anim.left_slide_in,
						R.anim.left_slide_out);
			}

		});
    }
      
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is zero-based, so the toast counts rows from 1.
        Toast toast = Toast.makeText(getApplicationContext(), "AAAAA = Item " + (position + 1) + ": " + bdItems.get(position), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        toast.show();
        
        Intent activityChangeIntent = new Intent(MyOffersListActivity.this,
                FotoGridActivity.class);
        startActivity(activityChangeIntent);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	    }
}
