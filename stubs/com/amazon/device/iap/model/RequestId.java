/*
 * Stand-in for the Amazon In-App Purchasing SDK: the id of a request, as its response names it.
 */
package com.amazon.device.iap.model;

public final class RequestId {
    private final String id;

    public RequestId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
