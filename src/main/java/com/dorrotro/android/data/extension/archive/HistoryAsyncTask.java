/*
 * Periodically asks the server for its list of archived chats and stores the answer locally.
 * runtask starts a timer that first fires after 3 s and then every 60 s. Each run sends a list
 * request for the last account returned by AccountManager, starting from the newest chat already
 * stored. onList inserts each chat from an answer that is not yet in ArchiveChatTable, and those
 * stored dates set the start of the next request.
 */
package com.dorrotro.android.data.extension.archive;

import android.os.Handler;

import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.roster.RosterContact;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.xmpp.archive.List;
import com.dorrotro.xmpp.rsm.Set;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.IQ;

public class HistoryAsyncTask {
    /**
     * The timer runs the task on its own background thread; each call creates a new Timer.
     */
    public void runtask() {
        Timer myTimer = new Timer();
        new Handler();
        myTimer.schedule(new TimerTask() {
                             @Override
                             public void run() {
                                 doLongAndComplicatedTask(true);
                             }
                         }, 3000, 60000

        );

    }

    String doLongAndComplicatedTask(boolean all) {

        String task = "";
        String accountgr = null;
        // Keeps only the last account the loop sees; with no accounts nothing is requested.
        for (String account : AccountManager.getInstance().getAllAccounts()) {
            accountgr = account;
        }
        if(accountgr!=null) {
            if (all) {
                requestAllList(accountgr);
            } else {
                // Map keys remove duplicate roster users, so each contact address is requested
                // once.
                Map<String, Integer> contc = new HashMap<String, Integer>();
                for (RosterContact rosterContact : RosterManager.getInstance().getContacts()) {
                    contc.put(rosterContact.getUser(), 1);
                }
                for (Map.Entry<String, Integer> rosterContact : contc.entrySet()) {
                    String bareAddress = rosterContact.getKey();
                    requestList(accountgr, bareAddress);
                }
            }
        }
        return task;
    }

    private String requestList(String account,String bareAddress) {
        Date dateafter = null;
        if(bareAddress!=null) {
            ArrayList<ArchiveChatEntity> lis = ArchiveChatTable.getInstance().listWith(bareAddress);
            if (lis.size() > 0) {
                // listWith returns rows in ascending date order, so the last element is the newest
                // chat and its date becomes the start.
                ArchiveChatEntity d = lis.get(lis.size() - 1);
                dateafter = d.getArchivedate();
            }
        }
        List packet = new List();
        packet.setType(IQ.Type.GET);
        Set rsmn = new Set();

        if(dateafter!=null) {
            packet.setStart(dateafter);
        }
        packet.setRsm(rsmn);
        if(bareAddress!=null){
            packet.setWith(bareAddress);
        }
        String packetId = packet.getPacketID();

        // A send failure is caught and dropped, and the packet id is still returned.
        try {
            ConnectionManager.getInstance().sendPacket(account, packet);
        } catch (NetworkException e) {

        }

        return packetId;
    }

    private String requestAllList(String account) {
        Date dateafter = null;
        

        // listLast yields at most one entity. The loop therefore takes the newest stored date, or
        // leaves it null for an empty table so that no start is set.
        ArrayList<ArchiveChatEntity> lis = ArchiveChatTable.getInstance().listLast();
        if (lis.size() > 0) {
            for (ArchiveChatEntity d: lis) {
                dateafter = d.getArchivedate();
            }
        }

        List packet = new List();
        packet.setType(IQ.Type.GET);
        Set rsmn = new Set();

        if(dateafter!=null) {
            packet.setStart(dateafter);
        }
      
        packet.setRsm(rsmn);
       
       
        // Prefixes the generated packet id with a fixed marker; the returned id carries the marker
        // too.
        packet.setPacketID("2omulty"+packet.getPacketID());

        String packetId = packet.getPacketID();
        


        try {
          
            ConnectionManager.getInstance().sendPacket(account, packet);
        } catch (NetworkException e) {

        }

        return packetId;
    }

    /**
     * Stores the collections of the server's answer to the list request, first to last, skipping
     * those already stored.
     */
    public static void onList(List answer) {
        java.util.List<List.Chat> chats = answer.getChats();
        // isFirst and isLast come from each chat's position in the whole answer; e.g. with three
        // chats, index 0 gets isFirst and index 2 gets isLast, even if one of them is skipped as
        // already stored.
        for (int i = 0; i < chats.size(); i++)
            if (!isStored(chats.get(i)))
                ArchiveChatTable.getInstance().add(chats.get(i).getStart(), i == chats.size() - 1, i == 0, false,
                        chats.get(i).getWith());
    }

    private static boolean isStored(List.Chat chat) {
        Date start = chat.getStart();
        // A chat without a start or a contact counts as not stored, and add then inserts nothing
        // for it.
        if (start == null || chat.getWith() == null)
            return false;
        for (ArchiveChatEntity e : ArchiveChatTable.getInstance().listWith(chat.getWith()))
            if (start.equals(e.getArchivedate()))
                return true;
        return false;
    }

}
