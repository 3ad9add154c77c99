/*
 * Synchronises several kinds of server listings into local storage in the background, downloads
 * their images and avatars, and posts notifications for newly seen entries. doInBackground picks a
 * feed from the page name in its third argument, fetches JSON over HTTP through syncFeed, and
 * hands the reply to one of three parsers. Each parser compares the feed with the uuids already
 * stored through the OfferManager singleton: a known uuid may have its rows updated, an unknown
 * one is saved and usually announced, and a stored uuid missing from a feed that had any valid
 * entry is removed along with its image files. Image names travel between feed, download and
 * storage as a "line#N#name " string that getFoto reads back.
 */
package com.draderel.bgv.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.google.common.collect.Lists;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.bonus.SearchListActivity;
import com.draderel.bgv.day.ui.isearch.IsearchListActivity;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.Isearchoffer;
import com.draderel.bgv.mind.OfferManager;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.ui.LEMMainPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RUIsearchFileTask extends AsyncTask<String, Void, Void> {
	/**
	 * Image folders chosen by location: fsearch for "search", foffer for "offer", and mfilename
	 * for any other value, which covers the isearch, ioffer and isearchoffer pages because they
	 * pass their page name as location.
	 */
	String fsearch = PathConfig.SEARCH;
	String foffer = PathConfig.OFFER;
	String mfilename = PathConfig.GENERAL+"/"+"offers";
	/**
	 * Avatar folder. loadAvatar writes into it, while the parsers test for an existing avatar by
	 * joining this string and the file name directly, with no separator added.
	 */
	String avatarpath = PathConfig.AVATAR;
	/**
	 * Fixed id used by sendNotify, so each of its notifications replaces the previous one; the
	 * other two notify methods pass their own ids instead.
	 */
	private static final int NOTIFY_ID = 201;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Always returns null; results reach the store and the notification bar, not onPostExecute.
	 * Every exception is printed and ends the task, so a failure in one page's parse never reaches
	 * the caller.
	 */
	@Override
	protected Void doInBackground(String... params) {
        try {
        	String resultJson = "";
    		String username = null;
    		String password = null;
    		String apage =  null;
    		try {
        		// Only emptiness is checked: params with one or two entries make the index reads
        		// throw, and the catch at the end of this block ends the task. With no params
        		// apage stays null and no page runs.
        		if (params.length > 0) {
        			username  = params[0];
        			password  = params[1];
        			apage =  params[2];
        		} 
    			
        		try {
            	    if (apage != null) {
				       // isearch and ioffer share parseIsearchFeed; the final flag selects which
				       // stored set is compared and which OfferManager save, update and remove
				       // calls are made.
				       if ( apage.equals("isearch")) {
			        	   resultJson =doUploadinBackground(username,password,apage,"");
			        	   if (resultJson != null && resultJson.length() > 0) {
			        		   parseIsearchFeed(resultJson,username,password,apage,false);
			        	   } else {
			        		   // syncFeed also returns "" for missing credentials and on any
			        		   // network error, so those cases end the task here without touching
			        		   // stored data.
			        		   return null;
			        	   }
				       } else if ( apage.equals("isearchoffer")) {
			        	   resultJson = "";
					       List<Isearch> isearchdata = new ArrayList<Isearch>();
					       // One request per isearch returned by listFirstIsearchTen, each sending
					       // that search's uuid. Every reply therefore holds the offers of one
					       // search, and parseIsearchOfferFeed reconciles it against only that
					       // search's stored offers.
					       isearchdata = OfferManager.getInstance().listFirstIsearchTen();
					       int isearchlen = 0;
					       // A null list leaves isearchlen at 0, so the loop below is skipped.
					       if (isearchdata != null) {
						    try {				    	   
						    	isearchlen = isearchdata.size();
							} catch (Exception e) {
							}
					       }
			        	   if ( isearchlen > 0 ) {
			        		   for (Isearch searchitem : isearchdata) {
										// The per-item catch means a failed request or parse skips
										// only that search; the loop continues with the next one.
										try {
											String val = searchitem.getUuid();
											// Searches without a uuid are skipped, since the
											// request would not identify whose offers to return.
											if (val != null && !"".equals(val)) {
												resultJson =doUploadinBackground(username,password,apage,val);
											    if (resultJson != null && resultJson.length() > 0) {
						        		            parseIsearchOfferFeed(resultJson,username,password,apage,val);
										        }
											}
						    			} catch (Exception e) {
										}
					    	     }
			        	   }
				       } else if ( apage.equals("ioffer")) {
			        	   resultJson =doUploadinBackground(username,password,apage,"");
			        	   if (resultJson != null && resultJson.length() > 0) {
				        	   parseIsearchFeed(resultJson,username,password,apage,true);
		        	       } else {
			        		   return null;
			        	   }
				       }
				       
    				   // search and offer share parseMarketFeed. These stand-alone ifs cannot run
    				   // together with the chain above because each compares apage with a
    				   // different literal.
    				   if (apage.equals("search")) {
   			        	   resultJson =doUploadinBackground(username,password,apage,"");
   			        	   if (resultJson != null && resultJson.length() > 0) {
   			        	       parseMarketFeed(resultJson,username,password,apage,false);
   			        	   } else {
	   			        	   return null;
				           }
				       }
				    
    				   // Unlike the other pages an empty reply here has no early return, but it
    				   // falls through to the same final return null.
    				   if (apage.equals("offer")) {
						   resultJson = doUploadinBackground(username,password,apage,"");
						   if (resultJson != null && resultJson.length() > 0) {
							   parseMarketFeed(resultJson,username,password,apage,true);
			               }
					   }
				   }
        		} catch (Exception e) { 
    				e.printStackTrace();
    	    	}
    		} catch (Exception e) { 
				e.printStackTrace();
	    	}
        } catch (Exception e) { 
			e.printStackTrace();
    	}
    	return null;
	}
	
	@Override
    protected void onPostExecute(Void result){
		super.onPostExecute(result);
	}
	
	/**
	 * Thin wrapper over syncFeed. It declares Exception, but syncFeed catches everything and
	 * returns "" instead.
	 */
	String doUploadinBackground(String userName, String password, String url, String searchuuid) throws Exception {
        return syncFeed(userName, password, url, searchuuid);
    }
	
	/**
	 * Returns the reply body, or "" when login or pass is null or empty, or when building the URL,
	 * connecting or reading fails. The body is assigned only after the whole read succeeds, so a
	 * failure part-way never yields half a reply.
	 */
	private String syncFeed(String login,String pass, String item, String searchuuid) {
		String resultJson = "";
		if (login == null || "".equals(login) ) {
		   return  resultJson;
	    }	
		if (pass == null || "".equals(pass) ) {
		   return  resultJson;
	    }
		String userName = login;
		String accountnum = pass;
	    try {
	    	// Every value is URL-encoded as UTF-8 so characters such as & or = in a value cannot
	    	// split the query string; for example a username a&b is sent as a%26b.
	    	String param1 = "?actiontype="+URLEncoder.encode("syncdata", "UTF-8");
	    	String param2 = "&type="+URLEncoder.encode(item, "UTF-8");
	    	String param3 = "&act="+URLEncoder.encode("events", "UTF-8");
	    	String param4 = "&username="+URLEncoder.encode(userName, "UTF-8");
	    	String param5 = "&accountnum="+URLEncoder.encode(accountnum, "UTF-8");
	    	// URLEncoder.encode throws on null, so searchuuid must be a string; doInBackground
	    	// passes "" for every page except isearchoffer.
	    	String param6 = "&searchuuid="+URLEncoder.encode(searchuuid, "UTF-8");
	    	String all = param1+param2+param3+param4+param5;
	    	// Only the isearchoffer request carries searchuuid; every other page sends the five
	    	// parameters built above.
	    	if (item.equals("isearchoffer")) {
	    		all = all+param6;
	    	}
	    	// The query is appended to whatever SettingsManager.serverUrl returns for the base
	    	// address.
	    	String feedUrl = SettingsManager.serverUrl("https://service.example/page/getdata")+all;
	    	if ( item != null) {
			    URL url = new URL(feedUrl);
			    HttpURLConnection cn = (HttpURLConnection)url.openConnection();
			    try {
				    StringBuffer buffer = new StringBuffer();
				    // An error status of 400 or above makes getInputStream throw, and the catch
				    // below leaves resultJson as "". Lines are joined without separators, which a
				    // JSON reply tolerates.
				    BufferedReader reader = new BufferedReader(new InputStreamReader(cn.getInputStream()));
	 			    String line = null;
	 			    while ((line = reader.readLine()) != null) {
				    	  buffer.append(line);
					}
	 			   resultJson  = buffer.toString();
			   } finally {
		  		   // disconnect runs even when the read fails, before the exception reaches the
		  		   // outer catch.
		  		   cn.disconnect();
			   }
	    	}
	   } catch (Exception e) {
	   } 
	   return resultJson;
    }
	
    /**
     * Reconciles a search or offer feed, selected by isioffer, with stored records. findermap
     * starts with every stored uuid; each valid feed entry either refreshes the rows of a stored
     * uuid or is saved as new and announced, and its uuid leaves findermap. What remains
     * afterwards is stale and is deleted. Example: stored A, B, C and a feed of A, D refresh A,
     * save and announce D, and delete B and C with their image files.
     */
    private void  parseMarketFeed(String  jsonObject, String userName, String accountnum, String location, boolean  isioffer ) {
 	   try {
 		   OfferManager ofmanager = OfferManager.getInstance();
 		   LoadDateUtils dloaddate = new LoadDateUtils();
 		   Map<String, Integer> findermap;
 		   
 		   if (isioffer) { 
 			 findermap = ofmanager.listAllOffer();
 		   } else {
			 findermap = ofmanager.listAllSearch();
		   }
 		   // Set once any entry passes validValue. Without it an empty or wholly invalid feed
 		   // would leave every stored uuid in findermap and the cleanup would delete them all.
 		   boolean parset = false;
 		 
 		   // A reply that is not a JSON array throws here, the outer catch ends the method, and no
 		   // stored record changes.
 		   JSONArray jsonarray = new JSONArray(jsonObject);
 		   // Parse the data:
  		   for (int i = 0; i < jsonarray.length(); i++) {
			    JSONObject jsonobject = jsonarray.getJSONObject(i);
			    // Entries lacking any of the fields validValue requires are skipped and do not
			    // count towards parset.
			    boolean valid = validValue(jsonobject);
			    if (!valid) {
			    	continue;
			    }
			    parset = true;
			    String itemuuid = null;
			    // validValue has already required a non-empty uuid, so this read and null check
			    // cannot fail for entries that reach it.
			    try { itemuuid=jsonobject.getString("uuid");} catch (Exception ke){ }
			    if (itemuuid == null) {
			    	continue;
			    }
			    if (findermap.containsKey(itemuuid)) {
			    	// Removing the uuid marks it as still present on the server, so the cleanup
			    	// after the loop keeps it.
			    	findermap.remove(itemuuid);
			    	List<Isearch> currentEvents = Lists.newArrayList();
			    	if (isioffer) {
			    		currentEvents = ofmanager.getOfferByUUID(itemuuid);
			    	} else {
			    		currentEvents = ofmanager.getSearchByUUID(itemuuid);
			    	}
			    	// Each field defaults to "" and is read in its own try, so an absent key
			    	// leaves only that field empty instead of abandoning the update.
			    	String itype = "";
			    	String title = "";
			    	String titleshort = "";
			    	String description = "";
			    	String price = "";
			    	String redprice = "";
			    	String curr = "";
			    	String uuid = "";
			    	String ugmt = "";
			    	String event_user_id = "";
			    	String requestcounter = "";
			    	String viewcounter = "";
			    	String itemstatus = "";
			    	String cityid = "";
			    	String countryid = "";
			    	String regionid = "";
			    	String infoid = "";
			    	String parentid = "";
			    	String wpid = "";
			    	String event_insert_time = "";
			    	try{itype = jsonobject.getString("type");} catch (Exception ke){}
			    	try{title = jsonobject.getString("title");} catch (Exception ke){}
			    	try{titleshort = jsonobject.getString("title");}catch (Exception ke){}
			    	try{description = jsonobject.getString("description");} catch (Exception ke){}
			    	try{price = jsonobject.getString("price");} catch (Exception ke){}
			    	try{redprice = jsonobject.getString("redprice");} catch (Exception ke){}
			    	try{curr = jsonobject.getString("curr");} catch (Exception ke){}
			    	try{uuid = jsonobject.getString("uuid");} catch (Exception ke){}
			    	try{ugmt = jsonobject.getString("ugmt");}catch (Exception ke){}
			    	try{event_user_id = jsonobject.getString("event_user_id");} catch (Exception ke){}
			    	try{requestcounter = jsonobject.getString("reqcounter");} catch (Exception ke){}
			    	try{viewcounter = jsonobject.getString("viewcounter");}catch (Exception ke){}
			    	try{itemstatus = jsonobject.getString("itemstatus");} catch (Exception ke){}
			    	try{cityid = jsonobject.getString("city_id");} catch (Exception ke){}
			    	try{countryid = jsonobject.getString("country_id");} catch (Exception ke){}
			    	try{regionid = jsonobject.getString("region_id");} catch (Exception ke){}
			    	try{infoid = jsonobject.getString("uuid");} catch (Exception ke){}
			    	try{parentid = jsonobject.getString("parent_id");}catch (Exception ke){}
			    	try{wpid = jsonobject.getString("wpid");} catch (Exception ke){}
			    	try{event_insert_time = jsonobject.getString("timeupd");} catch (Exception ke){}
			    	try{jsonobject.getString("firstName");} catch (Exception ke){}
			    	try{jsonobject.getString("lastName");} catch (Exception ke){}
			    	try{jsonobject.getString("avatar");} catch (Exception ke){}

			    	// Caps how many stored rows of one uuid are examined: cesrec reaches 31 after
			    	// the 31st row and the loop breaks, so at most 31 rows are refreshed.
			    	int cesrec = 0;
			    	try {
			    		for (Isearch event : currentEvents) {
			    			// Fallback used when the stored row's insert time cannot be read, so
			    			// the date comparison below can still run.
			    			String eventInsertTimeoldter = "2014-02-05 10:30:53";
			    			try {eventInsertTimeoldter = event.getEventInsertTime();} catch (Exception ke){}
			    			// Read again for each row; for one feed entry it gives the same value
			    			// every time.
			    			try{event_insert_time = jsonobject.getString("timeupd");} catch (Exception ke){}
			    			if (!"".equals(event_insert_time) && (eventInsertTimeoldter != event_insert_time)) {
			    				Date fromdb = dloaddate.getFormDateBase(eventInsertTimeoldter);
			    				Date fromurl = dloaddate.getFormDateBase(event_insert_time);
			    				if (fromdb != null && fromurl != null) {
			    					// diffInMs is stored time minus server time, negative when the
			    					// server copy is newer. toMinutes truncates toward zero, so a
			    					// server copy 10 min 59 s newer gives -10 and is left alone,
			    					// while 11 min newer gives -11 and is refreshed.
			    					long diffInMs = fromdb.getTime() - fromurl.getTime();
			    					// only refresh when the server copy is more than 10 minutes newer
			    					if (diffInMs < 0 && TimeUnit.MILLISECONDS.toMinutes(diffInMs) < -10) {
			    						// getString throws when types is absent; the catch around
			    						// the row loop then ends processing of this uuid with no
			    						// row updated.
			    						String itypes = jsonobject.getString("types");
			    						if (itypes != null && !"".equals(itypes) && !"null".equals(itypes)) {
			    							HashMap<String, Integer> typesnew = new HashMap<String, Integer>();
			    							// Several names arrive joined by ";- " and each
			    							// becomes a key, so "a.jpg;- b.png" gives keys a.jpg
			    							// and b.png; a string without that separator becomes
			    							// one key as it stands.
			    							if (itypes.contains(";-")) {
			    								String[] wordst = itypes.split(";- ");
			    								for (String wst : wordst) {
			    									typesnew.put(wst,2);
			    								}
			    							} else {
			    								typesnew.put(itypes,1);
			    							}
			    							// The stored types value is the "line#N#name " string
			    							// written by an earlier save or update of this row.
			    							String itypeosl = event.getTypes();
			    							if ((itypeosl != null) && !"".equals(itypeosl) && !"null".equals(itypeosl)) {
			    								StringBuffer abf4 = new StringBuffer();
			    								int k4 = 1;
			    								Map<String,String> olditpes = new HashMap<String,String>();
			    								// Keys here are the stored file names, taken from
			    								// the values of getFoto's number-to-name map, so
			    								// they can be matched against the new names.
			    								for (String oldname : getFoto(itypeosl).values()) {
			    									olditpes.put(oldname, oldname);
			    								}
			    								// Loops over a copy of the keys so names can be
			    								// removed from typesnew inside the loop. A name in
			    								// both lists is kept without downloading and
			    								// renumbered from 1 in the new types string.
			    								for (String keyc : new ArrayList<String>(typesnew.keySet())) {
			    									if (olditpes.containsKey(keyc)) {
			    										olditpes.remove(keyc);
			    										typesnew.remove(keyc);
			    										abf4.append("line#");
			    										abf4.append(k4+"#");
			    										abf4.append(keyc);
			    										abf4.append(" ");
			    										k4++;
			    									}
			    								}
			    								// Names left in olditpes are no longer sent by the
			    								// server, so their icon and view files are deleted
			    								// from the location's folder.
			    								for (String keyc2 : olditpes.keySet()) {
			    									try {
			    										File folder = new File(mfilename);
			    										if ("offer".equals(location)) {
			    											folder = new File(foffer);
			    										} else if ("search".equals(location)) {
			    											folder = new File(fsearch);
			    										}
			    										// These prefixes match the ones loadIsearchFiles
			    										// saves under, so both files of the pair are
			    										// removed.
			    										File filei = new File(folder, "iconmob_web_"+keyc2);
			    										File filev = new File(folder, "viewmob_web_"+keyc2);
			    										filei.delete();
			    										filev.delete();
			    									} catch (Exception ke) {}
			    								}
			    								// Names left in typesnew are new: each is downloaded
			    								// and appended after the kept names, continuing the
			    								// numbering. Example: stored a.jpg and b.png with
			    								// new a.jpg and c.gif give "line#1#a.jpg
			    								// line#2#c.gif ", delete b.png's pair and download
			    								// c.gif.
			    								for (String keyc3 : typesnew.keySet()) {
			    									loadIsearchFiles(userName,accountnum,keyc3,location);
			    									abf4.append("line#");
			    									abf4.append(k4+"#");
			    									abf4.append(keyc3);
			    									abf4.append(" ");
			    									k4++;
			    								}
			    								// The rebuilt list replaces the raw feed value, so
			    								// what is stored is always in getFoto's format.
			    								itypes = abf4.toString();
			    							} else {
			    								try {
			    									StringBuffer abf5 = new StringBuffer();
			    									// No previous list, so every name is downloaded. At
			    									// most 12 are taken: pcount reaches 13 after the
			    									// twelfth name and the loop breaks.
			    									if (itypes.contains(";-")) {
			    										int pcount = 1;
			    										String[] words1 = itypes.split(";- ");
			    										for (String w1 : words1) {
			    											System.out.print(pcount +" ="+w1+"\n");
			    											loadIsearchFiles(userName, accountnum, w1, location);
			    											abf5.append("line#");
			    											abf5.append(pcount+"#");
			    											abf5.append(w1);
			    											abf5.append(" ");
			    											pcount++;
			    											if (pcount > 12)
			    												break;
			    										}
			    									} else {
			    										// Without the ";- " separator only the last
			    										// whitespace-free token ending in jpg, png, gif, bmp
			    										// or jpeg (any case) at the very end of the string
			    										// is used. Example: "a.png b.JPG" gives b.JPG, while
			    										// "a.png b" matches nothing and types becomes "".
			    										Pattern MY_PATTERN = Pattern.compile("([^\\s]+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)");
			    										Matcher m = MY_PATTERN.matcher(itypes);
			    										int k2 = 1;
			    										while (m.find()) {
			    											String s2 = m.group(1);
			    											System.out.print(k2+"="+s2);
			    											abf5.append("line#");
			    											abf5.append(k2+"#");
			    											abf5.append(s2);
			    											abf5.append(" ");
			    											loadIsearchFiles(userName, accountnum, s2, location);
			    											k2++;
			    											if (k2 > 12)
			    												break;
			    										}
			    									}
			    									itypes = abf5.toString();
			    								} catch (Exception ke) {}
			    							}
			    						} else {
			    							// The server now sends no types for this entry, so
			    							// each stored image pair is deleted and the types
			    							// field is cleared.
			    							String itypeosl = event.getTypes();
			    							if ((itypeosl != null) && !"".equals(itypeosl) && !"null".equals(itypeosl)) {
			    								for (String keyc : getFoto(itypeosl).values()) {
			    									try {
			    										File folder = new File(mfilename);
			    										if ("offer".equals(location)) {
			    											folder = new File(foffer);
			    										} else if ("search".equals(location)) {
			    											folder = new File(fsearch);
			    										}
			    										File filei = new File(folder, "iconmob_web_"+keyc);
			    										File filev = new File(folder, "viewmob_web_"+keyc);
			    										filei.delete();
			    										filev.delete();
			    									} catch (Exception ke) {}
			    									// Cleared inside the loop, so the value only changes
			    									// when the stored list held at least one name;
			    									// otherwise the value read from the feed is passed
			    									// on unchanged.
			    									itypes = "";
			    								}
			    							}
			    						}
			    						// Offers are written with "1" and searches with "0" as the
			    						// second argument, and the row is addressed by its own
			    						// stored id, so every matching row gets the same field
			    						// values.
			    						if (isioffer) {
			    							ofmanager.updateOffer(new Long(event.getId()), "1", itype, itypes, title, titleshort, description, price, redprice,
			    									curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus,
			    									cityid, countryid, regionid, infoid, parentid, wpid, event_insert_time);
			    						} else {
			    							ofmanager.updateSearch(new Long(event.getId()), "0", itype, itypes, title, titleshort, description, price, redprice,
			    									curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus,
			    									cityid, countryid, regionid, infoid, parentid, wpid, event_insert_time);
			    						}
			    					}
			    				}
			    			}
			    			cesrec = cesrec+1;
			    			if (cesrec > 30)
			    				break;
			    		}
			    	} catch (Exception ke) { }
			    } else {
			    	// A new entry: the id argument is always 1, and what the store makes of it is
			    	// left to saveOffer and saveSearch.
			    	long id = 1L;
			    	// These fields use getString, which throws for an absent key; the outer catch
			    	// then ends the whole parse, so later entries, their notifications and the
			    	// stale cleanup are all skipped.
			    	String isearch = jsonobject.getString("uuid");
			    	String itype = jsonobject.getString("type");
			    	String itypes = jsonobject.getString("types");
			    	String title = jsonobject.getString("title");
			    	String titleshort = jsonobject.getString("title");
			    	String description = jsonobject.getString("description");
			    	String price = jsonobject.getString("price");
			    	String redprice = jsonobject.getString("redprice");
			    	String curr = jsonobject.getString("curr");
			    	String uuid = jsonobject.getString("uuid");
			    	String ugmt = jsonobject.getString("ugmt");
			    	String event_user_id = jsonobject.getString("event_user_id");
			    	String requestcounter = jsonobject.getString("reqcounter");
			    	String viewcounter = jsonobject.getString("viewcounter");
			    	String itemstatus = jsonobject.getString("itemstatus");
			    	String cityid = jsonobject.getString("city_id");
			    	String countryid = jsonobject.getString("country_id");
			    	String regionid = jsonobject.getString("region_id");
			    	String infoid = jsonobject.getString("uuid");
			    	String parentid = jsonobject.getString("parent_id");
			    	String wpid = jsonobject.getString("wpid");
			    	String event_insert_time = jsonobject.getString("timeupd");
			    	// Name and avatar are optional and default to "".
			    	String firstName = jsonobject.optString("firstName", "");
			    	String lastName = jsonobject.optString("lastName", "");
			    	String avatar = jsonobject.optString("avatar", "");

			    	// Same download-and-number step as for a stored row without a previous list:
			    	// up to 12 names split on ";- ", or the single trailing image name.
			    	if (itypes != null)  {
			    		try {
			    			StringBuffer abf6 = new StringBuffer();
			    			if (itypes.contains(";-")) {
			    				int pcount = 1;
			    				String[] words1 = itypes.split(";- ");
			    				for (String w1 : words1) {
			    					System.out.print(pcount +" ="+w1+"\n");
			    					loadIsearchFiles(userName, accountnum, w1, location);
			    					abf6.append("line#");
			    					abf6.append(pcount+"#");
			    					abf6.append(w1);
			    					abf6.append(" ");
			    					pcount++;
			    					if (pcount > 12)
			    						break;
			    				}
			    				itypes = abf6.toString();
			    			} else {
			    				String pattern2 = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)";
			    				Pattern MY_PATTERN = Pattern.compile(pattern2);
			    				Matcher m = MY_PATTERN.matcher(itypes);
			    				int k2 = 1;
			    				while (m.find()) {
			    					String s2 = m.group(1);
			    					System.out.print(k2+"="+s2);
			    					abf6.append("line#");
			    					abf6.append(k2+"#");
			    					abf6.append(s2);
			    					abf6.append(" ");
			    					loadIsearchFiles(userName, accountnum, s2, location);
			    					k2++;
			    					if (k2 > 12)
			    						break;
			    				}
			    				itypes = abf6.toString();
			    			}
			    		} catch (Exception ke){}
			    	}

			    	String filename = "";
			    	try {
			    		// Trimmed so surrounding whitespace neither defeats the empty and "null"
			    		// checks nor reaches the file name.
			    		avatar = avatar.trim();
			    	} catch (Exception ke){}
			    	try {
			    		if (avatar != null && !avatar.isEmpty() && !avatar.equals("null")) {
			    			// getFilename keeps the text between the last slash and the last dot,
			    			// so "/u/abc.png" becomes "abc". An avatar path it cannot split
			    			// throws, the catch skips the avatar, and filename stays "".
			    			filename = getFilename(avatar);
			    			if (filename != null && !filename.isEmpty() && !filename.equals("null")) {
			    				String fullname = avatarpath+filename;
			    				File avatarfile = new File(fullname);
			    				// Avatars already on disk are not fetched again, so repeated syncs
			    				// of the same author cost one download.
			    				if (!avatarfile.exists()) {
			    					loadAvatar(filename, avatar);
			    				}
			    			}
			    		}
			    	} catch (Exception ke) {}

			    	if (isioffer) {
			    		// The author name is firstName, a space and lastName, so two missing names
			    		// are stored as a single space.
			    		ofmanager.saveOffer(id, isearch, itype, itypes, title, titleshort, description, price, redprice,
			    				curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus, cityid, countryid,
			    				regionid, infoid, parentid, wpid, event_insert_time, firstName+" "+lastName, filename);
			    	} else {
			    		ofmanager.saveSearch(id, isearch, itype, itypes, title, titleshort, description, price, redprice,
			    				curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus, cityid, countryid,
			    				regionid, infoid, parentid, wpid, event_insert_time, firstName+" "+lastName, filename);
			    	}

			    	// i is the position in the feed array, skipped entries included, so only
			    	// entries at positions 0 and 1 get the sound and vibration of an alert; later
			    	// ones post quietly.
			    	boolean alert = true;
			    	if (i > 1)
			    		alert = false;
			    	sendNotify(titleshort, description, isioffer, uuid, alert);
			    }
		   }
  		   // Runs only when some entry was valid. Each uuid left in findermap has its icon and
  		   // view files deleted from the location's folder, then all of them are removed from the
  		   // store in one call.
  		   if (parset) {
  			   List<String> list = new ArrayList<String>();
  			   Iterator<String> iterCnts = findermap.keySet().iterator();
  			   while (iterCnts.hasNext()) {
  				   String key = iterCnts.next();
  				   list.add(key);
  				   try {
  					   File folder = new File(mfilename);
  					   if ("offer".equals(location)) {
  						   folder = new File(foffer);
  					   } else if ("search".equals(location)) {
  						   folder = new File(fsearch);
  					   }
  					   File filei = new File(folder, "iconmob_web_"+key);
  					   File filev = new File(folder, "viewmob_web_"+key);
  					   filei.delete();
  					   filev.delete();
  				   } catch (Exception ke) {}
  			   }
  			   if (isioffer) { 
  				   OfferManager.getInstance().removeOfferUIDD(list); 
  			   } else {
  				   OfferManager.getInstance().removeSearchUIDD(list); 
  			   }
  		   }
	   } catch (Exception e) {
	   }
    }
    
    /**
     * Same reconciliation as parseMarketFeed for the isearch and ioffer pages, selected by ioffer,
     * but without avatars or notifications. location is the page name here, so downloads and
     * deletions use the mfilename folder.
     */
    private void  parseIsearchFeed(String  jsonObject, String userName, String accountnum, String location, boolean ioffer) {
  	   try {
  		   OfferManager ofmanager = OfferManager.getInstance();
  		   LoadDateUtils dloaddate = new LoadDateUtils();
  		   Map<String, Integer> findermap;
  		   if (ioffer) { 
  			 findermap = ofmanager.listAllIoffer();
  		   } else {
			 findermap = ofmanager.listAllIsearch();
		   }
  		   boolean parset = false;
  		 
  		   // A reply that is not a JSON array throws, the outer catch ends the method, and nothing
  		   // stored changes.
  		   JSONArray jsonarray = new JSONArray(jsonObject);
  		   // Parse the data:
  		   for (int i = 0; i < jsonarray.length(); i++) {
			    JSONObject jsonobject = jsonarray.getJSONObject(i);
			    boolean valid = validValue(jsonobject);
			    if (!valid) {
			    	continue;
			    }
			    // As in parseMarketFeed, one valid entry is enough to allow the stale cleanup
			    // after the loop.
			    parset = true;
			    String itemuuid = null;
			    try { itemuuid=jsonobject.getString("uuid");} catch (Exception ke){ }
			    if (itemuuid == null) {
			    	continue;
			    }
			    if (findermap.containsKey(itemuuid)) {
			    	// Removing the uuid keeps it out of the stale list handled after the loop.
			    	findermap.remove(itemuuid);
			    	List<Isearch> currentEvents = Lists.newArrayList();
			    	if (ioffer) {
			    		currentEvents = ofmanager.getIofferByUUID(itemuuid);
			    	} else {
			    		currentEvents = ofmanager.getIsearchByUUID(itemuuid);
			    	}
			    	String itype = "";
			    	String title = "";
			    	String titleshort = "";
			    	String description = "";
			    	String price = "";
			    	String redprice = "";
			    	String curr = "";
			    	String uuid = "";
			    	String ugmt = "";
			    	String event_user_id = "";
			    	String requestcounter = "";
			    	String viewcounter = "";
			    	String itemstatus = "";
			    	String cityid = "";
			    	String countryid = "";
			    	String regionid = "";
			    	String infoid = "";
			    	String parentid = "";
			    	String wpid = "";
			    	String event_insert_time = "";
			    	// Each field is read in its own try with "" as default, so one absent key
			    	// affects only that field.
			    	try{itype = jsonobject.getString("type");} catch (Exception ke){}
			    	try{title = jsonobject.getString("title");} catch (Exception ke){}
			    	try{titleshort = jsonobject.getString("title");}catch (Exception ke){}
			    	try{description = jsonobject.getString("description");} catch (Exception ke){}
			    	try{price = jsonobject.getString("price");} catch (Exception ke){}
			    	try{redprice = jsonobject.getString("redprice");} catch (Exception ke){}
			    	try{curr = jsonobject.getString("curr");} catch (Exception ke){}
			    	try{uuid = jsonobject.getString("uuid");} catch (Exception ke){}
			    	try{ugmt = jsonobject.getString("ugmt");}catch (Exception ke){}
			    	try{event_user_id = jsonobject.getString("event_user_id");} catch (Exception ke){}
			    	try{requestcounter = jsonobject.getString("reqcounter");} catch (Exception ke){}
			    	try{viewcounter = jsonobject.getString("viewcounter");}catch (Exception ke){}
			    	try{itemstatus = jsonobject.getString("itemstatus");} catch (Exception ke){}
			    	try{cityid = jsonobject.getString("city_id");} catch (Exception ke){}
			    	try{countryid = jsonobject.getString("country_id");} catch (Exception ke){}
			    	try{regionid = jsonobject.getString("region_id");} catch (Exception ke){}
			    	try{infoid = jsonobject.getString("uuid");} catch (Exception ke){}
			    	try{parentid = jsonobject.getString("parent_id");}catch (Exception ke){}
			    	try{wpid = jsonobject.getString("wpid");} catch (Exception ke){}
			    	try{event_insert_time = jsonobject.getString("timeupd");} catch (Exception ke){}

			    	// At most 31 stored rows of this uuid are examined before the loop breaks.
			    	int cesrec = 0;
			    	try {
			    		for (Isearch event : currentEvents) {
			    			String eventInsertTimeoldter = "2014-02-05 10:30:53";
			    			try {eventInsertTimeoldter = event.getEventInsertTime();} catch (Exception ke){}
			    			try{event_insert_time = jsonobject.getString("timeupd");} catch (Exception ke){}
			    			if (!"".equals(event_insert_time) && (eventInsertTimeoldter != event_insert_time)) {
			    				Date fromdb = dloaddate.getFormDateBase(eventInsertTimeoldter);
			    				Date fromurl = dloaddate.getFormDateBase(event_insert_time);
			    				if (fromdb != null && fromurl != null) {
			    					long diffInMs = fromdb.getTime() - fromurl.getTime();
			    					// only refresh when the server copy is more than 10 minutes newer
			    					if (diffInMs < 0 && TimeUnit.MILLISECONDS.toMinutes(diffInMs) < -10) {
			    						// An absent types key throws and ends processing of this
			    						// uuid through the catch around the row loop.
			    						String itypes = jsonobject.getString("types");
			    						if (itypes != null && !"".equals(itypes) && !"null".equals(itypes)) {
			    							HashMap<String, Integer> typesnew = new HashMap<String, Integer>();
			    							if (itypes.contains(";-")) {
			    								String[] wordst = itypes.split(";- ");
			    								for (String wst : wordst) {
			    									typesnew.put(wst,2);
			    								}
			    							} else {
			    								typesnew.put(itypes,1);
			    							}
			    							String itypeosl = event.getTypes();
			    							if ((itypeosl != null) && !"".equals(itypeosl) && !"null".equals(itypeosl)) {
			    								StringBuffer abf4 = new StringBuffer();
			    								int k4 = 1;
			    								// Here olditpes is getFoto's map itself, keyed by
			    								// line number with the file names as values.
			    								Map<String,String> olditpes = getFoto(itypeosl);
			    								for (String keyc : typesnew.keySet()) {
			    									if (olditpes.containsKey(keyc)) {
			    										olditpes.remove(keyc);
			    										typesnew.remove(keyc);
			    										abf4.append("line#");
			    										abf4.append(k4+"#");
			    										abf4.append(keyc);
			    										abf4.append(" ");
			    										k4++;
			    									}
			    								}
			    								// Each key left in olditpes is turned into an icon
			    								// and view file name and deleted from the location's
			    								// folder.
			    								for (String keyc2 : olditpes.keySet()) {
			    									try {
			    										File folder = new File(mfilename);
			    										if ("offer".equals(location)) {
			    											folder = new File(foffer);
			    										} else if ("search".equals(location)) {
			    											folder = new File(fsearch);
			    										}
			    										File filei = new File(folder, "iconmob_web_"+keyc2);
			    										File filev = new File(folder, "viewmob_web_"+keyc2);
			    										filei.delete();
			    										filev.delete();
			    									} catch (Exception ke) {}
			    								}
			    								// New names are downloaded and appended after any
			    								// kept ones, continuing the numbering.
			    								for (String keyc3 : typesnew.keySet()) {
			    									loadIsearchFiles(userName,accountnum,keyc3,location);
			    									abf4.append("line#");
			    									abf4.append(k4+"#");
			    									abf4.append(keyc3);
			    									abf4.append(" ");
			    									k4++;
			    								}
			    								itypes = abf4.toString();
			    							} else {
			    								try {
			    									StringBuffer abf5 = new StringBuffer();
			    									// With no previous list every name is downloaded, up
			    									// to 12 split on ";- ", or the one trailing image
			    									// name.
			    									if (itypes.contains(";-")) {
			    										int pcount = 1;
			    										String[] words1 = itypes.split(";- ");
			    										for (String w1 : words1) {
			    											System.out.print(pcount +" ="+w1+"\n");
			    											loadIsearchFiles(userName, accountnum, w1, location);
			    											abf5.append("line#");
			    											abf5.append(pcount+"#");
			    											abf5.append(w1);
			    											abf5.append(" ");
			    											pcount++;
			    											if (pcount > 12)
			    												break;
			    										}
			    									} else {
			    										Pattern MY_PATTERN = Pattern.compile("([^\\s]+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)");
			    										Matcher m = MY_PATTERN.matcher(itypes);
			    										int k2 = 1;
			    										while (m.find()) {
			    											String s2 = m.group(1);
			    											System.out.print(k2+"="+s2);
			    											abf5.append("line#");
			    											abf5.append(k2+"#");
			    											abf5.append(s2);
			    											abf5.append(" ");
			    											loadIsearchFiles(userName, accountnum, s2, location);
			    											k2++;
			    											if (k2 > 12)
			    												break;
			    										}
			    									}
			    									itypes = abf5.toString();
			    								} catch (Exception ke) {}
			    							}
			    						} else {
			    							String itypeosl = event.getTypes();
			    							if ((itypeosl != null) && !"".equals(itypeosl) && !"null".equals(itypeosl)) {
			    								// Iterates the keys of getFoto's map, which are the
			    								// line numbers of the stored list.
			    								for (String keyc : getFoto(itypeosl).keySet()) {
			    									try {
			    										File folder = new File(mfilename);
			    										if ("offer".equals(location)) {
			    											folder = new File(foffer);
			    										} else if ("search".equals(location)) {
			    											folder = new File(fsearch);
			    										}
			    										File filei = new File(folder, "iconmob_web_"+keyc);
			    										File filev = new File(folder, "viewmob_web_"+keyc);
			    										filei.delete();
			    										filev.delete();
			    									} catch (Exception ke) {}
			    									itypes = "";
			    								}
			    							}
			    						}
			    						// The second argument is "1" for ioffer rows and "0" for
			    						// isearch rows, and each row is addressed by its stored
			    						// id.
			    						if (ioffer) {
			    							ofmanager.updateIoffer(new Long(event.getId()), "1", itype, itypes, title, titleshort, description, price, redprice,
			    									curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus, cityid, countryid,
			    									regionid, infoid, parentid, wpid, event_insert_time);
			    						} else {
			    							ofmanager.updateIsearch(new Long(event.getId()), "0", itype, itypes, title, titleshort, description, price, redprice,
			    									curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus, cityid, countryid,
			    									regionid, infoid, parentid, wpid, event_insert_time);
			    						}
			    					}
			    				}
			    			}
			    			cesrec = cesrec+1;
			    			if (cesrec > 30)
			    				break;
			    		}
			    	} catch (Exception ke) { }
			    } else {
			    	// The fields read with getString here, uuid, type, description, event_user_id
			    	// and timeupd, are exactly those validValue already required, so they cannot
			    	// throw; the rest use optString with "" as default.
			    	long id = 1L;
			    	String isearch = jsonobject.getString("uuid");
			    	String itype = jsonobject.getString("type");
			    	String itypes = jsonobject.optString("types", "");
			    	String title = jsonobject.optString("title", "");
			    	String titleshort = jsonobject.optString("title", "");
			    	String description = jsonobject.getString("description");
			    	String price = jsonobject.optString("price", "");
			    	String redprice = jsonobject.optString("redprice", "");
			    	String curr = jsonobject.optString("curr", "");
			    	String uuid = jsonobject.getString("uuid");
			    	String ugmt = jsonobject.optString("ugmt", "");
			    	String event_user_id = jsonobject.getString("event_user_id");
			    	String requestcounter = jsonobject.optString("reqcounter", "");
			    	String viewcounter = jsonobject.optString("viewcounter", "");
			    	String itemstatus = jsonobject.optString("itemstatus", "");
			    	String cityid = jsonobject.optString("city_id", "");
			    	String countryid = jsonobject.optString("country_id", "");
			    	String regionid = jsonobject.optString("region_id", "");
			    	String infoid = jsonobject.getString("uuid");
			    	String parentid = jsonobject.optString("parent_id", "");
			    	String wpid = jsonobject.optString("wpid", "");
			    	String event_insert_time = jsonobject.getString("timeupd");

			    	// optString never yields null, so the image step always runs, and a types
			    	// value with no image name becomes "".
			    	if (itypes != null)  {
			    		try {
			    			StringBuffer abf6 = new StringBuffer();
			    			if (itypes.contains(";-")) {
			    				int pcount = 1;
			    				String[] words1 = itypes.split(";- ");
			    				for (String w1 : words1) {
			    					System.out.print(pcount +" ="+w1+"\n");
			    					loadIsearchFiles(userName, accountnum, w1, location);
			    					abf6.append("line#");
			    					abf6.append(pcount+"#");
			    					abf6.append(w1);
			    					abf6.append(" ");
			    					pcount++;
			    					if (pcount > 12)
			    						break;
			    				}
			    				itypes = abf6.toString();
			    			} else {
			    				String pattern2 = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)";
			    				Pattern MY_PATTERN = Pattern.compile(pattern2);
			    				Matcher m = MY_PATTERN.matcher(itypes);
			    				int k2 = 1;
			    				while (m.find()) {
			    					String s2 = m.group(1);
			    					System.out.print(k2+"="+s2);
			    					abf6.append("line#");
			    					abf6.append(k2+"#");
			    					abf6.append(s2);
			    					abf6.append(" ");
			    					loadIsearchFiles(userName, accountnum, s2, location);
			    					k2++;
			    					if (k2 > 12)
			    						break;
			    				}
			    				itypes = abf6.toString();
			    			}
			    		} catch (Exception ke){}
			    	}

			    	// New isearch and ioffer entries are stored without author, avatar or
			    	// notification.
			    	if (ioffer) {
			    		ofmanager.saveIoffer(id, isearch, itype, itypes, title, titleshort, description, price, redprice,
			    				curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus,
			    				cityid, countryid, regionid, infoid, parentid, wpid, event_insert_time);
			    	} else {
			    		ofmanager.saveIsearch(id, isearch, itype, itypes, title, titleshort, description, price, redprice,
			    				curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus,
			    				cityid, countryid, regionid, infoid, parentid, wpid, event_insert_time);
			    	}
			    }
		   }
			
  		   // Same stale cleanup as parseMarketFeed, using the ioffer or isearch remove call.
  		   if (parset) {
  			   List<String> list = new ArrayList<String>();
  			   Iterator<String> iterCnts = findermap.keySet().iterator();
  			   while (iterCnts.hasNext()) {
  				   String key = iterCnts.next();
  				   list.add(key);
  				   try {
  					   File folder = new File(mfilename);
  					   if ("offer".equals(location)) {
  						   folder = new File(foffer);
  					   } else if ("search".equals(location)) {
  						   folder = new File(fsearch);
  					   }
  					   File filei = new File(folder, "iconmob_web_"+key);
  					   File filev = new File(folder, "viewmob_web_"+key);
  					   filei.delete();
  					   filev.delete();
  				   } catch (Exception ke) {}
  			   }
  			   if (ioffer) {
  				   OfferManager.getInstance().removeIofferUIDD(list);
  			   } else {
  				   OfferManager.getInstance().removeIsearchUIDD(list);
  			   }
  		   }
  	   } catch (Exception e) {
  	   }
     }
    
    /**
     * Reconciles the offers returned for one isearch, whose uuid arrives as forsearch, with the
     * offers stored for it. Besides the shared fields it reads city, country, region and
     * searchuuid, and for new offers also author name and avatar. Each new offer raises a counter
     * for its searchuuid, is saved and gets its own notification.
     */
    private void  parseIsearchOfferFeed(String  jsonObject, String userName, String accountnum, String location, String forsearch) {
  	   try {
  		   OfferManager ofmanager = OfferManager.getInstance();
  		   LoadDateUtils dloaddate = new LoadDateUtils();
  		   // only the offers of this search: the reply lists no others
  		   Map<String, Integer> findermap = new HashMap<String, Integer>();
  		   for (Isearchoffer offer : ofmanager.getIsearchOfferbySID(forsearch)) {
  			   // Maps each stored offer's uuid to its id; only the keys are used below.
  			   findermap.put(offer.getUuid(), offer.getId());
  		   }
  		   boolean parset = false;
  		 
  		   // A reply that is not a JSON array throws, the outer catch ends the method, and this
  		   // search's offers stay as they were.
  		   JSONArray jsonarray = new JSONArray(jsonObject);
  		   // Parse the data:
  		   for (int i = 0; i < jsonarray.length(); i++) {
			    JSONObject jsonobject = jsonarray.getJSONObject(i);
			    boolean valid = validValue(jsonobject);
			    if (!valid) {
			    	continue;
			    }
			    parset = true;
			    String itemuuid = null;
			    try { itemuuid=jsonobject.getString("uuid");} catch (Exception ke){ }
			    if (itemuuid == null) {
			    	continue;
			    }
			    if (findermap.containsKey(itemuuid)) {
			    	findermap.remove(itemuuid);
			    	List<Isearchoffer> currentEvents = Lists.newArrayList();
			    	// Rows are looked up by uuid alone, not by forsearch.
			    	currentEvents = ofmanager.getIsearchOfferByUUID(itemuuid);
			    	String itype = "";
			    	String title = "";
			    	String titleshort = "";
			    	String description = "";
			    	String price = "";
			    	String redprice = "";
			    	String curr = "";
			    	String uuid = "";
			    	String ugmt = "";
			    	String event_user_id = "";
			    	String requestcounter = "";
			    	String viewcounter = "";
			    	String itemstatus = "";
			    	String cityid = "";
			    	String countryid = "";
			    	String regionid = "";
			    	String infoid = "";
			    	String parentid = "";
			    	String wpid = "";
			    	String event_insert_time = "";
			    	// Place names and searchuuid are read too, because updateIsearchOffer stores
			    	// them alongside the shared fields.
			    	String city = "";
			    	String country = "";
			    	String region = "";
			    	String searchuuid = "";
			    	try{itype = jsonobject.getString("type");} catch (Exception ke){}
			    	try{title = jsonobject.getString("title");} catch (Exception ke){}
			    	try{titleshort = jsonobject.getString("title");}catch (Exception ke){}
			    	try{description = jsonobject.getString("description");} catch (Exception ke){}
			    	try{price = jsonobject.getString("price");} catch (Exception ke){}
			    	try{redprice = jsonobject.getString("redprice");} catch (Exception ke){}
			    	try{curr = jsonobject.getString("curr");} catch (Exception ke){}
			    	try{uuid = jsonobject.getString("uuid");} catch (Exception ke){}
			    	try{ugmt = jsonobject.getString("ugmt");}catch (Exception ke){}
			    	try{event_user_id = jsonobject.getString("event_user_id");} catch (Exception ke){}
			    	try{requestcounter = jsonobject.getString("reqcounter");} catch (Exception ke){}
			    	try{viewcounter = jsonobject.getString("viewcounter");}catch (Exception ke){}
			    	try{itemstatus = jsonobject.getString("itemstatus");} catch (Exception ke){}
			    	try{cityid = jsonobject.getString("city_id");} catch (Exception ke){}
			    	try{countryid = jsonobject.getString("country_id");} catch (Exception ke){}
			    	try{regionid = jsonobject.getString("region_id");} catch (Exception ke){}
			    	try{infoid = jsonobject.getString("uuid");} catch (Exception ke){}
			    	try{parentid = jsonobject.getString("parent_id");}catch (Exception ke){}
			    	try{wpid = jsonobject.getString("wpid");} catch (Exception ke){}
			    	try{event_insert_time = jsonobject.getString("timeupd");} catch (Exception ke){}
			    	try{city = jsonobject.getString("city");} catch (Exception ke){}
			    	try{country = jsonobject.getString("country");} catch (Exception ke){}
			    	try{region = jsonobject.getString("region");} catch (Exception ke){}
			    	try{searchuuid = jsonobject.getString("searchuuid");} catch (Exception ke){}
			    	try{jsonobject.getString("firstName");} catch (Exception ke){}
			    	try{jsonobject.getString("lastName");} catch (Exception ke){}
			    	try{jsonobject.getString("avatar");} catch (Exception ke){}

			    	// At most 31 stored rows of this uuid are examined before the loop breaks.
			    	int cesrec = 0;
			    	try {
			    		for (Isearchoffer event : currentEvents) {
			    			String eventInsertTimeoldter = "2014-02-05 10:30:53";
			    			try {eventInsertTimeoldter = event.getEventInsertTime();} catch (Exception ke){}
			    			try{event_insert_time = jsonobject.getString("timeupd");} catch (Exception ke){}
			    			if (!"".equals(event_insert_time) && (eventInsertTimeoldter != event_insert_time)) {
			    				Date fromdb = dloaddate.getFormDateBase(eventInsertTimeoldter);
			    				Date fromurl = dloaddate.getFormDateBase(event_insert_time);
			    				if (fromdb != null && fromurl != null) {
			    					long diffInMs = fromdb.getTime() - fromurl.getTime();
			    					// only refresh when the server copy is more than 10 minutes newer
			    					if (diffInMs < 0 && TimeUnit.MILLISECONDS.toMinutes(diffInMs) < -10) {
			    						// An absent types key throws and ends processing of this
			    						// uuid through the catch around the row loop.
			    						String itypes = jsonobject.getString("types");
			    						if (itypes != null && !"".equals(itypes) && !"null".equals(itypes)) {
			    							HashMap<String, Integer> typesnew = new HashMap<String, Integer>();
			    							if (itypes.contains(";-")) {
			    								String[] wordst = itypes.split(";- ");
			    								for (String wst : wordst) {
			    									typesnew.put(wst,2);
			    								}
			    							} else {
			    								typesnew.put(itypes,1);
			    							}
			    							String itypeosl = event.getTypes();
			    							if ((itypeosl != null) && !"".equals(itypeosl) && !"null".equals(itypeosl)) {
			    								StringBuffer abf4 = new StringBuffer();
			    								int k4 = 1;
			    								// As in parseIsearchFeed, olditpes is keyed by line
			    								// number with the file names as values.
			    								Map<String,String> olditpes = getFoto(itypeosl);
			    								for (String keyc : typesnew.keySet()) {
			    									if (olditpes.containsKey(keyc)) {
			    										olditpes.remove(keyc);
			    										typesnew.remove(keyc);
			    										abf4.append("line#");
			    										abf4.append(k4+"#");
			    										abf4.append(keyc);
			    										abf4.append(" ");
			    										k4++;
			    									}
			    								}
			    								for (String keyc2 : olditpes.keySet()) {
			    									try {
			    										File folder = new File(mfilename);
			    										if ("offer".equals(location)) {
			    											folder = new File(foffer);
			    										} else if ("search".equals(location)) {
			    											folder = new File(fsearch);
			    										}
			    										File filei = new File(folder, "iconmob_web_"+keyc2);
			    										File filev = new File(folder, "viewmob_web_"+keyc2);
			    										filei.delete();
			    										filev.delete();
			    									} catch (Exception ke) {}
			    								}
			    								// New names are downloaded and appended after any
			    								// kept ones, continuing the numbering.
			    								for (String keyc3 : typesnew.keySet()) {
			    									loadIsearchFiles(userName,accountnum,keyc3,location);
			    									abf4.append("line#");
			    									abf4.append(k4+"#");
			    									abf4.append(keyc3);
			    									abf4.append(" ");
			    									k4++;
			    								}
			    								itypes = abf4.toString();
			    							} else {
			    								try {
			    									StringBuffer abf5 = new StringBuffer();
			    									// With no previous list every name is downloaded, up
			    									// to 12 split on ";- ", or the one trailing image
			    									// name.
			    									if (itypes.contains(";-")) {
			    										int pcount = 1;
			    										String[] words1 = itypes.split(";- ");
			    										for (String w1 : words1) {
			    											System.out.print(pcount +" ="+w1+"\n");
			    											loadIsearchFiles(userName, accountnum, w1, location);
			    											abf5.append("line#");
			    											abf5.append(pcount+"#");
			    											abf5.append(w1);
			    											abf5.append(" ");
			    											pcount++;
			    											if (pcount > 12)
			    												break;
			    										}
			    									} else {
			    										Pattern MY_PATTERN = Pattern.compile("([^\\s]+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)");
			    										Matcher m = MY_PATTERN.matcher(itypes);
			    										int k2 = 1;
			    										while (m.find()) {
			    											String s2 = m.group(1);
			    											System.out.print(k2+"="+s2);
			    											abf5.append("line#");
			    											abf5.append(k2+"#");
			    											abf5.append(s2);
			    											abf5.append(" ");
			    											loadIsearchFiles(userName, accountnum, s2, location);
			    											k2++;
			    											if (k2 > 12)
			    												break;
			    										}
			    									}
			    									itypes = abf5.toString();
			    								} catch (Exception ke) {}
			    							}
			    						} else {
			    							String itypeosl = event.getTypes();
			    							if ((itypeosl != null) && !"".equals(itypeosl) && !"null".equals(itypeosl)) {
			    								// Iterates the keys of getFoto's map, which are the
			    								// line numbers of the stored list.
			    								for (String keyc : getFoto(itypeosl).keySet()) {
			    									try {
			    										File folder = new File(mfilename);
			    										if ("offer".equals(location)) {
			    											folder = new File(foffer);
			    										} else if ("search".equals(location)) {
			    											folder = new File(fsearch);
			    										}
			    										File filei = new File(folder, "iconmob_web_"+keyc);
			    										File filev = new File(folder, "viewmob_web_"+keyc);
			    										filei.delete();
			    										filev.delete();
			    									} catch (Exception ke) {}
			    									itypes = "";
			    								}
			    							}
			    						}
			    						// Stored offers are written with "0" as the second
			    						// argument, plus the three place names and searchuuid from
			    						// the reply.
			    						ofmanager.updateIsearchOffer(new Long(event.getId()), "0", itype, itypes, title, titleshort, description, price, redprice,
			    								curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, itemstatus, cityid, countryid,
			    								regionid, infoid, parentid, wpid, event_insert_time, city, country, region, searchuuid);
			    					}
			    				}
			    			}
			    			cesrec = cesrec+1;
			    			if (cesrec > 30)
			    				break;
			    		}
			    	} catch (Exception ke) { }
			    } else {
			    	// Every field of a new offer is read in its own try with "" as default, so
			    	// unlike parseMarketFeed an absent key cannot abort the parse.
			    	long id = 1L;
			    	String isearch = "";
			    	String itype = "";
			    	String itypes = "";
			    	String title = "";
			    	String titleshort = "";
			    	String description = "";
			    	String price = "";
			    	String redprice = "";
			    	String curr = "";
			    	String uuid = "";
			    	String ugmt = "";
			    	String event_user_id = "";
			    	String requestcounter = "";
			    	String viewcounter = "";
			    	String itemstatus = "";
			    	String cityid = "";
			    	String countryid = "";
			    	String regionid = "";
			    	String infoid = "";
			    	String parentid = "";
			    	String wpid = "";
			    	String event_insert_time = "";
			    	String city = "";
			    	String country = "";
			    	String region = "";
			    	String searchuuid = "";
			    	String firstName = "";
			    	String lastName = "";
			    	String avatar = "";
			    	try {isearch=jsonobject.getString("uuid");} catch (Exception ke){}
			    	try {itype=jsonobject.getString("type");} catch (Exception ke){}
			    	try {itypes=jsonobject.getString("types");} catch (Exception ke){}
			    	try {title=jsonobject.getString("title");} catch (Exception ke){}
			    	try {titleshort=jsonobject.getString("title");} catch (Exception ke){}
			    	try {description=jsonobject.getString("description");} catch (Exception ke){}
			    	try {price=jsonobject.getString("price");} catch (Exception ke){}
			    	try {redprice=jsonobject.getString("redprice");} catch (Exception ke){}
			    	try {curr=jsonobject.getString("curr");} catch (Exception ke){}
			    	try {uuid=jsonobject.getString("uuid");} catch (Exception ke){}
			    	try {ugmt=jsonobject.getString("ugmt");} catch (Exception ke){}
			    	try {event_user_id=jsonobject.getString("event_user_id");} catch (Exception ke){}
			    	try {requestcounter=jsonobject.getString("reqcounter");} catch (Exception ke){}
			    	try {viewcounter=jsonobject.getString("viewcounter");} catch (Exception ke){}
			    	try {itemstatus=jsonobject.getString("itemstatus");} catch (Exception ke){}
			    	try {cityid=jsonobject.getString("city_id");} catch (Exception ke){}
			    	try {countryid=jsonobject.getString("country_id");} catch (Exception ke){}
			    	try {regionid=jsonobject.getString("region_id");} catch (Exception ke){}
			    	try {infoid=jsonobject.getString("uuid");} catch (Exception ke){}
			    	try {parentid=jsonobject.getString("parent_id");} catch (Exception ke){}
			    	try {wpid=jsonobject.getString("wpid");} catch (Exception ke){}
			    	try {event_insert_time=jsonobject.getString("timeupd");} catch (Exception ke){}
			    	try{city = jsonobject.getString("city");} catch (Exception ke){}
			    	try{country = jsonobject.getString("country");} catch (Exception ke){}
			    	try{region = jsonobject.getString("region");} catch (Exception ke){}
			    	try{searchuuid = jsonobject.getString("searchuuid");} catch (Exception ke){}
			    	try{firstName = jsonobject.getString("firstName");} catch (Exception ke){}
			    	try{lastName = jsonobject.getString("lastName");} catch (Exception ke){}
			    	try{avatar = jsonobject.getString("avatar");} catch (Exception ke){}

			    	// itypes starts as "" and is only replaced by a string, so this check always
			    	// passes; a types value with no image name ends up as "".
			    	if (itypes != null)  {
			    		try {
			    			StringBuffer abf6 = new StringBuffer();
			    			if (itypes.contains(";-")) {
			    				int pcount = 1;
			    				String[] words1 = itypes.split(";- ");
			    				for (String w1 : words1) {
			    					System.out.print(pcount +" ="+w1+"\n");
			    					loadIsearchFiles(userName, accountnum, w1, location);
			    					abf6.append("line#");
			    					abf6.append(pcount+"#");
			    					abf6.append(w1);
			    					abf6.append(" ");
			    					pcount++;
			    					if (pcount > 12)
			    						break;
			    				}
			    				itypes = abf6.toString();
			    			} else {
			    				String pattern2 = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)";
			    				Pattern MY_PATTERN = Pattern.compile(pattern2);
			    				Matcher m = MY_PATTERN.matcher(itypes);
			    				int k2 = 1;
			    				while (m.find()) {
			    					String s2 = m.group(1);
			    					System.out.print(k2+"="+s2);
			    					abf6.append("line#");
			    					abf6.append(k2+"#");
			    					abf6.append(s2);
			    					abf6.append(" ");
			    					loadIsearchFiles(userName, accountnum, s2, location);
			    					k2++;
			    					if (k2 > 12)
			    						break;
			    				}
			    				itypes = abf6.toString();
			    			}
			    		} catch (Exception ke){}
			    	}

			    	String filename = "";
			    	try {
			    		// Trimmed so stray whitespace neither defeats the empty and "null" checks
			    		// nor reaches the file name.
			    		avatar = avatar.trim();
			    	} catch (Exception ke){}
			    	try {
			    		if (avatar != null && !avatar.isEmpty() && !avatar.equals("null")) {
			    			// A path getFilename cannot split throws, the catch skips the avatar,
			    			// and filename stays "".
			    			filename = getFilename(avatar);
			    			if (filename != null && !filename.isEmpty() && !filename.equals("null")) {
			    				String fullname = avatarpath+filename;
			    				File avatarfile = new File(fullname);
			    				if (!avatarfile.exists()) {
			    					loadAvatar(filename, avatar);
			    				}
			    			}
			    		}
			    	} catch (Exception ke) {}

			    	try {  
			    		// Raises the counter of the searchuuid named in the reply by one for each
			    		// new offer, before saving. A failure is only printed and the save still
			    		// happens.
			    		OfferManager.getInstance().updateCounterUUIDPlus(searchuuid, "1");
			    	} catch (Exception ke) {
			    		ke.printStackTrace();
			    	}

			    	// The author name is firstName, a space and lastName, so two missing names are
			    	// stored as a single space.
			    	ofmanager.saveIsearchOffer(id, isearch, itype, itypes, title, titleshort, description, price, redprice, curr, uuid, ugmt, event_user_id, requestcounter, viewcounter, 
			    			itemstatus, cityid, countryid, regionid, infoid, parentid, wpid, event_insert_time, city, country, region, searchuuid, firstName+" "+lastName, filename);

			    	Random randomGenerator = new Random();
			    	// The random id in 0..999 is both the notification id and the PendingIntent
			    	// request code, so new offers usually show as separate notifications; two that
			    	// draw the same number replace each other.
			    	int notifyid = randomGenerator.nextInt(1000);
			    	int iconall = R.drawable.userevent_buttonb;
			    	// i counts feed positions including skipped entries, so only positions 0 and 1
			    	// alert with sound and vibration.
			    	boolean alert = true;
			    	if (i > 1)
			    		alert = false;
			    	String alarm_header_title = "";
			    	sendIsearchOfferNotifyMessage(alarm_header_title, iconall, titleshort, description, searchuuid, notifyid, alert);
			    }
		   }
			
  		   // Removes the stored offers of this search that the reply no longer lists, together
  		   // with their image files.
  		   if (parset) {
  			   List<String> list = new ArrayList<String>();
  			   Iterator<String> iterCnts = findermap.keySet().iterator();
  			   while (iterCnts.hasNext()) {
  				   String key = iterCnts.next();
  				   list.add(key);
  				   try {
  					   File folder = new File(mfilename);
  					   if ("offer".equals(location)) {
  						   folder = new File(foffer);
  					   } else if ("search".equals(location)) {
  						   folder = new File(fsearch);
  					   }
  					   File filei = new File(folder, "iconmob_web_"+key);
  					   File filev = new File(folder, "viewmob_web_"+key);
  					   filei.delete();
  					   filev.delete();
  				   } catch (Exception ke) {}
  			   }
  			   // findermap held only the offers of this search, so offers of other searches are
  			   // never removed here.
  			   OfferManager.getInstance().removeIsearchofferUIDD(list);
  		   }
  	   } catch (Exception e) {
  	   }
     }
    
	/**
	 * An entry is valid only when uuid, description, timeupd, type and event_user_id are all
	 * present and non-empty. An absent key makes getString throw, and the catch turns that into
	 * false.
	 */
	private boolean validValue(JSONObject jsonobject) {
		boolean status = false;
		try {
			String UUID = jsonobject.getString("uuid");
			if (UUID == null || "".equals(UUID))
				return status;

			String action = jsonobject.getString("description");
			if (action == null || "".equals(action))
				return status;

			String actiontext=jsonobject.getString("timeupd");
			if (actiontext == null || "".equals(actiontext))
				return status;
			
			String timebegin=jsonobject.getString("type");
			if (timebegin == null || "".equals(timebegin))
				return status;
			
			String EVENT_INSERTED_TIME=jsonobject.getString("event_user_id");
			if (EVENT_INSERTED_TIME == null || "".equals(EVENT_INSERTED_TIME))
			  	return status;	
			status = true;
		} catch (Exception e) {
			return false;
		}
		return status;
	}
	
	/**
	 * Downloads the icon and view variants of one image name, saved under the iconmob_web_ and
	 * viewmob_web_ prefixes that the parsers' deletions also use. Only the view download's result
	 * is returned; the icon download's result is discarded.
	 */
	public boolean loadIsearchFiles(String userName,String pass, String dfilename, String location) {
		   String ifilename = "iconmob_web_"+dfilename;
		   loadIsearchFilesIterate(userName, pass, ifilename, location);
		   String vfilename = "viewmob_web_"+dfilename; 
		   boolean vvalue = loadIsearchFilesIterate(userName, pass, vfilename, location);
		   return vvalue;
    }
	
    /**
     * Requests one file by name from the server's mdownload action and writes it into the folder
     * for location. Returns true only when the server reported a content length above 200 bytes
     * and the body was copied; any exception yields false.
     */
    public boolean loadIsearchFilesIterate(String userName,String pass,String dfilename, String location) {
	    boolean loadsuccess = false;
	    try {
            String param1 = "?actiontype="+URLEncoder.encode("syncdata", "UTF-8");
	    	String param2 = "&type="+URLEncoder.encode("mdownload", "UTF-8");
	    	String param3 = "&act="+URLEncoder.encode("events", "UTF-8");
	    	String param4 = "&username="+URLEncoder.encode(userName, "UTF-8");
	    	String param5 = "&accountnum="+URLEncoder.encode(pass, "UTF-8");
	    	String param6 = "&dfilename="+URLEncoder.encode(dfilename, "UTF-8");
	    	String param7 = "&tlocation="+URLEncoder.encode(location, "UTF-8");
	    	   
            // The download request carries the credentials, the file name and the location, so the
            // server picks the file from all three.
            String all = param1+param2+param3+param4+param5+param6+param7;
            String feedUrl = SettingsManager.serverUrl("https://service.example/page/getdata")+all;
            File folder = new File(mfilename);
            if ("offer".equals(location)) {
    	        folder = new File(foffer);
            } else if ("search".equals(location)) {
    	        folder = new File(fsearch);
            }
            boolean success = true;
            // When mkdirs fails the folder cannot hold the file, so nothing is requested and the
            // result is false.
            if (!folder.exists()) {
                success = folder.mkdirs();
            }
        	if (success) {
                File file = new File(folder, dfilename);
                // Refuses any name whose canonical path lies outside the folder, such as one built
                // from a/../../x, and returns false before any request is made.
                if (!isInsideFolder(folder, file)) {
                    return loadsuccess;
                }
                URL url = new URL(feedUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                urlConnection.setRequestMethod("GET");
                // setDoOutput(true) is set even though nothing is written to the request.
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                // The output file is opened, and so created or truncated, before the size check
                // below decides whether anything is written into it.
                fileOutput = new FileOutputStream(file);
			    
                inputStream = urlConnection.getInputStream();
                int totalSize = urlConnection.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // getContentLength is -1 when the server sends no length, so such replies, like
                // bodies of 200 bytes or less, are not copied and the method returns false.
                if (totalSize > 200) { 
			        // read returns -1 at end of stream, which ends the copy; each chunk holds at
			        // most 1024 bytes.
			        while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                          fileOutput.write(buffer, 0, bufferLength);
                          downloadedSize += bufferLength;
                    }
        		    loadsuccess = true;
			    }
                // Closing again in the finally block is harmless, as a second close of a
                // FileOutputStream does nothing.
                fileOutput.close();
                } finally {
                    if (fileOutput != null) {
                        try { fileOutput.close(); } catch (IOException ce) {}
                    }
                    if (inputStream != null) {
                        try { inputStream.close(); } catch (IOException ce) {}
                    }
                    urlConnection.disconnect();
                }
               }
	    } catch (Exception e) {}
	
    	return loadsuccess;
    }
    
    /**
     * Canonical paths resolve .. segments and symbolic links before comparing. The separator is
     * appended so that a sibling like /data/offers2/x is not taken as inside /data/offers.
     */
    private boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * Deletes the file at the given path, ignoring both the result and any exception.
     */
    public void deleteFile(String name) {
	   try {
               File file = new File(name);
               file.delete();
	   } catch (Exception e) {}
     }  
    
	/**
	 * Posts a notification that opens SearchListActivity on the given uuid, with pagetype ALLOFFER
	 * for offers and SEARCH otherwise. It always posts under NOTIFY_ID, so each call replaces the
	 * last; the random notifyid serves only as the PendingIntent request code. alert chooses
	 * between a vibrating notification with sound and a lights-only one.
	 */
	public void sendNotify(String titletext, String description, boolean isioffer, String uuid,boolean alert) {
		    int notifyid = 0;
			Random randomGenerator = new Random();
			notifyid = randomGenerator.nextInt(1000);
			final Application mluckycore = Application.getInstance();
			Context context = mluckycore.getApplicationContext();
			
			// songpath is given to the builder, but for alerts the sound field is overwritten with
			// path after the notification is built.
			Uri songpath = Uri.parse("android.resource://com.draderel.bgv/2131492864");
			Uri path = Uri.parse("android.resource://com.draderel.bgv/raw/" + "mysong");
			Resources res = context.getResources();
			Intent notificationIntent;
			
			if (isioffer) {
			   notificationIntent = new Intent(context, SearchListActivity.class);
		       notificationIntent.putExtra("uuids", uuid);
			   notificationIntent.putExtra("pagetype", "ALLOFFER");
			   notificationIntent.putExtra("fromnotifys", "fromnotify");
			} else {
			   notificationIntent = new Intent(context, SearchListActivity.class);
		       notificationIntent.putExtra("uuids", uuid);
			   notificationIntent.putExtra("pagetype", "SEARCH");
			   notificationIntent.putExtra("fromnotifys", "fromnotify");
			}
		    // The request code varies per call, so the uuid extras of successive notifications are
		    // kept in separate PendingIntents.
		    PendingIntent contentIntent = PendingIntent.getActivity(
		    		context, 
		    		notifyid, 
		    		notificationIntent, 
		            Intent.FLAG_ACTIVITY_NEW_TASK);
		    
		    Notification.Builder builder = new Notification.Builder(context);
		    if (alert) {
		       builder.setContentIntent(contentIntent)
		            .setSmallIcon(R.drawable.userevent_buttonb)
		            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.viewloopface))
		            .setTicker(titletext)
		            .setWhen(System.currentTimeMillis())
		            .setAutoCancel(true)
		            .setSound(songpath)
		            .setContentTitle(description)
		            .setContentText(titletext);
		    } else {
				 builder.setContentIntent(contentIntent)
		            .setSmallIcon(R.drawable.userevent_buttonb)
		            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.viewloopface))
		            .setTicker(titletext)
		            .setWhen(System.currentTimeMillis())
		            .setAutoCancel(true)
		            .setContentTitle(description)
		            .setContentText(titletext);
			}
		    // Assigning defaults directly replaces whatever the builder set: alerts get vibration
		    // only plus the raw mysong sound, the others get default lights.
		    Notification noti = builder.getNotification();
		    if (alert) {
		      noti.defaults  = Notification.DEFAULT_VIBRATE;
		      noti.sound = path;
			} else {
				// With DEFAULT_LIGHTS the platform ignores the LED colour and timings set below
				// and uses its own light pattern.
				noti.defaults = Notification.DEFAULT_LIGHTS;
			}
			//LED
		    noti.ledARGB = Color.GREEN;
		    // For alerts, which do not set DEFAULT_LIGHTS, these custom values apply: green, on
		    // for 1 ms and off for 0 ms.
		    noti.ledOffMS = 0;
		    noti.ledOnMS = 1;
		    noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		    
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFY_ID, noti);
	    }
	
	/**
	 * Posts a notification with a custom layout showing titletext that opens LEMMainPage, asking
	 * for lights, sound and vibration every time. Its id is random in 0..999, so most calls add a
	 * new notification rather than replacing one.
	 */
	public void sendNotifyMessage(String titletext,String description, boolean isioffer, String uuid) {
		        int notifyid = 0;
			    Random randomGenerator = new Random();
			    notifyid = randomGenerator.nextInt(1000);
			    int sysicon =  R.drawable.userevent_buttonb;
			    Context mcontext = Application.getInstance().getApplicationContext();
			    String titlewindow =titletext;
			    Notification notification = null;   
			   
				NotificationManager mManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
				notification = new Notification();
				notification.icon =  sysicon;
				notification.when = System.currentTimeMillis();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				
				//LED
			    notification.ledARGB = Color.GREEN;
			    notification.ledOffMS = 2000;
			    notification.ledOnMS = 2000;
			    // DEFAULT_LIGHTS makes the platform ignore the green colour and 2000 ms timings
			    // set just above.
			    notification.defaults |= Notification.DEFAULT_LIGHTS;
			    
			    //Sound 
			    notification.defaults |= Notification.DEFAULT_SOUND;
			    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			    //Vibration
			    notification.defaults |= Notification.DEFAULT_VIBRATE;
				Intent intent1 = new Intent(mcontext, LEMMainPage.class); 
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this
			    // method shares one PendingIntent, which carries no extras.
			    PendingIntent pendingNotificationIntent = PendingIntent.getActivity(mcontext,0, intent1,PendingIntent.FLAG_UPDATE_CURRENT);
			    RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.chat_custom_notification);
			    contentView.setTextViewText(R.id.text_view, titlewindow);
			    notification.contentView = contentView;
			    notification.contentIntent = pendingNotificationIntent;
			    mManager.notify(notifyid, notification);
	   }

	
	/**
	 * Posts a custom-layout notification showing titletext that opens IsearchListActivity for
	 * searchuuid with a shortened description. alert adds sound and vibration, while lights and
	 * auto-cancel are always set. notifyid is also the PendingIntent request code, so each id
	 * keeps its own extras under FLAG_UPDATE_CURRENT.
	 */
	public void sendIsearchOfferNotifyMessage(String alarm_header_title, int sysicon, String titletext,String description, String searchuuid, int notifyid, boolean alert) {
		    Context mcontext = Application.getInstance().getApplicationContext();
		    String titlewindow = titletext;
		    Notification notification = null;   
			NotificationManager mManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
		    notification = new Notification();   
		    notification.icon =  sysicon;
		    notification.when = System.currentTimeMillis();
		    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			//LED
		    notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 2000;
			notification.ledOffMS = 2000;
		    if (alert) {
		    	//Sound 
		        notification.defaults |= Notification.DEFAULT_SOUND;
		        //Vibration
		        notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    // DEFAULT_LIGHTS is always set, so the platform ignores the green colour and 2000 ms
		    // timings set above.
		    notification.defaults |= Notification.DEFAULT_LIGHTS;
		   
		    Intent intent1 = new Intent(mcontext, IsearchListActivity.class); 
		    intent1.putExtra("uuid", searchuuid);
		    try {
		        // Descriptions longer than 26 characters are cut to 26 and get "...", so a
		        // 40-character text becomes 29 characters; a null description throws and the catch
		        // passes "" instead.
		        if (description.length() > 26) {
		    	      description = description.substring(0,26);
		    	      description = description+"...";
		        }
		        intent1.putExtra("description", description);
		    } catch (Exception ke) { intent1.putExtra("description", "");}
		    
		    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    PendingIntent pendingNotificationIntent = PendingIntent.getActivity(mcontext,notifyid, intent1,PendingIntent.FLAG_UPDATE_CURRENT);
		    RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.chat_custom_notification);
		    contentView.setTextViewText(R.id.text_view, titlewindow);
		    notification.contentView = contentView;
		    notification.contentIntent = pendingNotificationIntent;
		    mManager.notify(notifyid, notification);
	}
	
	/**
	 * Downloads fileurl, a server path joined to the base address before
	 * SettingsManager.serverUrl, into the avatar folder as localname. It applies the same 200-byte
	 * content-length rule as loadIsearchFilesIterate and returns true only when the body was
	 * copied.
	 */
	public boolean loadAvatar(String localname, String fileurl) {
		   File folder = new File(avatarpath);
		   boolean success = true;
   		   boolean loadsuccess = false;
		   if (!folder.exists()) {
               success = folder.mkdirs();
           }
           if (success) {
            try {
                // fileurl is appended to the base address as it stands, so it must begin with a
                // slash to form a valid path.
                URL url = new URL(SettingsManager.serverUrl("https://service.example"+fileurl));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                File file = new File(folder, localname);
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                
                fileOutput = new FileOutputStream(file);
			    
                inputStream = urlConnection.getInputStream();
                int totalSize = urlConnection.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                if (totalSize > 200) {
			        while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                       fileOutput.write(buffer, 0, bufferLength);
                       downloadedSize += bufferLength;
        		    }
        		    loadsuccess = true;
			    }
                fileOutput.close();
                } finally {
                    if (fileOutput != null) {
                        try { fileOutput.close(); } catch (IOException ce) {}
                    }
                    if (inputStream != null) {
                        try { inputStream.close(); } catch (IOException ce) {}
                    }
                    urlConnection.disconnect();
                    // A file that was opened but not filled is deleted, so a failed or too-short
                    // download leaves no empty avatar that the parsers' existence check would
                    // treat as present.
                    if (fileOutput != null && !loadsuccess) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            }
           } 
           return loadsuccess;
	}
	
	/**
	 * Returns the text between the last slash and the last dot. Example: "/img/users/abc.png"
	 * gives sep 10 and dot 14, so substring(11, 14) is "abc". Without a dot, or with the last dot
	 * before the last slash, substring throws, and the callers catch it.
	 */
	public String getFilename(String fileurl) {
	      int dot = fileurl.lastIndexOf(".");
	      int sep = fileurl.lastIndexOf("/"); 
	      String filename = fileurl.substring(sep+1, dot);
	      return filename;
    }
    
    /**
     * Parses the "line#N#name " entries the parsers build into a map from the number N to the
     * name. Each entry must end with a space, as the builders always write it. Example:
     * "line#1#a.jpg line#2#b.png " gives {1=a.jpg, 2=b.png}, because backtracking ends each name
     * at the last space before the next #. A repeated number keeps the later name.
     */
    public Map<String,String> getFoto(String fileName) {
	     String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) "; 
	     Pattern PATTERNFOTO = Pattern.compile(Fotoz);
	     Map<String,String>  maponlinenickfromfile = new HashMap<String,String>();
	     Matcher matchername = PATTERNFOTO.matcher(fileName);
	     while (matchername.find()) {
	            try {
                    maponlinenickfromfile.put(matchername.group(1),matchername.group(2));
            } catch (Exception ce) {}
       }
        return 	maponlinenickfromfile;
    }
}
