package com.talnerix.zipfile.unzipfile.utils.billing;

/**
 * Outcome of a billing call: 0 is success, other Play Billing v3 codes and the helper's own
 * negative codes (-1005 user cancelled) are failures.
 */
public class BillingResult {

    private final int responseCode;
    private final String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message + " (response: " + responseCode + ")";
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == BillingHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
