/*
 * Lets the user edit the stored login and password of their account. onCreate reads the account
 * pair from AccountManager, picks the matching entry from all accounts and fills the two fields;
 * the picked account name is kept in a field that the save branch of onClick later uses to store
 * the password and report the change. Other buttons open RestorePopup or LemRegisterActivity, or
 * close the screen. Any failure while reading accounts is swallowed, leaving login and password
 * empty and the account null.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.draderel.bgv.LemRegisterActivity;
import com.draderel.bgv.R;
import com.dorrotro.android.data.account.AccountItem;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.intent.AccountIntentBuilder;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.util.Collection;

public class AboutSettings extends Activity implements View.OnClickListener {
    EditText etLEmail;
    EditText etLPass;
    Button btnaccount;
    Button btnregister;  
    Button btnabout;
    Button back_button_s;
    Button invitebtn12;
    Button save;
    /**
     * Both start empty, so the fields show blank text when reading the account fails in onCreate.
     */
    String login ="";
    String pass ="";
    private String account;
    private AccountItem accountItem;
    
    

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.aboutsettings);
	    

        try {
            // Only the first two entries of the returned array are read, as login and password; an
            // array with fewer entries throws into the empty catch below and keeps whatever was
            // set before.
            String[] acc = AccountManager.getInstance().getMyAccount();
            login = acc[0];
            pass = acc[1];
            Collection<String> s = AccountManager.getInstance().getAllAccounts();
            // An account whose name equals the login is taken at once. Otherwise keeps the last
            // account whose name starts with the login. If nothing matches, account stays null.
            for (String k : s) {
                if (k.equals(login)) {
                    account = k;
                    break;
                }
                if (k.startsWith(login)){
                    account = k;
                }
            }
            
        } catch (Exception e) {
        }
	    
	    
	    FormatContactName fn = new FormatContactName();
	    // The email field shows the display form returned by getHumanName rather than the raw
	    // login, while the password field gets the stored text unchanged.
	    String vlogin = fn.getHumanName(login);
	    
	    etLEmail = (EditText)findViewById(R.id.reg_email);
	    etLPass = (EditText)findViewById(R.id.reg_password);
	    etLEmail.setText(vlogin);
	    etLPass.setText(pass);
        btnabout = (Button) findViewById(R.id.btnabout);
        btnabout.setOnClickListener(this);
        btnregister = (Button) findViewById(R.id.btnregister);
        btnregister.setOnClickListener(this);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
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
		    case R.id.save:
		        String lng = "";
		        try {
		            // The trimmed text is only tested for emptiness; nothing below saves it, and
		            // the account written to is the one matched in onCreate.
		            lng = etLEmail.getText().toString().trim();
		        } catch (Exception e) {

		        }
		            // An empty email only shows the error dialog, and the handler stops there,
		            // so the password check and saving below do not run.
		            if (lng == null || lng.length() == 0) {
		                final Dialog dialog = new Dialog(AboutSettings.this);
		                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		                dialog.setContentView(R.layout.lemerrdialogb);
		        
		                Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
		                dialogButton.setOnClickListener(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                        dialog.dismiss();
		                    }
		                });

		                dialog.show();
		                break;

		            }

		            String passw = "";
		            try {
		                passw = etLPass.getText().toString().trim();
		            } catch (Exception e) {
		                

		            }
		            // The same dialog layout as the empty email case is used, so the user sees one
		            // message for either missing field.
		            if (passw == null || passw.length() == 0) {
                        final Dialog dialog = new Dialog(AboutSettings.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.lemerrdialogb);
                
                        Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        break;
		            } else {
		                // The password is stored under the account name chosen in onCreate, with
		                // true as the second argument.
		                AccountManager.getInstance().setPassword(account, true, passw);
		            }
		        
                // These steps run only when both checks above passed, and then the screen closes.
                Context context = AboutSettings.this;
                // onAccountChanged is called only after setPassword, so it runs once the new
                // password is stored.
                createAuthenticatorResult(context, account);
                AccountManager.getInstance().onAccountChanged(account);
                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out); 
		        break;
		    case R.id.btnabout:
				// This button opens RestorePopup with the same slide animation that is used when
				// the screen closes.
				Intent intentb = new Intent(this, RestorePopup.class);
				startActivity(intentb);
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out); 
			    break;
		    case R.id.btnregister:
				Intent intenta = new Intent(this, LemRegisterActivity.class);
				startActivity(intenta);
			    break;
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
	
    /**
     * Wraps the account name in an intent through AccountIntentBuilder with both constructor
     * arguments null; the built intent is the only output.
     */
    private static Intent createAuthenticatorResult(Context context, String account) {
        return new AccountIntentBuilder(null, null).setAccount(account).build();
    }

}
