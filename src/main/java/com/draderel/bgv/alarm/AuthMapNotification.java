/*
 * Holds one process-wide map of tag to caption, shared by every instance because the field is
 * static. Entries are added, removed or replaced wholesale through the setters. readFirst and
 * readFirstKV each pop one entry in HashMap iteration order, which is not insertion order.
 * Exceptions from map operations are swallowed, so a failure shows up only as unchanged state or a
 * null result.
 */
package com.draderel.bgv.alarm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AuthMapNotification {

	    private static HashMap<String, String> AuthNotif = new HashMap<String, String>();
	    
	    public synchronized void setNotifMapValue(String tag, String caption) {
	    	try {
	    		AuthNotif.put(tag, caption);
	    	} catch (Exception e) {}
	     }
	     
	     /**
	      * Stores the caller's map object itself, not a copy. This method locks on the class
	      * object, while the instance methods lock on their own instance, so the two do not
	      * exclude each other.
	      */
	     public static synchronized void setNotif(HashMap<String, String> hashes) {
	    	 try {
	    		AuthNotif = hashes;
	    	 } catch (Exception e) {}
	     }
	     
	     public HashMap<String, String> getNotifMap() {
	    	 return AuthNotif;
	     }
	     
	     public void clearNotifMap() {
	    	 try {
	    		AuthNotif.clear();
	    	 } catch (Exception e) {}
	     }
	     
	     public int getNotifMapSize() {
	    	 int i = 0;
	    	 try {
	    		 i = AuthNotif.size();
	    	 } catch (Exception e) {
	    		 
	    	 }
	    	 return i;
	     }
	     
	     public synchronized void removeNotif(String key) {
	    	try {
	    		 AuthNotif.remove(key);
	    	} catch (Exception e) {}
	     }    	    
	     
		    // Removes the first entry and returns its value, or null if there is none
		    public String readFirst(){
		    	String item = null;
		    	Iterator<Map.Entry<String, String>> itt = AuthNotif.entrySet().iterator();
		    	
		        if (itt.hasNext()) {
		        	Map.Entry entry = (Map.Entry) itt.next();
		        	try {
		        		
		        		String tag = (String) entry.getKey();
		        		removeNotif(tag);
		        		item = (String) entry.getValue();
		        		
		        	} catch (Exception e) {
		        		item = null;
		        	}
		        }
			return item;
		    }
		    
		    // Removes the first entry and returns it as {key, value}, or null if there is none
		    public String[] readFirstKV(){
		    	// On success both array slots are overwritten. When the map is empty or reading
		    	// fails, the method returns null instead of these placeholders.
		    	String item = "0";
		    	String tag = "1";
		    	String[] acc = {item, tag};
		    	Iterator<Map.Entry<String, String>> itt = AuthNotif.entrySet().iterator();
		    	
		        if (itt.hasNext()) {
		        	Map.Entry entry = (Map.Entry) itt.next();
		        	try {
		        		tag = (String) entry.getKey();
		        		removeNotif(tag);
		        		item = (String) entry.getValue();
	        			acc[0] = tag;
	        			acc[1] = item;
		        	} catch (Exception e) {
		        		acc = null;
		        	}
		        } else acc = null;
			return acc;
		    }
}
