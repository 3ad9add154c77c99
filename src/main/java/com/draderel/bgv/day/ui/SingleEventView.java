/*
 * Shows one calendar event in full and lets the user act on it, loading the event from the
 * CalendarManager singleton by the intent extra "eventID" or, failing that, "eventUUID". onCreate
 * binds every widget, then fills one of three content panels chosen by the event's numeric type,
 * along with the priority badge, the day's incomplete and complete counters, the responsible
 * person's name and a view or done status line. While doing this it may also notify the creator
 * that the event was viewed. onClick then works on the state onCreate left behind: gevent, the
 * shop-item state array, the two counters and the current event id. From that state it handles
 * navigation, editing, deleting, marking done, reminders, direct messages and striking through
 * shopping items.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.FindTypeImg;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.TimeJmenager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.ui.LEMMainPage;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SingleEventView extends Activity implements View.OnClickListener {

	/**
	 * Numeric event type parsed from the event's TYPES string; 0 when that text is missing or not
	 * a number. It selects the icon, the type label and the content panel.
	 */
	public int typeIDnum = 0;
	private Button discusButton;
	private Button eventsButton;
	public Button completedvbtn;
	public Button incompletedvbtn;
	public Button editeventbtnright;
	public Button editeventbtnleft;
	public Button typeShowbtn;
	private Button editeventbtn2;
	private Button navdiscusbutton;
	private Button naveventsbutton;
	/**
	 * Event shown on screen, set in onCreate only when the "eventID" or "eventUUID" extra is
	 * present. Every onClick action that reads or changes the event goes through this reference.
	 */
	Event gevent;
	private Button highbtn1;
	private Button normbtn1;
	private Button lowbtn1;
	private TextView tvhightbtn1;
	private TextView tvnormbtn1;
	private TextView tvlowbtn1;
	// Priority label
	private TextView hightextw1b;
	private TextView tveventresptext;
	private TextView tveventrespname;
	private TextView tveventviewstate;
	private TextView tveventviewtime;
	private TextView tveventstate;
	private TextView timeinterval;
	private ImageView imageMode;
	private TextView tvtype;
	public ImageButton logo_button;
	private Button eventrespbtn;
	/**
	 * Filled in onCreate from the is_me string resource.
	 */
	public String responsabil;
	private Button eventviewstatebtn;
	/**
	 * Supplies the icon resource and the label resource for a type number.
	 */
	FindTypeImg types;
	/**
	 * Numeric event id as text. It is passed to the edit screen and parsed for deletion; when the
	 * event is opened by UUID it is derived from the loaded event's id.
	 */
	private String currentEventID;
	private String currentEventUUID;
	private Button addeventbtn;
	private Button okeventbtn;
	private Calendar _calendar;
	String eventcreator;
	public TextView tvall_title, tvall_desc;
	private TextView tvmeet_title, tvmeet_desc, tvmeet_place;
	private TextView tvshop_title;
	private TextView tvshop_data1, tvshop_data2, tvshop_data3, tvshop_data4,
			tvshop_data5, tvshop_data6, tvshop_data7, tvshop_data8,
			tvshop_data9, tvshop_data10, tvshop_data11, tvshop_data12,
			tvshop_data13, tvshop_data14, tvshop_data15;

	public LinearLayout dallView;
	public LinearLayout dshoppingView;
	public LinearLayout dmeetView;
	public LinearLayout llshop_title;
	public LinearLayout llshop_data1, llshop_data2, llshop_data3, llshop_data4,
			llshop_data5, llshop_data6, llshop_data7, llshop_data8,
			llshop_data9, llshop_data10, llshop_data11, llshop_data12,
			llshop_data13, llshop_data14, llshop_data15;

	public TextView mTextView1, mTextView2;

	/**
	 * Shared date helper. It gives the completion time shown after marking done and the database
	 * date saved with it.
	 */
	LoadDateUtils dateutils = new LoadDateUtils();
	/**
	 * Day counters seeded in onCreate from the day count query; addeventbtn moves one from
	 * allincompleted to allcompleted.
	 */
	int allcompleted = 0;
	int allincompleted = 0;

	private Button shop_titlebtn;
	private Button shop_data1btn, shop_data2btn, shop_data3btn, shop_data4btn,
			shop_data5btn, shop_data6btn, shop_data7btn, shop_data8btn,
			shop_data9btn, shop_data10btn, shop_data11btn, shop_data12btn,
			shop_data13btn, shop_data14btn, shop_data15btn;

	private ImageView tvshop_titleiv;
	private ImageView tvshop_data1iv, tvshop_data2iv;
	private ImageView tvshop_data3iv, tvshop_data4iv, tvshop_data5iv,
			tvshop_data6iv, tvshop_data7iv, tvshop_data8iv, tvshop_data9iv,
			tvshop_data10iv, tvshop_data11iv, tvshop_data12iv, tvshop_data13iv,
			tvshop_data14iv, tvshop_data15iv;
	/**
	 * One '0' or '1' per shopping row: index 0 is the title row and indexes 1 to 15 are the item
	 * rows, so 16 slots. onCreate replaces it with the event's own array, and the shop buttons set
	 * entries to '1'.
	 */
	private char[] EVENT_SHOP_DATASTATE = { '0', '0', '0', '0', '0', '0', '0',
			'0', '0', '0', '0', '0', '0', '0', '0', '0' };
	String user_name = "";

	Button back_button_s;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleeventview);
		int txteventsbutton = R.string.event_btn_txt;
		int txtdiscusbutton = R.string.discus_btn_txt;
		responsabil = this.getString(R.string.is_me);
		types = new FindTypeImg();
		// The nav buttons are looked up twice, once here and again as naveventsbutton and
		// navdiscusbutton below; both lookups return the same views, so onClick sees the same ids
		// either way.
		eventsButton = (Button) findViewById(R.id.naveventsbutton);
		eventsButton.setText(txteventsbutton);
		eventsButton.setOnClickListener(this);

		discusButton = (Button) findViewById(R.id.navdiscusbutton);
		discusButton.setText(txtdiscusbutton);
		discusButton.setOnClickListener(this);

		incompletedvbtn = (Button) findViewById(R.id.incompletedvbtn);
		incompletedvbtn.setOnClickListener(this);

		completedvbtn = (Button) findViewById(R.id.completedvbtn);
		completedvbtn.setOnClickListener(this);

		back_button_s = (Button) findViewById(R.id.back_button_s);
		back_button_s.setOnClickListener(this);

		// Default empty event; it stays in use only when neither extra is present.
		Event eventData = new Event();
		Intent i = this.getIntent();
		String eventID = i.getStringExtra("eventID");
		String eventUUID = i.getStringExtra("eventUUID");
		// eventID takes precedence. The UUID path also records the UUID and derives
		// currentEventID, so editing and deletion work the same for events opened either way.
		if (eventID != null) {
			eventData = CalendarManager.getInstance().getEventDataID(eventID);
			gevent = eventData;
			currentEventID = eventID;
		} else if (eventUUID != null) {
			eventData = CalendarManager.getInstance().getEventDataUUID(
					eventUUID);
			gevent = eventData;
			currentEventUUID = eventUUID;
			currentEventID = "" + eventData.getId();
		}

		eventrespbtn = (Button) findViewById(R.id.eventrespbtn);
		eventrespbtn.setOnClickListener(this);

		eventviewstatebtn = (Button) findViewById(R.id.eventviewstatebtn);
		eventviewstatebtn.setOnClickListener(this);

		tveventresptext = (TextView) findViewById(R.id.tveventresptext);
		tveventrespname = (TextView) findViewById(R.id.tveventrespname);
		tveventviewstate = (TextView) findViewById(R.id.tveventviewstate);
		tveventviewtime = (TextView) findViewById(R.id.tveventviewtime);
		tveventstate = (TextView) findViewById(R.id.tveventstate);

		naveventsbutton = (Button) findViewById(R.id.naveventsbutton);
		naveventsbutton.setOnClickListener(this);

		navdiscusbutton = (Button) findViewById(R.id.navdiscusbutton);
		navdiscusbutton.setOnClickListener(this);

		timeinterval = (TextView) findViewById(R.id.timeinterval);
		imageMode = (ImageView) findViewById(R.id.iconssb);
		tvtype = (TextView) findViewById(R.id.tvtype);
		hightextw1b = (TextView) findViewById(R.id.hightextw1b);
		editeventbtn2 = (Button) findViewById(R.id.editeventbtn2);
		editeventbtn2.setOnClickListener(this);

		tvall_title = (TextView) findViewById(R.id.tvall_title);
		tvall_desc = (TextView) findViewById(R.id.tvall_desc);

		tvshop_title = (TextView) findViewById(R.id.tvshop_title);
		tvshop_data1 = (TextView) findViewById(R.id.tvshop_data1);
		tvshop_data2 = (TextView) findViewById(R.id.tvshop_data2);
		tvshop_data3 = (TextView) findViewById(R.id.tvshop_data3);
		tvshop_data4 = (TextView) findViewById(R.id.tvshop_data4);
		tvshop_data5 = (TextView) findViewById(R.id.tvshop_data5);
		tvshop_data6 = (TextView) findViewById(R.id.tvshop_data6);
		tvshop_data7 = (TextView) findViewById(R.id.tvshop_data7);
		tvshop_data8 = (TextView) findViewById(R.id.tvshop_data8);
		tvshop_data9 = (TextView) findViewById(R.id.tvshop_data9);
		tvshop_data10 = (TextView) findViewById(R.id.tvshop_data10);
		tvshop_data11 = (TextView) findViewById(R.id.tvshop_data11);
		tvshop_data12 = (TextView) findViewById(R.id.tvshop_data12);
		tvshop_data13 = (TextView) findViewById(R.id.tvshop_data13);
		tvshop_data14 = (TextView) findViewById(R.id.tvshop_data14);
		tvshop_data15 = (TextView) findViewById(R.id.tvshop_data15);

		tvshop_data1iv = (ImageView) findViewById(R.id.tvshop_data1iv);
		tvshop_data2iv = (ImageView) findViewById(R.id.tvshop_data2iv);

		tvshop_titleiv = (ImageView) findViewById(R.id.tvshop_titleiv);

		tvshop_data3iv = (ImageView) findViewById(R.id.tvshop_data3iv);
		tvshop_data4iv = (ImageView) findViewById(R.id.tvshop_data4iv);
		tvshop_data5iv = (ImageView) findViewById(R.id.tvshop_data5iv);
		tvshop_data6iv = (ImageView) findViewById(R.id.tvshop_data6iv);
		tvshop_data7iv = (ImageView) findViewById(R.id.tvshop_data7iv);
		tvshop_data8iv = (ImageView) findViewById(R.id.tvshop_data8iv);
		tvshop_data9iv = (ImageView) findViewById(R.id.tvshop_data9iv);
		tvshop_data10iv = (ImageView) findViewById(R.id.tvshop_data10iv);
		tvshop_data11iv = (ImageView) findViewById(R.id.tvshop_data11iv);
		tvshop_data12iv = (ImageView) findViewById(R.id.tvshop_data12iv);
		tvshop_data13iv = (ImageView) findViewById(R.id.tvshop_data13iv);
		tvshop_data14iv = (ImageView) findViewById(R.id.tvshop_data14iv);
		tvshop_data15iv = (ImageView) findViewById(R.id.tvshop_data15iv);

		shop_titlebtn = (Button) findViewById(R.id.shop_titlebtn);
		shop_titlebtn.setOnClickListener(this);

		shop_data1btn = (Button) findViewById(R.id.shop_data1btn);
		shop_data1btn.setOnClickListener(this);

		shop_data2btn = (Button) findViewById(R.id.shop_data2btn);
		shop_data2btn.setOnClickListener(this);
		shop_data3btn = (Button) findViewById(R.id.shop_data3btn);
		shop_data3btn.setOnClickListener(this);
		shop_data4btn = (Button) findViewById(R.id.shop_data4btn);
		shop_data4btn.setOnClickListener(this);
		shop_data5btn = (Button) findViewById(R.id.shop_data5btn);
		shop_data5btn.setOnClickListener(this);
		shop_data6btn = (Button) findViewById(R.id.shop_data6btn);
		shop_data6btn.setOnClickListener(this);
		shop_data7btn = (Button) findViewById(R.id.shop_data7btn);
		shop_data7btn.setOnClickListener(this);
		shop_data8btn = (Button) findViewById(R.id.shop_data8btn);
		shop_data8btn.setOnClickListener(this);
		shop_data9btn = (Button) findViewById(R.id.shop_data9btn);
		shop_data9btn.setOnClickListener(this);
		shop_data10btn = (Button) findViewById(R.id.shop_data10btn);
		shop_data10btn.setOnClickListener(this);
		shop_data11btn = (Button) findViewById(R.id.shop_data11btn);
		shop_data11btn.setOnClickListener(this);
		shop_data12btn = (Button) findViewById(R.id.shop_data12btn);
		shop_data12btn.setOnClickListener(this);
		shop_data13btn = (Button) findViewById(R.id.shop_data13btn);
		shop_data13btn.setOnClickListener(this);
		shop_data14btn = (Button) findViewById(R.id.shop_data14btn);
		shop_data14btn.setOnClickListener(this);
		shop_data15btn = (Button) findViewById(R.id.shop_data15btn);
		shop_data15btn.setOnClickListener(this);

		tvmeet_title = (TextView) findViewById(R.id.tvmeet_title);
		tvmeet_desc = (TextView) findViewById(R.id.tvmeet_desc);
		tvmeet_place = (TextView) findViewById(R.id.tvmeet_place);

		addeventbtn = (Button) findViewById(R.id.addeventbtn);
		addeventbtn.setOnClickListener(this);

		okeventbtn = (Button) findViewById(R.id.okeventbtn);
		okeventbtn.setOnClickListener(this);

		logo_button = (ImageButton) findViewById(R.id.logo_button);
		logo_button.setOnClickListener(this);

		editeventbtnright = (Button) findViewById(R.id.editeventbtnright);
		editeventbtnright.setOnClickListener(this);

		editeventbtnleft = (Button) findViewById(R.id.editeventbtnleft);
		editeventbtnleft.setOnClickListener(this);

		dallView = (LinearLayout) findViewById(R.id.all_content);
		dshoppingView = (LinearLayout) findViewById(R.id.shopping_content);
		dmeetView = (LinearLayout) findViewById(R.id.meet_content);

		llshop_title = (LinearLayout) findViewById(R.id.llshop_title);
		llshop_data1 = (LinearLayout) findViewById(R.id.llshop_data1);
		llshop_data2 = (LinearLayout) findViewById(R.id.llshop_data2);
		llshop_data3 = (LinearLayout) findViewById(R.id.llshop_data3);
		llshop_data4 = (LinearLayout) findViewById(R.id.llshop_data4);
		llshop_data5 = (LinearLayout) findViewById(R.id.llshop_data5);
		llshop_data6 = (LinearLayout) findViewById(R.id.llshop_data6);
		llshop_data7 = (LinearLayout) findViewById(R.id.llshop_data7);
		llshop_data8 = (LinearLayout) findViewById(R.id.llshop_data8);
		llshop_data9 = (LinearLayout) findViewById(R.id.llshop_data9);
		llshop_data10 = (LinearLayout) findViewById(R.id.llshop_data10);
		llshop_data11 = (LinearLayout) findViewById(R.id.llshop_data11);
		llshop_data12 = (LinearLayout) findViewById(R.id.llshop_data12);
		llshop_data13 = (LinearLayout) findViewById(R.id.llshop_data13);
		llshop_data14 = (LinearLayout) findViewById(R.id.llshop_data14);
		llshop_data15 = (LinearLayout) findViewById(R.id.llshop_data15);

		// getTYPES failures leave typesd null. Integer.parseInt then throws on null or non-numeric
		// text, which leaves eventtype at 0, so a bad type falls through to the default panel
		// below.
		String typesd = null;
		try {
			typesd = eventData.getTYPES();
		} catch (Exception e) {
		}
		int eventtype = 0;
		try {
			eventtype = Integer.parseInt(typesd);
		} catch (Exception e) {
		}
		typeIDnum = eventtype;
		String currentPRYORITY = eventData.getPRYORITY();
		eventcreator = eventData.getEVENT_USER_ID();

		// Time range is shown as start text, a hyphen, then end text.
		timeinterval.setText(eventData.getStartTimeText() + "-"
				+ eventData.getEndTimeText());

		// Icon and label both come from the same type number, so they always agree with the panel
		// picked by the switch below.
		imageMode.setImageResource(types.setHints(typeIDnum));
		String temp = this.getString(types.getMenuText(typeIDnum));
		tvtype.setText(temp);
		// Priority "2", "1" and "0" select the high, normal and low badge backgrounds and strings.
		// Any other value leaves the badge untouched. getDP(5) turns 5 dp into pixels for the
		// padding.
		if ("2".equals(currentPRYORITY)) {
			hightextw1b.setBackgroundResource(R.drawable.setpreority);
			hightextw1b.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
			hightextw1b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			hightextw1b.setTypeface(null, Typeface.BOLD);
			hightextw1b.setText(R.string.event_pr_high);
		} else if ("1".equals(currentPRYORITY)) {
			hightextw1b.setBackgroundResource(R.drawable.setpreority_green);
			hightextw1b.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
			hightextw1b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			hightextw1b.setTypeface(null, Typeface.BOLD);
			hightextw1b.setText(R.string.event_pr_norm);
		} else if ("0".equals(currentPRYORITY)) {
			hightextw1b.setBackgroundResource(R.drawable.setpreority_yalow);
			hightextw1b.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
			hightextw1b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			hightextw1b.setTypeface(null, Typeface.BOLD);
			hightextw1b.setText(R.string.event_pr_low);
		}

		// From here on this field holds the event's array, which is the one later passed to
		// upDateShop.
		EVENT_SHOP_DATASTATE = eventData.getEVENT_SHOP_DATASTATE();

		// Type 2 fills the shopping panel, type 7 the meeting panel, and every other type the
		// general title and description panel. Only the chosen panel is made visible; the other
		// two are set INVISIBLE, which keeps their space in the layout.
		switch (typeIDnum) {

		case 2:
			// Each shopping row is shown only when its text is not empty. Slot 0 of the state
			// array belongs to the title row. A '1' in the slot draws the text gray with
			// strike-through and swaps in the denytask icon, matching what the shop buttons do on
			// click.
			if (!"".equals(eventData.getTitle())) {
				tvshop_title.setText(eventData.getTitle());
				llshop_title.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[0]) {
					tvshop_title.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_title.setPaintFlags(tvshop_title.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_titleiv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}

			// Rows 1 to 15 repeat the title pattern: item N reads EVENT_SHOP_DATA N and state slot
			// N. Rows with empty text keep the visibility the layout gives them.
			if (!"".equals(eventData.getEVENT_SHOP_DATA1())) {
				tvshop_data1.setText(eventData.getEVENT_SHOP_DATA1());
				llshop_data1.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[1]) {
					tvshop_data1.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data1.setPaintFlags(tvshop_data1.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data1iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}

			}

			if (!"".equals(eventData.getEVENT_SHOP_DATA2())) {
				tvshop_data2.setText(eventData.getEVENT_SHOP_DATA2());
				llshop_data2.setVisibility(View.VISIBLE);

				if ('1' == EVENT_SHOP_DATASTATE[2]) {
					tvshop_data2.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data2.setPaintFlags(tvshop_data2.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data2iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}

			if (!"".equals(eventData.getEVENT_SHOP_DATA3())) {
				tvshop_data3.setText(eventData.getEVENT_SHOP_DATA3());
				llshop_data3.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[3]) {
					tvshop_data3.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data3.setPaintFlags(tvshop_data3.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data3iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA4())) {
				tvshop_data4.setText(eventData.getEVENT_SHOP_DATA4());
				llshop_data4.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[4]) {
					tvshop_data4.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data4.setPaintFlags(tvshop_data4.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data4iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA5())) {
				tvshop_data5.setText(eventData.getEVENT_SHOP_DATA5());
				llshop_data5.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[5]) {
					tvshop_data5.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data5.setPaintFlags(tvshop_data5.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data5iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA6())) {
				tvshop_data6.setText(eventData.getEVENT_SHOP_DATA6());
				llshop_data6.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[6]) {
					tvshop_data6.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data6.setPaintFlags(tvshop_data6.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data6iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA7())) {
				tvshop_data7.setText(eventData.getEVENT_SHOP_DATA7());
				llshop_data7.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[7]) {
					tvshop_data7.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data7.setPaintFlags(tvshop_data7.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data7iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA8())) {
				tvshop_data8.setText(eventData.getEVENT_SHOP_DATA8());
				llshop_data8.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[8]) {
					tvshop_data8.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data8.setPaintFlags(tvshop_data8.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data8iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA9())) {
				tvshop_data9.setText(eventData.getEVENT_SHOP_DATA9());
				llshop_data9.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[9]) {
					tvshop_data9.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data9.setPaintFlags(tvshop_data9.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data9iv.setImageDrawable(getResources().getDrawable(
							R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA10())) {
				tvshop_data10.setText(eventData.getEVENT_SHOP_DATA10());
				llshop_data10.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[10]) {
					tvshop_data10.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data10.setPaintFlags(tvshop_data10.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data10iv.setImageDrawable(getResources()
							.getDrawable(R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA11())) {
				tvshop_data11.setText(eventData.getEVENT_SHOP_DATA11());
				llshop_data11.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[11]) {
					tvshop_data11.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data11.setPaintFlags(tvshop_data11.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data11iv.setImageDrawable(getResources()
							.getDrawable(R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA12())) {
				tvshop_data12.setText(eventData.getEVENT_SHOP_DATA12());
				llshop_data12.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[12]) {
					tvshop_data12.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data12.setPaintFlags(tvshop_data12.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data12iv.setImageDrawable(getResources()
							.getDrawable(R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA13())) {
				tvshop_data13.setText(eventData.getEVENT_SHOP_DATA13());
				llshop_data13.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[13]) {
					tvshop_data13.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data13.setPaintFlags(tvshop_data13.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data13iv.setImageDrawable(getResources()
							.getDrawable(R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA14())) {
				tvshop_data14.setText(eventData.getEVENT_SHOP_DATA14());
				llshop_data14.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[14]) {
					tvshop_data14.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data14.setPaintFlags(tvshop_data14.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data14iv.setImageDrawable(getResources()
							.getDrawable(R.drawable.denytask));
				}
			}
			if (!"".equals(eventData.getEVENT_SHOP_DATA15())) {
				tvshop_data15.setText(eventData.getEVENT_SHOP_DATA15());
				llshop_data15.setVisibility(View.VISIBLE);
				if ('1' == EVENT_SHOP_DATASTATE[15]) {
					tvshop_data15.setTextColor(Color.parseColor("#d3d3d3"));
					tvshop_data15.setPaintFlags(tvshop_data15.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					tvshop_data15iv.setImageDrawable(getResources()
							.getDrawable(R.drawable.denytask));
				}
			}

			// Shopping panel becomes the only visible one for type 2.
			dallView.setVisibility(View.INVISIBLE);
			dmeetView.setVisibility(View.INVISIBLE);
			dshoppingView.setVisibility(View.VISIBLE);
			break;

		case 7:

			// Meeting panel shows title, description and place, with no per-row checks.
			tvmeet_title.setText(eventData.getTitle());
			tvmeet_desc.setText(eventData.getDescription());
			tvmeet_place.setText(eventData.getEVENT_MEET_PLACE());
			dallView.setVisibility(View.INVISIBLE);
			dshoppingView.setVisibility(View.INVISIBLE);
			dmeetView.setVisibility(View.VISIBLE);

			break;

		default:
			// Fallback for every type other than 2 and 7, including the 0 produced by a failed
			// parse.
			tvall_title.setText(eventData.getTitle());
			tvall_desc.setText(eventData.getDescription());

			dshoppingView.setVisibility(View.INVISIBLE);
			dmeetView.setVisibility(View.INVISIBLE);
			dallView.setVisibility(View.VISIBLE);
			break;
		}

		// Both counter views are bound before the count query so addeventbtn can update them
		// later.
		mTextView1 = (TextView) findViewById(R.id.incompletedtextw1);
		mTextView2 = (TextView) findViewById(R.id.incompletedtextw12);

		// Any failure in the day lookup or count query is swallowed, which leaves both counters at
		// 0 and the text views unchanged.
		try {
			CalendarManager cell = CalendarManager.getInstance();
			TimeJmenager tim = TimeJmenager.getInstance();
			// Start day is stored as a Julian day number; fromJulian returns year, month and day
			// in slots 0, 1 and 2.
			int[] localymd = tim.fromJulian(eventData.getStartDay());

			int year = localymd[0];
			int month = localymd[1];
			int day = localymd[2];

			// The count query is given the month one lower than fromJulian's result, clamped at 0.
			// For example, month 3 is sent as "2", and month 0 stays "0".
			month--;
			if (month < 0) {
				month = 0;
			}

			// Index 0 (incomplete) of the result goes to mTextView1 and allincompleted, and index 1
			// (complete) to mTextView2 and allcompleted.
			int ymds[] = cell.getDayCountEvents("" + year, "" + month, ""
					+ day);
			// Counts are copied to both the views and the fields so a later mark-done can adjust
			// them without querying again.
			int in = 0, inc = 0;
			inc = inc + ymds[1];
			in = in + ymds[0];
			mTextView1.setText("" + in);
			mTextView2.setText("" + inc);

			allcompleted = inc;
			allincompleted = in;

		} catch (Exception ex) {

		}

		// Responsible name comes from the roster name when present, otherwise from the roster id.
		// If getHumanName throws, the raw value is shown instead.
		String resp = eventData.getROSTER_USER_NAME();
		if (resp != null) {
			FormatContactName nm = new FormatContactName();
			try {
				resp = nm.getHumanName(resp);
			} catch (Exception ex) {
			}
			tveventrespname.setText(resp);

		} else {
			FormatContactName nm = new FormatContactName();
			String resp1 = eventData.getROSTER_USER_ID();
			try {
				resp1 = nm.getHumanName(resp1);
			} catch (Exception ex) {
			}
			tveventrespname.setText(resp1);
		}
		// Completed events show the completion time grayed out, hide the mark-done button and show
		// the ok button instead.
		if ("1".equals(eventData.getEVENT_IS_DONE())) {

			// getTime's result is read as year in slot 0, month 1, day 2, hour 3 and minute 4, and
			// formatted as "HH:mm dd/MM/yyyy". A month of 0 is shown as 1, so hour 9, minute 5,
			// month 0 prints "09:05" followed by the day and "/01/".
			int[] jend = dateutils.getTime(eventData.getEVENT_IS_DONETIME());
			int mounth = jend[1];
			if (mounth == 0) {
				mounth = 1;
			}
			tveventviewstate.setText(this.getString(R.string.event_compl));
			tveventviewstate.setTextColor(Color.parseColor("#d3d3d3"));
			tveventviewtime.setText(String.format("%02d", jend[3]) + ":"
					+ String.format("%02d", jend[4]) + " "
					+ String.format("%02d", jend[2]) + "/"
					+ String.format("%02d", mounth) + "/" + (jend[0]));
			tveventviewtime.setTextColor(Color.parseColor("#d3d3d3"));

			tveventstate.setText(this.getString(R.string.all_tastk_statetext));

			addeventbtn.setVisibility(Button.GONE);
			okeventbtn.setVisibility(Button.VISIBLE);

		} else {
			// cleanVariable turns null, "" and "null" into "", so the equals calls below never run
			// on null.
			String ROSTER_USER_RECIVED = cleanVariable(eventData
					.getROSTER_USER_RECIVED());
			String EVENT_USER_ID = cleanVariable(eventData.getEVENT_USER_ID());
			String ROSTER_USER_ID = cleanVariable(eventData.getROSTER_USER_ID());
			String ROSTER_USER_VIEWED = cleanVariable(eventData
					.getROSTER_USER_VIEWED());

			// Viewer is the creator when their bare account id equals the event's creator id.
			if (this.getEventUserId().equals(EVENT_USER_ID)) {
				// Creator assigned the event to themself, so only the received time is shown.
				if (EVENT_USER_ID.equals(ROSTER_USER_ID)) {
					tveventviewstate.setText(this
							.getString(R.string.event_view_statetextcreated));
					tveventviewtime.setText(ROSTER_USER_RECIVED);

				} else {
					// Assigned to someone else: show the received time if there is one, else the
					// not-yet-received text. A non-empty viewed time then overrides both with the
					// read text in green and the viewed time.
					if (!("".equals(ROSTER_USER_RECIVED))) {
						tveventviewstate.setText(this
								.getString(R.string.event_view_statetext));
						tveventviewtime.setText(ROSTER_USER_RECIVED);
						tveventviewtime.setTextColor(Color
								.parseColor("#d3d3d3"));
					} else {
						tveventviewstate.setText(this
								.getString(R.string.event_view_stateno));
					}
					if (ROSTER_USER_VIEWED != null
							&& (!"".equals(ROSTER_USER_VIEWED))) {
						tveventviewstate.setText(this
								.getString(R.string.event_view_statetextread));
						tveventviewstate.setTextColor(Color
								.parseColor("#99CC00"));
						tveventviewtime.setText(ROSTER_USER_VIEWED);
					}
				}
			} else {
				// Viewer is not the creator. If a viewed time is already recorded, it is shown;
				// otherwise this open counts as the first view.
				if (ROSTER_USER_VIEWED != null
						&& (!"".equals(ROSTER_USER_VIEWED))) {
					tveventviewstate.setText(this
							.getString(R.string.event_view_statetextread));
					tveventviewtime.setText(ROSTER_USER_VIEWED);
				} else {
					// First view: send an "eventviewed" notice addressed to the creator and store
					// the view time on the event by UUID. Failures are swallowed, so the screen
					// still opens. The long argument list is positional; keep its order when
					// editing.
					try {
						LoadDateUtils timeutils = new LoadDateUtils();
						CalendarManager.getInstance().informUsers(
								EVENT_USER_ID, timeutils.getNewDoneTime(),
								eventData.getUUID(), "notif", "", "usrleminform",
								"eventviewed", "", "", "", "", "", "", "", "", ""
										+ eventData.getTitle(),
								"" + eventData.getDescription(), "", "", "", "",
								"", "", eventData.getTYPE(),
								eventData.getTYPES(), "", "", "", "", "", "", "",
								"", "", "", "", "", "", "", "", "", "", "",
								"", ROSTER_USER_ID,
								timeutils.getNewDatabaseDate(), "",
								EVENT_USER_ID, "", "", eventData.getUGMT(),
								eventData.getUUID(), "",
								eventData.getROSTER_USER_NAME(),
								timeutils.getNewDatabaseDate());

						// Viewed state is written after the notice is sent, so if informUsers
						// throws, nothing is recorded and the notice is tried again on the next
						// open.
						CalendarManager.getInstance().upDateEXTERNALViewedState(
								eventData.getUUID(),
								timeutils.getNewDatabaseDate());

					} catch (Exception tx) {

					}

				}

			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The logo, the events nav button and editeventbtnright all close this screen; back does
		// the same but adds the left-slide animation.
		case R.id.logo_button:
			finish();
			break;

		case R.id.back_button_s:
			finish();
			overridePendingTransition(R.anim.left_slide_in,
					R.anim.left_slide_out);
			break;

		case R.id.naveventsbutton:
			finish();

			break;
		case R.id.navdiscusbutton:

			// Discussion nav opens the main page and then closes this screen, so back does not
			// return here.
			Intent intentcas = new Intent(this, LEMMainPage.class);
			startActivity(intentcas);
			finish();
			break;
		case R.id.eventviewstatebtn:
			// Reminder button. It sends a "triini" notice to the responsible user unless the
			// viewer is that user.
			String eventcreator = this.eventcreator;
			String rouster = gevent.getROSTER_USER_ID();
			String accounts = this.getEventUserId();
			try {
				// This compares both the part before '@' and the full bare JID with ROSTER_USER_ID.
				// With no account, getEventUserId gives "", and the split leaves "".
				accounts = accounts.split("@")[0];
			} catch (Exception ex) {

			}

			// Viewer counts as responsible if either their local part or their full bare id equals
			// ROSTER_USER_ID; for example, both "u" and "u@h" match a viewer "u@h".
			if (!accounts.equals(rouster)
					&& !this.getEventUserId().equals(rouster)) {
				Toast.makeText(this,
						this.getString(R.string.notify_triini_send), Toast.LENGTH_LONG)
						.show();
				CalendarManager.getInstance().informUsers(
						rouster, "", gevent.getUUID(), "notif",
						"", "usrleminform", "triini", "", "", "", "", "",
						"", "", "", "" + gevent.getTitle(),
						"" + gevent.getDescription(), "", "", "", "",
						"", "", gevent.getTYPE(), gevent.getTYPES(), "",
						"", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", gevent.getROSTER_USER_ID(), "",
						"", gevent.getEVENT_USER_ID(), "",
						"", gevent.getUGMT(), gevent.getUUID(), "",
						gevent.getROSTER_USER_NAME(), "");
			} else {
				Toast.makeText(this,
						this.getString(R.string.notify_u_responsabil), Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.eventrespbtn:

			// Direct message is offered only when creator and responsible differ; otherwise the
			// click does nothing.
			if (!gevent.getEVENT_USER_ID()
					.equals(gevent.getROSTER_USER_ID())) {
				// The creator messages the responsible user, and anyone else messages the creator.
				// '#' becomes %23 so it is not read as a URI fragment marker. A failure to parse
				// or start the intent is only logged.
				Intent sky = new Intent(Intent.ACTION_SENDTO);
				if (this.getEventUserId()
						.equals(gevent.getEVENT_USER_ID())) {
					String imtouser = gevent.getROSTER_USER_ID();
					try {
						String str = imtouser.replace("#", "%23");
						sky.setData(Uri.parse("imto://LEM/" + str));
						startActivity(sky);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					String imtouser = gevent.getEVENT_USER_ID();
					try {
						String str = imtouser.replace("#", "%23");
						sky.setData(Uri.parse("imto://LEM/" + str));
						startActivity(sky);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}

			break;
		case R.id.editeventbtn2:
			// Edit screen receives the numeric id as text under "editeventID".
			Intent intentedit = new Intent(getApplicationContext(),
					CreateNewEvent.class);
			intentedit.putExtra("editeventID", currentEventID);
			startActivity(intentedit);

			break;
		case R.id.completedvbtn:
			// Opens the day list filtered to completed events ("1"). The date extra is added only
			// when startDay is positive, formatted as year-MM-dd with zero padding (month 3
			// becomes "03"). This month is not lowered, unlike the one sent to the count query in
			// onCreate.
			Intent intentx = new Intent(this, CompleteDayListActivity.class);
			try {
				if (gevent.getStartDay() > 0) {
					TimeJmenager tim = TimeJmenager.getInstance();
					int[] ymd = tim.fromJulian(gevent.getStartDay());
					int year = ymd[0];
					int month = ymd[1];
					int day = ymd[2];
					String start_time = "" + year + "-"
							+ String.format("%02d", month) + "-"
							+ String.format("%02d", day);
					intentx.putExtra("userDateList", start_time);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			intentx.putExtra("userDateListIsDone", "1");
			startActivity(intentx);

			break;
		case R.id.incompletedvbtn:
			// Same as the completed list but with "userDateListIsDone" set to "0" for incomplete
			// events.
			Intent intentz = new Intent(this, CompleteDayListActivity.class);
			try {
				if (gevent.getStartDay() > 0) {
					TimeJmenager tim = TimeJmenager.getInstance();
					int[] ymd = tim.fromJulian(gevent.getStartDay());
					int year = ymd[0];
					int month = ymd[1];
					int day = ymd[2];
					String start_time = "" + year + "-"
							+ String.format("%02d", month) + "-"
							+ String.format("%02d", day);
					intentz.putExtra("userDateList", start_time);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			intentz.putExtra("userDateListIsDone", "0");
			startActivity(intentz);

			break;
		case R.id.editeventbtnright:
			finish();
			break;

		case R.id.editeventbtnleft:
			// Delete. If currentEventID is not numeric, the list stays empty but removeEvent is
			// still called with the event's other fields. The screen closes in all cases,
			// including when no id is set.
			if (currentEventID != null && !(currentEventID.equals(""))) {
				List<Long> list = new ArrayList<Long>();
				try {
					list.add(Long.parseLong(currentEventID));
				} catch (Exception ex) {

				}
				CalendarManager.getInstance().removeEvent(list,
						gevent.getROSTER_USER_ID(),
						gevent.getEVENT_USER_ID(), gevent.getStartDay(),
						gevent.getUUID(), "" + gevent.getTitle(),
						"" + gevent.getDescription(),
						gevent.getEVENT_IS_DONE());

			}
			finish();
			break;
		case R.id.addeventbtn:
			// Store is updated only when the stored state is "0". The in-memory event, counters
			// and views change on every press of this button.
			if ("0".equals(gevent.getEVENT_IS_DONE())) {
				CalendarManager
						.getInstance()
						.upDateDoneEventState(
								gevent.getId(),
								gevent.getROSTER_USER_ID(),
								gevent.getEVENT_USER_ID(),
								"1",
								""
										+ dateutils.getNewDatabaseDate(),
								gevent.getStartDay(),
								gevent.getUUID(),
								"" + gevent.getTitle(),
								"" + gevent.getDescription());
			}
			gevent.setEVENT_IS_DONE("1");
			// Screen shows getNewDoneTime while the store receives getNewDatabaseDate; the two
			// come from separate helper calls.
			String donetime = dateutils.getNewDoneTime();
			// Moves one event from incomplete to complete, never letting incomplete drop below 0.
			// For example, 3 and 1 become 2 and 2; 0 and 4 become 0 and 5.
			allcompleted++;
			allincompleted--;
			if (allincompleted < 0) {
				allincompleted = 0;
			}
			mTextView1.setText("" + allincompleted);
			mTextView2.setText("" + allcompleted);

			tveventviewstate.setText(this.getString(R.string.event_compl));
			tveventviewstate.setTextColor(Color.parseColor("#d3d3d3"));
			tveventviewtime.setText(donetime);
			tveventviewtime.setTextColor(Color.parseColor("#d3d3d3"));

			tveventstate.setText(this.getString(R.string.all_tastk_statetext));

			addeventbtn.setVisibility(Button.GONE);
			okeventbtn.setVisibility(Button.VISIBLE);

			break;
		case R.id.shop_titlebtn:
			// Striking an item is one-way: the button sets its slot to '1' and nothing here resets
			// it. Pressing again reapplies the same flag, color and icon and saves again.
			tvshop_title.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_title.setPaintFlags(tvshop_title.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_titleiv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			// Slot is set before upDateShop so the saved array already includes this row.
			EVENT_SHOP_DATASTATE[0] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 0);
			break;

		case R.id.shop_data1btn:
			// Item buttons 1 to 15 repeat the title pattern using state slot N and product index
			// N.
			tvshop_data1.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data1.setPaintFlags(tvshop_data1.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data1iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[1] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 1);
			break;

		case R.id.shop_data2btn:
			tvshop_data2.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data2.setPaintFlags(tvshop_data2.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data2iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[2] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 2);
			break;

		case R.id.shop_data3btn:
			tvshop_data3.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data3.setPaintFlags(tvshop_data3.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data3iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[3] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 3);
			break;
		case R.id.shop_data4btn:
			tvshop_data4.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data4.setPaintFlags(tvshop_data4.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data4iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[4] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 4);
			break;

		case R.id.shop_data5btn:
			tvshop_data5.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data5.setPaintFlags(tvshop_data5.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data5iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[5] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 5);
			break;

		case R.id.shop_data6btn:
			tvshop_data6.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data6.setPaintFlags(tvshop_data6.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data6iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[6] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 6);
			break;

		case R.id.shop_data7btn:
			tvshop_data7.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data7.setPaintFlags(tvshop_data7.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data7iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[7] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 7);
			break;

		case R.id.shop_data8btn:
			tvshop_data8.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data8.setPaintFlags(tvshop_data8.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data8iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[8] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 8);
			break;

		case R.id.shop_data9btn:
			tvshop_data9.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data9.setPaintFlags(tvshop_data9.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data9iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[9] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 9);
			break;
		case R.id.shop_data10btn:
			tvshop_data10.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data10.setPaintFlags(tvshop_data10.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data10iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[10] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 10);
			break;
		case R.id.shop_data11btn:
			tvshop_data11.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data11.setPaintFlags(tvshop_data11.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data11iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[11] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 11);
			break;
		case R.id.shop_data12btn:
			tvshop_data12.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data12.setPaintFlags(tvshop_data12.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data12iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[12] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 12);
			break;

		case R.id.shop_data13btn:
			tvshop_data13.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data13.setPaintFlags(tvshop_data13.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data13iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[13] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 13);
			break;

		case R.id.shop_data14btn:
			tvshop_data14.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data14.setPaintFlags(tvshop_data14.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data14iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[14] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 14);
			break;

		case R.id.shop_data15btn:
			tvshop_data15.setTextColor(Color.parseColor("#d3d3d3"));
			tvshop_data15.setPaintFlags(tvshop_data15.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			tvshop_data15iv.setImageDrawable(getResources().getDrawable(
					R.drawable.denytask));
			EVENT_SHOP_DATASTATE[15] = '1';
			upDateShop(EVENT_SHOP_DATASTATE, 15);
			break;

		default:
			break;
		}

	}

	/**
	 * Saves the whole state array together with the index that changed, against the event loaded
	 * in onCreate.
	 */
	private void upDateShop(char[] lEVENT_SHOP_DATASTATE, int iproduct) {
		CalendarManager.getInstance().upDateShopState(gevent,
				lEVENT_SHOP_DATASTATE, iproduct);

	}

	/**
	 * Converts dp to pixels using screen density, adding 0.5 before truncating so the result
	 * rounds to nearest. At density 1.5, 5 dp gives 7.5 + 0.5 = 8 px; at density 2 it gives 10.5,
	 * truncated to 10.
	 */
	public int getDP(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		int padding_dp = (int) (dp * scale + 0.5f);

		return padding_dp;
	}

	// Bare JID (resource stripped) of the last known account
	public String getEventUserId() {
		String accountgr = null;
		String USER_ID_NAME = "";
		// Loop keeps only the last account in iteration order. With no accounts the result is "".
		for (String account : AccountManager.getInstance().getAllAccounts()) {
			accountgr = account;
		}
		if (accountgr != null) {
			// Keeps the text before the first '/'; an account without '/' comes back whole.
			USER_ID_NAME = accountgr.split("/")[0];
		}
		return USER_ID_NAME;
	}

	/**
	 * Normalizes stored text for comparisons: null, "" and exactly "null" give "", anything else
	 * is trimmed, and all-space input gives "". The "null" check runs before trimming, so " null "
	 * comes back as "null".
	 */
	String cleanVariable(String value) {
		String result = "";
		if (null != value) {
			try {
				if ((!"".equals(value)) && (!"null".equals(value))) {
					String xvalue = value.trim();
					if (xvalue.length() > 0) {
						result = xvalue;
					}
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}

}
