/*
 * One shared listener turns each AppPurchasingObserver callback into the matching native call.
 * Each callback captures its arguments in a Runnable and posts it through CommonActivity's
 * runOnGLThread, so native code gets results on the GL thread, not on the thread the store called
 * back on. Product maps and unavailable-SKU sets are unrolled there into one native call per
 * entry.
 */
package com.valvirix.common.extensions.iapamazon;

import android.content.Intent;

import com.amazon.device.iap.model.Product;
import com.valvirix.common.CommonActivity;
import com.valvirix.common.extensions.iapamazon.helper.AppPurchasingObserver;
import com.valvirix.common.extensions.iapamazon.helper.AppPurchasingObserverListener;

import java.util.Map;
import java.util.Set;

/**
 * Amazon in-app purchases. Each outcome that the AppPurchasingObserver reports is re-posted to
 * the GL thread and handed to native code.
 */
public class IAP implements AppPurchasingObserverListener {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static IAP _instance = null;

    private AppPurchasingObserver.PurchaseDataStorage purchaseDataStorage;

    public static IAP getInstance() {
        if (_instance == null) _instance = new IAP();
        return _instance;
    }

    public void setPurchaseDataStorage(AppPurchasingObserver.PurchaseDataStorage purchaseDataStorage) {
        this.purchaseDataStorage = purchaseDataStorage;
    }

    /**
     * Amazon answers through the AppPurchasingObserver, not through activity results, so there is
     * nothing to do here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The current context must be a CommonActivity, or the cast throws ClassCastException.
     */
    private static void runOnGLThread(Runnable runnable) {
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(runnable);
    }

    @Override
    public void onGetUserIdResponseSuccessful(final String userId, final boolean savedResult) {
        // The arguments are final so the anonymous Runnable can capture them; savedResult is the
        // outcome of storing the user id in PurchaseDataStorage.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.userIdResponseSuccessful(userId, savedResult);
            }
        });
    }

    @Override
    public void onGetUserIdResponseFailed(final String message) {
        // message is the request status name, as the observer gives it.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.userIdResponseFailed(message);
            }
        });
    }

    /**
     * Native code gets one call for each product.
     */
    @Override
    public void onItemDataResponseSuccessful(final Map<String, Product> products) {
        // Each Product gives one native call with its SKU, title and price strings, in the map's
        // iteration order.
        runOnGLThread(new Runnable() {
            public void run() {
                for (Product product : products.values()) {
                    IAP.itemDataResponseSuccessful(product.getSku(), product.getTitle(), product.getPrice());
                }
            }
        });
    }

    @Override
    public void onItemDataResponseSuccessfulWithUnavailableSkus(final Set<String> unavailableSkus) {
        // The observer calls this only when the set is non-empty, right after the product
        // callback, so this runnable is posted after the products.
        runOnGLThread(new Runnable() {
            public void run() {
                for (String sku : unavailableSkus) {
                    IAP.itemDataResponseUnavailableSku(sku);
                }
            }
        });
    }

    @Override
    public void onItemDataResponseFailed(final String message) {
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.itemDataResponseFailed(message);
            }
        });
    }

    @Override
    public void onPurchaseResponseSuccess(final String userData, final String amazonDeviceId, final String amazonUserId, final String receiptJSON) {
        // userData is the stored current user, amazonDeviceId the device's ANDROID_ID and
        // receiptJSON the serialized receipt, as the observer fills them in.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.purchaseResponseSuccess(userData, amazonDeviceId, amazonUserId, receiptJSON);
            }
        });
    }

    @Override
    public void onPurchaseResponseInvalidSKU(final String requestId, final String userName, final String requestedSKU) {
        // requestedSKU reaches native code as null, because the observer has no SKU to pass.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.purchaseResponseInvalidSKU(requestId, userName, requestedSKU);
            }
        });
    }

    @Override
    public void onPurchaseResponseFailed(final String requestId, final String userName) {
        // The observer sends every purchase status other than success, invalid SKU and already
        // purchased here.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.purchaseResponseFailed(requestId, userName);
            }
        });
    }

    @Override
    public void onPurchaseResponseAlreadyEntitled(final String requestId, final String userName) {
        // The store's ALREADY_PURCHASED status arrives here.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.purchaseResponseAlreadyEntitled(requestId, userName);
            }
        });
    }

    @Override
    public void onPurchaseUpdatesResponseSuccess(final String message) {
        // On success, message is the receipts serialized as a JSON array.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.purchaseUpdatesResponseSuccess(message);
            }
        });
    }

    @Override
    public void onPurchaseUpdatesResponseFailed(final String message) {
        // message is the request status name.
        runOnGLThread(new Runnable() {
            public void run() {
                IAP.purchaseUpdatesResponseFailed(message);
            }
        });
    }

    // --- C++ <--> java ---
    public native static void userIdResponseSuccessful(final String userId, final boolean savedResult);
    /**
     * Each native method needs a matching JNI function in the loaded library, or its first call
     * throws UnsatisfiedLinkError; the callbacks above call them only on the GL thread.
     */
    public native static void userIdResponseFailed(final String message);
    public native static void itemDataResponseSuccessful(final String sku, final String title, final String price);
    public native static void itemDataResponseUnavailableSku(final String sku);
    public native static void itemDataResponseFailed(final String message);
    public native static void purchaseResponseSuccess(final String userData, final String amazonDeviceId, final String amazonUserId, final String receiptJSON);
    public native static void purchaseResponseInvalidSKU(final String requestId, final String userName, final String requestedSKU);
    public native static void purchaseResponseFailed(final String requestId, final String userName);
    public native static void purchaseResponseAlreadyEntitled(final String requestId, final String userName);
    public native static void purchaseUpdatesResponseSuccess(final String message);
    public native static void purchaseUpdatesResponseFailed(final String message);
}
