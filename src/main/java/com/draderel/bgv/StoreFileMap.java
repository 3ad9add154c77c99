package com.draderel.bgv;

import java.util.HashMap;
import java.util.Map;

/**
 * Both maps are static, so every instance shares them, and a setter called on one instance
 * replaces the map for all.
 */
public class StoreFileMap {

    private static Map<String,Integer> filesnow = new HashMap<>();
    private static Map<String,Integer> outfilesnow = new HashMap<>();

    /**
     * Returns the live shared map, not a copy, so a caller's changes are seen by every instance.
     */
    public synchronized Map<String, Integer>  getFilesNow() {
        return filesnow;
    }



    public synchronized Map<String, Integer>  getOutFilesNow() {
        return outfilesnow;
    }
    public int getfilesnowSize() {
        int i = 0;
        try {
            i = filesnow.size();
        } catch (Exception e) {

        }
        return i;
    }
    public int getOutfilesnowSize() {
        int i = 0;
        try {
            i = outfilesnow.size();
        } catch (Exception e) {

        }
        return i;
    }
    public void setFilesNow(Map<String, Integer> filesnow) {
        this.filesnow = filesnow;
    }
    public void setOutFilesNow(Map<String, Integer> filesnow) {
        this.outfilesnow = filesnow;
    }




    /**
     * Stores the given value for the file. A zero or negative value removes the file from the map.
     *
     * @param filename Key of the file in the map.
     * @param value    New value for the file
     * @return The map of files
     */
    public synchronized Map<String, Integer> updateFile(String filename, int value) {
        // The value replaces the stored one rather than adding to it. Example: storing 3 then 2
        // leaves 2. A value of 0 or -1 removes an existing key and does nothing for an absent one.
        synchronized (StoreFileMap.class) {
            if (filesnow.containsKey(filename)) {
                if (value >0) {
                    filesnow.put(filename, value);
                } else {
                    filesnow.remove(filename);
                }
            } else if (value >0) {
                filesnow.put(filename, value);
            }
            return filesnow;
        }
    }

    /**
     * Stores the given value for the outgoing file. A zero or negative value removes the file from the map.
     *
     * @param filename Key of the file in the map.
     * @param value    New value for the file
     * @return The map of outgoing files
     */
    public synchronized Map<String, Integer> updateOutFile(String filename, int value) {
        // Same rules as updateFile, applied to the outgoing map.
        synchronized (StoreFileMap.class) {
            if (outfilesnow.containsKey(filename)) {
                if (value >0) {
                    outfilesnow.put(filename, value);
                } else {
                    outfilesnow.remove(filename);
                }
            } else if (value >0) {
                outfilesnow.put(filename, value);
            }
            return outfilesnow;
        }
    }
    /**
     * Tells whether the file is in the map.
     */
    public synchronized boolean hasFile(String filename) {
        boolean ret = false;
        synchronized (StoreFileMap.class) {
            if (filesnow.containsKey(filename)) {
               ret =true;
            }
        }
        return ret;
    }
    /**
     * Tells whether the file is in the map of outgoing files.
     */
    public synchronized boolean hasOutFile(String filename) {
        boolean ret = false;
        synchronized (StoreFileMap.class) {
            if (outfilesnow.containsKey(filename)) {
                ret =true;
            }
        }
        return ret;
    }
}
