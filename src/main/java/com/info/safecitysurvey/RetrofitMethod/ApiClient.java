package com.info.safecitysurvey.RetrofitMethod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.info.safecitysurvey.Commanfunction.UrlUtil;

import retrofit2.Retrofit;

public class ApiClient {

    public static Retrofit getClient(Context context) {
        // Callbacks run on the main thread, where the screens show their dialogs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(UrlUtil.BASE_URL)
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
