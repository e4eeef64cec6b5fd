// Stand-in for Google Play's In-app Billing v3 service (the IInAppBillingService AIDL that
// "com.android.vending.billing.InAppBillingService.BIND" binds to), which Play no longer serves.
// It is a store that takes no money: billing is supported, but every buy request is refused
// (RESPONSE_CODE 4, item unavailable). Only a test's own call to Stub.setAnswerPaidForTests(true)
// makes getBuyIntent answer paid: RESPONSE_CODE 0 and a BUY_INTENT whose intent carries what the
// store screen returns when the user confirms (RESPONSE_CODE 0, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    class Stub implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static final Stub STORE = new Stub();
        private static boolean answerPaid = false;

        // Tests only: true makes the store answer paid, false (the default) unpaid.
        public static void setAnswerPaidForTests(boolean paid) {
            answerPaid = paid;
        }

        // A binder holding a real local service is used; anything else (e.g. the null binder an
        // unknown service connects with) gets this stand-in.
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            return STORE;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 ? 0 : 3;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            Bundle bundle = new Bundle();
            Context context = answerPaid ? currentApplication() : null;
            if (context == null) {
                bundle.putInt("RESPONSE_CODE", 4);
                return bundle;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("packageName", packageName);
                data.put("productId", sku);
                data.put("purchaseState", 0);
                data.put("developerPayload", developerPayload);
                Intent answer = new Intent("com.android.vending.billing.PURCHASE")
                        .setPackage("com.android.vending")
                        .putExtra("RESPONSE_CODE", 0)
                        .putExtra("INAPP_PURCHASE_DATA", data.toString())
                        .putExtra("INAPP_DATA_SIGNATURE", "");
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, answer,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } catch (JSONException e) {
                bundle.putInt("RESPONSE_CODE", 6);
            }
            return bundle;
        }

        // The store runs in its own process; here it borrows the app's context for its PendingIntent.
        private static Context currentApplication() {
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }
}
