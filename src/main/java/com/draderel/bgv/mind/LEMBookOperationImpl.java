/*
 * Routes an ExtMessage to one whitelist, blacklist or booklist handler. The handler is chosen by
 * the message's subtype string and by its operation string parsed into OperationType. Every
 * handler receives the original message unchanged.
 */
package com.draderel.bgv.mind;

public class LEMBookOperationImpl implements LEMBookOperation {

	@Override
	public void executeOperation(ExtMessage msg) {

        // parse command
        String sMsgSubType = msg.getMsgsubtype();
        String sMsgOperation = msg.getMsgoperation();

        // valueOf needs an exact, case-sensitive match to an OperationType constant and throws
        // IllegalArgumentException otherwise, or NullPointerException for null. It runs before the
        // subtype checks, so a bad operation fails even when the subtype matches none of the three
        // lists.
        OperationType oper = OperationType.valueOf(sMsgOperation);

        // The literal is the receiver, so a null subtype compares false without throwing; any
        // subtype other than the three listed falls through with no action.
        if ("whitelist".equals(sMsgSubType)) {

            // This switch and the blacklist one have no edit case, so an edit operation on those
            // lists does nothing.
            switch (oper) {
                case add:
                    addWhiteList(msg);
                    break;
                case delete:
                    deleteWhiteList(msg);
                    break;
                case read:
                    readWhiteList(msg);
                    break;
            }


        } else if ("blacklist".equals(sMsgSubType)) {

            switch (oper) {
                case add:
                    addBlackList(msg);
                    break;
                case delete:
                    deleteBlackList(msg);
                    break;
                case read:
                    readBlackList(msg);
                    break;
            }


        } else if ("booklist".equals(sMsgSubType)) {

            switch (oper) {
                case add:
                    addBookList(msg);
                    break;
                case delete:
                    deleteBookList(msg);
                    break;
                case read:
                    readBookList(msg);
                    break;
                case edit:
                    editBookList(msg);
                    break;
            }


        }

	}

    @Override
    public void addWhiteList(ExtMessage msg) {
    }

    @Override
    public void deleteWhiteList(ExtMessage msg) {
    }

    @Override
    public void readWhiteList(ExtMessage msg) {
    }

    @Override
    public void addBlackList(ExtMessage msg) {
    }

    @Override
    public void deleteBlackList(ExtMessage msg) {
    }

    @Override
    public void readBlackList(ExtMessage msg) {
    }

    @Override
    public void addBookList(ExtMessage msg) {
    }

    @Override
    public void deleteBookList(ExtMessage msg) {
    }

    @Override
    public void readBookList(ExtMessage msg) {
    }

    @Override
    public void editBookList(ExtMessage msg) {
    }
}
