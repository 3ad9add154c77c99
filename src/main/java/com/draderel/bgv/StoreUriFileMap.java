/*
 * Holds two static, process-wide collections shared by every instance: a list of FileItem entries
 * searched by their to and uri values, and a map from a key string to a file name. The list
 * helpers search, rename, remove and append items under the StoreUriFileMap.class lock, while
 * getSend and setSend hand out or swap the list without locking. Exceptions inside the helpers are
 * caught and dropped, so a search that fails returns what it had gathered so far.
 */
package com.draderel.bgv;

import com.dorrotro.android.data.message.FileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreUriFileMap {

    private static Map<String,String> uritofile = new HashMap<>();
    private static ArrayList<FileItem> send = new ArrayList<>();

    public static ArrayList<FileItem> getSend() {
        return send;
    }

    public static void setSend(ArrayList<FileItem> send) {
        StoreUriFileMap.send = send;
    }

    /**
     * Returns a new list of items whose to and uri both match; a null to or uri throws on the
     * first item, and the catch then yields an empty result.
     */
    public synchronized ArrayList<FileItem> searchFileItem(String to, String uri) {
        ArrayList<FileItem> temp= new ArrayList<>();
        try {
            synchronized (StoreUriFileMap.class) {
                for (FileItem s : send) {
                    if (to.equals(s.getTo()) && uri.equals(s.getUri()))
                        temp.add(s);
                }
            }
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * Renames every matching item in place; ArrayList.set leaves the list's structure unchanged,
     * so the for-each loop keeps going without a concurrent-modification error.
     */
    public synchronized void updateFileItem(String to, String uri,String filename) {

        try {
            synchronized (StoreUriFileMap.class) {
                for (FileItem s : send) {
                    if (to.equals(s.getTo()) && uri.equals(s.getUri())) {
                        int i = send.indexOf(s);
                        s.setFilename(filename);
                        send.set(i, s);
                    }
                }
            }
        } catch (Exception e) {

        }

    }
    public synchronized void deleteFileItem(String to, String uri) {

        try {
            synchronized (StoreUriFileMap.class) {
                // Walks from the end so each removal shifts only items that were already checked.
                for (int i = send.size() - 1; i >= 0; i--) {
                    FileItem s = send.get(i);
                    if (to.equals(s.getTo()) && uri.equals(s.getUri())) {
                        send.remove(i);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    public synchronized void addFileItem(FileItem item) {
        try {
            synchronized (StoreUriFileMap.class) {
                send.add(item);
            }
        } catch (Exception e) {

        }
    }
    /**
     * A static synchronized method locks StoreUriFileMap.class, the same monitor the instance
     * helpers take, so these searches never run alongside them.
     */
    public static synchronized ArrayList<FileItem> searchToFileItem(String to) {
        ArrayList<FileItem> temp= new ArrayList<>();
        try {
            for (FileItem s : send) {
                if (to.equals(s.getTo()))
                    temp.add(s);
            }
        } catch (Exception e) {

        }
        return temp;
    }
    public static synchronized ArrayList<FileItem> searchUriFileItem(String uri) {
        ArrayList<FileItem> temp= new ArrayList<>();
        try {
            for (FileItem s : send) {
                if (uri.equals(s.getUri()))
                    temp.add(s);
            }
        } catch (Exception e) {

        }
        return temp;
    }




    /**
     * These map methods lock only the instance, not StoreUriFileMap.class, although the map itself
     * is static.
     */
    public synchronized Map<String, String>  getUritoFile() {
        return uritofile;
    }
    /**
     * put replaces any earlier file stored for the same key.
     */
    public synchronized Map<String, String>  updateUritoFile(String key, String file) {
        try {
            uritofile.put(key, file);
        } catch (Exception e) {

        }
        return uritofile;
    }
    public synchronized int getUritoFileSize() {
        int i = 0;
        try {
            i = uritofile.size();
        } catch (Exception e) {

        }
        return i;
    }
    public synchronized void cleareUritoFile(){
        try {
            uritofile.clear();
        } catch (Exception e) {

        }
    }

    public synchronized boolean containsKeyUF(String filename) {
        return uritofile.containsKey(filename);
    }

}
