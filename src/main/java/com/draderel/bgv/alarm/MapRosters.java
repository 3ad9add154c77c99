/*
 * Wraps one static map of string keys to string values, shared by all instances, with plain add,
 * replace, clear and size operations and no exception handling.
 */
package com.draderel.bgv.alarm;

import java.util.HashMap;
import java.util.Map;

public class MapRosters {

	    private static HashMap<String, String> Persons = new HashMap<String, String>();
	    
	    public synchronized void setPersonsMapValue(String tag, String caption) {
	    	Persons.put(tag, caption);
	     }
	     
	     /**
	      * Stores the given map object itself as the shared map, so changes through either
	      * reference affect both.
	      */
	     public static synchronized void setPersons(HashMap<String, String> hashes) {
		    Persons = hashes;
	     }
	     
	     public HashMap<String, String> getPersonsMap() {
	    	 return Persons;
	     }
	     
	     public void clearPersonsMap() {
	    	 Persons.clear();
	     }
	     
	     public int getPersonsMapSize() {
	    	 return Persons.size();
	     }
	     
	     public void readPersonsConteiner() {
		        for (Map.Entry<String, String> entry : Persons.entrySet()) {
		        }
	     }
}
