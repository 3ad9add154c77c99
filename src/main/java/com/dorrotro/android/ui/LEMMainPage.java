package com.dorrotro.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.data.roster.AbstractContact;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.android.ui.adapter.AccountChooseAdapter;
import com.dorrotro.android.ui.adapter.ChatContactInflater;
import com.dorrotro.android.ui.adapter.ComparatorByName;
import com.dorrotro.android.ui.adapter.FormatContactName;
import com.dorrotro.android.ui.adapter.UpdatableAdapter;
import com.draderel.bgv.R;
import com.draderel.bgv.TestRoster;
import com.draderel.bgv.day.ui.About;

/**
 * The main page: the contacts, each with its chat's last text and open tasks; a tap opens the
 * chat. Opened after a sign-up with createhost=create and the let* extras, it adds the account
 * and logs it in.
 */
public class LEMMainPage extends Activity {

	private ContactListAdapter contactListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		createAccount(getIntent());
		for (String account : AccountManager.getInstance().getAllAccounts())
			ConnectionManager.getInstance().connect(account);
		findViewById(R.id.ivabout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LEMMainPage.this, About.class));
			}
		});
		findViewById(R.id.testroster).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LEMMainPage.this, TestRoster.class));
			}
		});
		((Spinner) findViewById(R.id.ivaccount)).setAdapter(new AccountChooseAdapter(this));
		contactListAdapter = new ContactListAdapter();
		ListView friendlist = (ListView) findViewById(R.id.friendlist);
		friendlist.setAdapter(contactListAdapter);
		friendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent chat = new Intent(Intent.ACTION_SENDTO);
				chat.setData(Uri.parse("imto://LEM/" + contactListAdapter.getItem(position).getUser().replace("#", "%23")));
				startActivity(chat);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageManager.getInstance().addUpdatableAdapter(contactListAdapter);
		contactListAdapter.onChange();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MessageManager.getInstance().removeUpdatableAdapter(contactListAdapter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		createAccount(intent);
	}

	private void createAccount(Intent intent) {
		String email = intent.getStringExtra("letLEmail");
		if (!"create".equals(intent.getStringExtra("createhost")) || email == null)
			return;
		String account = new FormatContactName().getMashineName(email);
		AccountManager.getInstance().addAccount(account, intent.getStringExtra("letLPass"));
		ConnectionManager.getInstance().connect(account);
	}

	/**
	 * The roster's contacts by name, in the rows of ChatContactInflater.
	 */
	private class ContactListAdapter extends BaseAdapter implements UpdatableAdapter {

		private final ChatContactInflater inflater = new ChatContactInflater(LEMMainPage.this);
		private List<AbstractContact> contacts = new ArrayList<AbstractContact>();

		@Override
		public void onChange() {
			contacts = new ArrayList<AbstractContact>(RosterManager.getInstance().getContacts());
			Collections.sort(contacts, ComparatorByName.COMPARATOR_BY_NAME);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public AbstractContact getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return inflater.setUpView(convertView, parent, contacts.get(position));
		}
	}

}
