/*
 * A sync adapter that, when the sync framework runs it, reads the stored login and account number
 * and requests four data types from the sync server. The calendar and myday responses are parsed
 * and written through the ContentProviderClient, updating syncResult. The isearch and offer
 * requests open a connection but read nothing. Errors are counted in
 * syncResult.stats.numIoExceptions rather than thrown.
 */
package com.draderel.bgv.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String KEY_FEED_ID = "com.draderel.bgv.sync.KEY_FEED_ID";

    public SyncAdapter(Context context) {
        // true asks the framework to auto-initialize the adapter.
        super(context, true);
    }
//Обновление данных  по вызову
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {      
		try {
			// The where and whereArgs are passed as null; syncFeeds does not use them.
			syncFeeds(provider, syncResult, null, null);
	    } catch (Exception e) {
	        // A non-zero numIoExceptions marks the sync as a soft error to the framework.
	        syncResult.stats.numIoExceptions++;
	    }
    }

    //Обновление используемых источников
    private void syncFeeds(ContentProviderClient provider, SyncResult syncResult,
            String where, String[] whereArgs) {
       	try {
	        String[] feedsId = {"550", "931"};
	        String feedsUrl = "";
	        // The bound of 1 means only the first id, "550", is synced, with an empty feed URL.
	        for (int i = 0; i < 1; i++)
	        {
	        	syncFeed(feedsId[i],feedsUrl,provider,syncResult);
	        }
       	}
       	catch (Exception e) {
       		syncResult.stats.numIoExceptions++;	
       	}
    }
 
    //Обновление конкретного источника
    private void syncFeed(String sourceId, String feedUrl, ContentProviderClient provider,
            SyncResult syncResult) {
    	
    	try {
    		// Index 0 is the login and index 1 the account number. If either is null or empty, the
    		// method returns without network calls and without touching syncResult.
    		String []acc = AccountManager.getInstance().getMyAccount();
    		String login = acc[0];
    		String pass = acc[1];
    		if(login==null||"".equals(login)||pass==null||"".equals(pass)){
    			return;
    		}
    		String[] type = {"calendar", "myday", "isearch", "offer"};
    		
    		for (String item1 : type) {
    			String userName = login;
        		String userPassword = pass;
        	 	String req=null;
        	 	// Each parameter is URL-encoded as UTF-8 before being appended to the query
        	 	// string.
        	 	req = "?actiontype=" + URLEncoder.encode("syncdata", "UTF-8");
        		req = req + "&type=" + URLEncoder.encode(item1, "UTF-8");
        		req = req + "&act=" + URLEncoder.encode("events", "UTF-8");
        		req = req + "&username=" + URLEncoder.encode(userName, "UTF-8");
        	 	req = req + "&accountnum=" + URLEncoder.encode(userPassword, "UTF-8"); 	 	
        	 	// The base URL plus query is passed through SettingsManager.serverUrl, and its
        	 	// result is what gets opened.
        	 	req=SettingsManager.serverUrl("https://sync.example/page/getdata"+req);
    	        URL url = null; 	            
    		 	url = new URL(req);
    		 	
    		 	if(item1 != null){
		    		// A connection is opened for every type, but only calendar and myday read the
		    		// response stream.
		    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            try {
		            	if(item1.equals("calendar")) {
			            	LemCalendarParser rssParser = new LemCalendarParser(conn.getInputStream());
		                    try {
		                        rssParser.parse(sourceId, provider, syncResult);
		                    } finally {
		                        // Closing in finally releases the parser's stream even when parse
		                        // throws.
		                        rssParser.close();
		                    }
			            } else if(item1.equals("myday")) {	
			            	LemMyDayParser rssParser = new LemMyDayParser(conn.getInputStream());
			                try {
			                    rssParser.parse(sourceId, provider, syncResult);
			                } finally {
			                    rssParser.close();
			                }				            	
			            } else if(item1.equals("isearch")) {
			            	
			            } else if(item1.equals("offer")) {
			            	
			            }
		            } 	            
		            finally{
		                // Disconnects after each type, whether or not parsing succeeded.
		                conn.disconnect(); 
		            }
	            }
    		}
    	}
    	catch(IOException ex){
            // The first IOException ends the loop, so any remaining types in this run are skipped.
            // Other exceptions propagate to syncFeeds, which counts them too.
            syncResult.stats.numIoExceptions++;          
        }
    }
}
