/*
 * Screen for creating a calendar event or editing a stored one; the Intent's "editeventID" extra
 * chooses the mode. In new mode, onCreate fills defaults: a one-hour slot starting now, plus the
 * type, date, time and responsible person taken from Intent extras or the last account. In edit
 * mode it loads the Event from CalendarManager and copies its fields into the form. onClick and
 * onActivityResult then keep the shared fields typeIDnum, priority, datefrom, datetill and
 * responsabil up to date. On save, insertEventToDB converts the dates, writes the event locally
 * and then sends the same values to the server.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.MenuTypeBaseAdapter;
import com.draderel.bgv.day.adapter.NewEventTypeDropDownClickListener;
import com.draderel.bgv.day.adapter.RowTypeItem;
import com.draderel.bgv.day.adapter.utils.FindTypeImg;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.TimeJmenager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.ui.LEMMainPage;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class CreateNewEvent extends Activity implements OnClickListener {
	/**
	 * Its label reads save_event for a new event and edit_event when an existing event is loaded.
	 */
	public Button addeventbtn;
	/**
	 * Set once in onCreate, not at save time; onClick compares the chosen start against this
	 * moment.
	 */
	Date curentDate;
	private Button eventsButton;
	private Button discusButton;
	public Button frombtn1;
	private Button highbtn1;
	private Button lowbtn1;
	private Button normbtn1;
	public PopupWindow popupWindowType;
	public Button selct_respl_btn;
	public Button tillbtn2;
	private TextView tvfrom2;
	/**
	 * Creation time as "HH:mm dd/MM/yyyy"; onClick falls back to it when the chosen start is not
	 * in the future.
	 */
	private String currentdatefrom;
	/**
	 * Starts as creation time plus one hour; onClick rewrites it when the end is not after the
	 * start.
	 */
	private String currentdatetill;
	private TextView tvhightbtn1;
	private TextView tvlowbtn1;
	private TextView tvnormbtn1;
	public EditText tvall_desc;
	public EditText tvall_title;
	private TextView tvtill2;
	public Button typeShowbtn;
	/**
	 * These three codes let onActivityResult tell the date pickers and the responsible-person
	 * picker apart.
	 */
	final int REQUEST_CODE_DATEFROM = 8881;
	final int REQUEST_CODE_DATETILL = 8882;
	final int REQUEST_CODE_RESPONSABIL = 8883;
	LoadDateUtils dateutils = new LoadDateUtils();
	/**
	 * True only when an event was loaded through "editeventID"; on save it keeps the stored UUID
	 * and skips stamping ROSTER_USER_RECIVEDtext.
	 */
	private boolean thisIsEditEvent = false;
	/**
	 * Stays null for new events and is passed as the id to both CalendarManager calls.
	 */
	Long eID = null;
	/**
	 * Display name of the responsible person; defaults to the R.string.is_me text until the
	 * Intent, the stored event or the picker replaces it.
	 */
	private String responsbiltextname;
	private String ROSTER_USER_RECIVEDtext;
	/**
	 * UUID of the edited event, reused on save so that the local and server writes address the
	 * same event.
	 */
	String globalUIDD = null;
	/**
	 * Id of the owning user: the part before "/" of the last account for new events, or the stored
	 * value when editing.
	 */
	private String EVENT_USER_ID;
	/**
	 * Never changed in this class; it is passed unchanged to both writeUIEvent and
	 * sendEventToServer.
	 */
	private String EVENT_SHOP_DATASTATE = "0000000000000000";// 16 zeros

	/**
	 * Index into cal_titles/cal_images and selector of the visible panel: 2 is shopping, 7 is
	 * meeting, any other value is the general panel. Starting at 2, a new event without "userType"
	 * opens the shopping panel.
	 */
	public int typeIDnum = 2;
	/**
	 * 0 for low, 1 for normal, 2 for high, matching the lowbtn1/normbtn1/highbtn1 handlers.
	 */
	int priority = 2;
	/**
	 * Shopping lines, filled from tvshop_data1..15 only when saving with type 2; otherwise they
	 * stay null unless an earlier save filled them.
	 */
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	private String data6;
	private String data7;
	private String data8;
	private String data9;
	private String data10;
	private String data11;
	private String data12;
	private String data13;
	private String data14;
	private String data15;
	private EditText tvshop_data1;
	private EditText tvshop_data2;
	private EditText tvshop_data3;
	private EditText tvshop_data4;
	private EditText tvshop_data5;
	private EditText tvshop_data6;
	private EditText tvshop_data7;
	private EditText tvshop_data8;
	private EditText tvshop_data9;
	private EditText tvshop_data10;
	private EditText tvshop_data11;
	private EditText tvshop_data12;
	private EditText tvshop_data13;
	private EditText tvshop_data14;
	private EditText tvshop_data15;
	private EditText tvshop_title;
	FindTypeImg types;
	public String title;
	public String desc;
	public String place;
	private EditText tvmeet_title;
	private EditText tvmeet_desc;
	private EditText tvmeet_place;
	public String datefrom;
	public String datetill;
	public String responsabil;
	public LinearLayout dmeetView;
	public LinearLayout dshoppingView;
	public LinearLayout dallView;
	/**
	 * Replaced in onCreate by the localized R.array.cal_view_array. Because it is static, the
	 * replacement is seen by every user of CreateNewEvent.cal_titles.
	 */
	public static String[] cal_titles = new String[] { "Family", "Friends",
			"Shopping", "Sport", "Work", "Travel", "Art", "Meeting", "Other" };

	/**
	 * Icons in the same order as the titles; onCreate pairs entry i of each array.
	 */
	public static final Integer[] cal_images = { R.drawable.heart,
			R.drawable.user, R.drawable.basket, R.drawable.icon_sport,
			R.drawable.suite, R.drawable.icon_phone_pressed, R.drawable.picture,
			R.drawable.mapsd, R.drawable.bullseve };

	/**
	 * Built by getWindowType from rowTypeItem.
	 */
	MenuTypeBaseAdapter customTypeBaseAdapter;
	List<RowTypeItem> rowTypeItem;
	Button back_button_s;
	ImageButton logo_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createnewevent);
		int txteventsbutton = R.string.event_btn_txt;
		int txtdiscusbutton = R.string.discus_btn_txt;
		responsbiltextname = getString(R.string.is_me);

		types = new FindTypeImg();

		eventsButton = (Button) findViewById(R.id.naveventsbutton);
		eventsButton.setText(txteventsbutton);
		eventsButton.setOnClickListener(this);
		discusButton = (Button) findViewById(R.id.navdiscusbutton);

		discusButton.setText(txtdiscusbutton);
		discusButton.setOnClickListener(this);

		typeShowbtn = (Button) findViewById(R.id.selectype);
		typeShowbtn.setOnClickListener(this);

		back_button_s = (Button) findViewById(R.id.back_button_s);
		back_button_s.setOnClickListener(this);
		logo_button = (ImageButton) findViewById(R.id.logo_button);
		logo_button.setOnClickListener(this);

		// The loop below indexes cal_images with each title index, so the resource array can hold
		// at most 9 entries, or an ArrayIndexOutOfBoundsException is thrown.
		cal_titles = getResources().getStringArray(R.array.cal_view_array);
		rowTypeItem = new ArrayList<RowTypeItem>();
		for (int i = 0; i < cal_titles.length; i++) {
			RowTypeItem rowItem = new RowTypeItem(cal_images[i], cal_titles[i]);
			rowTypeItem.add(rowItem);
		}
		// Must run after rowTypeItem is filled, because the popup's adapter is built from that
		// list.
		popupWindowType = getWindowType();
		dallView = (LinearLayout) findViewById(R.id.all_content);
		dshoppingView = (LinearLayout) findViewById(R.id.shopping_content);
		dmeetView = (LinearLayout) findViewById(R.id.meet_content);

		lowbtn1 = (Button) findViewById(R.id.lowbtn1);
		lowbtn1.setOnClickListener(this);
		normbtn1 = (Button) findViewById(R.id.normbtn1);
		normbtn1.setOnClickListener(this);

		highbtn1 = (Button) findViewById(R.id.highbtn1);
		highbtn1.setOnClickListener(this);

		tvlowbtn1 = (TextView) findViewById(R.id.lowtextw1);
		tvnormbtn1 = (TextView) findViewById(R.id.normtextw1);
		tvhightbtn1 = (TextView) findViewById(R.id.hightextw1);
		tvall_title = (EditText) findViewById(R.id.tvall_title);
		tvall_desc = (EditText) findViewById(R.id.tvall_desc);

		tvshop_title = (EditText) findViewById(R.id.tvshop_title);
		tvshop_data1 = (EditText) findViewById(R.id.tvshop_data1);
		tvshop_data2 = (EditText) findViewById(R.id.tvshop_data2);
		tvshop_data3 = (EditText) findViewById(R.id.tvshop_data3);
		tvshop_data4 = (EditText) findViewById(R.id.tvshop_data4);
		tvshop_data5 = (EditText) findViewById(R.id.tvshop_data5);
		tvshop_data6 = (EditText) findViewById(R.id.tvshop_data6);
		tvshop_data7 = (EditText) findViewById(R.id.tvshop_data7);
		tvshop_data8 = (EditText) findViewById(R.id.tvshop_data8);
		tvshop_data9 = (EditText) findViewById(R.id.tvshop_data9);
		tvshop_data10 = (EditText) findViewById(R.id.tvshop_data10);

		tvshop_data11 = (EditText) findViewById(R.id.tvshop_data11);
		tvshop_data12 = (EditText) findViewById(R.id.tvshop_data12);
		tvshop_data13 = (EditText) findViewById(R.id.tvshop_data13);
		tvshop_data14 = (EditText) findViewById(R.id.tvshop_data14);
		tvshop_data15 = (EditText) findViewById(R.id.tvshop_data15);

		tvmeet_title = (EditText) findViewById(R.id.tvmeet_title);
		tvmeet_desc = (EditText) findViewById(R.id.tvmeet_desc);
		tvmeet_place = (EditText) findViewById(R.id.tvmeet_place);

		selct_respl_btn = (Button) findViewById(R.id.selct_respl_btn);
		selct_respl_btn.setOnClickListener(this);

		frombtn1 = (Button) findViewById(R.id.frombtn1);
		frombtn1.setOnClickListener(this);

		tillbtn2 = (Button) findViewById(R.id.tillbtn2);
		tillbtn2.setOnClickListener(this);

		tvfrom2 = (TextView) findViewById(R.id.tvfrom2);
		tvtill2 = (TextView) findViewById(R.id.tvtill2);

		addeventbtn = (Button) findViewById(R.id.addeventbtn);
		addeventbtn.setOnClickListener(this);

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);

		curentDate = c.getTime();
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int hourtill;
		int minutes = c.get(Calendar.MINUTE);
		int minutestill;
		// The end defaults to one hour after now. Its string below reuses the start's day, month
		// and year, so only the clock moves: at 23:30 the end reads 00:30 on the same date. The
		// end-before-start check in onClick then pushes it to one hour after the start.
		c.add(Calendar.HOUR_OF_DAY, 1);
		hourtill = c.get(Calendar.HOUR_OF_DAY);
		minutestill = c.get(Calendar.MINUTE);

		// Format "HH:mm dd/MM/yyyy" with month + 1 because Calendar.MONTH is zero-based; 9:05 on
		// day 3 of April gives "09:05 03/04/" followed by the year.
		currentdatefrom = new StringBuilder()
				.append(String.format("%02d", hour)).append(":")
				.append(String.format("%02d", minutes)).append(" ")
				.append(String.format("%02d", day)).append("/")
				.append(String.format("%02d", month + 1)).append("/").append(year)
				.toString();
		currentdatetill = new StringBuilder()
				.append(String.format("%02d", hourtill)).append(":")
				.append(String.format("%02d", minutestill)).append(" ")
				.append(String.format("%02d", day)).append("/")
				.append(String.format("%02d", month + 1)).append("/").append(year)
				.toString();
		String getUserDate;
		String getUserTime;
		String getUserType;
		String getUserLemID;
		String getUserLemName;
		String temp;
		Intent intent = getIntent();
		getUserDate = intent.getStringExtra("userDate");
		getUserTime = intent.getStringExtra("userTime");
		getUserType = intent.getStringExtra("userType");
		String editEvent = intent.getStringExtra("editeventID");
		getUserLemID = intent.getStringExtra("userLemID");
		getUserLemName = intent.getStringExtra("userLemName");

		// No "editeventID" extra means a new event, built from optional hints in the Intent.
		if (editEvent == null) {
			if (getUserType != null) {
				int eventtype = 0;
				// A non-numeric "userType" leaves eventtype at 0, so the type becomes 0 and the
				// general panel is shown.
				try {
					eventtype = Integer.parseInt(getUserType);
				} catch (Exception a) {
				}
				typeIDnum = eventtype;
				temp = getString(types.getMenuText(typeIDnum));
				typeShowbtn.setText(temp);
			}
			// "userLemID" sets the responsible id; if getHumanName throws, the raw id is shown on
			// the button.
			if (getUserLemID != null) {
				responsabil = getUserLemID;
				String resp = responsabil;
				FormatContactName nm = new FormatContactName();
				try {
					resp = nm.getHumanName(responsabil);
				} catch (Exception a) {
				}
				selct_respl_btn.setText(resp);
			}
			// "userLemName" overrides the label and responsbiltextname; the literal text "null" is
			// ignored.
			if (getUserLemName != null) {
				if (!"null".equals(getUserLemName)) {
					responsbiltextname = getUserLemName;
					String resp = responsbiltextname;
					FormatContactName nm = new FormatContactName();
					try {
						resp = nm.getHumanName(responsbiltextname);
					} catch (Exception a) {
					}
					selct_respl_btn.setText(resp);
				}
			}
			// Only the year, month and day are taken, and only when the parsed date is strictly
			// after the creation moment; otherwise the form keeps today.
			if (getUserDate != null) {
				Date newUserDate = dateutils.getFormDate(getUserDate);
				if (curentDate.before(newUserDate)) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(newUserDate);
					int newyear = cal.get(Calendar.YEAR);
					int newday = cal.get(Calendar.DATE);
					int newmonth = cal.get(Calendar.MONTH);
					year = newyear;
					month = newmonth;
					day = newday;
				}
			}
			// The minutes are read after the one-hour add. That add leaves the minute field
			// unchanged, so start and end share the same minute, and the end hour is the start
			// hour plus one, modulo 24.
			if (getUserTime != null) {
				Date newUserTime = dateutils.getFormTime(getUserTime);
				Calendar cal = Calendar.getInstance();

				cal.setTime(newUserTime);
				int newhour = cal.get(Calendar.HOUR_OF_DAY);
				cal.add(Calendar.HOUR_OF_DAY, 1);
				int newhourtill = cal.get(Calendar.HOUR_OF_DAY);
				int newminutes = cal.get(Calendar.MINUTE);
				int newminutestill = cal.get(Calendar.MINUTE);

				hour = newhour;
				hourtill = newhourtill;
				minutes = newminutes;
				minutestill = newminutestill;
			}

			// INVISIBLE hides the other two panels while they keep their layout space.
			switch (typeIDnum) {
			case 2:
				dallView.setVisibility(View.INVISIBLE);
				dmeetView.setVisibility(View.INVISIBLE);
				dshoppingView.setVisibility(View.VISIBLE);

				break;
			case 7:
				dallView.setVisibility(View.INVISIBLE);
				dshoppingView.setVisibility(View.INVISIBLE);
				dmeetView.setVisibility(View.VISIBLE);
				break;
			default:
				dshoppingView.setVisibility(View.INVISIBLE);
				dmeetView.setVisibility(View.INVISIBLE);
				dallView.setVisibility(View.VISIBLE);
				break;
			}

			String startdate = new StringBuilder()
					.append(String.format("%02d", hour)).append(":")
					.append(String.format("%02d", minutes)).append(" ")
					.append(String.format("%02d", day)).append("/")
					.append(String.format("%02d", month + 1)).append("/")
					.append(year).toString();
			String stopdate = new StringBuilder()
					.append(String.format("%02d", hourtill)).append(":")
					.append(String.format("%02d", minutestill)).append(" ")
					.append(String.format("%02d", day)).append("/")
					.append(String.format("%02d", month + 1)).append("/")
					.append(year).toString();
			tvfrom2.setText(startdate);
			tvtill2.setText(stopdate);

			datefrom = startdate;
			datetill = stopdate;
			addeventbtn.setText(getString(R.string.save_event));

			// The loop leaves accountgr holding the last account in iteration order. With no
			// accounts it stays "", and split("/")[0] then yields an empty id.
			String accountgr = "";
			Collection<String> acc = AccountManager.getInstance()
					.getAllAccounts();
			for (String account : acc) {
				accountgr = account;
			}
			if (accountgr != null) {
				// Without a "userLemID", the account user becomes both the responsible person and
				// the owner; with one, the account user is only the owner.
				if (getUserLemID == null) {
					responsabil = accountgr.split("/")[0];
					EVENT_USER_ID = responsabil;
				} else {
					EVENT_USER_ID = accountgr.split("/")[0];
				}
			}

		} else {

			// Edit mode: the stored event supplies the id, UUID, owner, received stamp, type,
			// priority, texts and dates.
			Event ent = CalendarManager.getInstance().getEventDataID(editEvent);
			eID = ent.getId();
			ROSTER_USER_RECIVEDtext = ent.getROSTER_USER_RECIVED();
			globalUIDD = ent.getUUID();
			EVENT_USER_ID = ent.getEVENT_USER_ID();
			String typesd = null;
			try {
				typesd = ent.getTYPES();
			} catch (Exception a) {
			}
			// A null or non-numeric stored type falls back to 0, the general panel.
			int eventtype = 0;
			try {
				eventtype = Integer.parseInt(typesd);
			} catch (Exception a) {
			}
			typeIDnum = eventtype;

			typeShowbtn.setCompoundDrawablesWithIntrinsicBounds(
					types.setHints(typeIDnum), 0, 0, 0);
			temp = getString(types.getMenuText(typeIDnum));
			typeShowbtn.setText(temp);
			String currentPRYORITY = ent.getPRYORITY();
			thisIsEditEvent = true;
			// Stored priorities "0", "1" and "2" get the same highlight as the matching button in
			// onClick. Any other value leaves priority at 2 with no highlight.
			if ("0".equals(currentPRYORITY)) {

				tvlowbtn1
						.setBackgroundResource(R.drawable.setpreority_yalow);
				tvlowbtn1.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
				tvlowbtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tvlowbtn1.setTypeface(null, Typeface.BOLD);
				tvnormbtn1.setBackgroundResource(R.drawable.setpreority_low);
				tvhightbtn1.setBackgroundResource(R.drawable.setpreority_low);
				priority = 0;
			} else if ("1".equals(currentPRYORITY)) {
				tvlowbtn1.setBackgroundResource(R.drawable.setpreority_low);
				tvnormbtn1
						.setBackgroundResource(R.drawable.setpreority_green);
				tvnormbtn1.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
				tvnormbtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tvnormbtn1.setTypeface(null, Typeface.BOLD);
				tvhightbtn1.setBackgroundResource(R.drawable.setpreority_low);
				priority = 1;
			} else if ("2".equals(currentPRYORITY)) {
				tvlowbtn1.setBackgroundResource(R.drawable.setpreority_low);
				tvnormbtn1.setBackgroundResource(R.drawable.setpreority_low);
				tvhightbtn1.setBackgroundResource(R.drawable.setpreority);
				tvhightbtn1.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
				tvhightbtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tvhightbtn1.setTypeface(null, Typeface.BOLD);
				priority = 2;
			}

			// Only the panel matching the stored type is filled and shown.
			switch (typeIDnum) {
			case 2:
				tvshop_title.setText(ent.getTitle());
				tvshop_data1.setText(ent.getEVENT_SHOP_DATA1());
				tvshop_data2.setText(ent.getEVENT_SHOP_DATA2());
				tvshop_data3.setText(ent.getEVENT_SHOP_DATA3());
				tvshop_data4.setText(ent.getEVENT_SHOP_DATA4());
				tvshop_data5.setText(ent.getEVENT_SHOP_DATA5());
				tvshop_data6.setText(ent.getEVENT_SHOP_DATA6());
				tvshop_data7.setText(ent.getEVENT_SHOP_DATA7());
				tvshop_data8.setText(ent.getEVENT_SHOP_DATA8());
				tvshop_data9.setText(ent.getEVENT_SHOP_DATA9());
				tvshop_data10.setText(ent.getEVENT_SHOP_DATA10());
				tvshop_data11.setText(ent.getEVENT_SHOP_DATA11());
				tvshop_data12.setText(ent.getEVENT_SHOP_DATA12());
				tvshop_data13.setText(ent.getEVENT_SHOP_DATA13());
				tvshop_data14.setText(ent.getEVENT_SHOP_DATA14());
				tvshop_data15.setText(ent.getEVENT_SHOP_DATA15());
				dallView.setVisibility(View.INVISIBLE);
				dmeetView.setVisibility(View.INVISIBLE);
				dshoppingView.setVisibility(View.VISIBLE);
				break;
			case 7:
				tvmeet_title.setText(ent.getTitle());
				tvmeet_desc.setText(ent.getDescription());
				tvmeet_place.setText(ent.getEVENT_MEET_PLACE());
				dallView.setVisibility(View.INVISIBLE);
				dshoppingView.setVisibility(View.INVISIBLE);
				dmeetView.setVisibility(View.VISIBLE);
				break;
			default:
				dshoppingView.setVisibility(View.INVISIBLE);
				dmeetView.setVisibility(View.INVISIBLE);
				dallView.setVisibility(View.VISIBLE);
				tvall_title.setText(ent.getTitle());
				tvall_desc.setText(ent.getDescription());
				break;
			}
			// The label prefers the stored ROSTER_USER_NAME and falls back to ROSTER_USER_ID, each
			// run through getHumanName when that succeeds.
			String resp = ent.getROSTER_USER_NAME();
			if (resp != null) {
				FormatContactName name = new FormatContactName();
				try {
					resp = name.getHumanName(resp);
				} catch (Exception a) {
				}
				responsbiltextname = resp;
				selct_respl_btn.setText(resp);
			} else {
				FormatContactName nm = new FormatContactName();
				String resp1 = ent.getROSTER_USER_ID();
				try {
					resp1 = nm.getHumanName(resp1);
				} catch (Exception a) {
				}
				responsbiltextname = resp1;
				selct_respl_btn.setText(resp1);
			}
			// Whichever label is used, the id sent on save is always the stored ROSTER_USER_ID.
			responsabil = ent.getROSTER_USER_ID();

			// Element 2 of fromJulian's result is printed as the day, element 1 as the month and
			// element 0 as the year. This rebuilds the same "time dd/MM/yyyy" shape as the
			// new-event path, so onClick parses both alike.
			int jstart[] = TimeJmenager.getInstance().fromJulian(
					ent.getStartDay());
			tvfrom2.setText(ent.getStartTimeText() + " "
					+ String.format("%02d", jstart[2]) + "/"
					+ String.format("%02d", jstart[1]) + "/" + jstart[0]);
			int jend[] = TimeJmenager.getInstance().fromJulian(ent.getEndDay());
			tvtill2.setText(ent.getEndTimeText() + " "
					+ String.format("%02d", jend[2]) + "/"
					+ String.format("%02d", jend[1]) + "/" + jend[0]);
			datefrom = (ent.getStartTimeText() + " "
					+ String.format("%02d", jstart[2]) + "/"
					+ String.format("%02d", jstart[1]) + "/" + jstart[0]);
			datetill = (ent.getEndTimeText() + " "
					+ String.format("%02d", jend[2]) + "/"
					+ String.format("%02d", jend[1]) + "/" + jend[0]);
			addeventbtn.setText(getString(R.string.edit_event));
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh LoadDateUtils that shadows the field of the same name.
		LoadDateUtils dateutils = new LoadDateUtils();
		Date from;
		Date till;
		switch (v.getId()) {
		case R.id.addeventbtn:
			// Only the inputs of the panel matching typeIDnum are read into the save fields.
			switch (typeIDnum) {
			case 2:
				title = tvshop_title.getText().toString();
				data1 = tvshop_data1.getText().toString();
				data2 = tvshop_data2.getText().toString();
				data3 = tvshop_data3.getText().toString();
				data4 = tvshop_data4.getText().toString();
				data5 = tvshop_data5.getText().toString();
				data6 = tvshop_data6.getText().toString();
				data7 = tvshop_data7.getText().toString();
				data8 = tvshop_data8.getText().toString();
				data9 = tvshop_data9.getText().toString();
				data10 = tvshop_data10.getText().toString();
				data11 = tvshop_data11.getText().toString();
				data12 = tvshop_data12.getText().toString();
				data13 = tvshop_data13.getText().toString();
				data14 = tvshop_data14.getText().toString();
				data15 = tvshop_data15.getText().toString();

				break;
			case 7:
				title = tvmeet_title.getText().toString();
				desc = tvmeet_desc.getText().toString();
				place = tvmeet_place.getText().toString();

				break;
			default:
				title = tvall_title.getText().toString();
				desc = tvall_desc.getText().toString();
				break;
			}
			from = dateutils.getDateTime(datefrom);
			till = dateutils.getDateTime(datetill);
			// A start that is not strictly after the moment onCreate ran is replaced by the
			// creation time; this applies to edits as well.
			if (!curentDate.before(from)) {
				datefrom = currentdatefrom;
				from = dateutils.getDateTime(datefrom);
			}

			// When the end is not after the start, the end becomes start plus one hour. Calendar
			// carries any day rollover, so a 23:30 start gives an end of 00:30 on the next day.
			if (!from.before(till)) {
				Calendar cald = Calendar.getInstance();
				cald.setTimeInMillis(from.getTime());
				cald.add(Calendar.HOUR_OF_DAY, 1);
				int cyear = cald.get(Calendar.YEAR);
				int cmonth = cald.get(Calendar.MONTH);
				int cday = cald.get(Calendar.DATE);
				int chour = cald.get(Calendar.HOUR_OF_DAY);
				int cminutes = cald.get(Calendar.MINUTE);
				currentdatetill = String.format("%02d", chour) + ":"
						+ String.format("%02d", cminutes) + " "
						+ String.format("%02d", cday) + "/"
						+ String.format("%02d", cmonth + 1) + "/" + cyear;
				datetill = currentdatetill;
			}

			try {
				// If the save throws, the error is shown and the screen stays open instead of
				// calling finish().
				if (!(thisIsEditEvent)) {// ne i update onda je nov event
					// A new event whose owner is also the responsible person gets its received
					// stamp from getNewDatabaseDate now. A null EVENT_USER_ID throws here and ends
					// in the toast below.
					if (EVENT_USER_ID.equals(responsabil)) {
						ROSTER_USER_RECIVEDtext = dateutils.getNewDatabaseDate();
					}
				}
				// New events get a random UUID; edits reuse the stored one.
				String uuid;
				if (!(thisIsEditEvent)) {
					uuid = UUID.randomUUID().toString();
				} else {
					uuid = globalUIDD;
				}
				insertEventToDB(eID, "" + typeIDnum, priority, title, desc,
						place, data1, data2, data3, data4, data5, data6, data7,
						data8, data9, data10, data11, data12, data13, data14,
						data15, datefrom, datetill, responsbiltextname, uuid,
						responsabil, thisIsEditEvent, ROSTER_USER_RECIVEDtext);
			} catch (Exception a) {
				// String.valueOf turns a null message into the text "null"; returning here skips
				// finish() so the user can retry.
				Toast.makeText(this, String.valueOf(a.getMessage()), Toast.LENGTH_LONG).show();
				return;
			}
			finish();

			break;
		// The chosen person comes back through onActivityResult under REQUEST_CODE_RESPONSABIL.
		case R.id.selct_respl_btn:
			Intent iz = new Intent(getApplicationContext(), SelectResponsabil.class);
			startActivityForResult(iz, REQUEST_CODE_RESPONSABIL);
			break;
		case R.id.selectype:
			// The type list opens under the button, shifted 5 px left.
			popupWindowType.showAsDropDown(v, -5, 0);
			break;
		// Restyles the navigation buttons and closes this screen.
		case R.id.naveventsbutton:
			eventsButton.setBackgroundResource(R.drawable.navevents_normal);
			eventsButton.setTextColor(Color.parseColor("#94b6e4"));
			discusButton.setBackgroundResource(R.drawable.navdiscus_normal);
			discusButton.setTextColor(Color.parseColor("#cacaca"));
			finish();
			break;
		// Opens LEMMainPage and leaves this screen on the back stack.
		case R.id.navdiscusbutton:
			eventsButton.setBackgroundResource(R.drawable.navdiscus_normal);
			eventsButton.setTextColor(Color.parseColor("#cacaca"));
			discusButton.setBackgroundResource(R.drawable.navevents_normal);
			discusButton.setTextColor(Color.parseColor("#94b6e4"));
			Intent intentcas = new Intent(this, LEMMainPage.class);
			startActivity(intentcas);
			break;
		case R.id.back_button_s:
			finish();
			// Called after finish() so that the slide animation is used for the exit.
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

			break;
		case R.id.logo_button:
			finish();
			break;
		// Both pickers return a "datetime" string that onActivityResult stores as-is.
		case R.id.frombtn1:

			Intent intenta = new Intent(this, SetDateActivity.class);
			startActivityForResult(intenta, REQUEST_CODE_DATEFROM);
			break;
		case R.id.tillbtn2:
			Intent intentb = new Intent(this, SetDateActivity.class);
			startActivityForResult(intentb, REQUEST_CODE_DATETILL);
			break;
		// Each priority button highlights its own label, resets the background of the other two
		// and sets priority.
		case R.id.lowbtn1:
			tvlowbtn1.setBackgroundResource(R.drawable.setpreority_yalow);
			tvlowbtn1.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
			tvlowbtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvlowbtn1.setTypeface(null, Typeface.BOLD);
			tvnormbtn1.setBackgroundResource(R.drawable.setpreority_low);
			tvhightbtn1.setBackgroundResource(R.drawable.setpreority_low);
			priority = 0;
			break;
		case R.id.normbtn1:
			tvlowbtn1.setBackgroundResource(R.drawable.setpreority_low);
			tvnormbtn1.setBackgroundResource(R.drawable.setpreority_green);
			tvnormbtn1.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
			tvnormbtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvnormbtn1.setTypeface(null, Typeface.BOLD);
			tvhightbtn1.setBackgroundResource(R.drawable.setpreority_low);
			priority = 1;
			break;
		case R.id.highbtn1:
			tvlowbtn1.setBackgroundResource(R.drawable.setpreority_low);
			tvnormbtn1.setBackgroundResource(R.drawable.setpreority_low);
			tvhightbtn1.setBackgroundResource(R.drawable.setpreority);
			tvhightbtn1.setPadding(getDP(5), getDP(5), getDP(5), getDP(5));
			tvhightbtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvhightbtn1.setTypeface(null, Typeface.BOLD);
			priority = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * Narrows a long to an int only when it fits: 2147483647 passes, 2147483648 throws
	 * IllegalArgumentException.
	 */
	public static int safeLongToInt(long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(l
					+ " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

	/**
	 * Converts the form's date strings into database values, writes the event locally with
	 * writeUIEvent, then sends identical values with sendEventToServer. Returns the id from the
	 * local write. Exceptions from either call reach the catch in onClick.
	 */
	private Long insertEventToDB(Long id, String mtypeIDnum, int mpriority,
			String mtitle, String mdesc, String mplace, String mdata1,
			String mdata2, String mdata3, String mdata4, String mdata5,
			String mdata6, String mdata7, String mdata8, String mdata9,
			String mdata10, String mdata11, String mdata12, String mdata13,
			String mdata14, String mdata15, String mdatefrom,
			String mdatetill, String mresponsbiltextname, String uuid,
			String mresponsabil, boolean mthisIsEditEvent,
			String ROSTER_USER_RECIVEDtext) {
		LoadDateUtils dateutils = new LoadDateUtils();

		// A null or empty date string leaves its value at "0". The "".equals check comes first, so
		// null safely skips the conversion.
		String fromdayJulianDay = "0";
		String todayJulianDay = "0";
		String remember_tenmin = "0";
		String remember_before = "0";
		if (!"".equals(mdatefrom) && mdatefrom != null) {
			fromdayJulianDay = dateutils.getDataBaseDateTime(mdatefrom);
			// Both reminder values are derived from the start string only.
			remember_tenmin = dateutils.getMinusTen(mdatefrom);
			remember_before = dateutils.getMinusDay(mdatefrom);
		}
		if (!"".equals(mdatetill) && mdatetill != null) {
			todayJulianDay = dateutils.getDataBaseDateTime(mdatetill);
		}

		TimeZone tz = TimeZone.getDefault();
		Date now = new Date();
		// The offset in seconds for the current moment, not the event's time: UTC+2 gives 7200.
		int offsetFromUtc = tz.getOffset(now.getTime()) / 1000;

		// The start value is passed twice, as the start day and again later in the list. Both
		// calls take the same argument order, so any change has to be made to both.
		long sid = CalendarManager.getInstance().writeUIEvent(id,
				"" + fromdayJulianDay, "" + todayJulianDay, null, mtypeIDnum,
				mtitle, mdesc, mplace, mdata1, mdata2, mdata3, mdata4, mdata5,
				mdata6, mdata7, mdata8, mdata9, mdata10, mdata11, mdata12,
				mdata13, mdata14, mdata15, remember_tenmin, remember_before,
				"" + fromdayJulianDay, mresponsabil, null, "" + mpriority,
				EVENT_USER_ID, 0, null, "" + offsetFromUtc, uuid,
				EVENT_SHOP_DATASTATE, mresponsbiltextname, mthisIsEditEvent,
				ROSTER_USER_RECIVEDtext);
		CalendarManager.getInstance().sendEventToServer(id, "" + fromdayJulianDay,
				"" + todayJulianDay, null, mtypeIDnum, mtitle, mdesc, mplace,
				mdata1, mdata2, mdata3, mdata4, mdata5, mdata6, mdata7, mdata8,
				mdata9, mdata10, mdata11, mdata12, mdata13, mdata14, mdata15,
				remember_tenmin, remember_before, "" + fromdayJulianDay,
				mresponsabil, null, "" + mpriority, EVENT_USER_ID, 0, null,
				"" + offsetFromUtc, uuid, EVENT_SHOP_DATASTATE,
				mresponsbiltextname, mthisIsEditEvent, ROSTER_USER_RECIVEDtext);

		return sid;

	}

	/**
	 * Builds the type-selection popup: a white ListView over rowTypeItem, 320 px wide and as tall
	 * as its content. Being focusable, it takes key and touch focus while shown.
	 */
	public PopupWindow getWindowType() {
		PopupWindow popupWindow = new PopupWindow(this);
		ListView listViewPopup = new ListView(this);
		customTypeBaseAdapter = new MenuTypeBaseAdapter(this, rowTypeItem);
		listViewPopup.setAdapter(customTypeBaseAdapter);
		listViewPopup.setBackgroundColor(Color.WHITE);
		listViewPopup.setDivider(getResources().getDrawable(R.drawable.topbarline));

		listViewPopup.setOnItemClickListener(new NewEventTypeDropDownClickListener());
		popupWindow.setFocusable(true);
		popupWindow.setWidth(320);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable colorDrawable = new ColorDrawable();
		colorDrawable.setColor(Color.WHITE);
		popupWindow.setBackgroundDrawable(colorDrawable);
		popupWindow.setContentView(listViewPopup);
		return popupWindow;
	}

	/**
	 * Exposes the current type index to other classes.
	 */
	public int getTypeIDnum() {
		return typeIDnum;
	}

	public void setTypeIDnum(String typeIDnum) {
	}

	/**
	 * Converts dp to pixels, rounding to nearest: 5 dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
	 */
	public int getDP(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		int padding_dp = (int) (dp * scale + 0.5f);
		return padding_dp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CODE_DATEFROM:
					String from = data.getStringExtra("datetime");
					tvfrom2.setText(from);
					datefrom = from;
					break;
				case REQUEST_CODE_DATETILL:
					String till = data.getStringExtra("datetime");
					tvtill2.setText(till);
					datetill = till;
					break;
				case REQUEST_CODE_RESPONSABIL:
					// The picker sets both the shown name and the id that is saved.
					String responsbilname = data.getStringExtra("responsbilname");
					String responsbilid = data.getStringExtra("responsbilid");
					selct_respl_btn.setText(responsbilname);
					responsbiltextname = responsbilname;
					responsabil = responsbilid;
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Copies the app's database file, if it exists, to a file at the root of external storage in
	 * 1024-byte chunks. Missing files and I/O errors are silently ignored.
	 */
	public void copyDatabaseToSdCard() {
		try {
			String DATABASE_NAME = "/data/data/com.draderel.bgv/databases/lems.db";
			File f1 = new File(DATABASE_NAME);
			if (f1.exists()) {
				File f2 = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + "/My_lem_X8888.db");
				f2.createNewFile();
				InputStream in = new FileInputStream(f1);
				OutputStream out = new FileOutputStream(f2);
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		} catch (FileNotFoundException ex) {
		} catch (IOException e) {
		}
	}
}
