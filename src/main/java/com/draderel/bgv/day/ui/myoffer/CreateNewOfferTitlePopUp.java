/*
 * Shows a text box, filled from the "title" extra when one is given; the close button returns the
 * box's text under "searchtitle" with RESULT_OK and ends the activity with a slide animation.
 */
package com.draderel.bgv.day.ui.myoffer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draderel.bgv.R;

/**
 * Popup for editing an offer's title, started with the extra title; on close it returns the
 * typed text as the extra searchtitle.
 */
public class CreateNewOfferTitlePopUp extends Activity implements View.OnClickListener {
	EditText boxedittype;
	Button close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_prop_offer);

		boxedittype = (EditText) findViewById(R.id.boxedittype);
		close = (Button) findViewById(R.id.close);
		close.setOnClickListener(this);

		// Without the extra the box keeps the text the layout gives it.
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			boxedittype.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close button is acted on; clicks from any other view do nothing.
		if (v.getId() == R.id.close) {
			Intent intentrz = new Intent();
			intentrz.putExtra("searchtitle", boxedittype.getText().toString());
			setResult(RESULT_OK, intentrz);
			finish();
			// Called right after finish so that closing uses these slide animations instead of the
			// default transition.
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
		}
	}

}
