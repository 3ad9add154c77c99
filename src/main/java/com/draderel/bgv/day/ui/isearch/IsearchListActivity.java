/*
 * Shows a list of the user's own search offers and sends the user to the search editor when there
 * are none. onCreate fills the shared currency label map, reads the "uuid", "description" and
 * "iidn" extras, loads the offers for that uuid from OfferManager and sets a shortened description
 * as the header. With offers present it binds them to the ListView through IsearchListAdapter,
 * which gets the same map for price labels; with none it opens CreateNewSearch and finishes at
 * once. The edit button also leaves for CreateNewSearch, and the back button finishes with a left
 * slide.
 */
package com.draderel.bgv.day.ui.isearch;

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
import com.draderel.bgv.mind.Isearchoffer;
import com.draderel.bgv.mind.OfferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 
 * IsearchListActivity -  activity for listing all the 'offers' 'i' search
 * 
 */
public class IsearchListActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Assigned only when at least one offer was loaded, so it stays null on the redirect path.
	 */
	ListView listView;
	
	private TextView registertextViewext;
	
	/**
	 * Starts as "0" but onCreate replaces it with the "iidn" extra, which is null when that extra
	 * is absent; both routes to CreateNewSearch pass this value as "iid".
	 */
	private String iid="0";
	private String icityId="";
	private String icountryId="";
	private String icurr="";
	private String idescription="";
	private String ieventInsertTime="";
	private String ieventUserId="";
	private String iinfoid="";
	private String iitemstatus="";
	private String iitisoffer="";
	private String iparentId="";
	private String iprice="";
	private String iredprice="";
	private String iregionId="";
	private String ireqcounter="0";
	private String itimecreated="";
	private String itimeupd="";
	private String ititle="";
	private String itype="";
	private String itypes="";
	private String iugmt="";
	private String iuuid="";
	private String iviewcounter="0";
	private String iwpid="";
	
	public static final String[] titles = new String[] { };

	public static final String[] descriptions = new String[]{ };

	public static final Integer[] images = new Integer[]{ };

	/**
	 * Static and shared by every instance, and handed to the adapter as is; keys are the currency
	 * codes stored on offers, values are display labels.
	 */
	public static Map<String, String> map = new HashMap<String, String>();
	
	
	String uuid="";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_list_main);
        
        // put replaces existing keys, so creating the activity again keeps exactly these three
        // entries.
        map.put("80", getResources().getString(R.string.currancy_view_rub));
    	map.put("90", getResources().getString(R.string.currancy_view_usd));
    	map.put("100", getResources().getString(R.string.currancy_view_euro));
        
        Intent intent = getIntent();
        
        String tvtitle="";
        
        // Any exception here leaves the fields read so far and skips the rest of the extras.
        try{
        	uuid=intent.getStringExtra("uuid");
        	String description=intent.getStringExtra("description");
            
    		// The header text is set only for descriptions longer than 26 characters. For example,
    		// a 30-character description becomes its first 26 characters plus "...". A shorter one
    		// leaves the layout's own header text. A missing description also leaves the layout's
    		// own header text.
    		if (description != null && description.length()> 26){
    			tvtitle = description.substring(0, 26);  
    			tvtitle =tvtitle+"...";
    		}
        	
        	iid=intent.getStringExtra("iidn");
        }catch(Exception e){}
        
        List<Isearchoffer> bdItems = new ArrayList<Isearchoffer>();
    	try{
    		// A null or empty uuid skips the lookup, leaving the empty list, so the activity
    		// redirects to the editor below.
    		if (uuid!=null && !uuid.isEmpty() ){
    			bdItems = OfferManager.getInstance().getIsearchOfferbySID(uuid);
    		}; 
    	}catch(Exception e){}
    	
    	registertextViewext=(TextView)findViewById(R.id.registertextViewext);
    	// tvtitle stays "" unless the truncation above ran, so only long descriptions replace the
    	// layout's header.
    	if (tvtitle!=null && !"".equals(tvtitle) && !"null".equals(tvtitle)){
    		registertextViewext.setText(""+tvtitle);
    	}	
    	
    	
    	//edit button
    	Button button = (Button) findViewById(R.id.search_settingsbtn);
    	 button.setOnClickListener(new View.OnClickListener() {
    		 
     		@Override
             public void onClick(View v) {
     			// Finishing after the start means going back from the editor does not land on this
     			// list.
     			Intent activityView = new Intent(IsearchListActivity.this, CreateNewSearch.class);
     			
     			activityView.putExtra("iid", iid);
     			
 		 		startActivity(activityView);
 		 		overridePendingTransition(R.anim.rigth_slide_in, R.anim.rigth_slide_out);
 		 		//finish activity
 				
 	              //finish this activity
 		 		finish();
 		 	
     		}
     	 });
    	// sz stays 0 if the loaded list is null, since size then throws inside the try, which also
    	// sends the user to the editor.
    	int sz=0;
    	try{
    		sz=bdItems.size();
    	}catch(Exception e){}
    	
        // The list is bound only for a non-empty result; otherwise the activity opens
        // CreateNewSearch with the same iid and finishes during onCreate, so the list is never
        // shown.
        if(sz>0){
	        listView = (ListView) findViewById(R.id.list);
	        IsearchListAdapter adapter = new IsearchListAdapter(this, bdItems, map);
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(this); 
        } else {
        	//opens a 'search' table
        	Intent activityView = new Intent(IsearchListActivity.this, CreateNewSearch.class);
			
			activityView.putExtra("iid", iid);
			
         	startActivity(activityView);
         	overridePendingTransition(R.anim.rigth_slide_in, R.anim.rigth_slide_out);
         	//finish activity
     		
          //finish this activity
         	finish();
        }
        
    	 // Wired on both paths, though on the redirect path the activity is already finishing.
    	 Button backbuttons=(Button)findViewById(R.id.back_button_s);
     	 backbuttons.setOnClickListener(new View.OnClickListener() {
     		 
     		@Override
             public void onClick(View v) {
     			finish();
     			 overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
     		}
     	 });
    	
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens FotoGridActivity with no extras; the clicked position and id are not passed on.
		Intent activityChangeIntent = new Intent(IsearchListActivity.this, FotoGridActivity.class);
		


		//initiating next activity
		this.startActivity(activityChangeIntent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
}
