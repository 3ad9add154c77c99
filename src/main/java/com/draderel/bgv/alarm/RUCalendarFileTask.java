/*
 * Pulls a user's day-plan or calendar records from a sync server in the background and merges them
 * into the local store reached through CalendarManager. doInBackground takes login, account number
 * and feed type, syncFeed fetches the raw JSON text over HTTP, and the matching parse method walks
 * the array. A record whose UUID exists locally is rewritten only when its server insert time is
 * more than ten whole minutes newer, and an unknown UUID is inserted. Local UUIDs that a feed with
 * at least one valid record did not mention are removed. Calendar merging is limited to local
 * entries from 30 days back to 30 days ahead, and it calls informUsers for some newly inserted
 * events; failures are caught and printed or ignored.
 */
package com.draderel.bgv.alarm;

import android.os.AsyncTask;

import com.dorrotro.android.data.SettingsManager;
import com.google.common.collect.Lists;
import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.MyDay;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.PathConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask whose three string parameters are login, account number and feed type; it reports no
 * progress and produces no result value.
 */
public class RUCalendarFileTask extends AsyncTask<String, Void, Void> {
	String fsearch = PathConfig.SEARCH;
	String foffer = PathConfig.OFFER;
	String mfilename = PathConfig.GENERAL + "/offers";
	String avatarpath = PathConfig.AVATAR;
	
	/**
	 * Runs on the UI thread before doInBackground and adds nothing to the base behaviour.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Runs on a worker thread. params are read by position as login, pass and item; an array of
	 * one or two elements throws an index exception that the outer catch swallows, and an empty
	 * array leaves item null, so nothing is fetched. Only the item values calendar and myday lead
	 * to work; any other value does nothing. An empty fetch result skips parsing, so a failed
	 * network call leaves local data untouched.
	 */
	@Override
	protected Void doInBackground(String... params) {
		try {
			String pass = null;
			String login = null; 
			String item = null;
			
			if (params.length > 0) {
				login = params[0];
				pass = params[1];
				item = params[2];
			}

			if (item != null) {
				try {
					if (item.equals("calendar")) {
						String results = doUploadinBackground(login, pass, item);
						if(results != null && results.length() > 0){
							parseCalendarFeed(results,login,pass,item);
						}
					} else if (item.equals("myday")) {
						String results = doUploadinBackground(login, pass, item);
						if(results != null && results.length() > 0){
							parseMydayFeed(results,login,pass,item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return null;
	}
	
	/**
	 * Receives the null that doInBackground always returns; no UI work follows the sync.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	
	/**
	 * Declares Exception, but syncFeed catches its own failures, so in practice callers get an
	 * empty string rather than an exception.
	 */
	String doUploadinBackground(String userName, String password,String item) throws Exception {		
		return syncFeed(userName,password,item);
	}
	
	/**
	 * Performs a blocking GET and returns the response body joined into one string. The result is
	 * empty when login or pass is null or empty, or when building the URL, connecting or reading
	 * fails. As blocking network I/O it belongs off the main thread, which is why it is only
	 * reached from doInBackground.
	 */
	private String syncFeed(String login, String pass,String item) {
		String resultJson = "";
		// A missing credential returns before any network access; doInBackground treats the empty
		// string as nothing to parse.
		if ((login == null || "".equals(login)) || (pass == null || "".equals(pass)))
			return resultJson;

		//Fetch by HTTPs

		try {
			String userName = login;
			String accountnum = pass;
			// Each value is URL-encoded as UTF-8, so spaces or ampersands in the user name or
			// account number cannot split the query; for example a user name a b&c becomes
			// a+b%26c.
			String param1 = "?actiontype=" + URLEncoder.encode("syncdata", "UTF-8");
			String param2 = "&type=" + URLEncoder.encode(item, "UTF-8");
			String param3 = "&act=" + URLEncoder.encode("events", "UTF-8");
			String param4 = "&username=" + URLEncoder.encode(userName, "UTF-8");
			String param5 = "&accountnum=" + URLEncoder.encode(accountnum, "UTF-8");
			// The parameters are concatenated in a fixed order, the first starting with a question
			// mark and the rest with an ampersand.
			String all = param1 + param2 + param3 + param4 + param5;
			// The whole query string is appended before SettingsManager.serverUrl is applied, so
			// the address actually opened is whatever that method returns for this string.
			String feedUrl = SettingsManager.serverUrl("https://sync.example/page/getdata" + all);

			if (item != null) {

				HttpURLConnection cn = (HttpURLConnection) new URL(feedUrl).openConnection();
				try {
					StringBuffer buffer = new StringBuffer();
					// InputStreamReader without a charset decodes with the platform default.
					// getInputStream throws for HTTP error statuses, which reaches the outer catch
					// and leaves resultJson empty.
					BufferedReader reader = new BufferedReader(new InputStreamReader(cn.getInputStream()));

					String line = null;
					// readLine drops line terminators, so lines are joined directly; for JSON this
					// only removes whitespace between tokens.
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}

					resultJson = buffer.toString();
				} finally {
					// disconnect runs even when reading throws, releasing the connection before
					// the exception reaches the outer catch.
					cn.disconnect();
				}

			}
		} catch (Exception e) {
		}

		return resultJson;
	}


	/**
	 * allmap starts as every local day-plan UUID. Each valid feed record whose UUID is found
	 * removes it from allmap, so after the loop allmap holds only local UUIDs the feed did not
	 * match, and those are deleted. Matched UUIDs are updated when newer, unmatched ones are saved
	 * as new entries.
	 */
	private void parseMydayFeed(String resultJson,String login, String pass,String location) {
		try {
			CalendarManager calendarManager = CalendarManager.getInstance();
			LoadDateUtils dateUtils = new LoadDateUtils();
			HashMap<String,Integer> insmap = new HashMap<String,Integer>();
			HashMap<String,Integer> allmap = calendarManager.listAllMayDay();
			boolean hasValidRecord = false;

			// A body that is not a JSON array throws here, and the outer catch abandons the whole
			// merge, so no local entry is changed or removed.
			JSONArray jsonarray = new JSONArray(resultJson);

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				// validValue requires non-empty UUID, action, actiontext, timebegin and
				// EVENT_INSERTED_TIME; records failing it are skipped and do not set
				// hasValidRecord.
				if(validValue(jsonobject)){
					hasValidRecord = true;

					String UUID = null;
					try{
						UUID = jsonobject.getString("UUID");
					}catch(Exception e) {
					}

					if (UUID != null) {
						// Removing the UUID marks it as still present on the server, so the
						// deletion pass after the loop keeps it.
						if(allmap.containsKey(UUID)){
							allmap.remove(UUID);
							List<MyDay> events  = Lists.newArrayList();
							// All local rows sharing this UUID are fetched, and each one is
							// compared with the server record separately below.
							events = calendarManager.getDayByUUID(UUID);

							String action = "";
							String actiontext = "";
							String timebegin = "";
							String event_insert_time = "";

							// Each optional field keeps its empty-string default when the key is
							// missing, because getString throws instead of returning a fallback.
							try{
								timebegin = jsonobject.getString("timebegin");
							}catch(Exception e) {
							}

							String timeend = "";
							try{
								timeend = jsonobject.getString("timeend");
							}catch(Exception e) {
							}

							try {
								action = jsonobject.getString("action");
							} catch (Exception e) {
							}

							try {
								actiontext = jsonobject.getString("actiontext");
							} catch (Exception e) {
							}


							String MON = "";
							String TUE = "";
							String WED = "";
							String THU = "";
							String FRI = "";
							String SAT = "";
							String SUN = "";
							String type = "";
							String UGMT = "";

							try {
								MON = jsonobject.getString("MON");
							} catch (Exception e) {
							}
							try {
								TUE = jsonobject.getString("TUE");
							} catch (Exception e) {
							}
							try {
								WED = jsonobject.getString("WED");
							} catch (Exception e) {
							}
							try {
								THU = jsonobject.getString("THU");
							} catch (Exception e) {
							}
							try {
								FRI = jsonobject.getString("FRI");
							} catch (Exception e) {
							}
							try {
								SAT = jsonobject.getString("SAT");
							} catch (Exception e) {
							}
							try {
								SUN = jsonobject.getString("SUN");
							} catch (Exception e) {
							}
							try {
								type = jsonobject.getString("type");
							} catch (Exception e) {
							}
							try {
								UGMT = jsonobject.getString("UGMT");
							} catch (Exception e) {
							}

							try {
								UUID = jsonobject.getString("UUID");
							} catch (Exception e) {
							}

							try {
								event_insert_time = jsonobject.getString("EVENT_INSERTED_TIME");
							} catch (Exception e) {
							}

							try {
								for (MyDay di : events) {
									// Fallback insert time, kept only when the local row's getter
									// throws.
									String ins = "2014-02-05 10:30:53";
									try {
										ins = di.getEVENT_INSERTED_TIME();
									} catch (Exception f) {
									}

									// No comparison happens without a server insert time, and a
									// null from either date parse also skips the update.
									if (!"".equals(event_insert_time)) {
										Date dins = dateUtils.getFormDateBase(ins);
										Date devent_insert_time = dateUtils.getFormDateBase(event_insert_time);
										if (dins != null && devent_insert_time != null) {
											// A negative difference means the local copy is older
											// than the server copy; zero or positive means the
											// local row is kept as is.
											long diffInMs = dins.getTime() - devent_insert_time.getTime();
											if (diffInMs < 0) {
												// toMinutes truncates toward zero, so the server
												// must be at least eleven whole minutes newer: local
												// 10:00 against server 10:15 gives -15 and updates,
												// while a gap of 10 minutes 30 seconds gives -10 and
												// is skipped.
												long diff_m = TimeUnit.MILLISECONDS.toMinutes(diffInMs);
												// update only when the server copy is more than 10 minutes newer
												if (diff_m < -10) {

													// The row is updated by its local id with every
													// field from the server, including the server insert
													// time, which the next sync compares against.
													calendarManager.updateMayDay(new Long(di.getId()), timebegin, timeend, action, actiontext, MON,
															TUE, WED, THU, FRI, SAT, SUN, type, UUID, UGMT, event_insert_time);

												}
											}
										}
									
									}

								}

							} catch (Exception ex) {
							}
						}//contains value

						//new insert

						else{
							// Unknown UUID: the same fields are read with empty-string defaults
							// and saved as a new local day-plan entry.
							String action = "";
							String actiontext = "";
							String timebegin = "";
							String event_insert_time = "";

							String timeend = "";
							
							String MON = "";
							String TUE = "";
							String WED = "";
							String THU = "";
							String FRI = "";
							String SAT = "";
							String SUN = "";
							String type = "";
							String UGMT = "";

							try {
								timebegin = jsonobject.getString("timebegin");
							} catch (Exception e) {
							}

							try {
								timeend = jsonobject.getString("timeend");
							} catch (Exception e) {
							}
							
							try {
								action = jsonobject.getString("action");
							} catch (Exception e) {
							}
							try {
								actiontext = jsonobject.getString("actiontext");
							} catch (Exception e) {
							}

							try {
								MON = jsonobject.getString("MON");
							} catch (Exception e) {
							}
							try {
								TUE = jsonobject.getString("TUE");
							} catch (Exception e) {
							}
							try {
								WED = jsonobject.getString("WED");
							} catch (Exception e) {
							}
							try {
								THU = jsonobject.getString("THU");
							} catch (Exception e) {
							}
							try {
								FRI = jsonobject.getString("FRI");
							} catch (Exception e) {
							}
							try {
								SAT = jsonobject.getString("SAT");
							} catch (Exception e) {
							}
							try {
								SUN = jsonobject.getString("SUN");
							} catch (Exception e) {
							}

							try {
								type = jsonobject.getString("type");
							} catch (Exception e) {
							}
							try {
								UGMT = jsonobject.getString("UGMT");
							} catch (Exception e) {
							}

							try {
								UUID = jsonobject.getString("UUID");
							} catch (Exception e) {
							}
							try {
								event_insert_time = jsonobject.getString("EVENT_INSERTED_TIME");
							} catch (Exception e) {
							}

							try {
								// A save failure is ignored and the loop moves on to the next
								// record.
								calendarManager.saveMayDay(new Long(1L),timebegin,timeend, action, actiontext, MON, TUE, WED, THU, FRI, SAT, SUN, type, UUID, UGMT, event_insert_time);
							}catch(Exception e) {
							}
						}

					}
				}
			}

			// drop local entries that the server no longer lists
			if(hasValidRecord){
				// The keys are copied into a list for removeMyDayUIDD. When no record was valid,
				// for example an empty array, this block is skipped, so a blank feed never removes
				// local entries.
				List<String> list = new ArrayList<String>();
				for(String key: allmap.keySet()) {
					list.add(key);
				}
				calendarManager.removeMyDayUIDD(list);
			}

		} catch (
				Exception e){
		}

	}


	/**
	 * Same merge pattern as the day-plan feed, but allmap lists only local entries between 30 days
	 * before and 30 days after now, so only those can be deleted at the end. A feed UUID not found
	 * in that list takes the insert path. Each matched event is updated when the server copy is
	 * newer.
	 */
	private void parseCalendarFeed(String resultJson,String login, String pass,String location){
		CalendarManager calendarManager = null;

		LoadDateUtils dateUtils = null;
		HashMap<String,Integer> allmap = null;
		boolean hasValidRecord = false;

		Date date_ =null;
		Calendar cal = null;

		Date dateBefore30Days = null;

		Calendar calc = null;
		Date dateAfter30Days = null;

		String userDateIntervalStart = null;
		String userDateIntervalEnd = null;
		
		// If any setup step throws, the method returns before local data is read.
		try{
			calendarManager = CalendarManager.getInstance();
			
			dateUtils = new LoadDateUtils();
			allmap = new HashMap<String,Integer>();

			date_ =new Date();
			cal = Calendar.getInstance();
			cal.setTime(date_);
			// cal and calc both start from the same instant date_, so the window reaches exactly
			// 30 calendar days back and 30 days ahead of the moment the merge runs.
			cal.add(Calendar.DATE, -30);
			dateBefore30Days = cal.getTime();

			calc = Calendar.getInstance();
			calc.setTime(date_);
			calc.add(Calendar.DATE, 30);
			dateAfter30Days = calc.getTime();

			userDateIntervalStart = null;
			userDateIntervalEnd = null;
		}catch(Exception e){
			return;
		}
		
		try {
			// getSearchDate converts both bounds into the form passed to listAllMayDay; if either
			// conversion fails, a bound stays null and the whole merge is skipped.
			userDateIntervalStart = dateUtils.getSearchDate(dateBefore30Days);
			userDateIntervalEnd = dateUtils.getSearchDate(dateAfter30Days);
		}catch(Exception eg){
		}

		if(userDateIntervalStart != null && userDateIntervalEnd != null ) {

		try {
			CalendarManager manager = CalendarManager.getInstance();
			// Only local entries inside the window are listed here, which limits both the match
			// check and the deletion pass to that window.
			allmap = manager.listAllMayDay(userDateIntervalStart, userDateIntervalEnd);
			hasValidRecord =false;

			JSONArray jsonarray = new JSONArray(resultJson);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				// validCalValue needs only a non-empty UUID and EVENT_INSERTED_TIME; every other
				// calendar field is optional.
				if (validCalValue(jsonobject)) {
					hasValidRecord = true;
					String START = null;
					String END = null;
					String TYPE = null;
					String TYPES = null;
					String EVENT_ALL_TITLE = null;
					String EVENT_ALL_DESC = null;

					String EVENT_MEET_PLACE = null;
					String EVENT_SHOP_DATA1 = null;
					String EVENT_SHOP_DATA2 = null;
					String EVENT_SHOP_DATA3 = null;
					String EVENT_SHOP_DATA4 = null;
					String EVENT_SHOP_DATA5 = null;
					String EVENT_SHOP_DATA6 = null;
					String EVENT_SHOP_DATA7 = null;
					String EVENT_SHOP_DATA8 = null;
					String EVENT_SHOP_DATA9 = null;
					String EVENT_SHOP_DATA10 = null;
					String EVENT_SHOP_DATA11 = null;
					String EVENT_SHOP_DATA12 = null;
					String EVENT_SHOP_DATA13 = null;
					String EVENT_SHOP_DATA14 = null;
					String EVENT_SHOP_DATA15 = null;
					String REMEMBER_TENMIN = null;
					String REMEMBER_BEFORE = null;
					String REMEMBER_INTIME = null;
					String ROSTER_USER_ID = null;
					String ROSTER_USER_VIEWED = null;
					String PRYORITY = null;
					String EVENT_USER_ID = null;
					String EVENT_IS_DONE = null;
					String EVENT_IS_DONETIME = null;
					String UGMT = null;
					String UUID = null;
					String EVENT_SHOP_DATASTATE = null;
					String ROSTER_USER_NAME = null;
					String ROSTER_USER_RECIVED = null;
					String event_insert_time = null;

					try {
						UUID = jsonobject.getString("UUID");
					} catch (Exception d) {
					}

					if (UUID != null) {

					if (allmap.containsKey(UUID)) {
						allmap.remove(UUID);

						Event events = null;
						// Single local event for this UUID. When it is null, no update is
						// attempted, but the UUID has already left allmap, so the event is not
						// deleted either.
						events = calendarManager.getEventDataUUID(UUID);


						// Fields are reset to empty strings so that missing keys are written as
						// empty values rather than null.
						START = "";
						END = "";
						TYPE = "";
						TYPES = "";
						EVENT_ALL_TITLE = "";
						EVENT_ALL_DESC = "";

						EVENT_MEET_PLACE = "";
						EVENT_SHOP_DATA1 = "";
						EVENT_SHOP_DATA2 = "";
						EVENT_SHOP_DATA3 = "";
						EVENT_SHOP_DATA4 = "";
						EVENT_SHOP_DATA5 = "";
						EVENT_SHOP_DATA6 = "";
						EVENT_SHOP_DATA7 = "";
						EVENT_SHOP_DATA8 = "";
						EVENT_SHOP_DATA9 = "";
						EVENT_SHOP_DATA10 = "";
						EVENT_SHOP_DATA11 = "";
						EVENT_SHOP_DATA12 = "";
						EVENT_SHOP_DATA13 = "";
						EVENT_SHOP_DATA14 = "";
						EVENT_SHOP_DATA15 = "";
						REMEMBER_TENMIN = "";
						REMEMBER_BEFORE = "";
						REMEMBER_INTIME = "";
						ROSTER_USER_ID = "";
						ROSTER_USER_VIEWED = "";
						PRYORITY = "";
						EVENT_USER_ID = "";
						EVENT_IS_DONE = "";
						EVENT_IS_DONETIME = "";
						UGMT = "";
						EVENT_SHOP_DATASTATE = "";
						ROSTER_USER_NAME = "";
						ROSTER_USER_RECIVED = "";
						event_insert_time = "";

						try {
							START = jsonobject.getString("start");
						} catch (Exception d) {
						}
						try {
							END = jsonobject.getString("end");
						} catch (Exception d) {
						}
						try {
							TYPE = jsonobject.getString("TYPE");
						} catch (Exception d) {
						}
						try {
							TYPES = jsonobject.getString("TYPES");
						} catch (Exception d) {
						}

						try {
							EVENT_ALL_TITLE = jsonobject.getString("title");
						} catch (Exception d) {
						}
						try {
							EVENT_ALL_DESC = jsonobject.getString("description");
						} catch (Exception d) {
						}

						try {
							EVENT_MEET_PLACE = jsonobject.getString("EVENT_MEET_PLACE");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA1 = jsonobject.getString("EVENT_SHOP_DATA1");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA2 = jsonobject.getString("EVENT_SHOP_DATA2");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA3 = jsonobject.getString("EVENT_SHOP_DATA3");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA4 = jsonobject.getString("EVENT_SHOP_DATA4");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA5 = jsonobject.getString("EVENT_SHOP_DATA5");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA6 = jsonobject.getString("EVENT_SHOP_DATA6");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA7 = jsonobject.getString("EVENT_SHOP_DATA7");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA8 = jsonobject.getString("EVENT_SHOP_DATA8");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA9 = jsonobject.getString("EVENT_SHOP_DATA9");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA10 = jsonobject.getString("EVENT_SHOP_DATA10");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA11 = jsonobject.getString("EVENT_SHOP_DATA11");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA12 = jsonobject.getString("EVENT_SHOP_DATA12");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA13 = jsonobject.getString("EVENT_SHOP_DATA13");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA14 = jsonobject.getString("EVENT_SHOP_DATA14");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATA15 = jsonobject.getString("EVENT_SHOP_DATA15");
						} catch (Exception d) {
						}

						try {
							REMEMBER_TENMIN = jsonobject.getString("REMEMBER_TENMIN");
						} catch (Exception d) {
						}
						try {
							REMEMBER_BEFORE = jsonobject.getString("REMEMBER_BEFORE");
						} catch (Exception d) {
						}
						try {
							REMEMBER_INTIME = jsonobject.getString("REMEMBER_INTIME");
						} catch (Exception d) {
						}


						try {
							ROSTER_USER_ID = jsonobject.getString("ROSTER_USER_ID");
							// cleanName strips the profile suffix from user ids before they are
							// stored or compared.
							ROSTER_USER_ID = cleanName(ROSTER_USER_ID);
						} catch (Exception d) {
						}
						try {
							ROSTER_USER_VIEWED = jsonobject.getString("ROSTER_USER_VIEWED");
						} catch (Exception d) {
						}
						try {
							PRYORITY = jsonobject.getString("PRYORITY");
						} catch (Exception d) {
						}
						try {
							EVENT_USER_ID = jsonobject.getString("EVENT_USER_ID");
							EVENT_USER_ID = cleanName(EVENT_USER_ID);
						} catch (Exception d) {
						}
						try {
							EVENT_IS_DONE = jsonobject.getString("EVENT_IS_DONE");
						} catch (Exception d) {
						}
						try {
							EVENT_IS_DONETIME = jsonobject.getString("EVENT_IS_DONETIME");
						} catch (Exception d) {
						}
						try {
							UGMT = jsonobject.getString("UGMT");
						} catch (Exception d) {
						}
						try {
							UUID = jsonobject.getString("UUID");
						} catch (Exception d) {
						}
						try {
							EVENT_SHOP_DATASTATE = jsonobject.getString("EVENT_SHOP_DATASTATE");
						} catch (Exception d) {
						}
						try {
							ROSTER_USER_NAME = jsonobject.getString("ROSTER_USER_NAME");
						} catch (Exception d) {
						}

						try {
							event_insert_time = jsonobject.getString("EVENT_INSERTED_TIME");
						} catch (Exception d) {
						}

						try {
							ROSTER_USER_RECIVED = jsonobject.getString("ROSTER_USER_RECIVED");
						} catch (Exception e) {
						}

						if (events != null) {
							String ins = null;
							try {
								// Fallback insert time, replaced by the local event's value unless
								// its getter throws.
								ins = "2014-02-05 10:30:53";
								ins = events.getEVENT_INSERTED_TIME();
							} catch (Exception f) {
							}

							try {
								if (!"".equals(event_insert_time)) {
									Date dins = dateUtils.getFormDateBase(ins);
									Date devent_insert_time = dateUtils.getFormDateBase(event_insert_time);
									if (dins != null && devent_insert_time != null) {
										// Same rule as the day-plan merge: the local copy must be
										// older and the truncated minute difference below -10
										// before the event is rewritten.
										long diffInMs = dins.getTime() - devent_insert_time.getTime();
										if (diffInMs < 0) {
											long diff_m = TimeUnit.MILLISECONDS.toMinutes(diffInMs);
											// update only when the server copy is more than 10 minutes newer
											if (diff_m < -10) {
												// EVENT_IS_DONE arrives as text; an empty or
												// non-numeric value becomes 0.
												int intEVENT_IS_DONE = 0;
												try {
													intEVENT_IS_DONE = Integer.parseInt(EVENT_IS_DONE);
												} catch (Exception io) {
												}

												// Updates on this path are always written with the
												// received flag set to true.
												boolean recivedFlag = true;

												calendarManager.writeUIDDEvent(new Long(1L), START, END, TYPE, TYPES,
														EVENT_ALL_TITLE, EVENT_ALL_DESC,

														EVENT_MEET_PLACE, EVENT_SHOP_DATA1, EVENT_SHOP_DATA2, EVENT_SHOP_DATA3, EVENT_SHOP_DATA4,
														EVENT_SHOP_DATA5, EVENT_SHOP_DATA6, EVENT_SHOP_DATA7, EVENT_SHOP_DATA8, EVENT_SHOP_DATA9,
														EVENT_SHOP_DATA10, EVENT_SHOP_DATA11, EVENT_SHOP_DATA12, EVENT_SHOP_DATA13, EVENT_SHOP_DATA14,
														EVENT_SHOP_DATA15,
														REMEMBER_TENMIN, REMEMBER_BEFORE, REMEMBER_INTIME,
														ROSTER_USER_ID,
														ROSTER_USER_VIEWED, PRYORITY, EVENT_USER_ID, intEVENT_IS_DONE, EVENT_IS_DONETIME, UGMT,
														UUID,
														EVENT_SHOP_DATASTATE, ROSTER_USER_NAME, recivedFlag,
														ROSTER_USER_RECIVED);

											}
										}
									}
								}
							} catch (Exception ex) {
							}
						}
					}//contains

					//new insert

					else {
						// Unknown UUID: fields are reset to empty strings, read from the record
						// where present, and the event is written as new.
						START = "";
						END = "";
						TYPE = "";
						TYPES = "";
						EVENT_ALL_TITLE = "";
						EVENT_ALL_DESC = "";

						EVENT_MEET_PLACE = "";
						EVENT_SHOP_DATA1 = "";
						EVENT_SHOP_DATA2 = "";
						EVENT_SHOP_DATA3 = "";
						EVENT_SHOP_DATA4 = "";
						EVENT_SHOP_DATA5 = "";
						EVENT_SHOP_DATA6 = "";
						EVENT_SHOP_DATA7 = "";
						EVENT_SHOP_DATA8 = "";
						EVENT_SHOP_DATA9 = "";
						EVENT_SHOP_DATA10 = "";
						EVENT_SHOP_DATA11 = "";
						EVENT_SHOP_DATA12 = "";
						EVENT_SHOP_DATA13 = "";
						EVENT_SHOP_DATA14 = "";
						EVENT_SHOP_DATA15 = "";
						REMEMBER_TENMIN = "";
						REMEMBER_BEFORE = "";
						REMEMBER_INTIME = "";
						ROSTER_USER_ID = "";
						ROSTER_USER_VIEWED = "";
						PRYORITY = "";
						EVENT_USER_ID = "";
						EVENT_IS_DONE = "";
						EVENT_IS_DONETIME = "";
						UGMT = "";
						EVENT_SHOP_DATASTATE = "";
						ROSTER_USER_NAME = "";
						ROSTER_USER_RECIVED = "";

						try{
							START = jsonobject.getString("start");
						}catch(Exception d){}
						try{
							END = jsonobject.getString("end");
						}catch(Exception d){}
						try{
							TYPE = jsonobject.getString("TYPE");
						}catch(Exception d){}
						try{
							TYPES = jsonobject.getString("TYPES");
						}catch(Exception d){}

						try{
							EVENT_ALL_TITLE = jsonobject.getString("title");
						}catch(Exception d){}
						try{
							EVENT_ALL_DESC = jsonobject.getString("description");
						}catch(Exception d){}

						try{
							EVENT_MEET_PLACE = jsonobject.getString("EVENT_MEET_PLACE");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA1 = jsonobject.getString("EVENT_SHOP_DATA1");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA2 = jsonobject.getString("EVENT_SHOP_DATA2");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA3 = jsonobject.getString("EVENT_SHOP_DATA3");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA4 = jsonobject.getString("EVENT_SHOP_DATA4");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA5 = jsonobject.getString("EVENT_SHOP_DATA5");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA6 = jsonobject.getString("EVENT_SHOP_DATA6");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA7 = jsonobject.getString("EVENT_SHOP_DATA7");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA8 = jsonobject.getString("EVENT_SHOP_DATA8");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA9 = jsonobject.getString("EVENT_SHOP_DATA9");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA10 = jsonobject.getString("EVENT_SHOP_DATA10");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA11 = jsonobject.getString("EVENT_SHOP_DATA11");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA12 = jsonobject.getString("EVENT_SHOP_DATA12");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA13 = jsonobject.getString("EVENT_SHOP_DATA13");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA14 = jsonobject.getString("EVENT_SHOP_DATA14");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATA15 = jsonobject.getString("EVENT_SHOP_DATA15");
						}catch(Exception d){}

						try{
							REMEMBER_TENMIN = jsonobject.getString("REMEMBER_TENMIN");
						}catch(Exception d){}
						try{
							REMEMBER_BEFORE = jsonobject.getString("REMEMBER_BEFORE");
						}catch(Exception d){}
						try{
							REMEMBER_INTIME = jsonobject.getString("REMEMBER_INTIME");
						}catch(Exception d){}


						try{
							ROSTER_USER_ID = jsonobject.getString("ROSTER_USER_ID");
							ROSTER_USER_ID = cleanName(ROSTER_USER_ID);
						}catch(Exception d){}
						try{
							ROSTER_USER_VIEWED = jsonobject.getString("ROSTER_USER_VIEWED");
						}catch(Exception d){}
						try{
							PRYORITY = jsonobject.getString("PRYORITY");
						}catch(Exception d){}
						try{
							EVENT_USER_ID = jsonobject.getString("EVENT_USER_ID");
							EVENT_USER_ID = cleanName(EVENT_USER_ID);
						}catch(Exception d){}
						try{
							EVENT_IS_DONE = jsonobject.getString("EVENT_IS_DONE");
						}catch(Exception d){}
						try{
							EVENT_IS_DONETIME = jsonobject.getString("EVENT_IS_DONETIME");
						}catch(Exception d){}
						try{
							UGMT = jsonobject.getString("UGMT");
						}catch(Exception d){}
						try{
							UUID = jsonobject.getString("UUID");
						}catch(Exception d){}
						try{
							EVENT_SHOP_DATASTATE= jsonobject.getString("EVENT_SHOP_DATASTATE");
						}catch(Exception d){}


						try{
							ROSTER_USER_NAME = jsonobject.getString("ROSTER_USER_NAME");
						}catch(Exception d){}

						try {
							event_insert_time = jsonobject.getString("EVENT_INSERTED_TIME");
						} catch (Exception d) {
						}

						try {
							ROSTER_USER_RECIVED = jsonobject.getString("ROSTER_USER_RECIVED");
						} catch (Exception e) {
						}

						int intEVENT_IS_DONE = 0;
						boolean isEditEvent = false;

						try {
							// Same conversion as the update path: a parse failure leaves 0.
							intEVENT_IS_DONE = Integer.parseInt(EVENT_IS_DONE);
						} catch (Exception io) {
						}

						try {
							// Called with a null first argument and isEditEvent false, unlike the
							// writeUIDDEvent call on the update path.
							calendarManager.writeUIEvent(null, START, END, TYPE, TYPES,
									EVENT_ALL_TITLE, EVENT_ALL_DESC,

									EVENT_MEET_PLACE, EVENT_SHOP_DATA1, EVENT_SHOP_DATA2, EVENT_SHOP_DATA3, EVENT_SHOP_DATA4,
									EVENT_SHOP_DATA5, EVENT_SHOP_DATA6, EVENT_SHOP_DATA7, EVENT_SHOP_DATA8, EVENT_SHOP_DATA9,
									EVENT_SHOP_DATA10, EVENT_SHOP_DATA11, EVENT_SHOP_DATA12, EVENT_SHOP_DATA13, EVENT_SHOP_DATA14,
									EVENT_SHOP_DATA15,
									REMEMBER_TENMIN, REMEMBER_BEFORE, REMEMBER_INTIME,
									ROSTER_USER_ID,
									ROSTER_USER_VIEWED, PRYORITY, EVENT_USER_ID, intEVENT_IS_DONE, EVENT_IS_DONETIME, UGMT,
									UUID,
									EVENT_SHOP_DATASTATE, ROSTER_USER_NAME, isEditEvent,ROSTER_USER_RECIVED);


							// informUsers is called only when the event's user id differs from the
							// roster user id and ROSTER_USER_RECIVED has no real value: null,
							// empty, the text null, or a single character. For example, ids u1 and
							// u2 with an empty received value trigger it, while equal ids or a
							// received value such as 12 do not.
							if (!EVENT_USER_ID.equals(ROSTER_USER_ID) && (ROSTER_USER_RECIVED == null || "".equals(ROSTER_USER_RECIVED) || "null".equals(ROSTER_USER_RECIVED) || ROSTER_USER_RECIVED.length() < 2)) {

								//Inform
								String null_str = "";
								// The long positional argument list fills only the user ids, UUID,
								// title, description, TYPE, TYPES, UGMT, roster name and the value
								// of dateUtils.getNewDoneTime(); all other slots get empty
								// strings.
								CalendarManager.getInstance().informUsers(EVENT_USER_ID, "eventrecived", 
										UUID, "notif", null_str, "usrleminform", "eventrecived",
										null_str, null_str, null_str, null_str,
										null_str, null_str, null_str, null_str, EVENT_ALL_TITLE,
										EVENT_ALL_DESC, null_str, null_str, null_str, null_str,
										null_str, null_str, TYPE, TYPES, null_str, null_str,
										null_str, null_str, null_str, null_str, null_str, null_str,
										null_str, null_str, null_str, null_str, null_str, null_str, null_str,
										null_str, null_str, null_str, null_str, ROSTER_USER_ID, null_str, null_str,
										EVENT_USER_ID, null_str, null_str, UGMT, UUID,
										null_str, ROSTER_USER_NAME, dateUtils.getNewDoneTime());

							}
						} catch (Exception p) {
							// A failure in writing or informing is printed, but the loop continues
							// with the next record.
							p.printStackTrace();
						}

						}//new event
					}
				 }
				}

			// drop local entries that the server no longer lists
			if (hasValidRecord) {
				List<String> list = new ArrayList<String>();
				for (String key : allmap.keySet()) {
					list.add(key);
				}
				// Leftover window UUIDs are deleted only when at least one feed record passed
				// validCalValue.
				calendarManager.removeEventUIDD(list);
			}
			} catch (Exception e) {
		}
		}//date check	
	}
	
	/**
	 * Returns true only when both UUID and EVENT_INSERTED_TIME are present and non-empty; a
	 * missing key makes getString throw, which is caught and yields false.
	 */
	private boolean validCalValue(JSONObject jsonobject){

		boolean status = false;

		try {
			String UUID = jsonobject.getString("UUID");
			if (UUID != null && !UUID.isEmpty()) {

				String EVENT_INSERTED_TIME = jsonobject.getString("EVENT_INSERTED_TIME");

				if (EVENT_INSERTED_TIME != null && !EVENT_INSERTED_TIME.isEmpty()) {

					status = true;
					}
				}
			}catch(Exception e){
		}

		return status;
	}
	
	/**
	 * Checks UUID, action, actiontext, timebegin and EVENT_INSERTED_TIME in that order and stops
	 * at the first empty one; a missing key throws and yields false. A record with an empty
	 * actiontext is rejected even when every other field is set.
	 */
	private boolean validValue(JSONObject jsonobject){

		boolean status = false;

		try {
			String UUID = jsonobject.getString("UUID");
			if (UUID != null && !UUID.isEmpty()) {

				String action = jsonobject.getString("action");
				if (action != null && !action.isEmpty()) {

					String actiontext = jsonobject.getString("actiontext");
					if (actiontext != null && !actiontext.isEmpty()) {

						String timebegin = jsonobject.getString("timebegin");
						if (timebegin != null && !timebegin.isEmpty()) {

							String EVENT_INSERTED_TIME = jsonobject.getString("EVENT_INSERTED_TIME");

							if (EVENT_INSERTED_TIME != null && !EVENT_INSERTED_TIME.isEmpty()) {

								status = true;
							}
						}
					}
				}
			}
		}catch(Exception e){
		}
		
		return status;
	}
	
	/**
	 * Values that are null, empty, the text null or one character long are returned unchanged;
	 * longer values have the profile suffix removed and are trimmed. The catch returns an empty
	 * string.
	 */
	String cleanName(String name){
		try {
			if(name != null && !"".equals(name) && !"null".equals(name) && name.length() > 1){
				// replace removes every occurrence of the suffix, not only a trailing one, and
				// trim then strips surrounding whitespace; for example a value of abc followed by
				// the suffix and a space becomes abc.
				name = name.replace("#profiles.example","").trim();
			}
		}catch(Exception e){
			name = "";
		}

		return name;
	}
	
	
}
