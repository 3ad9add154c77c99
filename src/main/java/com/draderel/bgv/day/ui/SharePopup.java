/*
 * Asks how an item identified by the mediaid and type extras should be shared, then sends that
 * choice through CalendarManager. The question panel offers three options: everyone, friends, or
 * one friend picked in SelectResponsabil. Choosing one switches to the answer panel and records it
 * in shtype. The right confirm button sends a share for the recorded shtype together with the
 * typed description, then closes.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.R;
import com.dorrotro.android.ui.adapter.FormatContactName;

public class SharePopup extends Activity implements View.OnClickListener {
	Button close;
	Button confirmleftbtn;
	Button confirmrightbtn;
	/**
	 * Request code for SelectResponsabil; onActivityResult matches it before reading the chosen
	 * friend.
	 */
	final int REQUEST_CODE_RESPONSABIL = 188835;
	EditText boxedittype;
	EditText describeevent;
	Button invitebtnall;
	Button invitebtnfriend;
	Button invitebtnfrs;
	LinearLayout answer;
	LinearLayout question;
	TextView answertext;
	ImageView answerimgwfriend;
	/**
	 * Share mode: 0 means nothing chosen, 2 one friend, 3 friends and 5 everyone. The number is
	 * also sent as a string.
	 */
	int shtype = 0;
	String mediaid = null;
	String type = null;
	String responsbilname = null;
	String responsbilid = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_prop_share);
		shtype = 0;
		question = (LinearLayout) findViewById(R.id.question);
		answer = (LinearLayout) findViewById(R.id.answer);
		answer.setVisibility(LinearLayout.GONE);
		question.setVisibility(LinearLayout.VISIBLE);
		answerimgwfriend = (ImageView) findViewById(R.id.answerimgwfriend);
		answertext = (TextView) findViewById(R.id.answertext);

		boxedittype = (EditText) findViewById(R.id.boxedittype);
		describeevent = (EditText) findViewById(R.id.adddescription);
		close = (Button) findViewById(R.id.close);
		close.setOnClickListener(this);

		confirmleftbtn = (Button) findViewById(R.id.confirmleftbtn);
		confirmleftbtn.setOnClickListener(this);
		confirmrightbtn = (Button) findViewById(R.id.confirmrightbtn);
		confirmrightbtn.setOnClickListener(this);

		invitebtnfriend = (Button) findViewById(R.id.invitebtnfriend);
		invitebtnfriend.setOnClickListener(this);
		invitebtnfrs = (Button) findViewById(R.id.invitebtnfrs);
		invitebtnfrs.setOnClickListener(this);
		invitebtnall = (Button) findViewById(R.id.invitebtnall);
		invitebtnall.setOnClickListener(this);

		Intent data = getIntent();
		// Either extra may be absent and then stays null; it is passed as is to sendLikesAndShare.
		try {
			mediaid = data.getStringExtra("mediaid");
			type = data.getStringExtra("type");
		} catch (Exception e) {
		}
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
		Intent iz;
		switch (v.getId()) {
		case R.id.close:
			finish();
			overridePendingTransition(R.anim.left_slide_in,
					R.anim.left_slide_out);
			break;
		case R.id.confirmleftbtn:
			// Resets the mode and closes without sending.
			shtype = 0;
			finish();
			overridePendingTransition(R.anim.left_slide_in,
					R.anim.left_slide_out);
			break;
		case R.id.confirmrightbtn:
			// Stays empty if the description cannot be read.
			String textdes = "";
			try {
				textdes = describeevent.getText().toString().trim();
			} catch (Exception e) {
			}
			// With shtype still 0, no share is sent, but the popup still closes.
			if (shtype == 2) {
				// Only the single-friend share names a recipient, the id returned by
				// SelectResponsabil. The other modes pass an empty string.
				CalendarManager.getInstance().sendLikesAndShare(responsbilid,
						"eventshare", "2", type, mediaid, textdes);
			} else if (shtype == 3) {
				CalendarManager.getInstance().sendLikesAndShare("",
						"eventshare", "3", type, mediaid, textdes);
			} else if (shtype == 5) {
				CalendarManager.getInstance().sendLikesAndShare("",
						"eventshare", "5", type, mediaid, textdes);
			}
			finish();
			overridePendingTransition(R.anim.left_slide_in,
					R.anim.left_slide_out);
			break;
		case R.id.invitebtnall:
			question.setVisibility(LinearLayout.GONE);
			answer.setVisibility(LinearLayout.VISIBLE);
			String texts = getString(R.string.share_all);
			answertext.setText(texts + "?");
			answerimgwfriend.setImageDrawable(getResources().getDrawable(
					R.drawable.public_icon));
			shtype = 5;
			break;
		case R.id.invitebtnfriend:
			// The friend's name and id arrive later in onActivityResult, which then sets shtype to
			// 2.
			iz = new Intent(this, SelectResponsabil.class);
			startActivityForResult(iz, REQUEST_CODE_RESPONSABIL);
			break;
		case R.id.invitebtnfrs:
			question.setVisibility(LinearLayout.GONE);
			answer.setVisibility(LinearLayout.VISIBLE);
			String text = getString(R.string.share_friends);
			answertext.setText(text + "?");
			answerimgwfriend.setImageDrawable(getResources().getDrawable(
					R.drawable.frs_icon));
			shtype = 3;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_RESPONSABIL:
				responsbilname = data.getStringExtra("responsbilname");
				responsbilid = data.getStringExtra("responsbilid");
				// Only an empty id is rejected; a null id passes this check.
				if (!"".equals(responsbilid)) {
					// The nickname, not the id, is converted to a display name here.
					responsbilname = cleanName(responsbilname);
					question.setVisibility(LinearLayout.GONE);
					answer.setVisibility(LinearLayout.VISIBLE);
					String text = getString(R.string.share_friend);
					answertext.setText(text + "\n" + responsbilname + "?");
					answerimgwfriend.setImageDrawable(getResources()
							.getDrawable(R.drawable.fr_icon));
					shtype = 2;
				}
				break;
			}
		}
	}

	/**
	 * Returns getHumanName's result for the given text, or an empty string if that call throws.
	 */
	String cleanName(String responsbilid) {
		String resp = "";
		FormatContactName nm = new FormatContactName();
		try {
			resp = nm.getHumanName(responsbilid);
		} catch (Exception e) {
		}
		return resp;
	}
}
