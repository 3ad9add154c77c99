/*
 * On every broadcast it receives, this starts SearchService from the context it is given.
 */
package com.draderel.bgv.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * запускает службу поиска SearchService.
 **/
public class RepeatingIsearchService extends BroadcastReceiver {
	Intent intents;
	Context contexts;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		intents = intent;
		contexts = context;
		
		// startService on a service that is already running calls onStartCommand again; it does
		// not create a second instance.
		contexts.startService(new Intent(contexts, com.draderel.bgv.alarm.SearchService.class));
		
	}
}
