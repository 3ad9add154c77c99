/*
 * Shows a two-level category picker in an ExpandableListView, with a header strip above it that
 * holds a city label. The list has seven fixed headers, each with FilterItem children, all built
 * in prepareListData. The city label starts with a default text. It is then filled from a
 * reverse-geocoded last known location by FetchCordinates, which prepareListData starts at the end
 * of onCreate, and again by that task's nested listener each time a fix arrives. The user can swap
 * to a search frame and type a city, and the search button copies that text into the same label.
 * onResume and onPause register and unregister the listener through fetchCordinates, and the add
 * button plays a slide animation whose end listener finishes the activity.
 */
package com.draderel.bgv.day.ui.bonus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiseListActivity extends Activity implements View.OnClickListener{
	/**
	 * Built in onCreate from listDataHeader and listDataChild, so prepareListData must have filled
	 * both before the adapter is created.
	 */
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	/**
	 * Header titles in display order; a title's index is the group position the list view reports,
	 * and the title itself is the key into listDataChild.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each header title to its child list; lookups go title to list, so two equal titles
	 * would share one entry.
	 */
	HashMap<String, List<com.draderel.bgv.day.ui.bonus.FilterItem>> listDataChild;
	ImageView image1,image2;
	Animation animationSlideDownIn,animationSlideDownOut;
	private Button editeventbtns,searchbtn,addeventbtn,deletebtn;
	/**
	 * Created and started at the end of prepareListData; onResume and onPause reach the location
	 * listener through this field.
	 */
	FetchCordinates fetchCordinates;
	/**
	 * longitudeField holds the city label and is written by onCreate, onPreExecute, the location
	 * listener and the search button.
	 */
	private TextView latituteField,longitudeField;
	Activity instanse;
	/**
	 * Two frames swapped by visibility: after onCreate and after each edit or search button tap,
	 * one is visible and the other is invisible.
	 */
	private FrameLayout fllocation,flsearch;
	private EditText search;
	
	/**
	 * Attached to animationSlideDownIn: it reveals image2 when the animation starts, and when it
	 * ends it hides both images and closes the activity.
	 */
	Animation.AnimationListener animationSlideInListener = new Animation.AnimationListener()
	   {
	       @Override
	       public void onAnimationEnd(Animation animation) 
	       {
	    	   image1.setVisibility(View.INVISIBLE);
	    	   image2.setVisibility(View.INVISIBLE);
	           // Called at the end of the animation so the screen closes only after the slide has
	           // played out.
	           finish();
	       }

	       @Override
	       public void onAnimationRepeat(Animation animation) 
	       {
	       }

	       @Override
	       public void onAnimationStart(Animation animation) 
	       {
	           image2.setVisibility(View.VISIBLE);
	       }
	   };
	/**
	 * Hides image1 once the animation it is attached to completes.
	 */
	Animation.AnimationListener animationSlideOutListener = new Animation.AnimationListener()
	   {
	       @Override
	       public void onAnimationEnd(Animation animation) 
	       {
	           image1.setVisibility(View.INVISIBLE);
	       }

	       @Override
	       public void onAnimationRepeat(Animation animation) 
	       {
	       }

	       @Override
	       public void onAnimationStart(Animation animation) 
	       {
	       }
	   };
	   
	   
        /**
         * Wires the views and listeners, then fills the list data. The order matters: the adapter
         * reads the collections that prepareListData builds, and expandGroup needs those groups to
         * exist in the adapter.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
                setContentView(R.layout.choise_activity_main);
                
                instanse = this;
                
                //изображение для анимации
                image1 = (ImageView)findViewById(R.id.image1);
                image2 = (ImageView)findViewById(R.id.image2);
                //анимация
                animationSlideDownIn = AnimationUtils.loadAnimation(this,
                        R.anim.slidedown_in);
                // With this listener attached, any run of the add button's animation ends by
                // finishing the activity.
                animationSlideDownIn.setAnimationListener(animationSlideInListener);
                
                //лейбл для местоположения
            	longitudeField = (TextView) findViewById(R.id.TextView04);
    			// Default label, kept until a geocoded location or a typed city replaces it.
    			longitudeField.setText("Мой город");
    			
    			/**
    			 * переключальные падавайки
    			 */
    			fllocation=(FrameLayout)findViewById(R.id.fllocation);
    			flsearch=(FrameLayout)findViewById(R.id.flsearch);
                
                //кнопки
                editeventbtns = (Button) findViewById(R.id.editeventbtns);
                editeventbtns.setOnClickListener(this);
                deletebtn = (Button)findViewById(R.id.deletebtn);
                deletebtn.setOnClickListener(this);
                searchbtn = (Button) findViewById(R.id.searchbtn);
                searchbtn.setOnClickListener(this);
                addeventbtn = (Button) findViewById(R.id.addeventbtn);
                addeventbtn.setOnClickListener(this);
                // Start with the location frame shown and the search frame hidden; the edit and
                // search buttons swap them later.
                fllocation.setVisibility(View.VISIBLE);
                flsearch.setVisibility(View.INVISIBLE);
                
                search=(EditText)findViewById(R.id.search);
                // Clears the hint when the search field gains focus; nothing in this class sets
                // the hint again.
                search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							search.setHint("");
						}
						
					}
				});
                
                
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Screen width in pixels, used to place the group indicator relative to the right
                // edge.
                int width = dm.widthPixels;
                
                
                // get the listview
                expListView = (ExpandableListView) findViewById(R.id.lvExp);

                // Puts the expand indicator between 35 dp and 5 dp from the right edge; e.g. width
                // 1080 px at density 3 gives bounds 1080-105=975 and 1080-15=1065.
                expListView.setIndicatorBounds(width - GetPixelFromDips(35), width - GetPixelFromDips(5));
                // preparing list data
                prepareListData();

                // Created after prepareListData so the adapter sees the seven headers and their
                // child lists.
                listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

                // setting list adapter
                expListView.setAdapter(listAdapter);
                // Listview Group click listener
                expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                                // Returning false lets the list view do its default expand or
                                // collapse when a header is tapped.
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
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        	// Looks up the label inside the tapped row view and recolors it.
                        	final TextView txtListChild = (TextView) v.findViewById(R.id.lblListItem);
                        	txtListChild.setTextColor(Color.parseColor("#2D9DC8"));
                                // Shows the header title, the group and child positions, and the
                                // child FilterItem as converted by string concatenation; e.g. the
                                // second row of the first group shows the first header followed by
                                // "0 : 1".
                                Toast.makeText(getApplicationContext(),listDataHeader.get(groupPosition)+" "+groupPosition+" : "+childPosition+" "+ listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition), Toast.LENGTH_SHORT).show();
                                // Returning false leaves the click unconsumed by this listener.
                                return false;
                        }
                });
                
                // Opens the first two groups on start; both indices exist because prepareListData
                // adds seven headers.
                expListView.expandGroup(0);
                expListView.expandGroup(1);
                }

        /*
         * Preparing the list data
         */
        private void prepareListData() {
        // Builds both collections from scratch. The seven headers are added in order, and each
        // child list is stored under listDataHeader.get(i), so each index passed to get must match
        // the position of its header. Each FilterItem gets its id and name set before it is added
        // to its list.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<com.draderel.bgv.day.ui.bonus.FilterItem>>();
        // Adding header data
        listDataHeader.add("Для дома");
        listDataHeader.add("Подарки");
        listDataHeader.add("Красивые вещи");
        listDataHeader.add("Услуги");
        listDataHeader.add("Отдых");
        listDataHeader.add("Транспорт");
        listDataHeader.add("Недвижимость");
        
        
        /**
         * ДЛЯ ДОМА
         */
        FilterItem filterItem = new FilterItem();
        
        List<com.draderel.bgv.day.ui.bonus.FilterItem> forhome = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
        FilterItem child = new FilterItem();
        child.setId(1);child.setName("Продукты");forhome.add(child);
        FilterItem child1 = new FilterItem();
        child1.setId(2);child1.setName("Аудио и видео");forhome.add(child1);
        FilterItem child2 = new FilterItem();
        child2.setId(3);child2.setName("Компьютеры Ноутбуки");forhome.add(child2);
        FilterItem child3 = new FilterItem();
        child3.setId(4);child3.setName("Оргтехника и расходники");forhome.add(child3);
        FilterItem child4 = new FilterItem();
        child4.setId(5);child4.setName("Иная техника");forhome.add(child4);
        // Stores the first group's children under header 0; each block below does the same with
        // the next index.
        listDataChild.put(listDataHeader.get(0),forhome);
        
        /**
         * ПОДАРКИ
         */
        List<com.draderel.bgv.day.ui.bonus.FilterItem> prezent = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
        FilterItem child5 = new FilterItem();
        child5.setId(6);child5.setName("Часы и украшения");prezent.add(child5);
        FilterItem child6 = new FilterItem();
        child6.setId(7);child6.setName("Детская одежда и обувь");prezent.add(child6);
        FilterItem filterItem1 = new FilterItem();
        filterItem1.setId(8);filterItem1.setName("Товары для детей и игрушки");prezent.add(filterItem1);
        listDataChild.put(listDataHeader.get(1),prezent);
        
        /**
         * КРАСИВЫЕ ВЕЩИ
         */
        List<com.draderel.bgv.day.ui.bonus.FilterItem> goods = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
        FilterItem filterItem2 = new FilterItem();
        filterItem2.setId(9);filterItem2.setName("Одежда");goods.add(filterItem2);
        FilterItem filterItem3 = new FilterItem();
        filterItem3.setId(10);filterItem3.setName("Обувь");goods.add(filterItem3);
        FilterItem filterItem4 = new FilterItem();
        filterItem4.setId(11);filterItem4.setName("Аксессуары");goods.add(filterItem4);
        listDataChild.put(listDataHeader.get(2),goods);
        
        /**
         * УСЛУГИ
         */
        List<com.draderel.bgv.day.ui.bonus.FilterItem> cservices = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
        FilterItem filterItem5 = new FilterItem();
        filterItem5.setId(12);filterItem5.setName("Мое право, суды адвокаты");cservices.add(filterItem5);
        FilterItem filterItem6 = new FilterItem();
        filterItem6.setId(13);filterItem6.setName("Красота");cservices.add(filterItem6);
        FilterItem filterItem7 = new FilterItem();
        filterItem7.setId(14);filterItem7.setName("Здоровье");cservices.add(filterItem7);
        listDataChild.put(listDataHeader.get(3),cservices);
        
        /**
         * ОТДЫХ
         */
         List<com.draderel.bgv.day.ui.bonus.FilterItem> oservices = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
         FilterItem filterItem8 = new FilterItem();
         filterItem8.setId(15);filterItem8.setName("Билеты и путешествия");oservices.add(filterItem8);
         FilterItem filterItem9 = new FilterItem();
         filterItem9.setId(16);filterItem9.setName("Книги и журналы");oservices.add(filterItem9);
         FilterItem filterItem10 = new FilterItem();
         filterItem10.setId(17);filterItem10.setName("Коллекционирование");oservices.add(filterItem10);
         FilterItem filterItem11 = new FilterItem();
         filterItem11.setId(18);filterItem11.setName("Охота и рыбалка");oservices.add(filterItem11);
         FilterItem filterItem12 = new FilterItem();
         filterItem12.setId(19);filterItem12.setName("Спорт и отдых");oservices.add(filterItem12);
         FilterItem filterItem13 = new FilterItem();
         filterItem13.setId(19);filterItem13.setName("Знакомства");oservices.add(filterItem13);
         listDataChild.put(listDataHeader.get(4),oservices);
         
         /**
          * ТРАНСПОРТ
          */
          List<com.draderel.bgv.day.ui.bonus.FilterItem> transservices = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
          FilterItem filterItem14 = new FilterItem();
          filterItem14.setId(20);filterItem14.setName("Автомобили с пробегом");transservices.add(filterItem14);
          FilterItem filterItem15 = new FilterItem();
          filterItem15.setId(21);filterItem15.setName("Новые автомобили");transservices.add(filterItem15);;
          FilterItem filterItem16 = new FilterItem();
          filterItem16.setId(22);filterItem16.setName("Мотоциклы и мототехника");transservices.add(filterItem16);
          FilterItem filterItem17 = new FilterItem();
          filterItem17.setId(23);filterItem17.setName("Грузовики и спецтехника");transservices.add(filterItem17);
          FilterItem filterItem18 = new FilterItem();
          filterItem18.setId(24);filterItem18.setName("Запчасти и аксессуары");transservices.add(filterItem18);
          listDataChild.put(listDataHeader.get(5),transservices);
          
          /**
           * НЕДВИЖИМОСТЬ
           */
           List<com.draderel.bgv.day.ui.bonus.FilterItem> rentservices = new ArrayList<com.draderel.bgv.day.ui.bonus.FilterItem>();
           FilterItem filterItem19 = new FilterItem();
           FilterItem filterItem20 = new FilterItem();
           filterItem20.setId(25);filterItem20.setName("Мебель и интерьер");rentservices.add(filterItem20);
           FilterItem filterItem21 = new FilterItem();
           filterItem21.setId(26);filterItem21.setName("Квартиры и комнаты");rentservices.add(filterItem21);
           FilterItem filterItem22 = new FilterItem();
           filterItem22.setId(27);filterItem22.setName("Дома, дачи, коттеджи");rentservices.add(filterItem22);
           FilterItem filterItem23 = new FilterItem();
           filterItem23.setId(28);filterItem23.setName("Земельные участки");rentservices.add(filterItem23);
           FilterItem filterItem24 = new FilterItem();
           filterItem24.setId(29);filterItem24.setName("Недвижимость за рубежом");rentservices.add(filterItem24);
           FilterItem filterItem25 = new FilterItem();
           filterItem25.setId(30);filterItem25.setName("Ремонт и строительство");rentservices.add(filterItem25);
           listDataChild.put(listDataHeader.get(6),rentservices);
           
        // execute runs onPreExecute at once on this thread, so mVeggsterLocationListener is set
        // before onResume uses it. Its wait for a location runs on the pool, not on the serial
        // executor that the app's other tasks (sync, uploads) share.
        fetchCordinates=new FetchCordinates();
        fetchCordinates.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Registers a network location listener and seeds the label from the best provider's last
         * known location, all in onPreExecute on the calling thread. It then waits in
         * doInBackground until the listener has written a latitude.
         */
        public class FetchCordinates extends AsyncTask<String, Integer, String> {
        	public LocationManager mLocationManager ;
        	public VeggsterLocationListener mVeggsterLocationListener;
        	/**
        	 * Written by the listener on each fix; doInBackground keeps looping while lati is
        	 * still 0.
        	 */
        	public double lati=0,longi=0;
        	/**
        	 * Chosen by getBestProvider in onPreExecute and used again by forOnResume.
        	 */
        	String provider;
        	
        	@Override
        	protected void onPreExecute() {

        		mVeggsterLocationListener = new VeggsterLocationListener() ;
        		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        		// A minimum time and distance of 0 ask for every network update. Since
        		// onPreExecute runs on the caller's thread, callbacks are delivered on that
        		// thread's looper.
        		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mVeggsterLocationListener);


        		Criteria criteria = new Criteria();
        		// An empty Criteria with enabledOnly false lets getBestProvider return a provider
        		// even if it is disabled.
        		provider = mLocationManager.getBestProvider(criteria, false);

        		// May be null when the provider has no cached fix, in which case the label keeps
        		// its current text.
        		Location location = mLocationManager.getLastKnownLocation(provider);

        		Location loc = location;
				if (loc != null) {
					// Geocodes on the current thread. The label shows locality and country joined
					// by a space, otherwise whichever of the two is non-null, otherwise the
					// fallback text; a null address also gives the fallback.
					Address address = getAddress(ChoiseListActivity.this,location);
					if (address!=null){
						if(address.getLocality()!=null&&address.getCountryName()!=null){
							longitudeField.setText(String.valueOf(address.getLocality()+" "+address.getCountryName()));
						}
						else if(address.getLocality()!=null){
							longitudeField.setText(String.valueOf(address.getLocality()));
						}
						else if(address.getCountryName()!=null){
							longitudeField.setText(String.valueOf(address.getCountryName()));
						}else longitudeField.setText("Введите город");
					}else longitudeField.setText("Введите город");
				}
        	}

        	@Override
        	protected String doInBackground(String... arg0) {
        		// wait until the listener has received a location
        		while (lati==0) {
					
				}
        		return null;
        	}

        	@Override
        	protected void onPostExecute(String result) {
        	}

        	@Override
        	protected void onCancelled() {
        		// Unregisters the listener when the task is cancelled, so no more fixes update the
        		// label.
        		mLocationManager.removeUpdates(mVeggsterLocationListener);
        	}

        	/**
        	 * Receives fixes, stores the coordinates in the enclosing task and updates the label.
        	 * It also offers forOnResume and forOnPause so the activity can register and
        	 * unregister it with the chosen provider.
        	 */
        	public class VeggsterLocationListener implements LocationListener {

        		@Override
        		public void onLocationChanged(Location location) {

        			int lat = (int) location.getLatitude(); 
        			int lng = (int) location.getLongitude();
        			int acc = (int) location.getAccuracy();
        			String info = location.getProvider();
        			
        			
        			try {  
        				
        				// The coordinates are stored before geocoding, so the background wait ends
        				// even if the address lookup then throws.
        				lati = location.getLatitude();
        				longi = location.getLongitude();
        				// Same label rules as in onPreExecute: locality plus country, then either
        				// one alone, then the fallback text.
        				Address address = getAddress(ChoiseListActivity.this,location);
        				if (address!=null){
        					if(address.getLocality()!=null&&address.getCountryName()!=null){
        						longitudeField.setText(String.valueOf(address.getLocality()+" "+address.getCountryName()));
        					}
        					else if(address.getLocality()!=null){
        						longitudeField.setText(String.valueOf(address.getLocality()));
        					}
        					else if(address.getCountryName()!=null){
        						longitudeField.setText(String.valueOf(address.getCountryName()));
        					}else longitudeField.setText("Введите город");
        				}else longitudeField.setText("Введите город");
        			}
        			catch (Exception e) {
        				
	        			// Any exception during lookup or label update resets the label to the
	        			// default text.
	        			longitudeField.setText("Мой город");
	        		}
        		}

        		@Override
        		public void onProviderDisabled(String provider) {
        			Log.i("OnProviderDisabled", "OnProviderDisabled");
        		}

        		@Override
        		public void onProviderEnabled(String provider) {
        			Log.i("onProviderEnabled", "onProviderEnabled");
        		}

        		@Override
        		public void onStatusChanged(String provider, int status, Bundle extras) {
        			Log.i("onStatusChanged", "onStatusChanged");
        		}
        		
        		public void forOnResume(){
        			// Re-registers with the stored provider at a 400 ms minimum interval and a 1 m
        			// minimum distance. It relies on onPreExecute having set mLocationManager and
        			// provider first.
        			mLocationManager.requestLocationUpdates(provider, 400, 1, this);
        		}
        		
        		public void forOnPause(){
        			// removeUpdates drops every registration of this listener object, including
        			// the network one made in onPreExecute.
        			mLocationManager.removeUpdates(this);
        		}
       }};

       @Override
       protected void onResume() {
       
               super.onResume();
               try {
                       // Re-registers location updates on each resume; any exception from this is
                       // swallowed so the screen still resumes.
                       fetchCordinates.mVeggsterLocationListener.forOnResume();
               }
               catch (Exception e) {
               }
       }
       
       @Override
       protected void onPause() {
       
               super.onPause();
               
               try {
            	   // Stops image1's running animation, then removes location updates so no fixes
            	   // arrive while the screen is paused.
            	   image1.clearAnimation();
                       fetchCordinates.mVeggsterLocationListener.forOnPause();
               }
               catch (Exception e) {
            	   e.printStackTrace();
               }
       }

       /**
        * Returns null for a null location or when the geocoder throws IOException. Otherwise it
        * returns the first of at most one result, or null if the geocoder found none.
        */
       public static Address getAddress(Context ctx, Location loc) {

    	    if (loc == null) {
    	        return null;
    	    }

    	    Address address = null;
    	    Geocoder geocoder = new Geocoder(ctx);
    	    List<Address> addresses;

    	    try {
    	        // Asks for one result, since only the first address is used.
    	        addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
    	    } catch (IOException e) {
    	        return null;
    	    }

    	    if (addresses != null && !addresses.isEmpty()) {
    	        address = addresses.get(0);
    	    }

    	    return address;
    	}
       
       /**
        * Converts dp to pixels by multiplying by the screen density and adding 0.5 before
        * truncating, which rounds to the nearest pixel; e.g. 35 at density 1.5 gives 52.5+0.5=53.
        */
       public int GetPixelFromDips(float pixels) {
               // Get the screen's density scale
               final float scale = getResources().getDisplayMetrics().density;
               // Convert the dps to pixels, based on density scale
               return (int) (pixels * scale + 0.5f);
       }
       
       public int GetDipsFromPixel(float pixels)
       {
               // Get the screen's density scale
               final float scale = getResources().getDisplayMetrics().density;
               // Convert the dps to pixels, based on density scale
               return (int) (pixels * scale + 0.5f);
       }
       
       @Override
       public void onClick(View v) {
    	   // Dispatches on the view id among the four buttons registered in onCreate; any other id
    	   // does nothing.
    	   switch (v.getId()) {
		case R.id.addeventbtn:
			
			//Применяем
			image1.startAnimation(animationSlideDownIn);
			image1.setVisibility(View.VISIBLE);
			break;
		case R.id.deletebtn:
			// Clears only the typed text; the visible frame stays as it is.
			search.setText("");
			break;
		case R.id.editeventbtns:
			// Swaps to the search frame and asks for the soft keyboard on the search field;
			// SHOW_IMPLICIT is a request the system may decline.
			fllocation.setVisibility(View.INVISIBLE);
			flsearch.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
			break;
		case R.id.searchbtn:
			// Swaps back to the location frame. Typed text becomes the label, e.g. "Omsk" sets the
			// label to "Omsk", while an empty field restores the default label.
			fllocation.setVisibility(View.VISIBLE);
			flsearch.setVisibility(View.INVISIBLE);
			String estext=search.getText().toString();
			if(!"".equals(estext) && estext!=null){
				longitudeField.setText(estext);
			}
			else longitudeField.setText("Мой город");
			break;
		default:
			break;
		}
       }
}
