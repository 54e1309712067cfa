/*
 * Checks the Amazon purchasing glue from the outside. A plain build must leave the stub's static
 * PurchasingService.listener unset, while an Amazon build registers an AppPurchasingObserver
 * there. Each store response fed to that listener must then reach the native side as exactly one
 * logged call, in order. One exception is a successful product answer that names no products,
 * which yields no call.
 */
package com.valvirix.common.extensions.iapamazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.valvirix.common.extensions.iapamazon.helper.AppPurchasingObserver;

import java.util.Arrays;
import java.util.Collections;

import net.elromex.AmazonCharmking;
import net.elromex.Charmking;
import net.elromex.GameTest;

import org.junit.Test;

public class IAPTest extends GameTest {

    /**
     * Shared by the responses below; its id "amzn-user" shows up in the user, purchase-success and
     * purchase-failure calls expected at the end.
     */
    private static final UserData USER = new UserData("amzn-user");
    private static final Receipt RECEIPT = new Receipt("receipt-1", "coins_100");

    @Test
    public void onlyAnAmazonBuildRegistersTheObserver() {
        // The listener field is static, so it is cleared first; the null check then reflects only
        // what the plain build registered.
        PurchasingService.listener = null;
        start(Charmking.class);
        assertNull(PurchasingService.listener);
        start(AmazonCharmking.class);
        assertTrue(PurchasingService.listener instanceof AppPurchasingObserver);
    }

    @Test
    public void eachStoreResponseReachesNativeCode() {
        AmazonCharmking game = start(AmazonCharmking.class).get();
        // The device id is set after start but before the purchase answers, and "device-1" appears
        // in the expected purchaseResponseSuccess call.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PurchasingListener store = PurchasingService.listener;

        store.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.FAILED, null));
        store.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, USER));
        // One answer with one product and one unavailable SKU gives two calls,
        // itemDataResponseSuccessful and then itemDataResponseUnavailableSku.
        store.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
                Collections.singletonMap("coins_100", new Product("coins_100", "100 coins", "$0.99")), Collections.singleton("gems_5")));
        // An empty map and set give no native call at all; the expected list has nothing between
        // gems_5 and NOT_SUPPORTED.
        store.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
                Collections.<String, Product>emptyMap(), Collections.<String>emptySet()));
        // The null map and set are passed on purpose: a non-successful status must yield
        // itemDataResponseFailed without reading them.
        store.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.NOT_SUPPORTED, null, null));
        store.onPurchaseResponse(new PurchaseResponse(new RequestId("request-1"), PurchaseResponse.RequestStatus.SUCCESSFUL, USER, RECEIPT));
        store.onPurchaseResponse(new PurchaseResponse(new RequestId("request-2"), PurchaseResponse.RequestStatus.INVALID_SKU, USER, null));
        store.onPurchaseResponse(new PurchaseResponse(new RequestId("request-3"), PurchaseResponse.RequestStatus.ALREADY_PURCHASED, USER, null));
        store.onPurchaseResponse(new PurchaseResponse(new RequestId("request-4"), PurchaseResponse.RequestStatus.FAILED, USER, null));
        // A one-receipt list becomes a JSON array string, "[" + receipt + "]" in the expected
        // list.
        store.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, Arrays.asList(RECEIPT)));
        store.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.FAILED, null));

        // The key order, receiptId then sku, is the order in which the stub Receipt.toJSON puts
        // them.
        String receipt = "{\"receiptId\":\"receipt-1\",\"sku\":\"coins_100\"}";
        // The comparison is of the whole list, so a missing, extra or reordered call fails.
        // nativeCallsSinceStart has already dropped the start's setUpBreakpad line.
        assertEquals(Arrays.asList("IAPAmazon.userIdResponseFailed FAILED",
                "IAPAmazon.userIdResponseSuccessful amzn-user true",
                "IAPAmazon.itemDataResponseSuccessful coins_100 100 coins $0.99",
                "IAPAmazon.itemDataResponseUnavailableSku gems_5",
                "IAPAmazon.itemDataResponseFailed NOT_SUPPORTED",
                "IAPAmazon.purchaseResponseSuccess amzn-user device-1 amzn-user " + receipt,
                "IAPAmazon.purchaseResponseInvalidSKU request-2 amzn-user null",
                "IAPAmazon.purchaseResponseAlreadyEntitled request-3 amzn-user",
                "IAPAmazon.purchaseResponseFailed request-4 amzn-user",
                "IAPAmazon.purchaseUpdatesResponseSuccess [" + receipt + "]",
                "IAPAmazon.purchaseUpdatesResponseFailed FAILED"), nativeCallsSinceStart());
    }
}
