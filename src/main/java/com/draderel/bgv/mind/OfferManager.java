/*
 * Gives callers one entry point to five local tables (IsearchTable, IofferTable,
 * IsearchofferTable, OfferTable, SearchTable) and to an outgoing message channel. Inserts,
 * updates, removals and counter changes are passed straight to the matching table singleton. Reads
 * take a Cursor from a table, turn each row into an Isearch or Isearchoffer with the create*Item
 * converters, and close the cursor in a finally block when it is non-null. The list methods print
 * read failures and swallow them, so callers get an empty or partly filled result instead of an
 * exception. informUsers builds an XML event, Base64-encodes it and sends it from a background
 * task through MessageManager.
 */
package com.draderel.bgv.mind;

import android.database.Cursor;

import com.draderel.bgv.Base64;
import com.draderel.bgv.CreateEventXML;
import com.draderel.bgv.day.adapter.utils.AddGlobal;
import com.draderel.bgv.day.ui.demand.OfferTable;
import com.draderel.bgv.day.ui.demand.SearchTable;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.message.MessageManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class OfferManager {

	/**
	 * Assigned once in the static block below; getInstance hands out this same object every time.
	 */
	private static final OfferManager instance;
	/**
	 * Captured when the instance is built; only informUsers uses it, to schedule the send through
	 * runInBackground.
	 */
	private final Application application = Application.getInstance();

	static {
		// Runs when the class is first initialised, for example on the first getInstance call, so
		// creation and registration with the Application happen once, before any caller gets the
		// instance.
		instance = new OfferManager();
		Application.getInstance().addManager(instance);
	}

	public static OfferManager getInstance() {
		return instance;
	}

	/**
	 * Private, so the static block is the only place an instance is created.
	 */
	private OfferManager() {
	}

	/* Cursor to item converters */

	public Isearch createIsearchItem(Cursor cursor) {
		// Reads only the row the cursor is on now; the caller positions the cursor and remains its
		// owner. Columns are read through IsearchTable's static getters, and name and avatar are
		// not set here, unlike createSearchItem.
		Isearch item = new Isearch();
		item.setUuid(IsearchTable.getUuid(cursor));
		item.setTitle(IsearchTable.getTitle(cursor));

		item.setCityId(IsearchTable.getCityid(cursor));
		item.setCountryId(IsearchTable.getCountryId(cursor));
		item.setCurr(IsearchTable.getCurr(cursor));
		item.setDescription(IsearchTable.getDesc(cursor));

		item.setEventInsertTime(IsearchTable.getEVENT_INSERTED_TIME(cursor));
		item.setEventUserId(IsearchTable.getEventUserId(cursor));
		item.setId(IsearchTable.getIDS(cursor));
		item.setInfoid(IsearchTable.getInfoid(cursor));
		item.setItemstatus(IsearchTable.getItemstatus(cursor));
		item.setParentId(IsearchTable.getParentId(cursor));
		item.setPrice(IsearchTable.getPrice(cursor));
		item.setRedprice(IsearchTable.getRedprice(cursor));
		item.setRegionId(IsearchTable.getRegionId(cursor));

		// Concatenating with an empty string turns the counter into its text form, so 5 becomes
		// "5"; a null reference would become the text "null". The view counter below is converted
		// the same way.
		item.setReqcounter("" + IsearchTable.getRequestcounter(cursor));

		item.setTimecreated(IsearchTable.getTimecreated(cursor));
		item.setType(IsearchTable.getItype(cursor));
		item.setTypes(IsearchTable.getItypes(cursor));
		item.setUgmt(IsearchTable.getUGMT(cursor));

		item.setViewcounter("" + IsearchTable.getViewcounter(cursor));

		item.setWpid(IsearchTable.getWpid(cursor));

		return item;
	}

	/**
	 * Uses the same field mapping as createIsearchItem but reads IsearchofferTable columns, and
	 * also fills the search uuid, name and avatar.
	 */
	public Isearchoffer createIsearchofferItem(Cursor cursor) {
		Isearchoffer item = new Isearchoffer();
		item.setUuid(IsearchofferTable.getUuid(cursor));
		item.setTitle(IsearchofferTable.getTitle(cursor));

		item.setCityId(IsearchofferTable.getCityid(cursor));
		item.setCountryId(IsearchofferTable.getCountryId(cursor));
		item.setCurr(IsearchofferTable.getCurr(cursor));
		item.setDescription(IsearchofferTable.getDesc(cursor));

		item.setEventInsertTime(IsearchofferTable
				.getEVENT_INSERTED_TIME(cursor));
		item.setEventUserId(IsearchofferTable.getEventUserId(cursor));
		item.setId(IsearchofferTable.getIDS(cursor));
		item.setInfoid(IsearchofferTable.getInfoid(cursor));
		item.setItemstatus(IsearchofferTable.getItemstatus(cursor));
		item.setParentId(IsearchofferTable.getParentId(cursor));
		item.setPrice(IsearchofferTable.getPrice(cursor));
		item.setRedprice(IsearchofferTable.getRedprice(cursor));
		item.setRegionId(IsearchofferTable.getRegionId(cursor));

		item.setReqcounter("" + IsearchofferTable.getRequestcounter(cursor));

		item.setTimecreated(IsearchofferTable.getTimecreated(cursor));
		item.setType(IsearchofferTable.getItype(cursor));
		item.setTypes(IsearchofferTable.getItypes(cursor));
		item.setUgmt(IsearchofferTable.getUGMT(cursor));

		item.setViewcounter("" + IsearchofferTable.getViewcounter(cursor));

		item.setWpid(IsearchofferTable.getWpid(cursor));
		item.setSearchuuid(IsearchofferTable.getSearchuuid(cursor));

		item.setName(IsearchofferTable.getName(cursor));
		item.setAvatar(IsearchofferTable.getAvatar(cursor));
		return item;
	}

	/**
	 * Builds an Isearch through SearchTable's column getters. listFirstOfferTen, getOfferByUUID
	 * and getOffersByID also pass OfferTable cursors here, so OfferTable rows must expose the
	 * columns these getters read.
	 */
	public Isearch createSearchItem(Cursor cursor) {
		Isearch item = new Isearch();
		item.setUuid(SearchTable.getUuid(cursor));
		item.setTitle(SearchTable.getTitle(cursor));

		item.setCityId(SearchTable.getCityid(cursor));
		item.setCountryId(SearchTable.getCountryId(cursor));
		item.setCurr(SearchTable.getCurr(cursor));
		item.setDescription(SearchTable.getDesc(cursor));

		item.setEventInsertTime(SearchTable.getEVENT_INSERTED_TIME(cursor));
		item.setEventUserId(SearchTable.getEventUserId(cursor));
		item.setId(SearchTable.getIDS(cursor));
		item.setInfoid(SearchTable.getInfoid(cursor));
		item.setItemstatus(SearchTable.getItemstatus(cursor));
		item.setParentId(SearchTable.getParentId(cursor));
		item.setPrice(SearchTable.getPrice(cursor));
		item.setRedprice(SearchTable.getRedprice(cursor));
		item.setRegionId(SearchTable.getRegionId(cursor));

		item.setReqcounter("" + SearchTable.getRequestcounter(cursor));

		item.setTimecreated(SearchTable.getTimecreated(cursor));
		item.setType(SearchTable.getItype(cursor));
		item.setTypes(SearchTable.getItypes(cursor));
		item.setUgmt(SearchTable.getUGMT(cursor));

		item.setViewcounter("" + SearchTable.getViewcounter(cursor));

		item.setWpid(SearchTable.getWpid(cursor));

		item.setName(SearchTable.getName(cursor));
		item.setAvatar(SearchTable.getAvatar(cursor));
		return item;
	}

	/* Insert */
	public void saveIsearch(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time) {
		// The arguments go to the table's add in the same order. Every value except id is a
		// String, so callers turn numbers into text before calling.
		IsearchTable.getInstance().add(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time);
	}

	public void saveIoffer(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time) {
		// Takes the same 23 values as saveIsearch but writes them to IofferTable.
		IofferTable.getInstance().add(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time);
	}

	public void saveOffer(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time,
			String name, String avatar) {
		// Unlike saveIsearch and saveIoffer, this also stores name and avatar.
		OfferTable.getInstance().add(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time,
				name, avatar);
	}

	public void saveSearch(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time,
			String name, String avatar) {
		SearchTable.getInstance().add(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time,
				name, avatar);
	}

	/* Update */

	public void updateIsearch(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time) {
		// Passes the same 23 values used on insert to the table's update. IsearchTable.update
		// decides which row is matched, not this method.
		IsearchTable.getInstance().update(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time);
	}

	public void updateIoffer(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time) {
		IofferTable.getInstance().update(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time);
	}

	public void saveIsearchOffer(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time,
			String city, String country, String region, String searchuuid,
			String name, String avatar) {
		// Takes six more values than saveIsearch: city, country, region, searchuuid, name and
		// avatar.
		IsearchofferTable.getInstance().add(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time,
				city, country, region, searchuuid, name, avatar);
	}

	public void updateIsearchOffer(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time,
			String city, String country, String region, String searchuuid) {
		// Has no name or avatar parameters, so neither is passed to IsearchofferTable.update here.
		IsearchofferTable.getInstance().update(id, isearch, itype, itypes,
				title, titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time,
				city, country, region, searchuuid);
	}

	public void updateSearch(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time) {
		// Like updateOffer below, this takes no name or avatar, although saveSearch and saveOffer
		// store both.
		SearchTable.getInstance().update(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time);
	}

	public void updateOffer(Long id, String isearch, String itype,
			String itypes, String title, String titleshort, String desc,
			String price, String redprice, String curr, String uuid,
			String ugmt, String event_user_id, String requestcounter,
			String viewcounter, String itemstatus, String cityid,
			String countryid, String regionid, String infoid,
			String parentid, String wpid, String event_insert_time) {
		OfferTable.getInstance().update(id, isearch, itype, itypes, title,
				titleshort, desc, price, redprice, curr, uuid, ugmt,
				event_user_id, requestcounter, viewcounter, itemstatus, cityid,
				countryid, regionid, infoid, parentid, wpid, event_insert_time);
	}

	/* removers by uuid */
	public void removeIsearchUIDD(final Collection<String> uuid) {
		// Each remover passes the whole collection of uuids to its table in one call; the table's
		// removeUIDDEvent does the matching.
		IsearchTable.getInstance().removeUIDDEvent(uuid);
	}

	public void removeIofferUIDD(final Collection<String> uuid) {
		IofferTable.getInstance().removeUIDDEvent(uuid);
	}

	public void removeIsearchofferUIDD(final Collection<String> uuid) {
		IsearchofferTable.getInstance().removeUIDDEvent(uuid);
	}

	public void removeSearchUIDD(final Collection<String> uuid) {
		SearchTable.getInstance().removeUIDDEvent(uuid);
	}

	public void removeOfferUIDD(final Collection<String> uuid) {
		OfferTable.getInstance().removeUIDDEvent(uuid);
	}

	/* Listers */
	/* first ten */
	public List<Isearch> listFirstIsearchTen() {
		List<Isearch> list = new ArrayList<>();
		// The outer try catches anything thrown by the query or the converter, prints it, and
		// returns the rows collected so far. The inner finally closes the cursor before that
		// happens.
		try {
			Cursor cursor = null;
			try {

				cursor = IsearchTable.getInstance().listFirstTen();
				// moveToFirst returns false on an empty cursor, so the do-while body runs only
				// when there is at least one row, and an empty table gives an empty list.
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createIsearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public List<Isearch> listFirstIofferTen() {
		List<Isearch> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				// IofferTable rows go through createIsearchItem, which reads with IsearchTable's
				// getters, so both tables need matching columns.
				cursor = IofferTable.getInstance().listFirstTen();
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createIsearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public ListResult listFirstOfferTen() {
		ListResult list = new ListResult();
		List<Isearch> favorites = new ArrayList<>();
		List<Isearch> all = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				cursor = OfferTable.getInstance().listFirstTen();
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createSearchItem(cursor);
						try {
							// Items whose getItisoffer equals the string "3" go to favorites and
							// all others go to all. Because the literal is compared first, a null
							// flag does not throw and the item simply lands in all.
							if ("3".equals(ent.getItisoffer()))
								favorites.add(ent);
							else
								all.add(ent);
						} catch (Exception e) {
							// If reading the flag throws, the item is still kept, in the all list.
							all.add(ent);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both lists are set even after a caught failure, so a partial read returns the rows seen
		// before the error.
		list.setFavorites(favorites);
		list.setAll(all);
		return list;
	}

	public ListResult listFirstSearchTen() {
		ListResult list = new ListResult();
		List<Isearch> favorites = new ArrayList<>();
		List<Isearch> all = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				// Splits SearchTable rows the same way listFirstOfferTen splits OfferTable rows.
				cursor = SearchTable.getInstance().listFirstTen();
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createSearchItem(cursor);
						try {
							if ("3".equals(ent.getItisoffer()))
								favorites.add(ent);
							else
								all.add(ent);
						} catch (Exception e) {
							all.add(ent);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		list.setFavorites(favorites);
		list.setAll(all);
		return list;
	}

	/* uuid to position, at most 200 entries */

	public HashMap<String, Integer> listAllIsearch() {
		// Maps each uuid to its 1-based position in the cursor's order, with at most 200 entries.
		// If a uuid appears twice, it keeps its later position, and the map then holds fewer
		// entries than the rows read.
		HashMap<String, Integer> list = new HashMap<>();
		try {
			Cursor cursor = null;
			try {

				cursor = IsearchTable.getInstance().listAll();
				if (cursor.moveToFirst()) {
					int t = 1;
					do {
						String ent = IsearchTable.getUuid(cursor);

						list.put(ent, t);
						t = t + 1;
						// t is the position the next row will get. After the 200th row is stored t
						// becomes 201, so the loop stops with positions 1 to 200 used.
						if (t > 200)
							break;
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public HashMap<String, Integer> listAllIoffer() {
		HashMap<String, Integer> list = new HashMap<>();
		try {
			Cursor cursor = null;
			try {

				// Builds the same uuid-to-position map as listAllIsearch, for IofferTable.
				cursor = IofferTable.getInstance().listAll();
				if (cursor.moveToFirst()) {
					int t = 1;
					do {
						String ent = IofferTable.getUuid(cursor);

						list.put(ent, t);
						t = t + 1;
						if (t > 200)
							break;
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public HashMap<String, Integer> listAllIsearchoffer() {
		HashMap<String, Integer> list = new HashMap<>();
		try {
			Cursor cursor = null;
			try {

				cursor = IsearchofferTable.getInstance().listAll();
				if (cursor.moveToFirst()) {
					int t = 1;
					do {
						String ent = IsearchofferTable.getUuid(cursor);
						list.put(ent, t);
						t = t + 1;
						if (t > 200)
							break;
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public HashMap<String, Integer> listAllOffer() {
		HashMap<String, Integer> list = new HashMap<>();
		try {
			Cursor cursor = null;
			try {

				cursor = OfferTable.getInstance().listAll();
				if (cursor.moveToFirst()) {
					int t = 1;
					do {
						String ent = OfferTable.getUuid(cursor);

						list.put(ent, t);
						t = t + 1;
						if (t > 200)
							break;
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public HashMap<String, Integer> listAllSearch() {
		HashMap<String, Integer> list = new HashMap<>();
		try {
			Cursor cursor = null;
			try {

				cursor = SearchTable.getInstance().listAll();
				if (cursor.moveToFirst()) {
					int t = 1;
					do {
						// Only the uuid column is read, with no full item built, because the map
						// keeps only the key and its position.
						String ent = SearchTable.getUuid(cursor);

						list.put(ent, t);
						t = t + 1;

						if (t > 200)
							break;

					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/* next ten */
	public List<Isearch> listNextTen(String offset) {
		List<Isearch> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				// Only IsearchTable is paged this way. The offset string goes to the table
				// unchanged, and the table's listNextTen decides how it is read.
				cursor = IsearchTable.getInstance().listNextTen(offset);
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createIsearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}



	/* list by uuid */
	public List<Isearch> getIsearchByUUID(String muuid) {
		List<Isearch> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				// Returns a list because the cursor may hold several rows for one uuid; when
				// nothing matches the list is empty.
				cursor = IsearchTable.getInstance().getEventFromUUID(muuid);
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createIsearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * Works like getIsearchByUUID but against IofferTable, still converting rows with
	 * createIsearchItem.
	 */
	public List<Isearch> getIofferByUUID(String muuid) {
		List<Isearch> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				cursor = IofferTable.getInstance().getEventFromUUID(muuid);
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createIsearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<Isearch> getOfferByUUID(String muuid) {
		List<Isearch> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				cursor = OfferTable.getInstance().getEventFromUUID(muuid);
				if (cursor.moveToFirst()) {
					do {
						// Offer rows are converted with createSearchItem, so name and avatar are
						// filled as they are for SearchTable rows.
						Isearch ent = createSearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<Isearch> getSearchByUUID(String muuid) {
		List<Isearch> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				cursor = SearchTable.getInstance().getEventFromUUID(muuid);
				if (cursor.moveToFirst()) {
					do {
						Isearch ent = createSearchItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/* update counter */
	public void updateCounterbyID(String valueid, String counter) {
		// All three counter methods write to IsearchTable only, and the counter is passed as text.
		IsearchTable.getInstance().updateCounter(valueid, counter);
	}

	public void updateCounterbyUUID(String valueuuid, String counter) {
		IsearchTable.getInstance().updateCounterUUID(valueuuid, counter);
	}

	/**
	 * IsearchTable.updateCounterUUIDPlus decides how counter is combined with the stored value.
	 */
	public void updateCounterUUIDPlus(String valueuuid, String counter) {
		IsearchTable.getInstance().updateCounterUUIDPlus(valueuuid, counter);
	}
	
	/* list by uuid */
	public List<Isearchoffer> getIsearchOfferByUUID(String muuid) {
		List<Isearchoffer> list = new ArrayList<>();
		try {
			Cursor cursor = null;
			try {

				// Looks rows up by their own uuid. getIsearchOfferbySID below selects by the
				// search uuid instead, so one call there can return several offers.
				cursor = IsearchofferTable.getInstance().getByUUID(muuid);
				if (cursor.moveToFirst()) {
					do {
						Isearchoffer ent = createIsearchofferItem(cursor);
						list.add(ent);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/* list by search uuid */
		public List<Isearchoffer> getIsearchOfferbySID(String muuid) {
			List<Isearchoffer> list = new ArrayList<>();
			try {
				Cursor cursor = null;
				try {

					// Selects by the linked search uuid, not by the row's own uuid.
					cursor = IsearchofferTable.getInstance().getBySERCHUUID(muuid);
					if (cursor.moveToFirst()) {
						do {
							Isearchoffer ent = createIsearchofferItem(cursor);
							list.add(ent);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
	
	/* Push message section */
	public void sendLikesAndShare(String touser, String eventids,
			String ifshared, String files, String uuid) {

		// The arguments are positional. touser fills the recipient, ROSTER_USER_ID and
		// ROSTER_USER_NAME slots; eventids goes to msgdata, ifshared to msgvalue, files to TYPE
		// and uuid to UUID. The fixed values are msgtype "notif", operation "usrleminform", title
		// "text" and description "desc". All 55 slots must stay in this order, or values shift
		// into the wrong fields.
		informUsers(touser, "", "", "notif", "", "usrleminform", eventids,
				ifshared, "", "", "", "", "", "", "", "text", "desc", "", "",
				"", "", "", "", files, "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", touser, "", "", "", "", "",
				"", uuid, "", touser, "");

	}

	/**
	 * The work runs inside a Runnable handed to application.runInBackground, and this method
	 * returns nothing to the caller. All 55 values are captured as final strings and passed to
	 * CreateEventXML.getXML, in order, after the sender and recipient names.
	 */
	public void informUsers(final String recipienttext,
			final String datatext,
			final String sysidtext,
			final String msgtypetext,
			final String msgsubtypetext,
			final String msgoperationtext,
			final String msgdatatext,
			final String msgvaluetext,
			final String firstNametext, final String middletext,
			final String lastnametext, final String emailtext,
			final String phonetext, final String startTimeTexttext,
			final String endTimeTexttext, final String titletext,
			final String descriptiontext, final String allDaytext,
			final String organizertext, final String guestsCanModifytext,
			final String colortext, final String startDaytext,
			final String endDaytext, final String TYPEtext,
			final String TYPEStext, final String EVENT_MEET_PLACEtext,
			final String EVENT_SHOP_DATA1text,
			final String EVENT_SHOP_DATA2text,
			final String EVENT_SHOP_DATA3text,
			final String EVENT_SHOP_DATA4text,
			final String EVENT_SHOP_DATA5text,
			final String EVENT_SHOP_DATA6text,
			final String EVENT_SHOP_DATA7text,
			final String EVENT_SHOP_DATA8text,
			final String EVENT_SHOP_DATA9text,
			final String EVENT_SHOP_DATA10text,
			final String EVENT_SHOP_DATA11text,
			final String EVENT_SHOP_DATA12text,
			final String EVENT_SHOP_DATA13text,
			final String EVENT_SHOP_DATA14text,
			final String EVENT_SHOP_DATA15text,
			final String REMEMBER_TENMINtext,
			final String REMEMBER_BEFOREtext,
			final String REMEMBER_INTIMEtext, final String ROSTER_USER_IDtext,
			final String ROSTER_USER_VIEWEDtext, final String PRYORITYtext,
			final String EVENT_USER_IDtext, final String EVENT_IS_DONEtext,
			final String EVENT_IS_DONETIMEtext,
			final String UGMTtext,
			final String UUIDtext,
			final String EVENT_SHOP_DATASTATEtext,
			final String ROSTER_USER_NAMEtext,
			final String ROSTER_USER_RECIVEDtext) {
		application.runInBackground(new Runnable() {
			@Override
			public void run() {

				// the last account in the list is used as sender
				String accountgr = "";
				// The loop overwrites accountgr on every pass, so when it ends the sender is the
				// last account the collection yields; with no accounts, accountgr stays empty.
				Collection<String> listdl = AccountManager.getInstance().getAllAccounts();
				for (String uclient : listdl) {
					accountgr = uclient;
				}
				// The sender and the recipient are both cut to the part before '@' for the XML,
				// but sendMessage below still gets the full sender account.
				String myaccount = getUserName(accountgr);
				String acc_client = getUserName(recipienttext);
				
				CreateEventXML createinput=new CreateEventXML();
				String msg=createinput.getXML(myaccount, acc_client, datatext, sysidtext, msgtypetext, msgsubtypetext,
						msgoperationtext, msgdatatext, msgvaluetext, firstNametext, middletext,
						lastnametext, emailtext, phonetext, startTimeTexttext, endTimeTexttext,
						titletext, descriptiontext, allDaytext, organizertext, guestsCanModifytext,
						colortext, startDaytext, endDaytext, TYPEtext, TYPEStext, EVENT_MEET_PLACEtext,
						EVENT_SHOP_DATA1text, EVENT_SHOP_DATA2text, EVENT_SHOP_DATA3text,
						EVENT_SHOP_DATA4text, EVENT_SHOP_DATA5text, EVENT_SHOP_DATA6text,
						EVENT_SHOP_DATA7text, EVENT_SHOP_DATA8text, EVENT_SHOP_DATA9text,
						EVENT_SHOP_DATA10text, EVENT_SHOP_DATA11text, EVENT_SHOP_DATA12text,
						EVENT_SHOP_DATA13text, EVENT_SHOP_DATA14text, EVENT_SHOP_DATA15text,
						REMEMBER_TENMINtext, REMEMBER_BEFOREtext, REMEMBER_INTIMEtext,
						ROSTER_USER_IDtext, ROSTER_USER_VIEWEDtext, PRYORITYtext, EVENT_USER_IDtext,
						EVENT_IS_DONEtext, EVENT_IS_DONETIMEtext,
						UGMTtext,
						UUIDtext,
						EVENT_SHOP_DATASTATEtext,
						ROSTER_USER_NAMEtext,
						ROSTER_USER_RECIVEDtext);
				
				
				// Base64-encode the XML payload
				try {
					// Every Java platform must support UTF-8, so the catch is not expected to run;
					// if it did, msg would be sent as plain XML.
					byte[] targetBytes = msg.getBytes("UTF-8");
					
					 msg = Base64.encodeBytes(targetBytes);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Each call gets a new random UUID as its message id, so repeated calls with the
				// same data produce separate messages. The payload goes to AddGlobal.TOSERVER, and
				// the recipient travels inside the XML.
				String messageid = UUID.randomUUID().toString();
				MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg,
						messageid);

			}
		});
	}

	/**
	 * Returns the text before the first '@', so "user@server" gives "user"; input without '@'
	 * comes back unchanged. A null input makes contains throw, the exception is swallowed, and
	 * null is returned.
	 */
	public String getUserName(final String accanmewithserver) {
		String username = accanmewithserver;
		try {
			if (accanmewithserver.contains("@")) {
				int leftuser = username.indexOf("@");
				username = username.substring(0, leftuser);
			}
		} catch (Exception e) {

		}
		return username;
	}
	
	/* single item by id, last row wins */
	public Isearch getEventDataID(final String profileid) {
		// Each row overwrites event, so with several matches the last row wins; with none, the
		// caller gets a new empty Isearch rather than null. There is no catch here, so unlike the
		// list methods, an exception from the query or the cursor reaches the caller.
		Isearch event = new Isearch();
		Cursor cursor = IsearchTable.getInstance().getIsearchID(profileid);
		try {
			if (cursor.moveToFirst()) {

				do {
					event = createIsearchItem(cursor);

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return event;
	}

	
	public Isearch getEventIofferDataID(final String profileid) {
		Isearch event = new Isearch();
		// Does the same last-row-wins lookup for IofferTable, converting rows with
		// createIsearchItem.
		Cursor cursor = IofferTable.getInstance().getIofferID(profileid);
		try {
			if (cursor.moveToFirst()) {

				do {
					event = createIsearchItem(cursor);

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return event;
	}

	public Isearch getOffersByID(final String profileid) {
		Isearch event = new Isearch();
		// Converts rows with createSearchItem, so name and avatar are filled.
		Cursor cursor = OfferTable.getInstance().getOfferID(profileid);
		try {
			if (cursor.moveToFirst()) {

				do {
					event = createSearchItem(cursor);

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return event;
	}
	
	public Isearch getSearchByID(final String profileid) {
		Isearch event = new Isearch();
		// Queries SearchTable through its getOfferID method and otherwise works like
		// getOffersByID.
		Cursor cursor = SearchTable.getInstance().getOfferID(profileid);
		try {
			if (cursor.moveToFirst()) {

				do {
					event = createSearchItem(cursor);

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return event;
	}
}
