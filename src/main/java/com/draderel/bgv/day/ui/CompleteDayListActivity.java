/*
 * Lists calendar events for one day, a date interval or a roster, chosen by intent extras and
 * sorted by start time. onCreate reads the extras, asks CalendarManager for the matching events,
 * sorts them and hands them with the converted date and the current user id to a
 * CompleteDayListAdapter for the completeList view. The userDateListIsDone extra selects done or
 * pending events; any value other than 0 or 1 leaves the list empty. Buttons open CreateNewEvent
 * or close the screen.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.dorrotro.android.data.account.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompleteDayListActivity extends Activity implements View.OnClickListener {
    /**
     * Supplies today's date through getNewDate and converts dates for the adapter.
     */
    LoadDateUtils dateutils = new LoadDateUtils();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_list_activity);

	    logo_button = (ImageButton) findViewById(R.id.logo_button);
	    logo_button.setOnClickListener(this); 
	    back_button_s = (Button) findViewById(R.id.back_button_s);
	    back_button_s.setOnClickListener(this); 
		initViews();

		mItems = new ArrayList<String>();

        List<Event> events = Lists.newArrayList(); 
        
		// Defaults to the date from getNewDate; it is replaced below only when userDateList
		// contains a date-shaped part.
		String sqlTime = dateutils.getNewDate();

        addItemToList = (Button) findViewById(R.id.addItemToList);
        addItemToList.setOnClickListener(this);
	    Intent intent = getIntent();
        String userDateList = intent.getStringExtra("userDateList");
        String isDoneRequest = intent.getStringExtra("userDateListIsDone");
        String rosterName = intent.getStringExtra("rosterName");
	    String userDateIntervalStart = intent.getStringExtra("userDateIntervalStart");
        String userDateIntervalEnd =  intent.getStringExtra("userDateIntervalEnd");
        String liststype =  intent.getStringExtra("liststype");

        // The branches are tried in order, typed interval A, then roster name, then day list, and
        // the first whose extras are present wins; each fetches only when the done flag is 0 or 1.
        if (isDoneRequest != null && userDateIntervalStart != null && userDateIntervalEnd != null && "A".equals(liststype)) {
            try {
                if (("0").equals(isDoneRequest) && (isDoneRequest != null)) {
                    events = CalendarManager.getInstance().getEventsIntervalIsDone(userDateIntervalStart, userDateIntervalEnd, "0");
                }
                else 
                    if (("1").equals(isDoneRequest) && (isDoneRequest != null)) {
                        events = CalendarManager.getInstance().getEventsIntervalIsDone(userDateIntervalStart, userDateIntervalEnd, "1");
                    }
            }
            catch (Exception x) {
            x.printStackTrace();
            }
        } else if (isDoneRequest != null && rosterName != null ) {
            try {
                if (("0").equals(isDoneRequest) && (isDoneRequest != null)) {
                    events = CalendarManager.getInstance().getRosterEventsIsDone(rosterName, "0");
                }
                else 
                    if (("1").equals(isDoneRequest) && (isDoneRequest != null)) {
                        events = CalendarManager.getInstance().getRosterEventsIsDone(rosterName, "1");
                    }
            }
            catch (Exception x) {
            x.printStackTrace();
            }
        } else if (isDoneRequest != null && userDateList != null) {

        if (userDateList != null) {
            try {
                // A userDateList without a yyyy-MM-dd shaped part is ignored and the default date
                // is used.
                if (thisIsTime(userDateList)) {
                       sqlTime = userDateList;
                    }
                  if (("0").equals(isDoneRequest) && (isDoneRequest != null)) {
                    events = CalendarManager.getInstance().getDayEventsIsDone(sqlTime, "0");
                }
                else 
                    if (("1").equals(isDoneRequest) && (isDoneRequest != null)) {
                        events = CalendarManager.getInstance().getDayEventsIsDone(sqlTime, "1");
                    }
               
            } catch (Exception e) {
            e.printStackTrace();
            }
       }
        }
        // This check stands apart from the chain above: an interval with no liststype replaces
        // whatever the chain fetched with all events in the interval, done or not.
        if (userDateIntervalStart != null && userDateIntervalEnd != null && liststype == null ) {
        try {
            events = CalendarManager.getInstance().getEventsInterval(userDateIntervalStart, userDateIntervalEnd );
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    	try {
                // sort events
	             Collections.sort(events, new Comparator<Event>() {
	              @Override
	                 public int compare(Event lhs, Event rhs) {
	                     long l;
	                     return (l = lhs.getStartMillis() - rhs.getStartMillis())<0 ? -1 : l>0 ? 1: 0;
	                   }
	                  });
	             final String myuser = getEventUserId();
	    	    // The adapter gets the converted sqlTime even when the events came from an
	    	    // interval or a roster.
	    	    mListAdapter = new CompleteDayListAdapter(CompleteDayListActivity.this, events, dateutils.convertDate(sqlTime), myuser);
	    	    mCompleteListView.setAdapter(mListAdapter);
	    	    for (Event ev : events) {
	    	    addItemsToList(ev);
	    	    }
	    	    } catch (Exception e) {
	    	    	e.printStackTrace();	    	    	
	    	    }
	}
	
	private void addItemsToList(Event ev) {
        // Adds the same fixed label once per event, then tells the adapter to refresh.
        mItems.add("10:00 - 11:00");
        mListAdapter.notifyDataSetChanged();
    }

    public String getEventUserId()  {
    	String account = null;
		String USER_ID_NAME = "";
    	try  {

    	// The loop keeps the last account the collection yields, so with several accounts the
    	// result depends on its iteration order.
    	for (String s : AccountManager.getInstance().getAllAccounts()) {
    		account = s;
     
    	}


   		if (account != null) {
   				// Keeps the part before the first slash, so abc/xyz gives abc; with no accounts
   				// the empty string is returned.
   				USER_ID_NAME = account.split("/")[0];

   			
   		}
    	}
		catch (Exception e)  {
			e.printStackTrace();
  	    }
    	
		return USER_ID_NAME;    
	}
    
    private void initViews() {
		mCompleteListView = (ListView) findViewById(R.id.completeList);
	}

    private ListView mCompleteListView;

	private List<String> mItems;

	private CompleteDayListAdapter mListAdapter;
	
	private Button mAddItemToList;
	
	private static final int MAX = 10000;
    private static final int MIN = 0;
    private static final String userDateTemplate = "yyyy-MM-dd";
    
	Button addItemToList;
    Button back_button_s;
    ImageButton logo_button;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.addItemToList:
				Intent intentc = new Intent(this, CreateNewEvent.class);
				startActivity(intentc);
                
                break;
        case R.id.back_button_s:
            finish();
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
            break;
        case R.id.logo_button:
            finish();
            break;
        }
    }
    
    public boolean thisIsTime(String s) {
            try {
                // find() matches anywhere in the string and checks only the digit shape, so
                // 1234-56-78 passes, as does a date with other text around it.
                Pattern pattern = Pattern.compile("[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]");
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) 
                {return true; 
                }}
            catch (Exception e) { e.printStackTrace();}
            return false;
        }
}
