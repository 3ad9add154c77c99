/*
 * Shows a menu screen whose buttons all route through onClick, which switches on the clicked
 * view's id. Three buttons open AboutSettings, AboutViewer or LemRegisterActivity on top of this
 * screen, and two close it. The lifecycle overrides only call their superclass, so the screen
 * keeps no state beyond its button references.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draderel.bgv.LemRegisterActivity;
import com.draderel.bgv.R;
import com.dorrotro.android.ui.AboutViewer;

public class About extends Activity implements View.OnClickListener {
    Button btnaccount;
    Button btnregister;
    Button btnabout;
    Button back_button_s;
    Button invitebtn12;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.aboutwindow);
	    
	    // Each button must exist in the aboutwindow layout and be registered here with this
	    // activity as its listener; a missing id makes findViewById return null and the following
	    // setOnClickListener call throw.
	    btnaccount = (Button) findViewById(R.id.btnaccount);
	    btnaccount.setOnClickListener(this); 
	    btnregister = (Button) findViewById(R.id.btnregister);
	    btnregister.setOnClickListener(this); 
        btnabout = (Button) findViewById(R.id.btnabout);
        btnabout.setOnClickListener(this);
        back_button_s = (Button) findViewById(R.id.back_button_s);
        back_button_s.setOnClickListener(this);
        invitebtn12 = (Button) findViewById(R.id.invitebtn12);
        invitebtn12.setOnClickListener(this);
	    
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
			
		    case R.id.btnaccount:
				Intent intents = new Intent(this, AboutSettings.class);
				startActivity(intents);
			    break;
		    case R.id.btnabout:
				Intent intentb = new Intent(this, AboutViewer.class);
				startActivity(intentb);
			    break;
		    case R.id.btnregister:
				Intent intenta = new Intent(this, LemRegisterActivity.class);
				startActivity(intenta);
			    break;
		    // The back button closes with the left slide animations, set right after finish so
		    // they apply to this closing; the invite button below closes with the default
		    // transition.
		    case R.id.back_button_s:
	    	    finish();
	     	    overridePendingTransition(R.anim.left_slide_in,
		    		    R.anim.left_slide_out); 
	    		    break;
		    case R.id.invitebtn12:
	    	    finish();
	    		    break;
		  }
	}

}
