/*
 * Gson target for a reply whose "data" key holds the message types.
 */
package com.weldanix.bean;

import java.util.List;

public class MessageTypeResult {
    private List<MessageType> data;

    public List<MessageType> getData() {
        return data;
    }
}
