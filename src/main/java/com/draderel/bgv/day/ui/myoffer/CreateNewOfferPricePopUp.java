/*
 * Shows a dialog-style screen where the user edits a price and a second price and picks a currency
 * from a spinner, then hands the values back to the caller as an activity result. onCreate fills
 * both fields from the "price" and "redprice" extras and preselects the currency by device
 * language. Tapping close turns the spinner position into a currency code and returns
 * "searchprice", "searchredprice" and "searchcurr" with RESULT_OK, so the caller must start this
 * screen for a result.
 */
package com.draderel.bgv.day.ui.myoffer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draderel.bgv.R;

import java.util.Locale;

public class CreateNewOfferPricePopUp extends Activity implements View.OnClickListener {
	EditText boxedittype, boxedittypeb;
	Button close;
	Spinner spinner;
	/**
	 * Currency code chosen in onClick; stays null until close is tapped with the spinner at
	 * position 0, 1 or 2.
	 */
	String curr;
	
	/**
	 * Loaded from the currancy_array resource in onCreate; because it is static, every instance
	 * overwrites the same array that feeds the spinner.
	 */
	public static String[] cal_titles=new String[]{};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_prop_offerprice);
		
		boxedittype = (EditText) findViewById(R.id.boxedittype);
		boxedittypeb = (EditText) findViewById(R.id.boxedittypeb);
		cal_titles=getResources().getStringArray(R.array.currancy_array);

		close = (Button) findViewById(R.id.close);
				close.setOnClickListener(this);
				

		Intent intent = getIntent();
		String price = intent.getStringExtra("price");
		// Both extras are optional; a missing one leaves that field as the layout defines it.
		if (price != null) {
			boxedittype.setText("" + price);
		}
		
		String redprice = intent.getStringExtra("redprice");
		if (redprice != null) {
			boxedittypeb.setText("" + redprice);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, cal_titles);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner = (Spinner) findViewById(R.id.spinner);

		spinner.setAdapter(adapter);
		// An English locale selects item 1 and any other language item 0; exceptions are
		// swallowed, so the spinner keeps its default selection.
		try {
		String lng= Locale.getDefault().getLanguage().toString();
		if(lng.equals("en")){
			spinner.setSelection(1);
		}else{
			spinner.setSelection(0);
		}
		}catch(Exception e){
			
		}
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		

	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close: {

			String title = boxedittype.getText().toString();
			String redtitle = boxedittypeb.getText().toString();
			

			// Positions 0, 1 and 2 map to "80", "90" and "100", the same keys MyOffersListActivity
			// uses for its currency labels; any other position keeps the previous curr, which is
			// null on first use.
			int pos = spinner.getSelectedItemPosition();
			if(pos==0){
				curr = "80"; //rub
			}else if(pos==1){
				curr = "90"; //USD
			}else if(pos==2){
				curr = "100"; //EUR
			}
			
			Intent intentrz = new Intent();
			intentrz.putExtra("searchprice", title);
			intentrz.putExtra("searchredprice", redtitle);
			intentrz.putExtra("searchcurr", curr);
			// Both texts go back as typed, so an empty field returns an empty string.
			setResult(RESULT_OK, intentrz);	
			
			finish();
			// Called right after finish so that closing uses the left-slide animations.
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

			break;
		}
		default:
			break;
		}
	}

}
