/*
 * Builds a two-level list of roster contacts grouped by group name and shows it in the elvMain
 * expandable list when the activity is created. onCreate walks every contact from the roster
 * manager and records which group names it belongs to. It then turns each recorded group name into
 * a header row, and each contact record filed under that name into a child row keyed by
 * "phoneName". The row maps feed a SimpleExpandableListAdapter that binds header and child text to
 * android.R.id.text1. The two getGroupConfiguration overloads return a group's stored
 * configuration, or create and store one on first request.
 */
package com.draderel.bgv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.roster.Group;
import com.dorrotro.android.data.roster.GroupStateProvider;
import com.dorrotro.android.data.roster.RosterContact;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.android.ui.adapter.AccountConfiguration;
import com.dorrotro.android.ui.adapter.GroupConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TestRoster extends Activity {

	String VIEW_TAG = "TestRoster";
	
	/**
	 * Holds one list of child row maps per group, in the same order as groupData; the adapter
	 * pairs headers and child lists by index.
	 */
	ArrayList<ArrayList<Map<String,String>>> childData;

    GroupStateProvider groupStateProvider;
    
	/**
	 * A fixed, read-only one-element list holding a Group whose name is a constant string; it is
	 * what a contact with no groups gets in place of its own groups.
	 */
	final static Collection<Group> NO_GROUP_LIST;
    static {
        Collection<Group> groups = new ArrayList<Group>(1);
        groups.add(new Group() {
            @Override
            public String getName() {
                return "com.dorrotro.android.data.NO_GROUP";
            }
        });
        NO_GROUP_LIST = Collections.unmodifiableCollection(groups);
    }
    
    /**
     * Scratch row map: a fresh map is created for every header row and every child row before it
     * is added.
     */
    Map<String, String> m;
    
    TextView tvInfoz;
    
    /**
     * Header row maps, each with a single "groupName" entry; their order follows the iteration
     * order of the gr map.
     */
    ArrayList<Map<String, String>> groupData;
    ArrayList<Map<String, String>> childDataItem;
    
    ExpandableListView elvMain;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.testroster);
        
        StringBuffer sb = new StringBuffer();
    	
    	groupData = new ArrayList<Map<String, String>>();
        String[] groupFrom = new String[] {"groupName"};
        int[] groupTo = new int[] { android.R.id.text1 };
 
        childData = new ArrayList<ArrayList<Map<String, String>>>();
        childDataItem = new ArrayList<Map<String,String>>();
        
        String selectedAccount = AccountManager.getInstance().getSelectedAccount();

        Collection<RosterContact> rosterContacts;

        rosterContacts = RosterManager.getInstance().getContacts();
        
        Collection<? extends Group> abstractGroups;
        
        TreeMap<RosterContact, String> selectContact = new TreeMap<RosterContact, String>();
        TreeMap<String, AccountConfiguration> accounts = new TreeMap<String, AccountConfiguration>();
        for (String account : AccountManager.getInstance().getAccounts()) {
            	accounts.put(account, null);
        }
        
        // Running count of contacts seen. It is stored in gr for each group of the current
        // contact, so each group ends up holding the count of the last contact seen in it.
        int sp = 0;
        
        // Only the keys of gr drive the header rows. cache is keyed by a per-contact map of group
        // name to contact and valued by a group name; the child rows are read from cache.
        HashMap<String, Integer> gr = new HashMap<String, Integer>();
        HashMap<HashMap<String, RosterContact>,String> cache = new HashMap<HashMap<String, RosterContact>,String>();

        for (RosterContact rosterContact : rosterContacts) {
            sp = sp + 1;
            abstractGroups = rosterContact.getGroups();
            
            // Created fresh for each contact, so two contacts never share one key map.
            HashMap<String, RosterContact> parekv = new HashMap<String, RosterContact>();
            
            // A contact without groups is recorded under "nogroup" only.
            if (abstractGroups.size() == 0) {
            	abstractGroups = NO_GROUP_LIST;

                    parekv.put("nogroup", rosterContact);
                    
                    cache.put(parekv, "nogroup");
                    
            		gr.put("nogroup", sp);
            		continue;
            }
            // For a contact in groups A and B, parekv becomes {A: contact, B: contact}. cache.put
            // is called with parekv once per group, with that group's name as the value, and gr
            // gets A and B set to this contact's sp.
            for (Group abstractGroup : abstractGroups) {
            	selectContact.put(rosterContact, abstractGroup.getName());
            	
                parekv.put(abstractGroup.getName(), rosterContact);
                
                cache.put(parekv, abstractGroup.getName());
                
                gr.put(abstractGroup.getName(), sp);
            }
        }

        Iterator i = gr.entrySet().iterator();
        
		int sdf = 0;
        // Each pass emits one header row for a group name, plus one child list holding a row for
        // each cache entry whose value equals that name.
        while (i.hasNext()) {

            Map.Entry e = (Map.Entry) i.next();
		    String grName = (String) e.getKey(); 
		    
		    m = new HashMap<String, String>();
		    m.put("groupName", grName);
		    groupData.add(m);
		    
		    childDataItem = new ArrayList<Map<String,String>>();

        	String phone;
		    // Scans all cache entries for every group, so the work grows with the number of groups
		    // times the number of entries.
		    Iterator it = cache.entrySet().iterator();
		    while (it.hasNext()) {
		    	Map.Entry en = (Map.Entry) it.next();
		    	if (en.getValue().equals(grName)){
		    		sdf++;
		    		// Default label, kept only when the entry's contact map is empty.
		    		phone = "z";
		    		m = new HashMap<String, String>();
		    		HashMap<String, RosterContact> contacts = (HashMap<String, RosterContact>) en.getKey();
		    	    // The label becomes the name of the contact reached last in this map's key
		    	    // order. Every value in one map is the same contact, so any of them gives the
		    	    // same name.
		    	    Iterator itt = contacts.keySet().iterator();
		    	    while (itt.hasNext()) {
		    	    	Object keyphone = itt.next();
		    	    	RosterContact oldrosterContact = contacts.get(keyphone);
		    	    	phone = oldrosterContact.getName();
		    	    }
		    	    m.put("phoneName", phone);
		    	    childDataItem.add(m);
		    	}
		    }
		    
		    // Appended even when empty, which keeps childData index-aligned with groupData.
		    childData.add(childDataItem);
		    
		    sdf++;
		    i.remove(); //避免出现ConcurrentModificationException
		} // while

	   String[] childFrom = new String[] {"phoneName"};
       int[] childTo = new int[] { android.R.id.text1 };
       
       // Group rows use simple_expandable_list_item_1 and child rows use simple_list_item_1; both
       // show their text in android.R.id.text1.
       SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
               this,
               groupData,
               android.R.layout.simple_expandable_list_item_1,
               groupFrom,
               groupTo,
               childData, 
               android.R.layout.simple_list_item_1,
               childFrom,
               childTo);
       
       elvMain = (ExpandableListView) findViewById(R.id.elvMain);
       elvMain.setAdapter(adapter);
    }
    
    
  //Get value object return key
    public Object getKeyFromValue(Map hm, Object value){
        // Returns the first key, in the map's iteration order, whose value equals value, or null
        // if none does. A key mapped to null makes the equals call throw NullPointerException.
        for(Object o:hm.keySet()){
          if(hm.get(o).equals(value)) {
            return o;
          }
        }
        return null;
    }
    
    
    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * Get-or-create: returns the account's existing configuration for group. Otherwise it builds
     * one from the account's name and groupStateProvider and registers it on accountConfiguration,
     * so the next call finds it.
     */
    @SuppressWarnings("deprecation")
	protected GroupConfiguration getGroupConfiguration(
			AccountConfiguration accountConfiguration, String group) {
        GroupConfiguration groupConfiguration = accountConfiguration
        .getGroupConfiguration(group);
        if (groupConfiguration != null) {
        	return groupConfiguration;
        }
        groupConfiguration = new GroupConfiguration(accountConfiguration
        		.getAccount(), group, groupStateProvider);
        accountConfiguration.addGroupConfiguration(groupConfiguration);
        return groupConfiguration;
	}
    
    /**
     * The same get-or-create, but over a map keyed by group name. New entries use a fixed
     * no-account identifier in place of a real account, and are put into groupConfigurations.
     */
    @SuppressWarnings("deprecation")
	protected GroupConfiguration getGroupConfiguration(
			TreeMap<String, GroupConfiguration> groupConfigurations, String group) {
        GroupConfiguration groupConfiguration = groupConfigurations.get(group);
        if (groupConfiguration != null) {
        	return groupConfiguration;
        }
        groupConfiguration = new GroupConfiguration("com.dorrotro.android.data.NO_ACCOUNT",
        		group, groupStateProvider);
        groupConfigurations.put(group, groupConfiguration);
        return groupConfiguration;
	}
}
