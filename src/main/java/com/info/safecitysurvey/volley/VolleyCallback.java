/*
 * Callback that receives a boolean result through either of two success methods.
 */
package com.info.safecitysurvey.volley;

public interface VolleyCallback {
    void onSuccess(boolean isResult);
    void customOnSuccess(boolean isResult);
}
