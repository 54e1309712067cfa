/*
 * Stand-in for the Amazon In-App Purchasing SDK: it keeps the registered listener, to which the store's
 * responses go. No store runs here, so nothing is ever answered as paid.
 */
package com.amazon.device.iap;

import android.content.Context;

public final class PurchasingService {
    public static PurchasingListener listener;

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }
}
