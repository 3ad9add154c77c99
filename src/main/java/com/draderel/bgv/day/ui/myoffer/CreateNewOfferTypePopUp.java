/*
 * Builds a two-level list of offer types from string resources and lets the user pick one,
 * returning its numeric id and name to the calling activity. onCreate parses ioffer_array into a
 * map from item key to group id. For each ioffer_header_array entry it then collects the items
 * with a matching group id into FilterItem lists keyed by the header text, and hands both to
 * ExpandableListAdapter. A child click returns "typeid" and "typename" with RESULT_OK and closes
 * the screen. The top bar switches between a city label and a search field, and the add button
 * plays a slide-down animation whose end opens OfferListActivity and closes this screen.
 */
package com.draderel.bgv.day.ui.myoffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.bonus.ExpandableListAdapter;
import com.draderel.bgv.day.ui.bonus.FilterItem;
import com.draderel.bgv.day.ui.demand.OfferListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateNewOfferTypePopUp extends Activity implements
		View.OnClickListener {

	/**
	 * image1 is animated by the add button; both images are hidden once that animation ends.
	 */
	ImageView image1, image2;
	Animation animationSlideDownIn, animationSlideDownOut;
	private FrameLayout fllocation, flsearch;
	private Button editeventbtns, deletebtn, searchbtn, addeventbtn;
	private TextView longitudeField;
	private EditText search;
	/**
	 * Holds this activity so the animation listeners can start the next screen from it.
	 */
	Activity instanse;
	public static String[] ioffer_header_array  = new String[] {};
	public static String[] ioffer_array  = new String[] {};
	
	ExpandableListView expListView;
	private TextView latituteField;
	Location currentlocation;

	ExpandableListAdapter listAdapter;
	/**
	 * Maps each header text to its children, while listDataHeader keeps the header order; the
	 * child click listener looks children up through both, so they must be filled together.
	 */
	HashMap<String, List<FilterItem>> listDataChild;
	List<String> listDataHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choise_activity_offer);
		instanse = this;
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		

		ioffer_array = getResources().getStringArray(R.array.ioffer_array);
		
		Map<String, String> items = new HashMap<String, String>();
		listDataChild  = new HashMap<String, List<FilterItem>>();
		listDataHeader = new ArrayList<String>();
		
		String[] itemArr;
		String id;
		String text;
		
		// Each item entry must read "<id>#<name>::<groupId>"; for example "12#Flat::3" maps the
		// key "12#Flat" to "3". An entry without "::" throws and is skipped, and a repeated key
		// keeps only its last group id.
		for(int i=0;i<ioffer_array.length;i++){
			try{
			itemArr = ioffer_array[i].split("::");
			text = itemArr[0];
			id = itemArr[1];
			items.put(text, id);
			}catch(Exception e){}	
		}
		
		ioffer_header_array = getResources().getStringArray(R.array.ioffer_header_array);
		
		// Each header entry must read "<x>#<header>::<groupId>"; for "0#Housing::3" the group is
		// titled "Housing" and receives every item whose group id is "3".
		for(int i=0;i<ioffer_header_array.length;i++){
			List<FilterItem> list = new ArrayList<FilterItem>();
			String header_text="",dirty_text="";
			try{
			itemArr = ioffer_header_array[i].split("::");
			id = itemArr[1];
			dirty_text = itemArr[0];
			String[] sd = dirty_text.split("#");
			header_text = sd[1];
			
			Set<String> aSet = items.keySet();
			// Children are added in HashMap key order, not in the order of the resource array.
			for (String element : aSet ) {
			if(items.get(element).equals(id)){
				try{
					// The part before '#' must parse as an integer, so "12#Flat" yields id 12 and
					// name "Flat"; a non-numeric or '#'-less key drops only that child.
					String[] sdr = element.split("#");
					String ids = sdr[0];
					String childName = sdr[1];
			
					FilterItem item = new FilterItem();
					item.setId(Integer.parseInt(ids));
					item.setName(childName);
					list.add(item);
				}catch(Exception e){}		
			}
			}		
			}catch(Exception e){}
			// Runs even when parsing failed, so a malformed header still adds a group, titled ""
			// if its '#' split failed, with whatever children were found. Duplicate header texts
			// add two groups that share the later child list.
			listDataHeader.add(header_text);
			listDataChild.put(header_text, list);
		}
		

		animationSlideDownIn = AnimationUtils.loadAnimation(this,
				R.anim.slidedown_in);

		// This listener's end callback is what moves on to OfferListActivity once the add button
		// starts the animation.
		animationSlideDownIn.setAnimationListener(animationSlideInListener);

		longitudeField = (TextView) findViewById(R.id.TextView04);
		longitudeField.setText("" + getResources().getString(R.string.my_city));

		fllocation = (FrameLayout) findViewById(R.id.fllocation);
		flsearch = (FrameLayout) findViewById(R.id.flsearch);

		editeventbtns = (Button) findViewById(R.id.editeventbtns);

		editeventbtns.setOnClickListener(this);

		deletebtn = (Button) findViewById(R.id.deletebtn);
		deletebtn.setOnClickListener(this);

		searchbtn = (Button) findViewById(R.id.searchbtn);
		searchbtn.setOnClickListener(this);

		addeventbtn = (Button) findViewById(R.id.addeventbtn);
		addeventbtn.setOnClickListener(this);

		fllocation.setVisibility(View.VISIBLE);
		flsearch.setVisibility(View.INVISIBLE);

		search = (EditText) findViewById(R.id.search);
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					search.setHint("");

				}

			}
		});

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.lvExp);

		// Places the group indicator between 35 and 5 dp from the right edge; on a 1080-pixel-wide
		// screen at density 2 that is pixels 1010 to 1070.
		expListView.setIndicatorBounds(width - GetPixelFromDips(35), width
                - GetPixelFromDips(5));

		// setting list adapter
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild);
		expListView.setAdapter(listAdapter);

		// Listview Group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});

		// Listview Group collasped listener
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// Recolors the tapped row's label before the screen closes.
				TextView txtListChild = (TextView) v
						.findViewById(R.id.lblListItem);
				txtListChild.setTextColor(Color.parseColor("#2D9DC8"));
				
				// Resolves the FilterItem through the header list, so group positions must match
				// listDataHeader order.
				FilterItem it = listDataChild.get( listDataHeader.get( groupPosition)).get(childPosition);
			
				Toast.makeText(
						getApplicationContext(),
						listDataHeader.get(groupPosition) + "typeid=" + it.getId() + " typename="+ it.getName()+" "+ groupPosition
								+ " : " + childPosition + " "+listDataChild
										.get(listDataHeader.get(groupPosition))
										.get(childPosition), Toast.LENGTH_SHORT )
						.show();
				
				// Id and name go back as strings, so the caller has to parse typeid to get the
				// number.
				Intent intentrz = new Intent();
				intentrz.putExtra("typeid", ""+it.getId());
				intentrz.putExtra("typename", ""+it.getName());
				setResult(RESULT_OK, intentrz);	
				finish();
				overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
				
				return false;
			}
		});
		
		
		// Opens the first group on start; with no groups the exception from the call is ignored.
		try{
			expListView.expandGroup(0);
			}catch(Exception e){}

	}

	Animation.AnimationListener animationSlideOutListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			image1.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	};

	Animation.AnimationListener animationSlideInListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			image1.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			image1.setVisibility(View.INVISIBLE);
			image2.setVisibility(View.INVISIBLE);
			 
			 Intent activityChangeIntent = new Intent(instanse,OfferListActivity.class);
			 instanse.startActivity(activityChangeIntent);
			 instanse.overridePendingTransition(R.anim.right_slide_in,
			 R.anim.right_slide_out);
			 finish();

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	};

	/**
	 * Converts dp to pixels, rounding to nearest: 35 dp at density 2.0 gives 35*2+0.5 = 70.5,
	 * which truncates to 70.
	 */
	public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
	        }
	
	/**
	 * Inverse of GetPixelFromDips: 70 pixels at density 2.0 gives 70/2+0.5 = 35.5, which truncates
	 * to 35.
	 */
	public int GetDipsFromPixel(float pixels)
	{
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the pixels to dps, based on density scale
	    return (int) (pixels / scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.editeventbtns: {

			// Swaps the city label for the search field and asks for the soft keyboard on it.
			fllocation.setVisibility(View.INVISIBLE);
			flsearch.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);

			break;
		}
		case R.id.deletebtn: {

			search.setText("");
			break;
		}
		case R.id.searchbtn: {

			fllocation.setVisibility(View.VISIBLE);

			flsearch.setVisibility(View.INVISIBLE);

			String estext = search.getText().toString();

			// An empty search restores the default city text; otherwise the label shows what was
			// typed.
			if ("".equals(estext) || estext == null) {
				longitudeField.setText("" +getResources().getString(R.string.my_city));
			} else {
				longitudeField.setText("" + estext);
			}

			break;
		}
		case R.id.addeventbtn: {

			// Starting the animation triggers animationSlideInListener, whose end callback leaves
			// this screen.
			image1.startAnimation(animationSlideDownIn);
			image1.setVisibility(View.VISIBLE);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
			break;

		}
		default:
			break;
		}
	}

}
