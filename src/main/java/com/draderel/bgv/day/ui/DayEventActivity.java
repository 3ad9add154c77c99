/*
 * Shows one day's events in a DayView held by a ViewSwitcher. Buttons step the shown day back or
 * forward, open two popup lists, and start other screens for the current day. onCreate takes the
 * start day from the "userDate" extra, or from the current time, and fills the date title and the
 * completed/incomplete counters from CalendarManager. Each day step recomputes those three things
 * and swaps in the other DayView. The field inputtoday is the current day that the day steps
 * change and that every started Intent formats into its extras. Event loading runs on a background
 * thread that onResume starts and onPause stops.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.code.dayview.DayView;
import com.google.code.dayview.EventResource;
import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.DayDropdownOnItemClickListener;
import com.draderel.bgv.day.adapter.MenuTypeBaseAdapter;
import com.draderel.bgv.day.adapter.RowTypeItem;
import com.draderel.bgv.day.adapter.ViewEventsTypeDropDownClickListener;
import com.draderel.bgv.day.adapter.YadviewHarnessDayViewFactory;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.TimeJmenager;
import com.dorrotro.android.ui.LEMMainPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One-day UX for viewing events on the calendar.
 */
public class DayEventActivity extends Activity implements View.OnClickListener {

    /**
     * Flipped with showNext on each day step: the outgoing DayView is cleaned up, and the incoming
     * one is given the new day.
     */
    private ViewSwitcher myViewSwitcher;

    /**
     * Created in the constructor, so it exists before onCreate hands it to mViewFactory. It
     * supplies the events each DayView shows.
     */
    private EventResource mEventResource;
    private YadviewHarnessDayViewFactory mViewFactory;

    /**
     * Pattern for the title in currentMonth: short weekday, day of month, short month name and
     * four-digit year.
     */
    private static final String dateTemplate = "EEE d, MMM yyyy";
    /**
     * Day key format put into the "userDate" and "userDateList" extras of the Intents this screen
     * starts.
     */
    public static final String splitdateTemplate = "yyyy-MM-dd";
    public static final String splitmonthdateTemplate = "yyyy-MM";
    /**
     * Placeholder labels. onCreate replaces them from the cal_view_array resource before the type
     * rows are built.
     */
    public static String[] cal_titles = {"Family", "Friends",
            "Shopping", "Sport", "Work", "Travel",
            "Art", "Meeting", "Other"};

    String days;

    public static final Integer[] images = {};

    /**
     * Icons paired by index with cal_titles to build the type popup rows, so position i in each
     * array describes the same type.
     */
    public static final Integer[] cal_images = {R.drawable.heart,
            R.drawable.user,
            R.drawable.basket,
            R.drawable.icon_sport,
            R.drawable.suite,
            R.drawable.icon_phone_pressed,
            R.drawable.picture,
            R.drawable.mapsd,
            R.drawable.bullseve};

    private GridView calendarView;
    private Button prevMonth;
    private Button nextMonth;
    /**
     * The day currently shown. It is set in onCreate and moved one day at a time by the step
     * buttons.
     */
    public Date inputtoday;
    public TextView currentMonth;
    private Calendar _calendar;
    private Button back_button;
    private Button meenuButton;
    private Button daynavdiscusbtn;
    private Button daynaveventsbtn;
    private Button selectedDayMonthYearButton;

    public int typeIDnum = 0;

    public PopupWindow popupWindowDay;
    public PopupWindow popupWindowType;
    private String[] popUpContents;
    public Button plusButton;
    public Button completeButton;
    public Button incompleteButton;
    public Button selctTypeButton;
    public Button addeventButton;

    public TextView sincompleted;

    public TextView scompleted;

    String weeks;
    String mnts;

    MenuTypeBaseAdapter customTypeBaseAdapter;
    List<RowTypeItem> rowTypeItem;

    public DayEventActivity() {
        mEventResource = new MockEventResource(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewday);

        days = getResources().getString(R.string.cal_days);
        mnts = getResources().getString(R.string.cal_mnts);
        weeks = getResources().getString(R.string.cal_week);


        List<String> dayList = new ArrayList<String>();

        dayList.add(days);
        dayList.add(weeks);
        dayList.add(mnts);

        // The day/week/month labels are copied into an array because popupWindowDay builds its
        // adapter from popUpContents, so this must run before that call.
        popUpContents = new String[dayList.size()];
        dayList.toArray(popUpContents);

        popupWindowDay = popupWindowDay();


        plusButton = (Button) findViewById(R.id.plus);
        plusButton.setOnClickListener(this);

        completeButton = (Button) findViewById(R.id.calfooterbtn1);
        completeButton.setOnClickListener(this);

        incompleteButton = (Button) findViewById(R.id.calfooterbtn12);
        incompleteButton.setOnClickListener(this);

        daynaveventsbtn = (Button) findViewById(R.id.daynaveventsbtn);
        daynaveventsbtn.setOnClickListener(this);

        daynavdiscusbtn = (Button) findViewById(R.id.daynavdiscusbtn);
        daynavdiscusbtn.setOnClickListener(this);

        cal_titles = getResources().getStringArray(R.array.cal_view_array);

        rowTypeItem = new ArrayList<RowTypeItem>();

        // Builds one row per title, paired with the icon at the same index. This must finish
        // before getWindowType, which hands rowTypeItem to its adapter.
        for (int i = 0; i < cal_titles.length; i++) {

            RowTypeItem item = new RowTypeItem(cal_images[i], cal_titles[i]);
            rowTypeItem.add(item);
        }

        popupWindowType = getWindowType();

        ViewSwitcher vs = (ViewSwitcher) findViewById(R.id.view_switcher);

        // The factory gets the event resource and this activity. Its event loader is the one
        // started and stopped in onResume and onPause.
        mViewFactory = new YadviewHarnessDayViewFactory(vs, mEventResource, this);
        vs.setFactory(mViewFactory);
        myViewSwitcher = vs;

        DayView dv = (DayView) vs.getCurrentView();

        Time today = new Time();
        Intent intent = getIntent();
        String putUserDate = intent.getStringExtra("userDate");
        // A non-empty userDate extra is parsed by LoadDateUtils and converted to a Julian day for
        // the Time. Otherwise both inputtoday and the Time come from the current moment.
        if (!"".equals(putUserDate) && putUserDate != null) {
            LoadDateUtils lofeatures = new LoadDateUtils();
            Date newUserDate = lofeatures.getFormDate(putUserDate);
            int putTime = (int) TimeJmenager.getInstance().toJulianDate(newUserDate);
            inputtoday = newUserDate;
            today.setJulianDay(putTime);
        } else {
            _calendar = Calendar.getInstance(Locale.getDefault());

            inputtoday = _calendar.getTime();
            today.setToNow();
        }

        // Selecting the day, then clearing the cache and reloading, makes the first view fetch
        // events for that day rather than show cached ones.
        dv.setSelected(today, false, false);
        dv.clearCachedEvents();
        dv.reloadEvents();


        currentMonth = (TextView) findViewById(R.id.currentMonth);
        currentMonth.setText(DateFormat.format(dateTemplate, inputtoday));

        plusButton = (Button) findViewById(R.id.plus);
        plusButton.setOnClickListener(this);

        selctTypeButton = (Button) findViewById(R.id.typebtn1);
        selctTypeButton.setOnClickListener(this);

        addeventButton = (Button) findViewById(R.id.eventnewbtn1);
        addeventButton.setOnClickListener(this);

        prevMonth = (Button) findViewById(R.id.prevMonthbtn);
        prevMonth.setOnClickListener(this);

        nextMonth = (Button) findViewById(R.id.nextMonthbtn);
        nextMonth.setOnClickListener(this);


        back_button = (Button) findViewById(R.id.back_button);
        back_button.setOnClickListener(this);

        TextView mTextView1 = (TextView) findViewById(R.id.incompleted);
        TextView mTextView2 = (TextView) findViewById(R.id.completed);
        sincompleted = mTextView1;
        scompleted = mTextView2;

        // Index 1 of the status array is shown as the completed count and index 0 as the
        // incomplete count. The step handlers read it the same way.
        int[] statutes = CalendarManager.getInstance().getDayComptStatus(inputtoday);

        scompleted.setText(statutes[1] + "");
        sincompleted.setText(statutes[0] + "");

    }

    public void onClick(View v) {
        // Steps back one day. Calendar.add rolls over month and year ends, so the first of a month
        // moves to the last day of the previous month.
        if (v == prevMonth) {
            Calendar c = Calendar.getInstance();

            c.setTime(inputtoday);
            c.add(Calendar.DATE, -1);

            inputtoday = c.getTime();
            currentMonth.setText(DateFormat.format(dateTemplate, inputtoday));

            // The DayView takes a Time set from a Julian day, so the Date is converted through
            // TimeJmenager, the same way as in onCreate.
            int newTime = (int) TimeJmenager.getInstance().toJulianDate(inputtoday);
            android.text.format.Time newSelected = new Time();
            newSelected.setJulianDay(newTime);

            int[] statutes = CalendarManager.getInstance().getDayComptStatus(inputtoday);

            scompleted.setText(statutes[1] + "");
            sincompleted.setText(statutes[0] + "");


            DayView view = (DayView) myViewSwitcher.getCurrentView();

            // The outgoing view is cleaned up before the switch. The incoming view is then
            // selected, focused and reloaded, and its title and current-time updates are
            // restarted, so it matches inputtoday.
            view.cleanup();
            myViewSwitcher.showNext();

            DayView view1 = (DayView) myViewSwitcher.getCurrentView();
            view1.setSelected(newSelected, false, false);
            view1.requestFocus();
            view1.reloadEvents();
            view1.updateTitle();
            view1.restartCurrentTimeUpdates();
        }
        // Same as the previous-day branch, but one day forward. Here the counters are refreshed
        // before the Julian day is computed; both steps read inputtoday, so the order makes no
        // difference.
        if (v == nextMonth) {
            Calendar c = Calendar.getInstance();

            c.setTime(inputtoday);
            c.add(Calendar.DATE, 1);

            inputtoday = c.getTime();
            currentMonth.setText(DateFormat.format(dateTemplate, inputtoday));

            int[] statutes = CalendarManager.getInstance().getDayComptStatus(inputtoday);

            scompleted.setText(statutes[1] + "");
            sincompleted.setText(statutes[0] + "");

            int newTime = (int) TimeJmenager.getInstance().toJulianDate(inputtoday);
            android.text.format.Time newSelected = new Time();
            newSelected.setJulianDay(newTime);


            DayView view = (DayView) myViewSwitcher.getCurrentView();
            view.cleanup();
            myViewSwitcher.showNext();

            DayView view1 = (DayView) myViewSwitcher.getCurrentView();
            view1.setSelected(newSelected, false, false);
            view1.requestFocus();
            view1.reloadEvents();
            view1.updateTitle();
            view1.restartCurrentTimeUpdates();
        }

        switch (v.getId()) {


            case R.id.daynaveventsbtn:
                // Closes this screen and returns to whatever started it.
                finish();
                break;

            case R.id.daynavdiscusbtn:

                // Starts LEMMainPage and finishes this activity, so this screen is not left in the
                // back stack.
                Intent intentcas = new Intent(DayEventActivity.this, LEMMainPage.class);
                startActivity(intentcas);
                finish();
                break;

            case R.id.calfooterbtn1:
                // Both footer buttons open CompleteDayListActivity for the current day. They
                // differ only in userDateListIsDone: "0" from this button and "1" from
                // calfooterbtn12.
                Intent intentz = new Intent(DayEventActivity.this, CompleteDayListActivity.class);
                intentz.putExtra("userDateList", DateFormat.format(splitdateTemplate, inputtoday));
                intentz.putExtra("userDateListIsDone", "0");
                startActivity(intentz);
                break;
            case R.id.calfooterbtn12:
                Intent intentx = new Intent(DayEventActivity.this, CompleteDayListActivity.class);
                intentx.putExtra("userDateList", DateFormat.format(splitdateTemplate, inputtoday));
                intentx.putExtra("userDateListIsDone", "1");
                startActivity(intentx);
                break;
            case R.id.plus:
                // Drops the day/week/month list below the plus button, shifted 5 pixels to the
                // left.
                popupWindowDay.showAsDropDown(v, -5, 0);
                break;
            case R.id.typebtn1:
                // Shows the type list at the window's bottom-left corner, offset 20 pixels
                // horizontally and 120 pixels vertically.
                popupWindowType.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 20, 120);
                break;

            case R.id.back_button: {
                finish();
                break;
            }
            case R.id.eventnewbtn1: {
                // Starts CreateNewEvent with the current day and the chosen type id, both passed
                // as strings.
                Intent intentc = new Intent(DayEventActivity.this, CreateNewEvent.class);
                intentc.putExtra("userDate", DateFormat.format(splitdateTemplate, inputtoday));
                // typeIDnum is 0 unless the type popup assigns it; CreateNewEvent reads it as text.
                intentc.putExtra("userType", "" + typeIDnum);
                startActivity(intentc);
            }
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the loader thread runs only while this screen is in the
        // foreground.
        mViewFactory.getEventLoader().startBackgroundThread();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mViewFactory.getEventLoader().stopBackgroundThread();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false; //prevent Options Menu
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the event-type popup: a white list of icon-and-title rows from rowTypeItem, so
     * rowTypeItem must be filled first. The popup is focusable, has a fixed width of 320 pixels,
     * and its height wraps the rows.
     */
    public PopupWindow getWindowType() {

        final PopupWindow popupWindow = new PopupWindow(DayEventActivity.this);

        ListView listViewPopup = new ListView(this);

        customTypeBaseAdapter = new MenuTypeBaseAdapter(this, rowTypeItem);

        listViewPopup.setAdapter(customTypeBaseAdapter);
        listViewPopup.setBackgroundColor(Color.WHITE);
        listViewPopup.setDivider(getResources().getDrawable(R.drawable.topbarline));
        listViewPopup.setOnItemClickListener(new ViewEventsTypeDropDownClickListener());


        popupWindow.setFocusable(true);
        popupWindow.setWidth(320);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.WHITE);
        popupWindow.setBackgroundDrawable(colorDrawable);

        popupWindow.setContentView(listViewPopup);
        return popupWindow;
    }

    /**
     * Builds the day/week/month popup from popUpContents, so popUpContents must be filled first.
     * Rows are drawn by selectCalendarAdapter, and clicks go to DayDropdownOnItemClickListener.
     */
    public PopupWindow popupWindowDay() {

        final PopupWindow popupWindow = new PopupWindow(DayEventActivity.this);

        ListView listViewDogs = new ListView(this);
        listViewDogs.setAdapter(selectCalendarAdapter(popUpContents));

        listViewDogs.setOnItemClickListener(new DayDropdownOnItemClickListener());

        popupWindow.setFocusable(true);
        popupWindow.setWidth(250);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listViewDogs);
        return popupWindow;
    }


    /**
     * Each row is a new bold TextView. The entry is split on "::": the first part is shown as the
     * text and the second is kept as the view's tag. Every entry, including the days, weeks and
     * month resource strings, must therefore contain "::".
     */
    private ArrayAdapter<String> selectCalendarAdapter(String[] dogsArray) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dogsArray) {
            public View getView(int position, View convertView, ViewGroup parent) {

                String item = getItem(position);
                String[] itemArr = item.split("::");
                String text = itemArr[0];
                String id = itemArr[1];

                TextView listItem = new TextView(DayEventActivity.this);

                listItem.setText(text);
                listItem.setTag(id);
                listItem.setTextSize(16);
                listItem.setPadding(10, 10, 10, 10);
                listItem.setTextColor(getResources().getColor(R.color.whiteblue));

                listItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                listItem.setTypeface(null, Typeface.BOLD);

                return listItem;
            }
        };

        return adapter;
    }
}
