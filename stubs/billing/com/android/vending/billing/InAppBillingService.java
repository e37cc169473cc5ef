// Stand-in for the Play Store's in-app billing service, the one that answers the bind intent
// com.android.vending.billing.InAppBillingService.BIND. Its product details come from
// stubs/billing/products.json.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Billing is supported and the products of the data file are listed, but no purchase can be paid:
 * every buy request answers that billing is unavailable. Nothing is owned unless a test's own call
 * marks it so.
 */
public final class InAppBillingService extends IInAppBillingService.Stub {
    /** Where the products are read from, relative to the project root. */
    public static final String DEFAULT_DATA = "stubs/billing/products.json";

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final JSONArray products;
    private final Set<String> owned = new LinkedHashSet<>();

    public InAppBillingService(String dataPath) throws IOException, JSONException {
        products = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), "UTF-8")).getJSONArray("products");
    }

    /** Marks a product owned, as a purchase made elsewhere would. Only tests call this. */
    public void markOwned(String productId) {
        owned.add(productId);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        List<String> asked = skus.getStringArrayList("ITEM_ID_LIST");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (asked != null && asked.contains(product.optString("productId"))) {
                try {
                    // Every listed product is returned under whatever type is asked, whereas
                    // Google Play returns only products of the requested type.
                    details.add(new JSONObject(product.toString()).put("type", type).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        // Every buy request answers 3 with no BUY_INTENT, whereas Google Play returns a purchase
        // intent with code 0 for a known product.
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String productId : owned) {
            try {
                data.add(new JSONObject().put("orderId", "order-" + productId).put("packageName", packageName)
                        .put("productId", productId).put("purchaseState", 0)
                        .put("purchaseToken", "token-" + productId).put("autoRenewing", true).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            items.add(productId);
            // Signatures are empty strings here, whereas Google Play signs each purchase's data.
            signatures.add("");
        }
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Nothing is consumed: the answer is always 3, whereas Google Play consumes an owned
        // purchase.
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String payload) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload, Bundle extraParams) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_OK;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
