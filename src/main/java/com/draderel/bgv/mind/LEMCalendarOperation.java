/*
 * Declares calendar handlers driven by ExtMessage. executeOperation is the entry point, and add,
 * delete and edit exist for events, goods and resp entries. readEvents alone takes no message.
 */
package com.draderel.bgv.mind;

public interface LEMCalendarOperation {

	public void executeOperation(ExtMessage msg);

    public void addEvent(ExtMessage msg);
    public void deleteEvent(ExtMessage msg);
    public void readEvents();
    public void editEvent(ExtMessage msg);

    public void addGoods(ExtMessage msg);
    public void deleteGoods(ExtMessage msg);
    public void editGoods(ExtMessage msg);

    public void addResp(ExtMessage msg);
    public void deleteResp(ExtMessage msg);
    public void editResp(ExtMessage msg);
	
}
