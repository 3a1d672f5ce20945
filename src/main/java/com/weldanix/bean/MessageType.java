/*
 * A Gson-filled message type id with its subscription flag, as MessageTypeResult lists it.
 */
package com.weldanix.bean;

/**
 * A push message type (ids 1 to 6) and whether this device takes it.
 */
public class MessageType {
    private int id;
    private boolean subscribed;

    public int getId() {
        return id;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
