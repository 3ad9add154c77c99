/*
 * Confirmation screen that receives an id and action text through its Intent and shows the action
 * in the answer panel. The right button switches to the question panel and sends a notification
 * through CalendarManager.informUsers, using a sender name built from the account list by
 * getUserName. The left and close buttons both finish with a slide animation. The lifecycle
 * overrides only call through to the superclass.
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
import com.dorrotro.android.data.account.AccountManager;

public class MydayPopup extends Activity implements View.OnClickListener {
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
    String uuid = "";
    String action = "";
    String actiontext = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.user_prop_mayday);

        Intent intent = getIntent();
        // A missing extra gives null here. The send below passes null as "".
        try {
            uuid = intent.getStringExtra("uuid");
            action = intent.getStringExtra("action");
            actiontext = intent.getStringExtra("actiontext");
        } catch (Exception d) {

        }

        question = (LinearLayout) findViewById(R.id.question);
        answer = (LinearLayout) findViewById(R.id.answer);
        // The answer panel is shown first; the right button swaps the two panels.
        answer.setVisibility(View.VISIBLE);
        question.setVisibility(View.GONE);

        answerimgwfriend = (ImageView) findViewById(R.id.answerimgwfriend);
        answertext = (TextView) findViewById(R.id.answertext);
        texttv = (TextView) findViewById(R.id.texttv);
        try {
            // When action is missing or empty, the label keeps its text from the layout.
            if (action != null && !"".equals(action))
                answertext.setText("" + action);
        } catch (Exception d) {

        }

        boxedittype = (EditText) findViewById(R.id.boxedittype);

        close = (Button) findViewById(R.id.close);
        close.setOnClickListener(this);

        confirmleftbtn = (Button) findViewById(R.id.confirmleftbtn);
        confirmleftbtn.setOnClickListener(this);

        confirmrightbtn = (Button) findViewById(R.id.confirmrightbtn);
        confirmrightbtn.setOnClickListener(this);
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
                // The panels swap before the send, so an exception, which the catch below
                // swallows, still leaves the question panel shown with no message.
                question.setVisibility(View.VISIBLE);
                answer.setVisibility(View.GONE);
                try {
                    // the last account in the list is used as the sender
                    String accountgr = "";
                    for (String account : AccountManager.getInstance().getAllAccounts()) {
                        accountgr = account;
                    }

                    // With no accounts, accountgr stays empty, so the empty string is passed as
                    // the sender name.
                    String username = getUserName(accountgr);
                    // The user name fills several sender positions and uuid two id positions, and
                    // every unused position gets the empty string. The argument order must match
                    // informUsers exactly.
                    CalendarManager.getInstance().informUsers(username, "", uuid,
                            "notif", "", "usrleminform", "triinib", "", "", "", "", "",
                            "", "", "", action == null ? "" : action, actiontext == null ? "" : actiontext, "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", username, "", "", username, "",
                            "", "0", uuid, "", username, "");
                } catch (Exception d) {

                }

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

    /**
     * Returns the part before the first '@': for example, "user@host" gives "user". A name without
     * '@' is returned unchanged. A null name makes contains throw; the exception is caught, so
     * null is returned.
     */
    public String getUserName(String name) {
        String username = name;
        try {
            if (name.contains("@")) {
                int index = username.indexOf("@");

                username = username.substring(0, index);

            }
        } catch (Exception d) {

        }
        return username;
    }
}
