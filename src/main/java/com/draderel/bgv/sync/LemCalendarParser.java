/*
 * Reads a JSON array of calendar events from a stream and writes them into two content providers:
 * one table of events and one of per-day done/not-done counters. parse drains the stream into a
 * single string and hands it to parseFeed, which looks up each event by its UUID. A stored event
 * is rewritten only when the server's inserted time is later than the local one. A new event is
 * inserted, and then the counter row for its start day is incremented or created.
 * getCalendarsChannelValues maps JSON keys to column names for both the insert and the update
 * paths, and the parser owns the stream until close is called.
 */
package com.draderel.bgv.sync;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.RemoteException;

import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.TimeJmenager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LemCalendarParser implements Closeable {
    /**
     * Owned by this parser and released only through close(); a null stream makes both parse and
     * close do nothing.
     */
    private final InputStream mInputStream;
    /**
     * Parses date strings from both the server JSON and local rows, so both sides must use the
     * format it understands for the comparison in parseFeed to work.
     */
    LoadDateUtils dateutils;

    public LemCalendarParser(InputStream inputStream) {
        this.dateutils = new LoadDateUtils();
        mInputStream = inputStream;
    }

    @Override
    public void close() throws IOException {
        // Closing is best effort: an IOException from the stream is swallowed, so close never
        // reports a failure.
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    public void parse(String urlTosend, ContentProviderClient provider,
                      SyncResult syncResult) {
        // A null stream means there is nothing to sync, and the SyncResult is left untouched.
        if (mInputStream != null) {
            StringBuffer sb = null;
            try {
                sb = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(mInputStream));
                String sline;
                // readLine drops line terminators, so lines are joined with no separator; JSON
                // treats newlines between tokens as whitespace, so the joined text still parses as
                // one document.
                while ((sline = reader.readLine()) != null) {
                    sb.append(sline);
                }
                String jsonResult = sb.toString();
                parseFeed(jsonResult, urlTosend, provider, syncResult);
            } catch (Exception ex) {
                // parseFeed catches everything itself, so in practice only failures while reading
                // the stream land here, and they are counted as parse errors rather than I/O
                // errors.
                syncResult.stats.numParseExceptions++;
            }
        }
    }

    protected void parseFeed(String jsonResult, String urlTosend,
                             ContentProviderClient provider, SyncResult syncResult) {
        new ArrayList<>();
        try {
            // The whole payload must be a JSON array; any other shape throws, the outer catch
            // prints it, and no event is synced.
            JSONArray jsonArray = new JSONArray(jsonResult);
            for (int i = 0; i < jsonArray.length(); i++) {
                // This call sits outside the per-event try, so an element that is not an object
                // throws to the outer catch and ends the loop for all remaining elements.
                JSONObject json = jsonArray.getJSONObject(i);
                // Stays null when EVENT_IS_DONE is absent; the equals calls in the counter step
                // then throw, are printed, and the day counters for that event stay unchanged.
                String serIsDone = null;
                try {
                    // A missing UUID throws JSONException, caught below, so that event is skipped
                    // entirely, with no insert and no counter change.
                    String uuid = json.getString("UUID");
                    try {
                        serIsDone = json.getString("EVENT_IS_DONE");
                    } catch (Exception ex) {
                    }

                    // The getString and getInt indices below depend on this projection order: 0 is
                    // _id, 2 is the inserted time and 3 is the done flag.
                    Cursor feeds = provider.query(CalendarProvider.URI,
                            new String[]{"_id", "uuid", "EVENT_INSERTED_TIME", "event_isdone"},
                            "UUID=?", new String[]{uuid}, null);
                    try {
                        if (feeds.moveToFirst()) {
                            // Event already stored: refresh it when the server copy is newer
                            do {
                                try {
                                    String locTime = feeds.getString(2);
                                    Date locTimeDate = null;
                                    Date serTimeDate = null;
                                    if (locTime != null && !locTime.isEmpty()) {
                                        locTimeDate = dateutils.getFormDateBase(locTime);
                                    }

                                    try {
                                        String serTime = json.getString("EVENT_INSERTED_TIME");
                                        serTimeDate = dateutils.getFormDateBase(serTime);
                                    } catch (Exception ex) {
                                    }

                                    // The update happens only when both times parse and the local
                                    // time is strictly earlier; equal times, or a time that cannot
                                    // be parsed on either side, leave the stored row as it is.
                                    if (locTimeDate != null && serTimeDate != null
                                            && locTimeDate.before(serTimeDate)) {
                                        String eventId = feeds.getString(0);
                                        String locIsDone = feeds.getString(3);
                                        // Built from the full server object, so every key present
                                        // in the JSON overwrites its column, while absent keys
                                        // leave their columns unchanged.
                                        ContentValues values = getCalendarsChannelValues(json);
                                        // A row already marked done locally stays done.
                                        if ("1".equals(locIsDone)) {
                                            try {
                                                // Overrides the server's EVENT_IS_DONE value, so a
                                                // server copy saying 0 cannot undo a local
                                                // completion.
                                                values.put("event_isdone", "1");
                                            } catch (Exception ex) {
                                            }
                                        }

                                        // Each row matching the UUID is updated by its own _id,
                                        // and the number of rows changed is added to the sync
                                        // statistics.
                                        syncResult.stats.numUpdates += (long) provider.update(
                                                CalendarProvider.URI, values, "_id=?",
                                                new String[]{eventId});
                                    }
                                } catch (Exception ex) {
                                    // skip this row
                                }
                            } while (feeds.moveToNext());
                        } else {
                            // The insert is not added to syncResult stats, and it happens before
                            // the start date is read, so an event with a bad start date is still
                            // stored.
                            provider.insert(CalendarProvider.URI, getCalendarsChannelValues(json));

                            int cyear;
                            int cmonth;
                            int cday;
                            String fulldate;
                            Cursor counts;
                            try {
                                String values1 = json.getString("start");
                                Date daySQL = this.dateutils.getFormDateBase(values1);
                                Calendar cal = Calendar.getInstance();
                                // A failure anywhere in this block, for example a missing or
                                // unparseable start, jumps to the catch, where continue moves to
                                // the next event; the finally below still closes feeds.
                                cal.setTimeInMillis(daySQL.getTime());
                                // MONTH is zero-based, so cmonth runs 0 to 11.
                                cyear = cal.get(Calendar.YEAR);
                                cmonth = cal.get(Calendar.MONTH);
                                cday = cal.get(Calendar.DAY_OF_MONTH);
                                // cmonth is zero-based, so day 5 of the third month gives cmonth 2
                                // and a key ending in 0205, not 0305; the counter rows are keyed
                                // the same way when they are created below.
                                String date = String.format("%02d", Integer.valueOf(cmonth));
                                String cdate = String.format("%02d", Integer.valueOf(cday));
                                fulldate = cyear + date + cdate;
                                String[] paramColumns = new String[]{"_id", "complete", "incomplete"};
                                String[] paramArgs = new String[]{fulldate};
                                // Looks up the counter row or rows for that day key; column
                                // indices 1 and 2 below are complete and incomplete.
                                counts = provider.query(CalendarCountProvider.URI, paramColumns,
                                        "FULLDATE=?", paramArgs, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                continue;
                            }

                            try {
                                try {
                                    if (counts.moveToFirst()) {
                                        do {
                                            // A done event adds one to complete; every counter row
                                            // that matches the key is updated in the same way.
                                            if (serIsDone.equals("1")) {
                                                int cpl = counts.getInt(1) + 1;
                                                int incpl = counts.getInt(2);
                                                // A new done event was never counted as
                                                // incomplete; incomplete is clamped at zero.
                                                if (incpl < 0) {
                                                    incpl = 0;
                                                }

                                                ContentValues values = new ContentValues();
                                                values.put("complete", cpl);
                                                values.put("incomplete", incpl);
                                                provider.update(CalendarCountProvider.URI, values,
                                                        "_id=?", new String[]{counts.getString(0)});
                                            } else if (serIsDone.equals("0")) {
                                                int incpl = counts.getInt(2) + 1;
                                                ContentValues values = new ContentValues();
                                                values.put("incomplete", incpl);
                                                provider.update(CalendarCountProvider.URI, values,
                                                        "_id=?", new String[]{counts.getString(0)});
                                            }
                                        } while (counts.moveToNext());
                                    } else if (serIsDone.equals("1")) {
                                        // toJulian receives a one-based month (cmonth + 1) while
                                        // the month column stores the zero-based cmonth, so for
                                        // the third month the row holds 2 but the Julian number is
                                        // computed for month 3.
                                        int julian = (int) TimeJmenager.getInstance().toJulian(new int[]{cyear, cmonth + 1, cday});
                                        ContentValues values = new ContentValues();
                                        values.put("year", cyear);
                                        // Stored zero-based, like the month digits inside
                                        // fulldate.
                                        values.put("month", cmonth);
                                        values.put("day", cday);
                                        values.put("fulldate", fulldate);
                                        values.put("juliandate", julian);
                                        values.put("incomplete", 0);
                                        values.put("complete", 1);
                                        values.put("score", 0);
                                        provider.insert(CalendarCountProvider.URI, values);
                                    } else if (serIsDone.equals("0")) {
                                        int julian = (int) TimeJmenager.getInstance().toJulian(new int[]{cyear, cmonth + 1, cday});
                                        ContentValues values = new ContentValues();
                                        values.put("year", cyear);
                                        values.put("month", cmonth);
                                        values.put("day", cday);
                                        values.put("fulldate", fulldate);
                                        values.put("juliandate", julian);
                                        values.put("incomplete", 1);
                                        values.put("complete", 0);
                                        values.put("score", 0);
                                        provider.insert(CalendarCountProvider.URI, values);
                                    }
                                } catch (Exception ex) {
                                    // Provider or null-flag errors in the counter step are printed
                                    // and swallowed, so one bad counter update never stops the
                                    // remaining events.
                                    ex.printStackTrace();
                                }
                            } finally {
                                try {
                                    // Runs even when the counter step fails, so the counts cursor
                                    // is always released before feeds.
                                    counts.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } finally {
                        // Also runs when the continue above skips the counter step, so the event
                        // cursor is not leaked.
                        feeds.close();
                    }
                } catch (RemoteException ex) {
                    // A provider failure for one event counts as an I/O error, and the loop
                    // carries on with the next event.
                    syncResult.stats.numIoExceptions++;
                } catch (JSONException ex) {
                    // Covers a missing UUID and other JSON lookups that are not caught inside, and
                    // skips only the current event.
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Reached when the payload is not an array or an element is not an object; any events
            // handled before that point stay written.
            ex.printStackTrace();
        }
    }

    /**
     * Copies each known JSON key into its column as a string, each in its own try, so a missing
     * key simply leaves its column out of the values instead of failing the whole event.
     */
    public ContentValues getCalendarsChannelValues(JSONObject json) {
        ContentValues values = new ContentValues();

        try {
            values.put("start", json.getString("start"));
        } catch (Exception ex) {
        }

        try {
            values.put("end", json.getString("end"));
        } catch (Exception ex) {
        }

        try {
            values.put("type", json.getString("TYPE"));
        } catch (Exception ex) {
        }

        try {
            values.put("types", json.getString("TYPES"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_all_title", json.getString("title"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_all_desc", json.getString("description"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_meet_place", json.getString("EVENT_MEET_PLACE"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data1", json.getString("EVENT_SHOP_DATA1"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data2", json.getString("EVENT_SHOP_DATA2"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data3", json.getString("EVENT_SHOP_DATA3"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data4", json.getString("EVENT_SHOP_DATA4"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data5", json.getString("EVENT_SHOP_DATA5"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data6", json.getString("EVENT_SHOP_DATA6"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data7", json.getString("EVENT_SHOP_DATA7"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data8", json.getString("EVENT_SHOP_DATA8"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data9", json.getString("EVENT_SHOP_DATA9"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data10", json.getString("EVENT_SHOP_DATA10"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data11", json.getString("EVENT_SHOP_DATA11"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data12", json.getString("EVENT_SHOP_DATA12"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data13", json.getString("EVENT_SHOP_DATA13"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data14", json.getString("EVENT_SHOP_DATA14"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_data15", json.getString("EVENT_SHOP_DATA15"));
        } catch (Exception ex) {
        }

        try {
            values.put("remember_tenmin", json.getString("REMEMBER_TENMIN"));
        } catch (Exception ex) {
        }

        try {
            values.put("remember_before", json.getString("REMEMBER_BEFORE"));
        } catch (Exception ex) {
        }

        try {
            values.put("remember_intime", json.getString("REMEMBER_INTIME"));
        } catch (Exception ex) {
        }

        try {
            values.put("rosterid", json.getString("ROSTER_USER_ID"));
        } catch (Exception ex) {
        }

        try {
            values.put("rosterid_viewed", json.getString("ROSTER_USER_VIEWED"));
        } catch (Exception ex) {
        }

        try {
            values.put("pryority", json.getString("PRYORITY"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_user_id", json.getString("EVENT_USER_ID"));
        } catch (Exception ex) {
        }

        try {
            // The server's done flag; parseFeed may replace it with 1 when the local row is
            // already done.
            values.put("event_isdone", json.getString("EVENT_IS_DONE"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_isdonetime", json.getString("EVENT_IS_DONETIME"));
        } catch (Exception ex) {
        }

        try {
            values.put("ugmt", json.getString("UGMT"));
        } catch (Exception ex) {
        }

        try {
            // Stored so that the next sync's UUID query finds this row and takes the update path
            // instead of inserting it again.
            values.put("uuid", json.getString("UUID"));
        } catch (Exception ex) {
        }

        try {
            values.put("event_shop_datastate", json.getString("EVENT_SHOP_DATASTATE"));
        } catch (Exception ex) {
        }

        try {
            values.put("rostername", json.getString("ROSTER_USER_NAME"));
        } catch (Exception ex) {
        }

        try {
            // Kept unchanged so that the next sync can compare it, as a parsed date, against the
            // server's newer inserted time.
            values.put("EVENT_INSERTED_TIME", json.getString("EVENT_INSERTED_TIME"));
        } catch (Exception ex) {
        }

        try {
            values.put("rosterid_recived", json.getString("ROSTER_USER_RECIVED"));
        } catch (Exception ex) {
        }

        // May be empty when no key matched; the values are used for both insert and update.
        return values;
    }
}
