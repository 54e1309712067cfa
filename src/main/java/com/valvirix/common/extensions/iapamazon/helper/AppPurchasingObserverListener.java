/*
 * Declares the callbacks that receive the results of Amazon In-App Purchasing requests for the
 * user ID, item data, purchases and purchase updates. Each request kind has both a success
 * callback and a failure callback.
 */
package com.valvirix.common.extensions.iapamazon.helper;

import com.amazon.device.iap.model.Product;

import java.util.Map;
import java.util.Set;

public interface AppPurchasingObserverListener {

    public void onGetUserIdResponseSuccessful(String userId, boolean savedResult);
    public void onGetUserIdResponseFailed(String message);
    public void onItemDataResponseSuccessful(Map<String, Product>  products);
    /**
     * Reports SKUs marked unavailable in an item data response, separately from the product map
     * passed to the plain success callback.
     */
    public void onItemDataResponseSuccessfulWithUnavailableSkus(Set<String> unavailableSkus);
    public void onItemDataResponseFailed(String message);
    /**
     * A successful purchase passes the user and device IDs, and the receipt as an unparsed JSON
     * string.
     */
    public void onPurchaseResponseSuccess( String userData, String amazonDeviceId, String amazonUserId, String receiptJSON);
    public void onPurchaseResponseInvalidSKU(String requestId, String userName, String requestedSKU);
    public void onPurchaseResponseFailed(String requestId, String userName);
    public void onPurchaseResponseAlreadyEntitled(String requestId, String userName);
    public void onPurchaseUpdatesResponseSuccess(String message);
    public void onPurchaseUpdatesResponseFailed(String message);
}
