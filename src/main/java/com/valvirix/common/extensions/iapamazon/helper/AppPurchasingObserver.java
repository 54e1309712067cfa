/*
 * Adapts the store's PurchasingListener callbacks to AppPurchasingObserverListener. Each
 * response's request status is checked: on success the useful values are unpacked (user id,
 * product map, receipt JSON), and on failure the status name is passed on. PurchaseDataStorage
 * saves the user id on a successful user-data response and gives it back when a purchase succeeds,
 * so userData is null unless a user-data response came first. setListener must be called before
 * any response arrives, since every handler calls listener directly.
 */
package com.valvirix.common.extensions.iapamazon.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import org.json.JSONArray;

/**
 * Receives Amazon's responses and hands each one to the listener, split into success and failure
 * as AppPurchasingObserverListener has them.
 */
public class AppPurchasingObserver implements PurchasingListener {

    /**
     * Keeps what the observer needs across responses, such as the current user, in the
     * activity's preferences.
     */
    public static class PurchaseDataStorage {
        /**
         * Preference key under which the user id is stored.
         */
        private static final String CURRENT_USER = "CURRENT_USER";
        private final SharedPreferences preferences;

        public PurchaseDataStorage(Activity activity) {
            // getPreferences gives a file private to this activity's class, so another activity
            // class would see different values.
            preferences = activity.getPreferences(Context.MODE_PRIVATE);
        }

        /**
         * Gives true when the user id was written.
         */
        public boolean saveCurrentUser(String userId) {
            // commit writes synchronously and returns false when the write fails; the observer
            // passes that boolean to the listener as savedResult.
            return preferences.edit().putString(CURRENT_USER, userId).commit();
        }

        public String getCurrentUser() {
            // Gives null when no user has been saved yet.
            return preferences.getString(CURRENT_USER, null);
        }
    }

    private final Activity activity;
    private final PurchaseDataStorage purchaseDataStorage;
    /**
     * Not final: it must be set through setListener before any response arrives, or the handlers
     * throw NullPointerException.
     */
    private AppPurchasingObserverListener listener;

    public AppPurchasingObserver(Activity activity, PurchaseDataStorage purchaseDataStorage) {
        this.activity = activity;
        this.purchaseDataStorage = purchaseDataStorage;
    }

    public void setListener(AppPurchasingObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
            String userId = response.getUserData().getUserId();
            // The id is saved before the listener call so that the save's outcome can be reported
            // together with the id.
            listener.onGetUserIdResponseSuccessful(userId, purchaseDataStorage.saveCurrentUser(userId));
        } else {
            listener.onGetUserIdResponseFailed(response.getRequestStatus().toString());
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            listener.onItemDataResponseSuccessful(response.getProductData());
            // Unavailable SKUs get a second call only when there are any, and always after the
            // product map.
            if (!response.getUnavailableSkus().isEmpty()) {
                listener.onItemDataResponseSuccessfulWithUnavailableSkus(response.getUnavailableSkus());
            }
        } else {
            listener.onItemDataResponseFailed(response.getRequestStatus().toString());
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // Both are read for every status, so a response must carry a request id and user data even
        // when it fails.
        String requestId = response.getRequestId().toString();
        String userId = response.getUserData().getUserId();
        switch (response.getRequestStatus()) {
        case SUCCESSFUL:
            String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // userData is the stored current user, not this purchase's user id, which goes in the
            // third argument.
            listener.onPurchaseResponseSuccess(purchaseDataStorage.getCurrentUser(), deviceId, userId,
                    response.getReceipt().toJSON().toString());
            break;
        case INVALID_SKU:
            // Amazon's response does not name the SKU that was asked for.
            listener.onPurchaseResponseInvalidSKU(requestId, userId, null);
            break;
        case ALREADY_PURCHASED:
            listener.onPurchaseResponseAlreadyEntitled(requestId, userId);
            break;
        // Every status not matched above is reported as a plain failure.
        default:
            listener.onPurchaseResponseFailed(requestId, userId);
        }
    }

    /**
     * On success the listener gets the receipts as a JSON array.
     */
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            // An empty receipt list still counts as success and gives "[]".
            JSONArray receipts = new JSONArray();
            for (Receipt receipt : response.getReceipts()) {
                receipts.put(receipt.toJSON());
            }
            listener.onPurchaseUpdatesResponseSuccess(receipts.toString());
        } else {
            listener.onPurchaseUpdatesResponseFailed(response.getRequestStatus().toString());
        }
    }
}
