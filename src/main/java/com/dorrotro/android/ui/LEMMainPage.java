package com.dorrotro.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.draderel.bgv.TypeDropDownClickListener;
import com.draderel.bgv.day.adapter.CalendarDropdownOnItemClickListener;
import com.draderel.bgv.day.adapter.MenuTypeBaseAdapter;
import com.draderel.bgv.day.adapter.RowTypeItem;
import com.draderel.bgv.day.ui.About;
import com.draderel.bgv.day.ui.DayEventActivity;

/**
 * The main page: the contacts, each with its chat's last text and open tasks; a tap opens the
 * chat. Opened after a sign-up with createhost=create and the let* extras, it adds the account
 * and logs it in. Its day popup opens the day view or the month's list, its type popup picks a
 * type.
 */
public class LEMMainPage extends Activity {

	private ContactListAdapter contactListAdapter;

	public PopupWindow popupWindowDay;
	public Button plusButton;
	public PopupWindow popupWindowType;
	public Button typeShowbtn;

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
		createCalendarPopups();
	}

	/** The day popup (rows "label::tag", CalendarDropdownOnItemClickListener) and the type popup. */
	private void createCalendarPopups() {
		final String[] days = { getString(R.string.cal_popup_day), getString(R.string.cal_popup_month) };
		ListView dayList = new ListView(this);
		dayList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, days) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String[] itemArr = getItem(position).split("::");
				TextView listItem = new TextView(LEMMainPage.this);
				listItem.setText(itemArr[0]);
				listItem.setTag(itemArr[1]);
				listItem.setTextSize(16);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(getResources().getColor(R.color.whiteblue));
				return listItem;
			}
		});
		dayList.setOnItemClickListener(new CalendarDropdownOnItemClickListener());
		popupWindowDay = new PopupWindow(this);
		popupWindowDay.setFocusable(true);
		popupWindowDay.setWidth(250);
		popupWindowDay.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindowDay.setContentView(dayList);
		plusButton = (Button) findViewById(R.id.plusicon);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowDay.showAsDropDown(v, -5, 0);
			}
		});

		String[] cal_titles = getResources().getStringArray(R.array.cal_view_array);
		List<RowTypeItem> rowTypeItem = new ArrayList<RowTypeItem>();
		for (int i = 0; i < cal_titles.length; i++)
			rowTypeItem.add(new RowTypeItem(DayEventActivity.cal_images[i], cal_titles[i]));
		ListView typeList = new ListView(this);
		typeList.setAdapter(new MenuTypeBaseAdapter(this, rowTypeItem));
		typeList.setBackgroundColor(Color.WHITE);
		typeList.setOnItemClickListener(new TypeDropDownClickListener());
		popupWindowType = new PopupWindow(this);
		popupWindowType.setFocusable(true);
		popupWindowType.setWidth(320);
		popupWindowType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindowType.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindowType.setContentView(typeList);
		typeShowbtn = (Button) findViewById(R.id.meenu);
		typeShowbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowType.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 20, 120);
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
