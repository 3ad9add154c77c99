/*
 * Eager singleton that registers itself with Application through addManager when the class loads;
 * newMindPacket queues an empty Runnable through runInBackground.
 */
package com.draderel.bgv;

import com.dorrotro.android.data.Application;

public class MindManager {

	private static final MindManager instance = new MindManager();
	private final com.dorrotro.android.data.Application application = com.dorrotro.android.data.Application.getInstance();

	public static MindManager getInstance() {
		return instance;
	}

	private MindManager() {
	}

	static {
		// Runs after instance is set, because static initializers run in textual order.
		Application applic = Application.getInstance();
		applic.addManager(instance);
		
	}

	public void newMindPacket() {
		application.runInBackground(new Runnable() {

			@Override
			public void run() {
				
			}
		});

	}

}
