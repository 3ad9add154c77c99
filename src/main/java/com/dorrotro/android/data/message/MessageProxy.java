/*
 * A plain mutable holder for one chat message's text, identifiers, timestamps and status flags,
 * with getter and setter pairs; every field but Id is also public, so direct field access and the
 * accessors read and write the same state.
 */
package com.dorrotro.android.data.message;

import java.util.Date;

public class MessageProxy {
    /**
     * Package-private, unlike the other fields, so code outside this package reaches it only
     * through getId and setId; it reads 0 until set.
     */
    long Id;
    public String TAG;
    public String RESOURCE;
    public String TEXT;
    public ChatAction ACTION;
    public boolean INCOMING;
    public Date TIMESTAMP;
    /**
     * The four status flags start false and are set independently, so nothing here ties them
     * together; DELIVERED can be true while SENT is false.
     */
    public boolean READ;
    public boolean SENT;
    public boolean DELIVERED;

    public boolean ERROR;
    public String MESSAGEID;
    public Date DELAY_TIMESTAMP;

    public String getMESSAGEID() {
        return MESSAGEID;
    }

    public void setMESSAGEID(String MESSAGEID) {
        this.MESSAGEID = MESSAGEID;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getRESOURCE() {
        return RESOURCE;
    }

    public void setRESOURCE(String RESOURCE) {
        this.RESOURCE = RESOURCE;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public ChatAction getACTION() {
        return ACTION;
    }

    public void setACTION(ChatAction ACTION) {
        this.ACTION = ACTION;
    }

    public Date getTIMESTAMP() {
        return TIMESTAMP;
    }

    /**
     * Stores the caller's Date reference itself, so later changes to that object show through
     * getTIMESTAMP.
     */
    public void setTIMESTAMP(Date TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public boolean isINCOMING() {
        return INCOMING;
    }

    public void setINCOMING(boolean INCOMING) {
        this.INCOMING = INCOMING;
    }

    public boolean isREAD() {
        return READ;
    }

    public void setREAD(boolean READ) {
        this.READ = READ;
    }

    public boolean isSENT() {
        return SENT;
    }

    public void setSENT(boolean SENT) {
        this.SENT = SENT;
    }

    public boolean isDELIVERED() {
        return DELIVERED;
    }

    public void setDELIVERED(boolean DELIVERED) {
        this.DELIVERED = DELIVERED;
    }

    public boolean isERROR() {
        return ERROR;
    }

    public void setERROR(boolean ERROR) {
        this.ERROR = ERROR;
    }

    public Date getDELAY_TIMESTAMP() {
        return DELAY_TIMESTAMP;
    }

    /**
     * Like setTIMESTAMP, this keeps the given reference, and the field stays null unless it is
     * set.
     */
    public void setDELAY_TIMESTAMP(Date DELAY_TIMESTAMP) {
        this.DELAY_TIMESTAMP = DELAY_TIMESTAMP;
    }
}
