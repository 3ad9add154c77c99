package com.draderel.bgv.mind;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.R;

/**
 * The notices users send each other through informUsers (msgoperation usrleminform, the kind in
 * msgdata): an event received or viewed keeps its state in the event's row; each notice shows
 * the notification its string names. Other kinds change nothing.
 */
public class LEMNotifOperationImpl implements LEMNotifOperation {

	@Override
	public void executeOperation(ExtMessage msg) {
		if (!"usrleminform".equals(msg.getMsgoperation()))
			return;
		String kind = msg.getMsgdata();
		String from = msg.getSender().trim().replace("#", "@");
		int text;
		int icon;
		if ("eventrecived".equals(kind)) {
			CalendarManager.getInstance().upDateEXTERNALRecivedState(msg.getUUID(), msg.getROSTER_USER_RECIVED());
			text = R.string.notify_delivered_event;
			icon = R.drawable.allowtask;
		} else if ("eventviewed".equals(kind)) {
			CalendarManager.getInstance().upDateEXTERNALViewedState(msg.getUUID(), msg.getROSTER_USER_VIEWED());
			text = R.string.notify_viewed_event;
			icon = R.drawable.viewloopface;
		} else if ("triini".equals(kind)) {
			text = R.string.notify_triini;
			icon = R.drawable.menu_event_icon;
		} else
			return;
		new LEMCalendarOperationImpl().sendNewEventNotifyMessage(icon, "", text, icon, "" + msg.getTitle(), from,
				msg.getUUID());
	}

}
