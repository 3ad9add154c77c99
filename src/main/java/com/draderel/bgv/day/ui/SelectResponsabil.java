/*
 * Shows the roster contacts in an expandable list grouped by roster group name, with a search box
 * that filters it, and hands back one person picked through the add-contact screen. onCreate reads
 * every contact from RosterManager and builds one ExpandListGroup per distinct group name, with
 * one child per contact that carries the contact's name and, as its tag, its user id. It passes
 * these groups to ExpandListAdapter along with the file path and file name taken from the starting
 * intent. Each edit of the search text refilters the adapter and reopens every group. The ok
 * button starts ContactAdd for a result, and onActivityResult cleans the returned email and
 * nickname and finishes with them as the responsbilid and responsbilname extras.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draderel.bgv.ExpandListAdapter;
import com.draderel.bgv.ExpandListChild;
import com.draderel.bgv.ExpandListGroup;
import com.draderel.bgv.R;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.roster.Group;
import com.dorrotro.android.data.roster.RosterContact;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.android.ui.ContactAdd;
import com.dorrotro.android.ui.adapter.AccountConfiguration;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SelectResponsabil extends Activity implements View.OnClickListener {

	public Button ok;
	Button invitebtn12;
	Button back_button_s;
	String VIEW_TAG = "TestBoxRoster";
	String filenamepathimg = null;
	String filenameimg = null;
	/**
	 * Request code used when starting ContactAdd; onActivityResult acts only on results carrying
	 * this code.
	 */
	final int REQUEST_CODE_FILE = 88822;
	private EditText nameView;
	private EditText userView;
	private ArrayList<ExpandListGroup> ExpListItems;
	ExpandableListView expListView;
	ExpandListAdapter listAdapter;
	EditText editsearch;
	Button deletebtn;

	TextView tvInfoz;

	/**
	 * A one-element, read-only group list that stands in for a contact with no groups. Its name is
	 * the marker string compared in onCreate, so the two strings must stay identical.
	 */
	static final Collection<Group> NO_GROUP_LIST = Collections
			.unmodifiableCollection(new ArrayList<Group>(1) {
				private static final long serialVersionUID = 1L;
				{
					add(new Group() {
						@Override
						public String getName() {
							return "com.dorrotro.android.data.NO_GROUP";
						}
					});
				}
			});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable_list_view);

		expListView = (ExpandableListView) findViewById(R.id.exListView);
		back_button_s = (Button) findViewById(R.id.back_button_s);
		back_button_s.setOnClickListener(this);
		invitebtn12 = (Button) findViewById(R.id.invitebtn12);
		invitebtn12.setOnClickListener(this);
		Intent data = getIntent();
		try {
			filenamepathimg = data.getStringExtra("filenamepath");
			filenameimg = data.getStringExtra("filename");
		} catch (Exception e) {
		}

		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		// Heading under which contacts without any roster group are listed.
		final String grtype = getString(R.string.gr_type);
		expListView.setGroupIndicator(null);
		Collection<RosterContact> rosterContacts = RosterManager.getInstance()
				.getContacts();
		TreeMap<String, AccountConfiguration> accounts = new TreeMap<String, AccountConfiguration>();
		for (String account : AccountManager.getInstance().getAccounts()) {
			accounts.put(account, null);
		}
		// sp counts contacts as they are read. gr's keys become the list headings. cache links
		// each contact's own group-to-contact map to a group name, and the build loop below
		// matches entries by that name.
		int sp = 0;
		HashMap<String, Integer> gr = new HashMap<String, Integer>();
		HashMap<HashMap<String, RosterContact>, String> cache = new HashMap<HashMap<String, RosterContact>, String>();
		TreeMap<RosterContact, String> selectContact = new TreeMap<RosterContact, String>();

		for (RosterContact rosterContact : rosterContacts) {
			sp++;
			Collection<? extends Group> abstractGroups = rosterContact
					.getGroups();
			HashMap<String, RosterContact> parekv = new HashMap<String, RosterContact>();
			// An empty group collection is swapped for the placeholder, so an ungrouped contact
			// still lands once under the grtype heading.
			if (abstractGroups.size() == 0) {
				abstractGroups = NO_GROUP_LIST;
			}
			// Every group of a contact maps to that same contact in its parekv map. A contact in
			// two groups therefore gives one map with two keys that both point to it.
			for (Group abstractGroup : abstractGroups) {
				if ("com.dorrotro.android.data.NO_GROUP".equals(abstractGroup.getName())) {
					selectContact.put(rosterContact, grtype);
					parekv.put(grtype, rosterContact);
					cache.put(parekv, grtype);
					gr.put(grtype, sp);

				} else {
					selectContact.put(rosterContact, abstractGroup.getName());
					parekv.put(abstractGroup.getName(), rosterContact);
					cache.put(parekv, abstractGroup.getName());
					gr.put(abstractGroup.getName(), sp);
				}
			}
		}

		// One header is built per key left in gr. It collects every cache entry whose value equals
		// that key as a child of the header.
		ArrayList<ArrayList<String>> allgroups = new ArrayList<ArrayList<String>>();
		Set<Map.Entry<String, Integer>> entries = gr.entrySet();
		Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
		HashMap<Integer, String> grlistname = new HashMap<Integer, String>();
		int k = 0;
		ArrayList<ExpandListGroup> list = new ArrayList<ExpandListGroup>();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> grEntry = iterator.next();
			String grName = grEntry.getKey();
			grlistname.put(k, grName);
			ArrayList<ExpandListChild> list2;

			list2 = new ArrayList<ExpandListChild>();

			ExpandListGroup gru1 = new ExpandListGroup(grName, list2);
			gru1.setName(grName);

			ArrayList<String> children1 = new ArrayList<String>();

			for (Map.Entry<HashMap<String, RosterContact>, String> entry : cache
					.entrySet()) {
				String phone;
				String jidf;

				// Name and tag start as "z" and keep that value only if the entry's map holds no
				// contact.
				if (entry.getValue().equals(grName)) {
					phone = "z";
					jidf = "z";
					// All values in one contact's map are the same contact, so whichever key is
					// read last supplies the same name and user id.
					for (String keyphone : entry.getKey().keySet()) {
						RosterContact oldrosterContact = entry.getKey().get(
								keyphone);
						phone = oldrosterContact.getName();
						jidf = oldrosterContact.getUser();

					}
					ExpandListChild ch1_1 = new ExpandListChild();
					ch1_1.setName(phone);
					ch1_1.setTag(jidf);
					list2.add(ch1_1);

					children1.add(phone);
				}

			}

			gru1.setItems(list2);
			list.add(gru1);

			allgroups.add(children1);
			k++;
			// Removing through the iterator empties gr as headers are built. The header order
			// follows HashMap iteration, not alphabetical order.
			iterator.remove();
		}

		listAdapter = new ExpandListAdapter(this, list, filenamepathimg, filenameimg);
		// setting list adapter
		expListView.setAdapter(listAdapter);
		deletebtn = (Button) findViewById(R.id.deletebtn);
		deletebtn.setOnClickListener(this);
		editsearch = (EditText) findViewById(R.id.search);
		editsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// The query is lowercased with the device locale before filtering. All groups are
				// then reopened, because filtering can change the number of groups.
				String text = editsearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				listAdapter.filterData(text);
				expandAll();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Also reopens groups on each keystroke, before afterTextChanged applies the new
				// filter.
				expandAll();
			}
		});
		expandAll();

	}

	/**
	 * Expands each group index from 0 up to the adapter's current group count minus one. It runs
	 * after creation, after each search edit and on resume.
	 */
	private void expandAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.expandGroup(i);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens every group when the screen returns to the foreground.
		expandAll();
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
		Intent intentd;
		switch (v.getId()) {
		case R.id.back_button_s:
			finish();
			overridePendingTransition(R.anim.left_slide_in,
					R.anim.left_slide_out);
			break;
		case R.id.deletebtn:
			// Clearing the text fires afterTextChanged, which filters with an empty string.
			editsearch.setText("");
			break;
		case R.id.invitebtn12:
			// Closes without calling setResult, so the caller receives RESULT_CANCELED.
			finish();
			break;
		case R.id.ok:
			intentd = ContactAdd.createIntent(this);
			startActivityForResult(intentd, REQUEST_CODE_FILE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FILE:
				try {
					String useremail = data.getStringExtra("useremail");
					String nickname = data.getStringExtra("nickname");
					// Only a non-empty email produces a result. Otherwise this screen stays open.
					if (useremail != null && !"".equals(useremail)) {
						// Drops each of the characters | ? * < " : > + [ ] / ' so, for example,
						// "a:b/c" becomes "abc".
						String emailresultinsert = useremail.replaceAll(
								"[|?*<\":>+\\[\\]/']", "");
						FormatContactName formname = new FormatContactName();
						// A null nickname makes replaceAll throw. The empty catch swallows it, and
						// the screen stays open with no result set.
						String nicknameinsert = nickname.replaceAll(
								"[|?*<\":>+\\[\\]/']", "");
						emailresultinsert = formname
								.getMashineName(emailresultinsert);
						Intent intents = new Intent();
						// These extra keys are the ones SharePopup.onActivityResult reads back.
						intents.putExtra("responsbilname", nicknameinsert);
						intents.putExtra("responsbilid", emailresultinsert);
						setResult(RESULT_OK, intents);
						finish();
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}
}
