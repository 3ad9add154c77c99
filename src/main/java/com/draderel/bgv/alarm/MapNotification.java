/*
 * Keeps one static tag-to-caption map shared by every instance. Setters add, remove or replace it,
 * and readFirst pops one entry in HashMap iteration order. Exceptions from map operations are
 * caught and dropped, so callers see only unchanged state or a null result.
 */
package com.draderel.bgv.alarm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapNotification {

	    private static HashMap<String, String> Notif = new HashMap<String, String>();
	    
	    public synchronized void setNotifMapValue(String tag, String caption) {
	    	try {
	    		Notif.put(tag, caption);
	    	} catch (Exception e) {}
	     }
	     
	     /**
	      * Stores the caller's map object itself, not a copy. This lock is the class object, while
	      * the instance methods lock their own instance, so the two do not exclude each other.
	      */
	     public static synchronized void setNotif(HashMap<String, String> hashes) {
	    	 try {
	    		Notif = hashes;
	    	 } catch (Exception e) {}
	     }
	     
	     public HashMap<String, String> getNotifMap() {
	    	 return Notif;
	     }
	     
	     public void clearNotifMap() {
	    	 try {
	    		 Notif.clear();
	    	 } catch (Exception e) {}
	     }
	     
	     public int getNotifMapSize() {
	    	 int i = 0;
	    	 try {
	    		 i = Notif.size();
	    	 } catch (Exception e) {
	    		 
	    	 }
	    	 return i;
	     }
	     
	     public synchronized void removeNotif(String key) {
	    	try {
	    		 Notif.remove(key);
	    	} catch (Exception e) {}
	     }    	    
	     
		    // Removes the first entry and returns its value, or null if there is none
		    public String readFirst(){
		    	String item = null;
		    	Iterator<Map.Entry<String, String>> itt = Notif.entrySet().iterator();
		    	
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
}
