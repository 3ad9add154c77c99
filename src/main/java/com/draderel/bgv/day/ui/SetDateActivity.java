/*
 * Lets the user pick a date and a time and returns them to the caller as one formatted string.
 * onCreate sets both pickers to the current moment and puts the time picker in 24-hour mode. Two
 * tab buttons switch which picker panel is visible. The confirm button reads both pickers and
 * finishes with a "datetime" extra.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.draderel.bgv.R;

import java.util.Calendar;

public class SetDateActivity extends Activity implements View.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button confirmButton;
	private Button edateButton;
	private Button dtimeButton;
	LinearLayout edateView;
	LinearLayout dtimeView;

	/**
	 * Hold the starting values used to seed the pickers; nothing reads them after onCreate.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settime_a);
		edateView = (LinearLayout) findViewById(R.id.date_content);
		dtimeView = (LinearLayout) findViewById(R.id.time_content);

		int txtdatebutton = R.string.setdatetext;
		int txttimebutton = R.string.settimetext;

		edateButton = (Button) findViewById(R.id.confirmleftbtn);
		edateButton.setText(txtdatebutton);
		edateButton.setOnClickListener(this);
		dtimeButton = (Button) findViewById(R.id.confirmrightbtn);
		dtimeButton.setText(txttimebutton);
		dtimeButton.setOnClickListener(this);

		timePicker = (TimePicker) findViewById(R.id.timePicker);
		datePicker = (DatePicker) findViewById(R.id.datePicker);

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// No change listener is set, because the date is read from the picker only when confirm is
		// pressed.
		datePicker.init(year, month, day, null);

		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setIs24HourView(true);

		confirmButton = (Button) findViewById(R.id.confirmbubtn);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirmbubtn:
			int fyear = datePicker.getYear();
			// DatePicker months run from 0 to 11, so 1 is added for display.
			int fmonth = datePicker.getMonth() + 1;
			int fday = datePicker.getDayOfMonth();
			int fhour = timePicker.getCurrentHour();
			int fmiute = timePicker.getCurrentMinute();
			Intent intent = new Intent();

			// Builds "HH:mm dd/MM/" followed by the year, which is not padded. For example, hour
			// 9, minute 5, day 3 and picker month 2 give "09:05 03/03/" and then the year.
			intent.putExtra(
					"datetime",
					String.format("%02d", fhour) + ":"
							+ String.format("%02d", fmiute) + " "
							+ String.format("%02d", fday) + "/"
							+ String.format("%02d", fmonth) + "/" + fyear);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.confirmleftbtn:
			// Highlights the date tab and shows its panel. The time panel becomes INVISIBLE rather
			// than GONE, so it keeps its space in the layout.
			edateButton.setBackgroundResource(R.drawable.time_btnrighind);
			edateButton.setTextColor(Color.parseColor("#a8a8a8"));
			edateButton.setTypeface(null, Typeface.BOLD);
			edateView.setVisibility(LinearLayout.VISIBLE);
			dtimeButton.setBackgroundResource(R.drawable.time_btnleftind);
			dtimeButton.setTextColor(Color.parseColor("#94b6e4"));
			dtimeButton.setTypeface(null, Typeface.NORMAL);
			dtimeView.setVisibility(LinearLayout.INVISIBLE);
			break;
		case R.id.confirmrightbtn:
			// Mirror of the date-tab case: highlights the time tab and hides the date panel.
			edateButton.setBackgroundResource(R.drawable.time_btnleftind);
			edateButton.setTextColor(Color.parseColor("#94b6e4"));
			edateButton.setTypeface(null, Typeface.NORMAL);
			dtimeView.setVisibility(LinearLayout.VISIBLE);
			dtimeButton.setBackgroundResource(R.drawable.time_btnrighind);
			dtimeButton.setTextColor(Color.parseColor("#a8a8a8"));
			dtimeButton.setTypeface(null, Typeface.BOLD);
			edateView.setVisibility(LinearLayout.INVISIBLE);
			break;
		default:
			break;
		}

	}
}
