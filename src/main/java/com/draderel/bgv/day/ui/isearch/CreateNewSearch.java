/*
 * Runs one screen for a single search entry: it creates a new entry, or shows, edits and deletes a
 * stored one. onCreate loads labels and, when an "iid" extra is given, copies the stored Isearch
 * into string fields. onClick and onActivityResult change the static type, photo and price fields,
 * which onResume uses to redraw the screen. Saving builds an Isearch, turns it into XML,
 * Base64-encodes it and sends it to AddGlobal.TOSERVER, then writes it through OfferManager and
 * starts one upload task per photo. Deleting removes the entry locally and sends a "done" message.
 * The static fields outlive each instance, so onCreate resets them for a new entry.
 */
package com.draderel.bgv.day.ui.isearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.bgv.Base64;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.AddGlobal;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.myoffer.CreateNewOfferTypePopUp;
import com.draderel.bgv.day.ui.myoffer.OfferFotoGridActivity;
import com.draderel.bgv.mind.CreateIsearchXML;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;
import com.draderel.bgv.mind.RUPostLoadFileTask;
import com.squareup.picasso.Picasso;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.message.MessageManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateNewSearch extends Activity  implements View.OnClickListener
{
	final String TAG = "CreateNewOffer";
	Button back_button_s, add_my_foto,add_my_sear,saveoffers,closebtn,editbtn,
	delerebtn,editiserchbtn;
	TextView boxview;
	EditText boxedit;
	TextView nameoffers,lblListItem;
	LinearLayout isearchmenu;
	ImageView offermainimg;
	private Animation animHide,animShow;
	
	 /**
	  * Maps currency codes to display labels. It is refilled in each onCreate and, being static,
	  * is shared by every instance.
	  */
	 public static Map map= new HashMap();
		/**
		 * Each photo entry looks like "line#<slot number>#<name> " and must end with a space to
		 * match; group 2 is the file name or "none". For example, "line#1#a.jpg line#2#none "
		 * yields "a.jpg" and then "none".
		 */
		public static final String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) "; 
		/**
		 * Compiled once and shared by onClick, getFirstFoto and the save paths, which all walk the
		 * photo string with it.
		 */
		public static final Pattern PATTERNFOTO = Pattern.compile(Fotoz);	
		/**
		 * These static fields keep the type, photo string and prices between onCreate,
		 * onActivityResult, onResume and save. Because they outlive an instance, the new-search
		 * branch of onCreate clears them.
		 */
		static String typeid="1";
		static String typename="";
		static String selectedfotos="";
		/**
		 * Holds the photo string as loaded, so the edit save can tell whether the photos changed
		 * and need uploading again.
		 */
		String selectedfotosorig="";
		static String price="";
		static String redprice="";
		static String searchcurr="";
		 private static final int SWIPE_MIN_DISTANCE = 80;
		 private static final int SWIPE_MAX_OFF_PATH = 550;
		 private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		 /**
		  * Maps a type id to its label text, read from "id#text" resource entries. Only the part
		  * before "::" is shown.
		  */
		 static Map<String, String> items_array = new HashMap<String, String>();
		 /**
		  * Request codes that let onActivityResult tell the type popup's result apart from the
		  * photo grid's.
		  */
		 private static final int SELECT_TYPE = 81114;
		private static final String databaseTemplate = "yyyy-MM-dd HH:mm:ss";
		private static final int SELECT_PHOTO = 81115;	
		  
			/**
			 * Holds the id from the intent. After a save it is set to "12", so later clicks take
			 * the existing-entry branch.
			 */
			private String iid="";
			private String icityId="";
			private String icountryId="";
			private String icurr="";
			private String idescription="";
			private String ieventInsertTime="";
			private String ieventUserId="";
			private String iinfoid="";
			private String iitemstatus="";
			/**
			 * Each i-field holds a value of the loaded Isearch made with ""+getter. A null getter
			 * result becomes the text "null", which is why later checks reject "null" as well as
			 * "".
			 */
			private String iitisoffer="";
			private String iparentId="";
			private String iprice="";
			private String iredprice="";
			private String iregionId="";
			/**
			 * The counters default to "0" so that an edit save sends a number even when loading
			 * failed.
			 */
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
			private String sevename="";
			/**
			 * isedit picks the edit layout in onResume and lets a save of an existing entry go
			 * ahead. isview is set after a save so the entry's uuid is reused.
			 */
			boolean isedit=false;
			boolean isview=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.createnewsearch);
	    //currency names
	    map.put("80", getResources().getString(R.string.currancy_view_rub)); 
	    map.put("90", getResources().getString(R.string.currancy_view_usd));
	    map.put("100", getResources().getString(R.string.currancy_view_euro));
	    
	    editiserchbtn =(Button)this.findViewById(R.id.editiserchbtn);
	    editiserchbtn.setOnClickListener(this);
	    isearchmenu =(LinearLayout)this.findViewById(R.id.isearchmenu);
	    	    
	    editbtn =(Button)this.findViewById(R.id.editbtn);
	    editbtn.setOnClickListener(this);
	    
	    delerebtn =(Button)this.findViewById(R.id.delerebtn);
	    delerebtn.setOnClickListener(this);
	    
	    closebtn =(Button)this.findViewById(R.id.close);
	    closebtn.setOnClickListener(this);	
	    
	    lblListItem =(TextView)this.findViewById(R.id.lblListItem);
	    
	    boxedit =(EditText)this.findViewById(R.id.boxedit);
	    
	    add_my_foto =(Button)this.findViewById(R.id.add_my_foto);
	    add_my_foto.setOnClickListener(this);
	    
	    saveoffers =(Button)this.findViewById(R.id.saveoffers); 
	    saveoffers.setOnClickListener(this);
	    
	    add_my_sear =(Button)this.findViewById(R.id.add_my_sear);
	    add_my_sear.setOnClickListener(this);
	   
	    back_button_s =(Button)this.findViewById(R.id.back_button_s);
	    back_button_s.setOnClickListener(this);
	    
	  
	    offermainimg =(ImageView)this.findViewById(R.id.offermainimg);
	    
	    nameoffers=(TextView)this.findViewById(R.id.nameoffers);
	    
	    boxview=(TextView)this.findViewById(R.id.boxview);
	    boxview.setVisibility(View.GONE);
	    
	    
	    String[] ioffer_array = getResources().getStringArray(R.array.ioffer_array);
	    
	    initAnimation();
	    // An entry without "#" throws ArrayIndexOutOfBounds at items[1]; the empty catch skips
	    // just that entry. For example, "3#Cars::x" stores key "3" with text "Cars::x".
	    for (int i = 0; i < ioffer_array.length; i++)
	    {
	    	try{
	        String items[] = ioffer_array[i].split("#"); 
	        String id = items[0]; 
	        String text = items[1]; 
	        items_array.put(id, text);}catch (Exception e) {}
	    }
	    
	    //get data from intent
	    Intent intent = getIntent();
	    
	    try
	    {
	    	iid = intent.getStringExtra("iid");
	    	// getStringExtra returns null when the extra is missing. The text "null" is rejected
	    	// too, since ids are often built by string concatenation.
	    	if(iid!=null&&!"".equals(iid)&&!"null".equals(iid))
	    	{
	    	    Isearch isearc=new Isearch();
	    		// If no entry matches, order is null and each getter below throws. Every field has
	    		// its own try, so it keeps its default and the rest still load.
	    		Isearch order=OfferManager.getInstance().getEventDataID(iid);
	    	    try{icityId = ""+order.getCityId();}catch (Exception e) {}
	    		try{icountryId = ""+order.getCountryId();}catch (Exception e) {}
	    		try{icurr = ""+order.getCurr();}catch (Exception e) {}
	    		try{idescription =""+ order.getDescription();}catch (Exception e) {}
	    		try{ieventInsertTime =""+ order.getEventInsertTime();}catch (Exception e) {}
	    		try{ieventUserId = ""+order.getEventUserId();}catch (Exception e) {}
	    		try{iinfoid =""+ order.getInfoid();}catch (Exception e) {}
	    		try{iitemstatus = ""+order.getItemstatus();}catch (Exception e) {}
	    		try{iitisoffer = ""+order.getItisoffer();}catch (Exception e) {}
	    		try{iparentId = ""+order.getParentId();}catch (Exception e) {}
	    		try{iprice = ""+order.getPrice();}catch (Exception e) {}
	    		try{iredprice = ""+order.getRedprice();}catch (Exception e) {}
	    		try{iregionId = ""+order.getRegionId();}catch (Exception e) {}
	    		try{ireqcounter = ""+order.getReqcounter();}catch (Exception e) {}
	    		try{itimecreated = ""+order.getTimecreated();}catch (Exception e) {}
	    		try{itimeupd = ""+order.getTimeupd();}catch (Exception e) {}
	    		try{ititle = ""+order.getTitle();}catch (Exception e) {}
	    		try{itype = ""+order.getType();}catch (Exception e) {}
	    		try{itypes =""+ order.getTypes();}catch (Exception e) {}
	    		try{iugmt = ""+order.getUgmt();}catch (Exception e) {}
	    		try{iuuid = ""+order.getUuid();}catch (Exception e) {}
	    		try{iviewcounter = ""+order.getViewcounter();}catch (Exception e) {}
	    		try{iwpid = ""+order.getWpid();}catch (Exception e) {}
	    		
	        	   			 		
	    	// The types field carries the photo string in the PATTERNFOTO format, so it seeds both
	    	// the current and the original photo selection.
	    	if(itypes!=null&&!"".equals(itypes)&&!"null".equals(itypes))
	    	{
	    		selectedfotos= itypes;
	    		selectedfotosorig=itypes;
	    		showPhoto(itypes,false);
	    	}
	    	// Save reads the static price fields, not the i-fields, so the loaded values are
	    	// copied across here.
	    	price=iprice;
	    	redprice=iredprice;
	    	searchcurr=icurr;
	    	
	    	  	
	    	if(itype!=null&&!"".equals(itype)&&!"null".equals(itype))
	    	{
	    	typeid = itype;
	    	
	    	try{
	    	// For an unknown type, tex is null and split throws; the catch leaves the label as it
	    	// was in the layout.
	    	String tex = items_array.get(itype);
	    	 String re[] = tex.split("::"); 
	    	 tex = re[0];
	    	lblListItem.setText(""+tex);
	    	}catch (Exception e) {}
	    	}
	    	
	    	
	    	// The edit box stays hidden until editbtn or an activity result puts the screen into
	    	// edit mode; until then the description is shown read-only in boxview.
	    	boxedit.setVisibility(View.GONE);
	    	if(idescription!=null&&!"".equals(idescription)&&!"null".equals(idescription))
	    	{
	    	boxedit.setText(""+idescription);
	    	
	    	boxview.setText(""+idescription);
	    	}
	    	
	    	
	    	if(isedit)
	    	{
	    		boxview.setVisibility(View.GONE);
		    	saveoffers.setVisibility(View.VISIBLE);
		    	back_button_s.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		boxview.setVisibility(View.VISIBLE);
		    	saveoffers.setVisibility(View.GONE);
		    	back_button_s.setVisibility(View.VISIBLE);
	    	}
	    	}else
	    	{
	    		
	    		// A new search starts with no photos, prices or currency and the first type, so none
	    		// are kept from the static fields left by an earlier screen.
	    		selectedfotos="";
	    		typeid="1";
	    		price="";
	    		redprice="";
	    		searchcurr="";
	    		// A new entry has nothing to view, so the save button is shown at once. The outer
	    		// catch below swallows any failure in either branch.
	    		saveoffers.setVisibility(View.VISIBLE);
	    		 	 
	    	}
	    }catch (Exception e) {}
	 
	}

	
	@Override
	protected void onRestart() {
		  super.onRestart();
	
		}
	@Override
	protected void onStart() {
	    super.onStart();
	   
	    
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    if(selectedfotos!=null&&!"".equals(selectedfotos)&&!"null".equals(selectedfotos))
	    {boolean iscontext = false;
	    	if(selectedfotos.contains("content://media"))
	    	{
	    		iscontext = true;
	    	}
	    	
	    		showPhoto(selectedfotos, iscontext);
	    }
	    
	    // isedit is set by editbtn and by any RESULT_OK in onActivityResult, so picking a type or
	    // photos also leaves the screen in edit mode.
	    if(isedit)
    	{
	    	boxview.setText(""+idescription);
    		boxview.setVisibility(View.GONE);
	    	boxedit.setVisibility(View.VISIBLE);
	    	// The box is filled only when empty, so text typed before opening a child activity is
	    	// kept.
	    	if(boxedit.getText().length() == 0) boxedit.setText(""+idescription);
	    	
	    	
	    	back_button_s.setVisibility(View.GONE);
	    	saveoffers.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		boxview.setVisibility(View.VISIBLE);
	    	// The save button is hidden only for an existing entry; a new entry keeps the visible
	    	// button set in onCreate.
	    	if(iid!=null&&!"".equals(iid)&&!"null".equals(iid))
	    	saveoffers.setVisibility(View.GONE);
	    	back_button_s.setVisibility(View.VISIBLE);
    	}
		
	    
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	  
	}

	
	@Override
	protected void onStop() {
	    super.onStop();
	   
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	}
	

	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.add_my_foto:
		{
		
			// "".endsWith(iid) is true only for an empty iid. "null".endsWith(iid) is true for any
			// suffix of "null", such as "l" or "ull", so such ids take the new-entry branch below.
			if(iid!=null&&!"".endsWith(iid)&&!"null".endsWith(iid))
	    	{
				if(isedit)
				{
					// An existing entry being edited opens the grid in edit mode and passes iid so
					// the grid can relate the photos to the entry.
					Intent intent = new Intent(this,OfferFotoGridActivity.class);
					intent.putExtra("selectedfotos", selectedfotos);
					intent.putExtra("fotosource","isearch"); 
					intent.putExtra("fotoedit","yes"); 
					 intent.putExtra("iid", iid);
					
					 startActivityForResult(intent,SELECT_PHOTO);
				}
				else
				{
				try
				{
					if(selectedfotos!=null&&!"".endsWith(selectedfotos))
					{
       		  // Counts photo names that are not "none" and keeps the first. The loop stops once z
       		  // passes 2, since only "one" versus "more than one" matters. For "line#1#a.jpg
       		  // line#2#none line#3#b.jpg " z ends at 2 and the grid opens read-only. For
       		  // "line#1#a.jpg line#2#none " z is 1 and a.jpg opens in an outside viewer.
       		  Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
       		  String itemfoto="";
       		  int z=0;
       			   while (matchername.find()) 
       			   {  if("none".endsWith(matchername.group(2)))
       			   		continue;
       				      if(z==0)
       				      itemfoto = matchername.group(2); 
       				      if(z>2)
       				    	  break;
       				      z++;
       				 }
       			   if(z>1)
       			   {
       				Intent intent = new Intent(this,OfferFotoGridActivity.class);
    				intent.putExtra("selectedfotos", selectedfotos);
    				intent.putExtra("fotosource","isearch"); 
    				intent.putExtra("fotoedit","no"); 
   				 
   					startActivityForResult(intent,SELECT_PHOTO);
       			   }
       			   else
       			   {
       				   if(itemfoto!=null&&!"".equals(itemfoto))
    					   {
    					   // Stored photos are local files named with the "viewmob_web_" prefix
    					   // under PathConfig.OFFERS. If no app can open the file, the exception
    					   // lands in the empty catch and nothing happens.
    					   String filepath = PathConfig.OFFERS + "viewmob_web_" + itemfoto;
    					   File f = new File(filepath);
    					   openImageVideoFiles(this, f);
    					   }	    					   
    				   }         			   
       		  
				}
				}catch(Exception ex){}
				}
			}
			else
			{
				
				// A new entry has no iid yet, so the grid opens in edit mode without one.
				Intent intent = new Intent(this,OfferFotoGridActivity.class);
				intent.putExtra("selectedfotos", selectedfotos);
				intent.putExtra("fotosource","isearch"); 
				intent.putExtra("fotoedit","yes"); 
                
				startActivityForResult(intent,SELECT_PHOTO);
			}
			}
		break;
		case R.id.add_my_sear:
		{
			// The chosen type comes back through onActivityResult under SELECT_TYPE.
			Intent intent = new Intent(this,CreateNewOfferTypePopUp.class);
			startActivityForResult(intent,SELECT_TYPE);
			overridePendingTransition(R.anim.popup_slide_in_offer, R.anim.popup_slide_out_offer);	
		}
		break;
		case R.id.back_button_s:
			finish();
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
		break;
		case R.id.close:
		{
			// The animation starts before the view is hidden. animHide must already be loaded by
			// initAnimation in onCreate, or startAnimation gets null.
			isearchmenu.startAnimation(animHide);
			isearchmenu.setVisibility(View.GONE);	
		}
		break;
		case R.id.delerebtn:
		{
			// An empty uuid means the entry was never saved, so nothing is removed or sent and the
			// screen just closes. The text "null" still passes this check.
			if(iuuid!=null&&!"".endsWith(iuuid))
			{
			 final List<String> list = new ArrayList<String>();
			 list.add(iuuid);
			 // The local copy is removed before the server message is built, so a failure while
			 // sending still leaves it deleted on the device.
			 OfferManager.getInstance().removeIsearchUIDD(list);
			 //del on server
			 try
			 {
			 String accountgr="";
		     // Only the last account the loop returns is kept; with no accounts, accountgr stays
		     // "" and the message goes from an empty account.
		     for (String account : AccountManager.getInstance().getAllAccounts())
			 {
		    accountgr = account;
		    }
			 String username=getUserName(accountgr);
		     
		     Date date = new Date();
		     java.sql.Timestamp time = new Timestamp(date.getTime());
		     Isearch item= new Isearch();
		     try{
			  		item.setType(typeid);
			  		item.setTypes("");
			  		item.setUuid(iuuid);
			  		item.setTitle(ititle);
			  		item.setDescription(idescription);
			  		item.setEventUserId(username);
			  				
			  		item.setPrice(price);
			  		item.setRedprice(redprice);
			  		item.setCurr(searchcurr);
			  				
			  		item.setTimecreated(""+time.toString());
			  		
			  		item.setTimeupd(""+time.toString());//timeupd
			  			 		
			  		item.setUgmt(""+getGml());
			  				
			  		item.setReqcounter(ireqcounter);
			  		item.setViewcounter(iviewcounter);
			  				
			  		// Status 1 goes with the "done" command; the add and edit saves send 0.
			  		item.setItemstatus(1);
			  		 }catch (Exception e) {}
		
			  	
		    String cmd = "done";
		     String msg=transformIseachToXML(item, cmd);
				 try
						{
		    	 // UTF-8 is always supported, so the catch should not run; if it did, the plain
		    	 // XML would be sent.
		    	 msg = Base64.encodeBytes(msg.getBytes("UTF-8"));	    			
	    		}
				catch (UnsupportedEncodingException e)
				{
				}
	    				
	    		// Each message gets a fresh random id, separate from the entry's uuid.
	    		String messageid = UUID.randomUUID().toString();
	    		 MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg , messageid);
	    		 	 
			     }catch (Exception e) {}
			}
			
			 isedit=false;
			 isview=false;
			 finish();
	    		 
		}
		break;
		case R.id.editbtn:
		{
			 // Turns the read-only layout into the edit layout, much as onResume does, and closes
			 // the menu. The description comes from the loaded field, so text typed earlier is
			 // replaced.
			 isedit=true;
			 boxview.setText(""+idescription);
	    	 boxview.setVisibility(View.GONE);
	    	 boxedit.setVisibility(View.VISIBLE);
	    	 boxedit.setText(""+idescription);
	    	
	    	 back_button_s.setVisibility(View.GONE);
		     saveoffers.setVisibility(View.VISIBLE);	
		     
		     isearchmenu.startAnimation(animHide);
		     isearchmenu.setVisibility(View.GONE);
		}
		break;
		case R.id.editiserchbtn:
		{
			isearchmenu.setVisibility(View.VISIBLE);
			isearchmenu.startAnimation(animShow);	
		}
		break;
		case R.id.saveoffers:
		{
			
			// Same emptiness test as the photo button. An existing entry that is not in edit mode
			// falls through and the click does nothing.
			if(iid!=null&&!"".endsWith(iid)&&!"null".endsWith(iid))
	    	{
				if(isedit)
				{
					  // The layout goes back to view mode before the text check below, so an empty
					  // box still closes edit mode but sends nothing.
					  boxview.setVisibility(View.VISIBLE);
				    	boxedit.setVisibility(View.GONE);
				    	saveoffers.setVisibility(View.GONE);
				    	back_button_s.setVisibility(View.VISIBLE);
					  
				    	 String titleshort="";
				    	 String desc="";
					    	
					    	try
					    	{
					    		// The title is the trimmed text cut to 147 characters plus "...",
					    		// while the description keeps the whole text. For example, a
					    		// 200-character text gives a 150-character title.
					    		titleshort = boxedit.getText().toString().trim();	
					    		desc=titleshort;
					    		if(titleshort.length()>147)
					    		{
					    		titleshort = titleshort.substring(0, 147);
					    		titleshort = titleshort+"...";
					    		}
					    	}catch (Exception e) 
					    	{
							}
					    	
					    	
					    	if(desc!=null&&!"".endsWith(desc))
					    	{
								
					    		 String accountgr="";
					    	     for (String account : AccountManager.getInstance().getAllAccounts())
						 		 {
					    	    	 accountgr = account;
					    	    }
						 		 
					    	     String username=getUserName(accountgr);		
					    	    //UUID==================
					    	     
					    	     String uuid="";
					    	     // Both flags reuse the loaded uuid. A random one is made only
					    	     // when that is empty, for example when loading failed.
					    	     if(isview)
					    	     uuid=iuuid;
					    	     if(isedit)
					    	     uuid=iuuid;
					    	     
					    	     if(uuid ==null||"".endsWith(uuid))
					    	    uuid=UUID.randomUUID().toString();
					    	     
					    	     Date date = new Date();
					    	     java.sql.Timestamp time = new Timestamp(date.getTime());
					    	     Isearch item= new Isearch();
					    	     try{
					    		
					    		item.setType(typeid);
						  		item.setTypes("");
						  		item.setUuid(uuid);
						  		item.setTitle(titleshort);
						  		item.setDescription(boxedit.getText().toString().trim());
						  		item.setEventUserId(username);
						  				
						  		item.setPrice(price);
						  		item.setRedprice(redprice);
						  		item.setCurr(searchcurr);
						  				
						  		item.setTimecreated(""+time.toString());
						  		
						  		item.setTimeupd(""+time.toString());//timeupd
						  		
						  		item.setUgmt(""+getGml());
					    		
					    		 item.setReqcounter(ireqcounter);//ROSTER_USER_ID
					    		 item.setViewcounter(iviewcounter);//ROSTER_USER_VIEWED
					    		 
					    		item.setItemstatus(0);//EVENT_IS_DONE
					    		 }catch (Exception e) {}
							
					    	try
					    	{
					    		// The message is sent before the local update. If sending throws,
					    		// the catch also skips updateIsearch, and the device keeps the old
					    		// values.
					    		String cmd = "edit";
							     String msg=transformIseachToXML(item, cmd);
									try
									{
						    			msg = Base64.encodeBytes(msg.getBytes("UTF-8"));	    			
						    		}catch (Exception e){}
						    				String messageid = UUID.randomUUID().toString();
						    				 MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg , messageid);
					    	        		 //save local
											    long i=7;
												// Counters, status and location ids are passed back
												// as loaded, so an edit changes only type, photos,
												// text, prices and time.
												OfferManager.getInstance().updateIsearch(i, "1", typeid, selectedfotos, titleshort, titleshort,
														desc, price, redprice, searchcurr, uuid, ""+getGml(), username, ireqcounter, iviewcounter, iitemstatus, icityId, icountryId, iregionId, iinfoid, iparentId, iwpid, ""+time);
					    	        		 	    	
					    					}catch (Exception e) {}
					    		// endsWith is true when the current string equals the original or
					    		// ends with it. Uploads run only otherwise, and only for names
					    		// other than "none". selectedfotosorig is not changed after a
					    		// save, so later saves compare against the string first loaded.
					    		if(!selectedfotosorig.endsWith(selectedfotos))
					    		{
					    			if(selectedfotos!=null&&!"".endsWith(selectedfotos))
					    			{
					    	    Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
					    		while (matchername.find()) 
					    		{ 
					    			  try
					    			  {
					    				if(matchername.group(2) !=null&& !"none".equals(matchername.group(2)))
					    				{
					    					RUPostLoadFileTask reupload = new RUPostLoadFileTask();
					    					reupload.execute("isearch",uuid,matchername.group(2));
					    				}
					    				
					    			  } catch (Exception e) {}
					    		      
					    		}
					    			}
					    		}
					    	}
					
					isedit=false;
					isview=true;
					// After a save the screen is in view mode. iid is made non-empty so later
					// clicks treat the entry as existing, even if it started as new.
					iid="12";
				}
	    	}
				else
				{

					// An empty box ends the click at once, so the layout stays in edit mode.
					if("".equals(boxedit.getText().toString().trim())) break;
					 boxview.setVisibility(View.VISIBLE);
				    	boxedit.setVisibility(View.GONE);
				    	saveoffers.setVisibility(View.GONE);
				    	back_button_s.setVisibility(View.VISIBLE);
					  
				    	 String titleshort="";
				    	 String desc="";
					    	
					    	try
					    	{
					    		titleshort = boxedit.getText().toString().trim();	
					    		desc=titleshort;
					    		if(titleshort.length()>147)
					    		{
					    		titleshort = titleshort.substring(0, 147);
					    		titleshort = titleshort+"...";
					    		}
					    	}catch (Exception e) 
					    	{
							}
					    	
					    	
					    	if(desc!=null&&!"".endsWith(desc))
					    	{
								
					    		 String accountgr="";
					    	     for (String account : AccountManager.getInstance().getAllAccounts())
						 		 {
					    	    	 accountgr = account;
					    	    }
						 		 
					    	     String username=getUserName(accountgr);		
					    	      // A new entry always gets a fresh random uuid, whatever was
					    	      // loaded before.
					    	      String uuid=UUID.randomUUID().toString();
					    	     
					    	     Date date = new Date();
					    	     java.sql.Timestamp time = new Timestamp(date.getTime());
					    	     Isearch item= new Isearch();
					    	     try{
					    		
						  		item.setType(typeid);
						  		item.setTypes("");
						  		item.setUuid(uuid);
						  		item.setTitle(titleshort);
						  		item.setDescription(boxedit.getText().toString().trim());
						  		item.setEventUserId(username);
						  				
						  		item.setPrice(price);
						  		item.setRedprice(redprice);
						  		item.setCurr(searchcurr);
						  				
						  		item.setTimecreated(""+time.toString());
						  		
						  		item.setTimeupd(""+time.toString());//timeupd
						  		
						  		item.setUgmt(""+getGml());
					    		
					    		 item.setReqcounter(ireqcounter);//ROSTER_USER_ID
					    		 item.setViewcounter(iviewcounter);//ROSTER_USER_VIEWED
					    		 
					    		item.setItemstatus(0);//EVENT_IS_DONE
					    		 }catch (Exception e) {}
							
					    	try
					    	{
					    		String cmd = "add";
							     String msg=transformIseachToXML(item, cmd);
									try
									{
						    			msg = Base64.encodeBytes(msg.getBytes("UTF-8"));	    			
						    		}catch (Exception e){}
						    				String messageid = UUID.randomUUID().toString();
						    				 MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg , messageid);
					    	        		 //save local
											    long i=7;
											    
												
												// A new entry starts with every counter, status and
												// location id as "0". iuuid is stored after the
												// write so that delete and later edits in this
												// instance use the same uuid.
												OfferManager.getInstance().saveIsearch(i, "1", typeid, selectedfotos, titleshort, titleshort, desc,
														price, redprice, searchcurr, uuid, ""+getGml(), username, "0", "0", "0",
														"0", "0", "0", "0", "0", "0", ""+time);
												iuuid=uuid;
					    	        		 	    	
					    					}catch (Exception e) {}
					    		// This runs outside the try above, so photos upload even if
					    		// sending or the local write failed.
					    		if(selectedfotos!=null&&!"".endsWith(selectedfotos))
					    		{
					    	    Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
					    		while (matchername.find()) 
					    		{ 
					    			  try
					    			  {
					    				if(matchername.group(2) !=null&& !"none".equals(matchername.group(2)))
					    				{
					    					RUPostLoadFileTask reupload = new RUPostLoadFileTask();
					    					reupload.execute("isearch",uuid,matchername.group(2));
					    				}
					    				
					    			  } catch (Exception e) {}
					    		      
					    		}
					    			}
					    	}
					
					isedit=false;
					isview=true;
					iid="12";
				}
		}
		break;
		default:
			break;
		}
	}
	
	//------------Database----------------------
	public String getNewDatabaseDate()
	{
		//set format
		SimpleDateFormat dateFormat = new SimpleDateFormat(databaseTemplate);
		//read date
        Date date = new java.util.Date();
        //format date for database
        String sqlTime = dateFormat.format(date);
        
        // Uses the databaseTemplate pattern in the device's default time zone. The save paths use
        // Timestamp.toString instead.
        return sqlTime;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	      // Calls without data or without RESULT_OK are ignored. Any accepted result turns on edit
	      // mode, which onResume then shows.
	      if (data!= null)
		 		{
		 			if (resultCode == RESULT_OK) 
		 			{
		 				try{
		 					isedit =true;
		 			    	    	 
		 	        switch (requestCode) {
		 	        case SELECT_TYPE: {
		 		    	
		 			// The ""+ prefix means a missing extra gives "null", never null, so typeid
		 			// becomes "null" in that case.
		 			String stypeid = ""+data.getStringExtra("typeid");
		 			if(stypeid!=null)
		 			{
		 				try{
		 					typeid = stypeid;
		 				}catch (Exception e) {}
		 				
		 			}
		 			
		 			
		 			String stypename = data.getStringExtra("typename");
		 			// "".equals(null) is false, so a null name gets past the first test and is
		 			// rejected by the second.
		 			if(!"".equals(stypename)&&stypename!=null)
		 				{
		 					typename = stypename;
		 					lblListItem.setText(""+stypename);
		 					lblListItem.setTextColor(Color.parseColor("#94b6e4"));
		 				}
		 			
		 			
		 			
	        		} break;
		        case SELECT_PHOTO: {
		        	 // Only selectedfotos changes here; the image is redrawn by onResume, which
		        	 // runs after this method returns.
		        	 String fotoObject = data.getStringExtra("FlyFotoObject");
		              if(fotoObject!=null)
		              {
		            	  selectedfotos = fotoObject;
		            	 }
		             
		             }
		          break; }
		 	        }catch (Exception e) {}
		 			}
		 		}
	  }
	
	
	public String getFirstFoto(String fileName)
	{
		 // Returns the first name that is not "none", or "" when there is none. For "line#1#none
		 // line#2#b.jpg " it returns "b.jpg". Because endsWith is used, names that are suffixes of
		 // "none", such as "one", are skipped too.
		 Matcher matchername = PATTERNFOTO.matcher(fileName);
		 String itemfoto="";
  			   while (matchername.find()) 
  			   {  if("none".endsWith(matchername.group(2)))
  			   		continue;
  				     itemfoto = matchername.group(2); 
  				      break;
  				 }
  			   
  		return itemfoto;
	}
	
	//-----content to filepath-----------
	public String getRealPathFromURI(Context context, String uriString) {
        // Reads the DATA column of the media store for the URI. A null or empty cursor makes this
        // throw; the caller in showPhoto catches it. The finally block closes the cursor on every
        // path.
        Uri contentUri = Uri.parse(uriString);
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

	/**
	 * Static and free of instance state. It maps Isearch fields onto the positional arguments of
	 * CreateIsearchXML.getXML, with the operation ("add", "edit" or "done") as the message
	 * operation and "isearch" as the message type.
	 */
	public static String transformIseachToXML(Isearch isearch, String operation)
	{
		CreateIsearchXML createinput = new CreateIsearchXML();
		
		 String sendertext=isearch.getEventUserId();
		 String recipienttext="";
		 String datatext="";
		 String sysidtext="";
		 String msgtypetext="isearch";
		 String msgsubtypetext="";
		 String msgoperationtext=operation;//add, edit, done
		 String startTimeTexttext=isearch.getTimecreated();
		 String endTimeTexttext=isearch.getTimeupd();
		 String titletext=isearch.getTitle();
		 String descriptiontext=isearch.getDescription();
		 String TYPEtext=isearch.getType();
		 String TYPEStext=isearch.getTypes();
		 // The request and view counters fill the ROSTER_USER_ID and ROSTER_USER_VIEWED slots,
		 // matching the comments at the save calls.
		 String ROSTER_USER_IDtext=isearch.getReqcounter();
		 String ROSTER_USER_VIEWEDtext=isearch.getViewcounter();
		 String EVENT_USER_IDtext=isearch.getEventUserId();
		 String UGMTtext=isearch.getUgmt();
		 String UUIDtext=isearch.getUuid();
		 String EVENT_IS_DONEtext=""+isearch.getItemstatus();
		 
		 // Price, reduced price and currency are sent as empty strings, whatever the Isearch
		 // holds.
		 String PRICEtext="";
		 String REDPRICEtext="";
		 String CURRtext="";
		 
		 
		String isearchvchange = createinput.getXML(sendertext, 
				recipienttext, 
				datatext, 
				sysidtext, 
				msgtypetext, 
				msgsubtypetext, 
				msgoperationtext, 
				startTimeTexttext, 
				endTimeTexttext, 
				titletext, 
				descriptiontext, 
				TYPEtext, 
				TYPEStext, 
				ROSTER_USER_IDtext, 
				ROSTER_USER_VIEWEDtext, 
				EVENT_USER_IDtext, 
				EVENT_IS_DONEtext,			
				UGMTtext, 
				UUIDtext,
				PRICEtext, 
				REDPRICEtext, 
				CURRtext);
		
		return isearchvchange;
	}
	
	public String getUserName(String name)
	{
		// Returns the part before the first "@", so "ann@host" gives "ann". A name without "@"
		// comes back unchanged, and a null name returns null after the caught exception.
		String username=name;
		try{
		if(name.contains("@"))
		{
			int index = username.indexOf("@");
			username = username.substring(0,index);
		}}catch (Exception e) {}
		
		return username;
	}
	/**
	 * Returns the current offset from UTC in whole hours, daylight saving included, with the sign
	 * flipped. Integer division truncates, so UTC+3 gives -3 and UTC+5:30 gives -5.
	 */
	int getGml(){
		int setoffsetHrs=0;
		try {
	        Calendar c = Calendar.getInstance();
	        TimeZone z = c.getTimeZone();
	        int offset = z.getRawOffset();
	        if(z.inDaylightTime(new Date())){
	        offset = offset + z.getDSTSavings();
	            }
	        int offsetHrs = offset / 1000 / 60 / 60;
	        setoffsetHrs = -offsetHrs;

	        }
	        catch (Exception e) 
	        {
	                e.printStackTrace();
	        }
		return setoffsetHrs;
	}
	
	void  showPhoto(String photos,boolean fromContentUri)
	{
		try
		{if(photos!=null&&!"".endsWith(photos))
		{
			// Only the first real photo is shown; getFirstFoto returns "" rather than null, so the
			// null check always passes.
			String itemfoto = getFirstFoto(photos);          			 		 
			
			if(itemfoto!=null)
			{
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				
				// decode only the image bounds
				options.inJustDecodeBounds = true;
			
				 try 
					{
					 String filepath = PathConfig.OFFERS + "viewmob_web_" + itemfoto;
					 if(fromContentUri)
						 filepath = getRealPathFromURI(getApplicationContext(), itemfoto);
					
					 DisplayMetrics displaymetrics = new DisplayMetrics();
				        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				        Display display = getWindowManager().getDefaultDisplay();
				        Point size = new Point();
				        display.getSize(size);
				        int screenwidth = size.x;
				     
				    BitmapFactory.decodeFile(filepath, options);
				    //get width and height of the image
				    int imageHeight = options.outHeight;
				    int imageWidth = options.outWidth;
				    
				      // scale the image so that its height matches the screen width
				      float skale=(float)screenwidth/(float)imageHeight;
				  
				      int newWidth=Math.round(skale*imageWidth);
					
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					
					params.width = newWidth;
					params.height = screenwidth;
					params.gravity = Gravity.CENTER;
					offermainimg.setLayoutParams(params);
					 File f = new File(filepath);
					   
					// fit() makes Picasso resize the bitmap to the view size set just above. The
					// name label is cleared once the image is requested.
					Picasso.with(this).load(f).fit().into(offermainimg);
					
					nameoffers.setText("");
					} 
					 
				    catch (Exception e) 
				    {
				        e.printStackTrace();
				    }
			}										
		}
		}catch (Exception e) {}
	}
	
	/**
	 * Must run before the close, edit and menu buttons are used, since they start these
	 * animations; onCreate calls it before any click can happen.
	 */
	private void initAnimation() {
		animShow = AnimationUtils.loadAnimation( this, R.anim.popup_slide_in_edit);
		animHide = AnimationUtils.loadAnimation( this, R.anim.popup_slide_out_edit);
	}
	public void openImageVideoFiles(Context context, File url) throws IOException {
	    // Create URI
	    File file = url;
	    Uri uri = Uri.fromFile(file);

	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    // Check what kind of file you are trying to open, by comparing the url with extensions,
	    // and set the matching mime type so Android knows what application to use to open the file
	    if (url.toString().contains(".wav")) {
	        // WAV audio file
	        intent.setDataAndType(uri, "audio/x-wav");
	    } else if (url.toString().contains(".mp3")) {
	        intent.setDataAndType(uri, "audio/mpeg");
	    } else if (url.toString().contains(".gif")) {
	        // GIF file
	        intent.setDataAndType(uri, "image/gif");
	    } else if (url.toString().contains(".png")) {
	        intent.setDataAndType(uri, "image/png");
	    } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg")) {
	        // JPG file
	        intent.setDataAndType(uri, "image/jpeg");
	    } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
	        // Video files
	        intent.setDataAndType(uri, "video/*");
	    } else {
	    	intent.setDataAndType(uri, "*/*");
	    	}
	    
	    // This flag lets the call start an activity from a context that is not an activity; here
	    // this activity passes itself in.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
	  
	 
	}
	
}
