package com.talnerix.zipfile.unzipfile.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it in INAPP_PURCHASE_DATA (JSON).
 */
public class Purchase {

    static final int STATE_PURCHASED = 0;

    private final String sku;
    private final String developerPayload;
    private final int purchaseState;

    // productId and purchaseState are required; a missing payload reads as "".
    public Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        sku = json.getString("productId");
        purchaseState = json.getInt("purchaseState");
        developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    int getPurchaseState() {
        return purchaseState;
    }
}
