package com.draderel.bgv;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a shared count of jobs per user.
 */

public class StoreJobsMap {

    private static Map<String,Integer> alljobs = new HashMap<>();

    public static synchronized Map<String, Integer>  getAlljobs() {
        return alljobs;
    }

    public static int getAlljobsSize() {
        int i = 0;
        try {
            i = alljobs.size();
        } catch (Exception e) {

        }
        return i;
    }


    /**
     * Replaces the shared map for all callers, and later updates act on the new map.
     */
    public static synchronized void setAlljobs(Map<String, Integer> alljobs) {
        StoreJobsMap.alljobs = alljobs;
    }


    /**
     * Adds the value to the user's job count and removes the user when the count drops to zero or
     * below. A user not yet in the map is added with one job if the value is positive.
     *
     * @param user  Key of the user in the hash map.
     * @param value Change in the number of the user's jobs
     * @return A Map containing number of each user's jobs
     */
    public static synchronized Map<String, Integer> updateUserJobs(String user, int value) {
        int currentjobs;
        if (alljobs.containsKey(user)) {
            // Example: an absent user with value 5 is stored with 1, not 5. A later -1 brings the
            // count to 0 and removes the user.
            currentjobs = alljobs.get(user);
            currentjobs = currentjobs + value;
            if (currentjobs > 0) {
                alljobs.put(user, currentjobs);
            } else {
                alljobs.remove(user);
            }

        } else {
            if (value > 0) alljobs.put(user, 1);
        }
        return alljobs;
    }
}
