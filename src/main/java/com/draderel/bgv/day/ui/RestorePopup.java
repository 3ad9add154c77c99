/*
 * Confirmation screen for an account restore request. onCreate prepares the message parts: two
 * resource strings, and the user's own account shown as a readable name in angle brackets. The
 * right button swaps the answer panel for the question panel, fills it with that message, and
 * starts RUNetTask with the "restore" argument. The left and close buttons finish with a slide
 * animation. The lifecycle overrides only call through to the superclass.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.alarm.RUNetTask;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.ui.adapter.FormatContactName;

public class RestorePopup extends Activity implements View.OnClickListener {
    LinearLayout question;

    Button close,
            confirmleftbtn,
            confirmrightbtn;
    EditText boxedittype;

    LinearLayout answer;
    TextView texttv;

    ImageView answerimgwfriend;
    TextView answertext;

    String login = "";
    String pathA = "";
    String pathB = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.user_prop_restore);

        question = (LinearLayout) findViewById(R.id.question);

        answer = (LinearLayout) findViewById(R.id.answer);
        // The answer panel is shown first; the right button swaps the two panels.
        answer.setVisibility(View.VISIBLE);
        question.setVisibility(View.GONE);

        answerimgwfriend = (ImageView) findViewById(R.id.answerimgwfriend);
        answertext = (TextView) findViewById(R.id.answertext);
        texttv = (TextView) findViewById(R.id.texttv);

        boxedittype = (EditText) findViewById(R.id.boxedittype);

        close = (Button) findViewById(R.id.close);
        close.setOnClickListener(this);

        confirmleftbtn = (Button) findViewById(R.id.confirmleftbtn);
        confirmleftbtn.setOnClickListener(this);

        confirmrightbtn = (Button) findViewById(R.id.confirmrightbtn);
        confirmrightbtn.setOnClickListener(this);

        pathA = getString(R.string.view_forgot_activatepatha);
        pathB = getString(R.string.view_forgot_activatepathb);

        // Takes the first entry of the account array and formats it with FormatContactName. If any
        // step throws, login stays empty, and the message shows two adjacent spaces where the name
        // would be.
        try {
            login = AccountManager.getInstance().getMyAccount()[0];
            FormatContactName fn = new FormatContactName();
            String vlogin = fn.getHumanName(login);
            login = "<" + vlogin + ">";
        } catch (Exception d) {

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

        switch (v.getId()) {
            case R.id.confirmrightbtn:
                question.setVisibility(View.VISIBLE);
                answer.setVisibility(View.GONE);

                // The message is pathA, then the bracketed login, then pathB, joined by single
                // spaces.
                texttv.setText(pathA + " " + login + " " + pathB);

                // Each press creates and runs a new RUNetTask, so repeated presses each start
                // their own restore request.
                RUNetTask rd = new RUNetTask();
                rd.execute("", "", "restore");

                break;
            case R.id.confirmleftbtn:

                // Finishes with a slide animation, the same as close.
                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

                break;
            case R.id.close:

                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                break;
            default:
                break;
        }
    }
}
