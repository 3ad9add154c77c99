/*
 * Shows one offer and lets the user create, edit or delete it. onCreate picks the mode from the
 * "iid" intent extra: with a stored record it copies that record's fields and shows them
 * read-only, and otherwise it opens an empty form. onClick handles every button; most buttons
 * start a picker activity for photos, type, title or price. The pickers' answers come back through
 * onActivityResult into the static fields and set isedit, and onResume then redraws the form from
 * those fields. Saving or deleting builds an Isearch, sends it as Base64-encoded XML through
 * MessageManager, changes the record in OfferManager's store and, on save, starts one upload task
 * per named photo.
 */
package com.draderel.bgv.day.ui.myoffer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single onClick serves every button, choosing the action by view id, so each clickable view
 * registered in onCreate needs a case there.
 */
public class CreateNewOffer extends Activity implements OnClickListener{
	final String TAG = CreateNewOffer.class.getSimpleName();
 
	/**
	 * An entry is "line#", the slot number, "#", a name made of word characters, whitespace, ':', '/',
	 * '.', '%' or '-', and then one space. An entry without that trailing space never matches. For
	 * "line#0#a.jpg line#1#none " group 2 yields "a.jpg" and then "none".
	 */
	public static final String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) ";
	/**
	 * Compiled from the same expression as Fotoz and shared by getFirstFoto, the photo button and
	 * both upload loops, so any change to the photo string format must keep all of them in step.
	 */
	public static final Pattern PATTERNFOTO = Pattern.compile("line#([0-9]+)#([\\w\\s:/./%-]+) ");
	/**
	 * Request codes let onActivityResult tell which picker answered, so the four values must stay
	 * distinct.
	 */
	private static final int SELECT_PHOTO = 81115;
	private static final int SELECT_PRICE = 81119;
	private static final int SELECT_SUBJECT = 81118;
	private static final int SELECT_TYPE = 81114;
	/**
	 * Format used only by getNewDatabaseDate.
	 */
	private static final String databaseTemplate = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Maps a currency code, as stored in icurr or returned as searchcurr, to its display string.
	 * It is static and refilled on each onCreate, so the codes "80", "90" and "100" are its only
	 * keys.
	 */
	public static Map map = new HashMap();
	
	/**
	 * Read from the launching intent. A value that is non-empty and not the text "null" marks an
	 * existing offer, and nearly every branch in onClick and onResume tests it that way.
	 */
	private String iid = "";
	/**
	 * These i-prefixed fields hold the stored record's values as strings. Building them with "" +
	 * turns a null getter result into the text "null", which is why later checks also compare
	 * against "null".
	 */
	private String icityId = "";
	private String icountryId = "";
	private String icurr = "";
	private String idescription = "";
	private String ieventInsertTime = "";
	private String ieventUserId = "";
	private String iinfoid = "";
	private String iitemstatus = "";
	private String iitisoffer = "";
	private String iparentId = "";
	private String iprice = "";
	private String iredprice = "";
	private String iregionId = "";
	/**
	 * The counters start at "0" and are passed unchanged into every outgoing message and local
	 * update.
	 */
	private String ireqcounter = "0";
	private String itimecreated = "";
	private String itimeupd = "";
	private String ititle = "";
	private String itype = "";
	private String itypes = "";
	private String iugmt = "";
	private String iuuid = "";
	private String iviewcounter = "0";
	private String iwpid = "";
	
	
	/**
	 * The photo string as first loaded. On save, photos are uploaded again only when the current
	 * selectedfotos differs from it at the end.
	 */
	String selectedfotosorig = "";
	
	/**
	 * Offer type id to label text, filled from the ioffer_array resource. It is static, and a
	 * repeated id keeps the last text read.
	 */
	static Map<String,String> items_array = new HashMap<String, String>();
	
	Button btnprice,btntitle,closebtn,saveoffers;
	TextView tvtitle,tvprice,tvredprice,tvheader,editoffers;
	Button back_button_s,editbtn;
	
	Button add_my_foto,add_my_sear;
	TextView lblListItem,nameoffers;
	EditText boxedit;
	ImageView offermainimg,viewarrow;
	LinearLayout isearchmenu,lldescription,newineonenewsub,edittypelinlay;
	TextView boxview;
	
	/**
	 * These static fields outlive any one instance of the activity. Values from a previous offer
	 * stay in place until they are overwritten. For a new offer, selectedfotos, typeid, price,
	 * redprice and searchcurr are reset here.
	 */
	static String typeid = "";
	static String typename = "";
	static String selectedfotos = "";
	static String title = "";
	static String price = "";
	static String redprice = "";
	static String searchcurr = "";
	/**
	 * Edit mode flag. It starts false, editbtn sets it, and so does any successful picker result.
	 * A save or a delete clears it.
	 */
	boolean isedit = false;
	
	/**
	 * Slide-in and slide-out animations for isearchmenu. initAnimation loads them before any click
	 * can use them.
	 */
	private Animation animShow, animHide;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.createnewoffer_old);
        
        
        // These entries are written before any price is formatted further down, because the price
        // labels look up currency text here.
        map.put("80", getResources().getString(R.string.currancy_view_rub));
        map.put("90", getResources().getString(R.string.currancy_view_usd));
        map.put("100", getResources().getString(R.string.currancy_view_euro));
         
        closebtn = (Button)findViewById(R.id.close);
        closebtn.setOnClickListener((OnClickListener) this);
        
        tvheader = (TextView)findViewById(R.id.offers);
        
        lblListItem = (TextView)findViewById(R.id.lblListItem);
        viewarrow = (ImageView)findViewById(R.id.viewarrow);
        editoffers = (TextView)findViewById(R.id.editoffers);
        editbtn = (Button)findViewById(R.id.editbtn);
        editbtn.setOnClickListener((OnClickListener) this);
        findViewById(R.id.delerebtn).setOnClickListener((OnClickListener) this);
        btntitle = (Button)findViewById(R.id.btntitle);
        btntitle.setOnClickListener((OnClickListener) this);
        tvtitle = (TextView)findViewById(R.id.tvtitle);
        
        btnprice = (Button)findViewById(R.id.btnprice);
        btnprice.setOnClickListener((OnClickListener) this);
        tvprice = (TextView)findViewById(R.id.tvprice);
        tvredprice = (TextView)findViewById(R.id.tvredprice);
        
        boxedit = (EditText)findViewById(R.id.boxedit);
        
        lldescription = (LinearLayout)findViewById(R.id.description);
        newineonenewsub = (LinearLayout)findViewById(R.id.newineonenewsub);
        edittypelinlay = (LinearLayout)findViewById(R.id.edittypelinlay);
        
        
        
        add_my_foto =(Button)findViewById(R.id.add_my_foto);
        add_my_foto.setOnClickListener((OnClickListener) this);
        saveoffers = (Button)findViewById(R.id.saveoffers);
        saveoffers.setOnClickListener((OnClickListener) this);
        
        add_my_sear =(Button)findViewById(R.id.add_my_sear);
        add_my_sear.setOnClickListener((OnClickListener) this);

        isearchmenu = (LinearLayout)findViewById(R.id.isearchmenu);
        
              
        // Each resource entry has the form "id#text". An entry that cannot be split into two parts
        // is skipped without a message.
        String[] ioffer_array = getResources().getStringArray(R.array.ioffer_array);
        initAnimation();
        
        // Runs before the stored record is read, because the type label below looks its text up in
        // items_array.
        for(int i=0;i<ioffer_array.length;i++){
        	try{
        	String[] itemArr = ioffer_array[i].split("#");
        	String id = itemArr[0];
        	String text = itemArr[1];
        	items_array.put(id, text);
        	}catch(Exception e){}
        }
        
        offermainimg = (ImageView)findViewById(R.id.offermainimg);
        nameoffers = (TextView)findViewById(R.id.nameoffers);
        
        boxview = (TextView)findViewById(R.id.boxview);
        boxview.setVisibility(View.GONE);
        
        back_button_s = (Button)findViewById(R.id.back_button_s);
    	back_button_s.setOnClickListener((OnClickListener) this);
        
        Intent intent = this.getIntent();
        try{
        	iid  = intent.getStringExtra("iid");
        	// Existing offer: the record is fetched by iid and each field is copied separately, so
        	// one failing getter leaves only that field at its default. Without a usable iid, the
        	// closing else clears the photo, type and price statics left over from an earlier
        	// offer and shows the save button.
        	if(iid != null && !"".equals(iid) && !"null".equals(iid)){
        		Isearch isearc = OfferManager.getInstance().getEventIofferDataID(iid);
        		
        		try{icityId =  "" + isearc.getCityId();}catch(Exception e){}
        		try{icountryId =  "" + isearc.getCountryId();}catch(Exception e){}
        		try{icurr =  "" + isearc.getCurr();}catch(Exception e){}
        		try{idescription =  "" + isearc.getDescription();}catch(Exception e){}
        		try{ieventInsertTime =  "" + isearc.getEventInsertTime();}catch(Exception e){}
        		try{ieventUserId =  "" + isearc.getEventUserId();}catch(Exception e){}
        		try{iinfoid =  "" + isearc.getInfoid();}catch(Exception e){}
        		try{iitemstatus =  "" + isearc.getItemstatus();}catch(Exception e){}
        		try{iitisoffer =  "" + isearc.getItisoffer();}catch(Exception e){}
        		try{iparentId =  "" + isearc.getParentId();}catch(Exception e){}
        		try{iprice =  "" + isearc.getPrice();}catch(Exception e){}
        		try{iredprice =  "" + isearc.getRedprice();}catch(Exception e){}
        		try{iregionId =  "" + isearc.getRegionId();}catch(Exception e){}
        		try{ireqcounter =  "" + isearc.getReqcounter();}catch(Exception e){}
        		try{itimecreated =  "" + isearc.getTimecreated();}catch(Exception e){}
        		try{itimeupd =  "" + isearc.getTimeupd();}catch(Exception e){}
        		try{ititle =  "" + isearc.getTitle();}catch(Exception e){}
        		try{itype =  "" + isearc.getType();}catch(Exception e){}
        		try{itypes =  "" + isearc.getTypes();}catch(Exception e){}
        		try{iugmt =  "" + isearc.getUgmt();}catch(Exception e){}
        		try{iuuid =  "" + isearc.getUuid();}catch(Exception e){}
        		try{iviewcounter =  "" + isearc.getViewcounter();}catch(Exception e){}
        		try{iwpid =  "" + isearc.getWpid();}catch(Exception e){}
        		
        		
        		viewarrow.setImageResource(R.drawable.editkarandash);
        		
        		// The stored types string is the photo list in the PATTERNFOTO format. It is kept
        		// twice, in selectedfotos for editing and in selectedfotosorig for the change
        		// check on save. Stored paths are never content URIs, so showPhoto gets false
        		// here.
        		if(itypes != null && !"".equals(itypes) && !"null".equals(itypes)){
        			selectedfotos = itypes;
        			selectedfotosorig = itypes;
        			showPhoto(itypes,false);
        		}else{newineonenewsub.setVisibility(View.GONE);}
        		
        		// Copying into the statics lets the price popup and a later save start from the
        		// stored values.
        		price = iprice;
        		redprice = iredprice;
        		searchcurr = icurr;
        		
        		if(itype != null && !"".equals(itype) && !"null".equals(itype)){
        			typeid = itype;
        			try{
        				String tt = items_array.get(itype);
        				// Only the part before "::" is shown. For a label "Sale::extra" this shows
        				// "Sale". An unknown type id makes tt null, and the catch leaves the label
        				// unchanged.
        				String tex =  tt.split("::")[0]; 
            			lblListItem.setText("" + tex);
        			}catch(Exception e){}
        		}
        		
        		String view_offer =  getResources().getString(R.string.view_offer);
    			tvheader.setText("" + view_offer);
    			
    			editoffers.setVisibility(View.GONE);
    			boxedit.setVisibility(View.GONE);
        		lldescription.setVisibility(View.GONE);
        		try{
        			edittypelinlay.setVisibility(View.GONE);
        		}catch(Exception e){}
        		// The description goes into both the read-only box and the editor, so switching to
        		// edit mode starts from the stored text.
        		if(idescription != null && !"".equals(idescription) && !"null".equals(idescription)){
        			boxedit.setText("" + idescription);
        			boxview.setText("" + idescription);
        		}
        		String currncy = ""; 
        		try{
            		icurr = icurr.trim();
            	}catch(Exception e){}
        		// The code is trimmed first, so " 90" still finds its currency text. A code not in
        		// map gives null, which is then shown as the text "null".
        		if(icurr != null && !icurr.isEmpty() && !icurr.equals("null")){
        			try{
        				  currncy = (String) map.get(icurr);
        			}catch(Exception e){
        				
        			}
        		}
        		
        		try{
        			String price = "";
        			try{price = iprice; price = price.trim();}catch(Exception e){}
        			String redprice = "";
        			try{redprice = iredprice; redprice = redprice.trim();}catch(Exception e){}
        							        			
        			// There are three layouts. With both prices set, for example price "500" and
        			// redprice "450", the 500 is drawn small, grey and struck through and the 450
        			// bold beside it. With only a red price, or only a price, that one value goes
        			// into tvredprice and tvprice is left blank.
        			if(redprice != null && !redprice.isEmpty() && !redprice.equals("null")){
	        				if(price != null && !price.isEmpty() && !price.equals("null")){
		        				tvprice.setText("" + price + " " + currncy);
		        				tvprice.setTextColor(Color.parseColor("#d3d3d3"));
		        				tvprice.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		        				tvprice.setPaintFlags(tvprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		        				
		        				tvredprice.setText("" + redprice +" " + currncy);
		        				tvredprice.setTextColor(Color.parseColor("#94b6e4"));
		    		        	tvredprice.setTypeface(null,Typeface.BOLD);
	        				}else{
	        					tvprice.setText("");
	        					tvredprice.setText("" + redprice +" " + currncy);
	        					tvredprice.setTextColor(Color.parseColor("#94b6e4"));
	        				}
	        			} else{
	        				if(price != null && !price.isEmpty() && !price.equals("null")){
	        					tvprice.setText("");
	        					tvredprice.setText("" + price + " " + currncy);
	        					tvredprice.setTextColor(Color.parseColor("#94b6e4"));
		    				}else{
		    					tvprice.setText("");
		    					tvredprice.setText("");
		    				}
	        			}
        			
        				
        		}catch(Exception e){}
        		
	        		// isedit is still false on a fresh instance, so onCreate always ends in view
	        		// layout, and onResume adjusts it afterwards.
	        		if(isedit){
	        			boxview.setVisibility(View.GONE);
	        			saveoffers.setVisibility(View.VISIBLE);
	        			back_button_s.setVisibility(View.GONE);
	        		}else{
	        			boxview.setVisibility(View.VISIBLE);
	        			saveoffers.setVisibility(View.GONE);
	        			back_button_s.setVisibility(View.VISIBLE);
	        		}
	        		
	        		
        	}else{ selectedfotos = "";typeid = "";price = "";redprice = "";searchcurr = "";saveoffers.setVisibility(View.VISIBLE);}
        }catch (Exception e){}
		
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
		
		if(selectedfotos != null && !"".equals(selectedfotos) && !"null".equals(selectedfotos)){
        	boolean iscontext = false;
        	if(selectedfotos.contains("content://media")){
        		iscontext = true;
        	}
         showPhoto(selectedfotos,iscontext);
        }
		
		
		// Edit mode can be reached from editbtn or through onActivityResult setting isedit, so the
		// layout is redone here with the same steps as editbtn.
		if(isedit){
			String view_offer =  getResources().getString(R.string.view_offer);
			tvheader.setText("" + view_offer);
			
			editoffers.setVisibility(View.VISIBLE);
			viewarrow.setImageResource(R.drawable.arrow_fdown);
        	
    		lldescription.setVisibility(View.VISIBLE);
    		try{
    			edittypelinlay.setVisibility(View.VISIBLE);
    		}catch(Exception e){}
    		isedit = true;    		
    		boxview.setText("" + idescription);
    		boxview.setVisibility(View.GONE);
    		boxedit.setVisibility(View.VISIBLE);	
    		// Fills the editor only when it is empty, so text the user typed before opening a
    		// picker survives coming back.
    		if(boxedit.getText().length() == 0) boxedit.setText("" + idescription);
    		back_button_s.setVisibility(View.GONE);
    		saveoffers.setVisibility(View.VISIBLE);
		}else{
			
			boxview.setVisibility(View.VISIBLE);
			// "".endsWith(x) is true only for an empty x, so this reads "iid is non-empty". The
			// save button is then hidden for an existing offer and shown for a new one.
			saveoffers.setVisibility((iid != null && !"".endsWith(iid) && !"null".endsWith(iid)) ? View.GONE : View.VISIBLE);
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

    public void onClick(View v) {
    	switch (v.getId()) {
    	
    	case R.id.add_my_foto:
    		
    		// Existing offer: in edit mode the photo grid opens editable and carries iid. In view
    		// mode the stored photos are only shown.
    		if(iid != null && !"".endsWith(iid) && !"null".endsWith(iid)){//---------------- existing offer ------------------
    			
    			if(isedit){//------------------------- Redact Mode ----------
    				
    				Intent intent = new Intent(this, OfferFotoGridActivity.class);
    				intent.putExtra("selectedfotos", selectedfotos);
    				intent.putExtra("fotosource", "ioffer");
    				intent.putExtra("fotoedit", "yes");
   				    intent.putExtra("iid", iid);
    				startActivityForResult(intent, SELECT_PHOTO);
    			}else{
		    		try{
		    			if(selectedfotos != null && !"".endsWith(selectedfotos)){
		
		    				 // Counts real photos and keeps the first name. A name counts as an
		    				 // empty slot when "none" ends with it, and continue skips both the
		    				 // count and the break check for such a slot.
		    				 Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
							 String name = "";
							 int z = 0;
							    while (matchername.find()) {
							    	
							    	
							    	if("none".endsWith(matchername.group(2))){
							    		continue;
							    	}else{
							    		if(z == 0){
							    			name = matchername.group(2);
							    		}
							    	}
							    	// The loop stops once z would pass 3, because the code only
							    	// needs to know whether there is more than one photo.
							    	if(z > 2){ break;}
							    	z++;	
							    }
							    // With two or more photos, for example "line#0#a.jpg line#1#none
							    // line#2#b.jpg " giving z = 2, the grid opens read-only. With one
							    // photo, that file opens directly in an outside viewer.
							    if(z > 1){//// ----------- photo > 1
							    	Intent intent = new Intent(this, OfferFotoGridActivity.class);
		    						intent.putExtra("selectedfotos", selectedfotos);
								 	intent.putExtra("fotosource", "ioffer");
								 	intent.putExtra("fotoedit", "no");
								 	startActivityForResult(intent, SELECT_PHOTO);
								 	
							    }else{////////////////////////// ----------- photo = 1
							    	String itemfoto =  name;
									if(itemfoto != null ){
										// Downloaded offer photos live under PathConfig.OFFERS
										// with the "viewmob_web_" prefix. showPhoto builds the
										// same path.
										String filepath = PathConfig.OFFERS + "viewmob_web_" + itemfoto;
										File f = new File(filepath);
									  	this.openImageVideoFiles(this, f);
									}
							    }
							    
		    			}
		    		}catch(Exception e){}
    			}
    			
    		}else{//----------- new offer
    			
    			// A new offer always opens the grid editable, with whatever photos were picked so
    			// far.
    			Intent intent = new Intent(this, OfferFotoGridActivity.class);
				intent.putExtra("selectedfotos", selectedfotos);
			 	intent.putExtra("fotosource", "ioffer");
			 	intent.putExtra("fotoedit", "yes");
			 	startActivityForResult(intent, SELECT_PHOTO);
    		}
    		    		
            break;
            
        case R.id.add_my_sear:
        	
        	// In view mode on an existing offer, this button slides in isearchmenu. For a new
        	// offer or in edit mode it opens the type picker.
        	if(iid != null && !"".endsWith(iid) && !"null".endsWith(iid)){
    			
        		if(isedit){
        			
        			Intent intent = new Intent(this, CreateNewOfferTypePopUp.class);
        			startActivityForResult(intent, SELECT_TYPE);
        			overridePendingTransition(R.anim.popup_slide_in_offer, R.anim.popup_slide_out_offer); 
        		}else{
        			
        			isearchmenu.setVisibility(View.VISIBLE);
    				isearchmenu.startAnimation(animShow);
        		}
        		
        	}else{
        		
	        	Intent intent = new Intent(this, CreateNewOfferTypePopUp.class);
				startActivityForResult(intent, SELECT_TYPE);
				overridePendingTransition(R.anim.popup_slide_in_offer, R.anim.popup_slide_out_offer); 
				
			}
            break;
        
        case R.id.back_button_s: 
        	finish();
    		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        	break;
        	
        case R.id.btnprice :
        	
        	// Passes the current prices so the popup opens prefilled. The answer arrives as
        	// SELECT_PRICE.
        	Intent intent3 = new Intent(this, CreateNewOfferPricePopUp.class);
        	intent3.putExtra("price",price);
        	intent3.putExtra("redprice",redprice);
        	startActivityForResult(intent3, SELECT_PRICE);
			overridePendingTransition(R.anim.popup_slide_in_offer, R.anim.popup_slide_out_offer); 
        	break;
        	
        case R.id.btntitle : 
        	
        	// title is static and, in the code shown, set only by the SELECT_SUBJECT result, so
        	// the popup sees the last chosen title.
        	Intent intent4 = new Intent(this, CreateNewOfferTitlePopUp.class);
        	intent4.putExtra("title",title);
        	startActivityForResult(intent4, SELECT_SUBJECT);
			overridePendingTransition(R.anim.popup_slide_in_offer, R.anim.popup_slide_out_offer); 
        	break; 
        case R.id.close:
        	// The animation starts before the view is set to GONE, the same order editbtn uses.
        	isearchmenu.startAnimation(animHide);
    		isearchmenu.setVisibility(View.GONE);
        	break;
        	
        case R.id.delerebtn:
        	
		    	// Deletion needs the record's uuid, and a new offer gets one only after a
		    	// successful save. With no uuid the screen just closes.
		    	if(iuuid != null && !"".endsWith(iuuid)){
		    		
		    		List<String> list = new ArrayList<String>();
        			list.add(iuuid);
        			// The record is removed from the local store first. The server message below
        			// is sent in its own try, so a failure there does not undo the local removal.
        			OfferManager.getInstance().removeIofferUIDD(list);
        			
        			try{
	            		String accountgr = "";
	    				// When several accounts exist, the loop leaves accountgr holding the last
	    				// one the collection returns. The save paths pick the account the same
	    				// way.
	    				Collection<String> accounts = AccountManager.getInstance().getAllAccounts();
	    				for (String account : accounts) {
	    					accountgr = account;
	    				}
	            		
	            		String username =  getUserName(accountgr);
	            		
	            		Date date = new Date();
	        	    	Timestamp time = new Timestamp(date.getTime());
	        	    	
	        	    	Isearch item = new Isearch();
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
		    		    	item.setTimecreated(time.toString());
		    		    	item.setTimeupd(time.toString());
		    		    	item.setUgmt("" + getGml());
		    		    	item.setReqcounter(ireqcounter);
		    		    	item.setViewcounter(iviewcounter);
		    		    	// Item status 1, together with the "done" command, is what separates
		    		    	// this message from a save, which sends status 0.
		    		    	item.setItemstatus(1);
		    		    	
		    	    	}catch(Exception e){}
		    	    	
		    	    	String cmd = "done";//------------- Delete Offer --------------
		    	    	
		    	    	String msg = this.transformIseachToXML(item,cmd);
		    	    	try{
		    	    		// The XML is encoded as UTF-8 bytes and then as Base64. If the
		    	    		// encoding fails, the plain XML is sent.
		    	    		msg = Base64.encodeBytes(msg.getBytes("UTF-8"));
		    	    	}catch(UnsupportedEncodingException e){}
		    	    	
		    	    	// Every message gets a new random id, even when the same offer is sent
		    	    	// again.
		    	    	String messageid = UUID.randomUUID().toString();
		    	    	
		    	    	MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg, messageid);
        			}catch(Exception e){}
		    	    	
		    	}
		    	isedit = false; 
	            finish();
            	
            break; 
            
        case R.id.editbtn:
        	
        	// Switches to edit mode: shows the description editor and type row, replaces the back
        	// button with save, and fills the editor from the stored description.
        	String view_offer =  getResources().getString(R.string.view_offer);
			tvheader.setText("" + view_offer);
			
			editoffers.setVisibility(View.VISIBLE);
			viewarrow.setImageResource(R.drawable.arrow_fdown);
        	
    		lldescription.setVisibility(View.VISIBLE);
    		try{
    			edittypelinlay.setVisibility(View.VISIBLE);
    		}catch(Exception e){}
    		isedit = true;    		
    		boxview.setText("" + idescription);
    		boxview.setVisibility(View.GONE);
    		boxedit.setVisibility(View.VISIBLE);	
    		boxedit.setText("" + idescription);
    		back_button_s.setVisibility(View.GONE);
    		saveoffers.setVisibility(View.VISIBLE);
        	
    		isearchmenu.startAnimation(animHide);
    		isearchmenu.setVisibility(View.GONE);
    		
        	break;
        	
        case R.id.saveoffers:
        	
        	// Existing offer: only edit mode saves. A click outside edit mode does nothing.
        	if(iid != null && !"".endsWith(iid) && !"null".endsWith(iid)){//---------------- existing offer ------------------
    			
    			if(isedit){
    				
    				boxview.setVisibility(View.VISIBLE);
    	    		boxedit.setVisibility(View.GONE);
    	    		saveoffers.setVisibility(View.GONE);
    	    		back_button_s.setVisibility(View.VISIBLE);
    	    		
    	    		
    	    		String titleshort = "";
    				String desc = "";
    				
    				try{
    					// The trimmed description doubles as the title. Text over 147 characters
    					// is cut to 147 and given "...", so 200 characters become a 150-character
    					// title, while desc keeps the full text.
    					titleshort = boxedit.getText().toString().trim();
    					desc = titleshort;
    				if(titleshort.length() > 147){
    					titleshort = titleshort.substring(0, 147);
    					titleshort = titleshort + "...";
    				}
    				}catch(Exception e){}
    				
    				// An empty description sends nothing, but the layout has already switched back
    				// to view mode.
    				if(desc != null && !"".endsWith(desc)){
    					
    					String accountgr = "";
        				Collection<String> accounts = AccountManager.getInstance().getAllAccounts();
        				for (String account : accounts) {
        					accountgr = account;
        				}
        				String username =  getUserName(accountgr);
        				String uuid = "";
        				if(isedit){
        					uuid = iuuid;
        				}
        				// Falls back to a random uuid when the record had none, so the message and
        				// the local update always carry one.
        				if(uuid == null || "".endsWith(uuid)) uuid = UUID.randomUUID().toString();
        				Date date = new Date();
         		    	Timestamp time = new Timestamp(date.getTime());
    					
    					Isearch item = new Isearch();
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
	     				    item.setTimecreated(time.toString());
	     				    item.setTimeupd(time.toString());
	     				    item.setUgmt("" + getGml());
	     				    item.setReqcounter(ireqcounter);
	     				    item.setViewcounter(iviewcounter);
	     				    item.setItemstatus(0);
     				    }catch(Exception e){}
     				    try{
	     				   String cmd = "edit";
	     				   
	     				   // The "edit" command differs from the new-offer path's "add" and the
	     				   // delete path's "done". All three use the same XML builder.
	     				   String msg = this.transformIseachToXML(item,cmd);
	     				   try{
	     				   		msg = Base64.encodeBytes(msg.getBytes("UTF-8"));
	     				   }catch(Exception e){}
	     				   
	     				   String messageid = UUID.randomUUID().toString();
	     				   MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg, messageid);
	     				   long i = 7;
	     				   // Updates the stored record with the new text, type, prices and photos,
	     				   // keeping the location, parent and counter fields that were copied in
	     				   // onCreate.
	     				   OfferManager.getInstance().updateIoffer(i, "1", typeid, selectedfotos, titleshort, titleshort, desc, price, redprice, searchcurr, uuid, "" + getGml(), username, ireqcounter, iviewcounter, iitemstatus, icityId, icountryId, iregionId, iinfoid, iparentId, iwpid, "" + time);
	     				   
    				    }catch(Exception e){}
    				   
    				   // Uploads run only when the photo string has changed. Each named photo
    				   // starts its own RUPostLoadFileTask with "ioffer", the uuid and the file
    				   // name, and slots marked "none" are skipped.
    				   if(!selectedfotosorig.endsWith(selectedfotos) && selectedfotos != null && !"".endsWith(selectedfotos)){//  -------------- server upload
	    					
	    					Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
							
							    while (matchername.find()) {
							    	try{
									     if(matchername.group(2) != null && !"none".equals(matchername.group(2))){
		
									    	 RUPostLoadFileTask reupload = new RUPostLoadFileTask();
									    	 reupload.execute("ioffer",uuid,matchername.group(2));	
		
									     }
							    	}catch(Exception e){}
							    }
						
					}
		    	 	        	  
    				}
    				// After saving, iid is non-empty, so later clicks and onResume take the
    				// existing-offer branches.
    				isedit = false;
    				iid = "12";
    			}
    			
    		}else{//----------- new offer
    			
    			// An empty description leaves the form as it is and sends nothing.
    			if("".equals(boxedit.getText().toString().trim())) break;
    			boxview.setVisibility(View.VISIBLE);
	    		boxedit.setVisibility(View.GONE);
	    		saveoffers.setVisibility(View.GONE);
	    		back_button_s.setVisibility(View.VISIBLE);
	    		
	    		String titleshort = "";
				String desc = "";
				
				try{
					titleshort = boxedit.getText().toString().trim();
					desc = titleshort;
				if(titleshort.length() > 147){
					titleshort = titleshort.substring(0, 147);
					titleshort = titleshort + "...";
				}
				}catch(Exception e){}
				
				if(desc != null && !"".endsWith(desc)){
					
					String accountgr = "";
    				Collection<String> accounts = AccountManager.getInstance().getAllAccounts();
    				for (String account : accounts) {
    					accountgr = account;
    				}
    				String username =  getUserName(accountgr);
    				// A new offer always gets a fresh random uuid, which keys the message, the
    				// local record and the photo uploads.
    				String uuid = UUID.randomUUID().toString();
    				
    				Date date = new Date();
     		    	Timestamp time = new Timestamp(date.getTime());
				
				Isearch item = new Isearch();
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
	 				    item.setTimecreated(time.toString());
	 				    item.setTimeupd(time.toString());
	 				    item.setUgmt("" + getGml());
	 				    item.setReqcounter(ireqcounter);
	 				    item.setViewcounter(iviewcounter);
	 				    item.setItemstatus(0);
 				    }catch(Exception e){}
 				    try{
	     				   String cmd = "add";
	     				   String msg = this.transformIseachToXML(item,cmd);
	     				   try{
	     				   		msg = Base64.encodeBytes(msg.getBytes("UTF-8"));
	     				   }catch(Exception e){}
	     				   
	     				   String messageid = UUID.randomUUID().toString();
	     				   MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg, messageid);
	     				   
	     				   long i = 7;
	     				  // The new local record starts with "0" for both counters and for each
	     				  // location, parent and related id.
	     				  OfferManager.getInstance().saveIoffer(i, "1", typeid, selectedfotos, titleshort, titleshort, desc, price, redprice, searchcurr, uuid, "" + getGml(), username, "0","0","0","0","0","0","0","0","0",""+time);
	     				  // Keeps the uuid so that a delete from this same screen removes the
	     				  // record just saved.
	     				  iuuid = uuid;
	     				   
 				    }catch(Exception e){}
 				   
 				   // Unlike the edit path, every named photo is uploaded here, because nothing was
 				   // on the server before.
 				   if(selectedfotos != null && !"".endsWith(selectedfotos)){//  -------------- server upload
 					   							
 							Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
						 
						    while (matchername.find()) {
						    	try{
								     if(matchername.group(2) != null && !"none".equals(matchername.group(2))){

								    	 RUPostLoadFileTask reupload = new RUPostLoadFileTask();
								    	 reupload.execute("ioffer",uuid,matchername.group(2));	

								     }
						    	}catch(Exception e){}
						    }
					
					}
	    	 	   }
 				    
				// Setting iid makes the screen behave like an existing offer from here on, for
				// example hiding save in onResume.
				isedit = false;
				iid = "12";
    		}
        	
        	break;
    	}
    	
    }

 	 /**
 	  * Formats the current time with databaseTemplate in the device's default time zone.
 	  */
 	 public String getNewDatabaseDate(){
 		  
	 		SimpleDateFormat dateFormat = new SimpleDateFormat(databaseTemplate);
	 		String sqlTime = dateFormat.format(new Date());
 		  
	 	 return sqlTime;
	   }

    /**
     * Only RESULT_OK answers that carry data are used. Android delivers results before onResume,
     * so the values stored here are drawn by onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == RESULT_OK) {
            	try{
            		// Any accepted picker answer puts the screen into edit mode, so coming back
            		// from a picker shows the editor and the save button.
            		isedit = true;
            	switch (requestCode) {
            	case SELECT_PHOTO:
                    
						String fotoObject = data.getStringExtra("FlyFotoObject");
						
						if(fotoObject != null){
							
							// Stores the photo string returned by OfferFotoGridActivity, which can
							// hold content URIs that onResume detects.
							selectedfotos = fotoObject;
						
						}
					
                    break;
                case SELECT_TYPE:
                	 // The type label changes only when a non-empty name comes back, while typeid
                	 // is taken whenever an id comes back.
                	 String stypeid = data.getStringExtra("typeid");
                	 
	                 if(stypeid != null){
	                	 try{
	                		 typeid = stypeid;
	                	 }catch(Exception e){}
	                 }
	                 String stypename = data.getStringExtra("typename");
	                 if(!"".equals(stypename) && stypename != null){
	                	 typename = stypename;
	                	 lblListItem.setText(""+stypename);
	                	 lblListItem.setTextColor(Color.parseColor("#94b6e4"));
	                 }
                    break;
                case SELECT_SUBJECT:
                	
                	String searchtitle =  data.getStringExtra("searchtitle");
                	// An empty or blank title is ignored, so the old title stays.
                	if(searchtitle != null && !"".equals(searchtitle.trim())){
                	        
                           title = searchtitle;
                           tvtitle.setText("" + title);
                           tvtitle.setTextColor(Color.parseColor("#94b6e4"));
                      }
                    
                    break;
                case SELECT_PRICE:
                	String searchprice = data.getStringExtra("searchprice");
                	// searchcurr is replaced even when the extra is missing, before the price
                	// checks run.
                	searchcurr = data.getStringExtra("searchcurr");
                	if(searchprice != null){
                		try{
                		 price = searchprice;
	                	 // The price label shows the amount and the currency text from map, for
	                	 // example "500" and code "90" give "500 " plus the text for "90".
	                	 tvprice.setText(searchprice + " " + map.get(searchcurr));
	                	 tvprice.setTextColor(Color.parseColor("#94b6e4"));
                		}catch(Exception e){}
                	}
                	String searchredprice = data.getStringExtra("searchredprice");
                	// A non-empty red price redraws the plain price grey and struck through beside
                	// it. An empty but present red price clears the stored value and removes the
                	// strike.
                	if(!"".equals(searchredprice) && searchredprice != null){
	           			  redprice = searchredprice;
	           			  tvprice.setText("" + searchprice);
	           			  tvredprice.setText(searchredprice + " " + map.get(searchcurr));
	           			  tvprice.setTextColor(Color.parseColor("#7e7e7e"));
	           			  tvprice.setPaintFlags(tvprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	           			  tvredprice.setTextColor(Color.parseColor("#94b6e4"));
	           		    }else if(searchredprice != null){
	           			  redprice = "";
	           			  tvredprice.setText("");
	           			  tvprice.setPaintFlags(tvprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	           		    }
                	break;
                }
            	}catch(Exception e){}
        }
    }
    }
   
    /**
     * Returns the name in the first PATTERNFOTO entry whose name is not treated as "none", or ""
     * when there is none. For "line#0#none line#1#b.jpg " it returns "b.jpg".
     */
    public String getFirstFoto(String fileName){
    	String name = "";
		Matcher matchername = PATTERNFOTO.matcher(fileName);
		 
		    while (matchername.find()) {
		    	
		    	if("none".endsWith(matchername.group(2))){
		    		continue;
		    	}else{
		    		name = matchername.group(2);
		    		break;
		    	}
		    }
		    
	  return name;
	    
    }
    
    /**
     * Resolves a content URI string to a file path through the MediaStore DATA column of its first
     * row. The cursor is closed in finally even when the lookup throws.
     */
    public String getRealPathFromURI(Context context, String contentUri) {
        Cursor cursor = null;
        try { 
            Uri contentUri1 = Uri.parse(contentUri);
        	String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri1,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
	/**
	 * Shows the first photo of a photo string in offermainimg, sized from its dimensions, and
	 * clears nameoffers. All failures are caught, leaving the previous image in place.
	 */
	void showPhoto(String photos, boolean isContentUri){
	
	   try{
		   if(photos != null && !"".endsWith(photos)){
			   String itemfoto =  this.getFirstFoto(photos);
			   if(itemfoto != null ){
				  
				   BitmapFactory.Options options = new BitmapFactory.Options();
				   options.inJustDecodeBounds = true;
				   try {
					   String filepath = PathConfig.OFFERS + "viewmob_web_" + itemfoto;
							 
							  // A gallery URI is turned into a real file path. Otherwise the name
							  // is taken as a downloaded offer photo under PathConfig.OFFERS.
							  if(isContentUri){
								  filepath = this.getRealPathFromURI(this.getApplicationContext(),itemfoto);
							  }
							  
							  DisplayMetrics displaymetrics = new DisplayMetrics();
						      this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						      
						      Display display = getWindowManager().getDefaultDisplay();
						      Point size = new Point();
						      display.getSize(size);
						      int screenwidth = size.x;
						      // With inJustDecodeBounds set, this call only fills outWidth and
						      // outHeight and loads no pixels.
						      BitmapFactory.decodeFile(filepath, options);
							  int imageHeight = options.outHeight;
							  int imageWidth = options.outWidth;
							  
							  // scale the image so that its height matches the screen width
							  float ratio = (float) screenwidth/(float) imageHeight;
							  
							  // For a 1080-pixel-wide screen and a 2000×1500 image, ratio is
							  // 1080/1500 = 0.72, so the view becomes round(0.72 × 2000) = 1440
							  // wide and 1080 high, keeping the aspect ratio.
							  int imageHeightToSet = Math.round(ratio * imageWidth);
							  
							  FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
							  	  lp.width = imageHeightToSet;
								  lp.height = screenwidth;
								  lp.gravity = Gravity.CENTER;
								  
								  offermainimg.setLayoutParams(lp);
								  
								  File f = new File(filepath);
								  // Picasso loads the file and fits it to the view size set just
								  // above.
								  Picasso.with(this).load(f).fit().into(offermainimg);
							  
							  nameoffers.setText("");
						 } catch (Exception e) {
						   		e.printStackTrace();
						   } 
	   
			   }
			}
	   }catch(Exception e){}
   }
   
   /**
    * Must run before any click uses animShow or animHide, which is why onCreate calls it before a
    * button can be pressed.
    */
   private void initAnimation() {
       animShow = AnimationUtils.loadAnimation(this, R.anim.popup_slide_in_edit);
       animHide = AnimationUtils.loadAnimation(this, R.anim.popup_slide_out_edit);
   }
   
   
   
   public void openImageVideoFiles(Context context, File url) throws IOException {
            // Create URI
            File file = url;
            Uri uri = Uri.fromFile(file);
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Pick the mime type from the file extension so that
            // Android knows what application to use to open the file
            if (url.toString().contains(".wav")) {
            	
                // Audio files
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".mp3")) {
                intent.setDataAndType(uri, "audio/mpeg");
            } else if (url.toString().contains(".gif")) {
            	
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".png")) {
                intent.setDataAndType(uri, "image/png");
            } else if ( url.toString().contains(".jpg") || 
                        url.toString().contains(".jpeg")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if ( url.toString().contains(".3gp") || 
                        url.toString().contains(".mpg") || 
                        url.toString().contains(".mpeg") || 
                        url.toString().contains(".mpe") || 
                        url.toString().contains(".mp4") || 
                        url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
            	
                intent.setDataAndType(uri, "*/*");
            }
            // FLAG_ACTIVITY_NEW_TASK lets the call also work when the given Context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent); 
        }
   
   /**
    * Builds the outgoing XML from an Isearch, with message type "ioffer" and the given operation.
    * Recipient, data, system id and subtype are left empty. The event user id is sent both as
    * sender and as EVENT_USER_ID, and the item status is sent as a string.
    */
   public  static String transformIseachToXML(Isearch isearch, String operation){
	   
	   CreateIsearchXML createinput= new CreateIsearchXML();
	   
	   String sendertext = isearch.getEventUserId();
	   String recipienttext = "";
	   String datatext = "";
	   String sysidtext = "";
	   String msgtypetext = "ioffer";
	   String msgsubtypetext = "";
	   String msgoperationtext = operation;
	   String startTimeTexttext = isearch.getTimecreated();
	   String endTimeTexttext =  isearch.getTimeupd();
	   String titletext =  isearch.getTitle();
	   String descriptiontext =  isearch.getDescription();
	   String TYPEtext =  isearch.getType();
	   String TYPEStext =  isearch.getTypes();
	   String ROSTER_USER_IDtext =  isearch.getReqcounter();
	   String ROSTER_USER_VIEWEDtext =  isearch.getViewcounter();
	   String EVENT_USER_IDtext =  isearch.getEventUserId();
	   String UGMTtext =  isearch.getUgmt();
	   String UUIDtext =  isearch.getUuid();
	   String EVENT_IS_DONEtext =  ""+isearch.getItemstatus();
	   String PRICEtext =  isearch.getPrice();
	   String REDPRICEtext =  isearch.getRedprice();
	   String CURRtext =  isearch.getCurr();
	   
	// getXML takes its arguments by position, so this order has to match CreateIsearchXML's
	// parameter list exactly.
	return createinput.getXML(sendertext, recipienttext, datatext, sysidtext, msgtypetext, msgsubtypetext, msgoperationtext, startTimeTexttext, endTimeTexttext, titletext, descriptiontext, TYPEtext, TYPEStext, ROSTER_USER_IDtext, ROSTER_USER_VIEWEDtext, EVENT_USER_IDtext, EVENT_IS_DONEtext, UGMTtext, UUIDtext, PRICEtext, REDPRICEtext, CURRtext);
   }
   
   /**
    * Keeps the part before the first "@", so "user@example" gives "user". A name without "@" comes
    * back unchanged, and null is returned as null because the catch swallows the exception.
    */
   public  String getUserName(String name){
    	String username = name;
    	try{
    		if(name.contains("@")){
    			int index = username.indexOf("@");
    			username = username.substring(0, index);
    		}
    	}catch(Exception e){}
    	return username;
     }
   
   /**
    * Returns the device's current offset from UTC in whole hours with the sign flipped, adding the
    * daylight-saving shift while it is in effect. Any failure gives 0.
    */
   int getGml() {
	    
	    int setoffsetHrs = 0;
			try{
	    	
	    			Calendar c = Calendar.getInstance();
	    			TimeZone z = c.getTimeZone();
	    			int offset = z.getRawOffset();  //not DST
	    			if ( z.inDaylightTime( new Date() ) ){
	    				offset = offset + z.getDSTSavings();  // DST is in effect, so add it
	    			}
	    			// Integer division drops fractions. UTC+3 is 10800000 ms, giving 3 and a
	    			// result of -3, while UTC+5:30 is 19800000 ms, giving 5 and a result of -5.
	    			int offsetHrs = offset / 1000 / 60 / 60;
	    			setoffsetHrs = -offsetHrs;
			}catch(Exception e){ e.printStackTrace();}
			
			return setoffsetHrs;
   }
	
}
