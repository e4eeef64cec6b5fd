/*
 * Wraps the Play in-app billing service for one purchase flow at a time. startSetup binds to the
 * service and tells a SetupListener whether in-app billing v3 is supported; launchPurchaseFlow
 * needs that success, asks for a buy intent and starts it for a result, keeping the request code
 * and listener. handleActivityResult matches the request code, clears the listener so each flow
 * reports once, and reports a cancel, an error, a signature failure or a parsed Purchase. The
 * negative codes are set by this class itself.
 */
package com.talnerix.zipfile.unzipfile.utils.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * In-app purchases through the Play Billing v3 service, in small form: bind in startSetup, ask
 * the service for a buy intent, start it for a result, read the purchase in handleActivityResult.
 * A purchase counts only when the store's signature of its data verifies against the app's public
 * key; the caller then checks its developer payload.
 */
public class BillingHelper {

    /**
     * The success code; a PurchaseListener gets a non-null Purchase only together with this code.
     */
    static final int RESPONSE_OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    /**
     * Negative codes stand for failures detected here, before or after the store's answer, not for
     * service responses.
     */
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int VERIFICATION_FAILED = -1003;
    private static final int SEND_INTENT_FAILED = -1004;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String TAG = "BillingHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Context context;
    private final String base64PublicKey;
    private boolean debugLogging;
    /**
     * True only after the service connected and answered 0 to isBillingSupported;
     * launchPurchaseFlow refuses otherwise.
     */
    private boolean setupDone;
    /**
     * Set on connect and cleared on disconnect, so a dropped connection also blocks new launches.
     */
    private IInAppBillingService service;
    /**
     * Together with purchaseListener this describes the pending flow; a non-null listener means a
     * result is awaited.
     */
    private int requestCode;
    private PurchaseListener purchaseListener;

    // The key checks the store's signature of each purchase.
    public BillingHelper(Context context, String base64PublicKey) {
        // Keeps the application context, so the service binding does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String msg) {
        if (debugLogging) {
            LogUtils.debug(TAG, msg);
        }
    }

    public void startSetup(final SetupListener listener) {
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // Asks whether version 3 supports the "inapp" item type for this package.
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                // Any answer other than 0, including a remote failure, leaves setup not done.
                setupDone = response == RESPONSE_OK;
                logDebug("Billing setup finished: " + response);
                if (listener != null) {
                    listener.onSetupFinished(new BillingResult(response,
                            setupDone ? "Setup successful." : "Billing v3 is not supported."));
                }
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the binding to the Play Store package, so only its billing service can answer.
        intent.setPackage("com.android.vending");
        boolean bound;
        try {
            // A false return means no service was found; the connection callbacks then never run,
            // so the failure is reported below instead.
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // When binding succeeds, the listener is called later from onServiceConnected rather than
        // here.
        if (!bound && listener != null) {
            listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    // The answer comes to the activity's onActivityResult, which passes it to handleActivityResult.
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String developerPayload) {
        if (!setupDone || service == null) {
            // Misuse throws instead of going through the listener.
            throw new IllegalStateException("Billing helper is not set up.");
        }
        logDebug("Launching purchase flow for " + sku);
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, developerPayload);
            // A missing bundle or a bundle without a code both count as a bad response.
            int response = buyIntentBundle == null ? BAD_RESPONSE : buyIntentBundle.getInt(RESPONSE_CODE, BAD_RESPONSE);
            PendingIntent pendingIntent = response == RESPONSE_OK
                    ? (PendingIntent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT) : null;
            if (pendingIntent == null) {
                // A 0 answer without an intent is turned into a bad response; any other code is
                // passed on as the service gave it.
                listener.onPurchaseFinished(new BillingResult(response == RESPONSE_OK ? BAD_RESPONSE : response,
                        "Unable to buy item"), null);
                return;
            }
            // Stored only once an intent exists, so a failed buy-intent request leaves nothing
            // pending.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The result reaches the activity's onActivityResult with this request code.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clears the listener stored just before, so a later result with the same code is
            // ignored.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    // Returns false when the result is not for the pending purchase flow.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with nothing pending, go back to the caller; with
        // 10001 pending, a result for 10002 returns false.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before any callback, so the flow reports once even if the listener starts a new
        // purchase.
        purchaseListener = null;
        // Cancel is checked before the data, so a back press without data counts as a cancel, not
        // a bad response.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(BAD_RESPONSE, "Null data in purchase result"), null);
            return true;
        }
        // A missing code counts as a bad response.
        int response = data.getIntExtra(RESPONSE_CODE, BAD_RESPONSE);
        // A result code other than OK and CANCELED is reported as unknown, whatever response code
        // the data holds.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        } else if (response != RESPONSE_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
        } else {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            // The signature is checked before parsing, so data that does not match it never
            // becomes a Purchase.
            if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
                listener.onPurchaseFinished(new BillingResult(VERIFICATION_FAILED, "Signature verification failed."), null);
                return true;
            }
            try {
                Purchase purchase = new Purchase(String.valueOf(purchaseData));
                // Correctly signed data can still be in a state other than purchased; that is
                // reported as a verification failure with no Purchase.
                if (purchase.getPurchaseState() != Purchase.STATE_PURCHASED) {
                    listener.onPurchaseFinished(new BillingResult(VERIFICATION_FAILED, "Item is not purchased."), null);
                } else {
                    logDebug("Purchase successful: " + purchase.getSku());
                    listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"), purchase);
                }
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    // The store signs the purchase data with SHA1withRSA; the key is its base64 X.509 RSA public
    // key. An empty or invalid signature, or a key that can't be read, fails.
    private boolean verifyPurchase(String signedData, String signature) {
        // Any empty input fails without running the signature check.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64PublicKey)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // false when the signature does not match the data, so the purchase is rejected.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logDebug("Signature verification failed: " + e);
            return false;
        }
    }
}
