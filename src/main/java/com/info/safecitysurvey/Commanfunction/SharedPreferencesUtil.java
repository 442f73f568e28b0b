package com.info.safecitysurvey.Commanfunction;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final String PREFS = "SafeCitySurvey";

    public static final String KEY_EMAIL = "KEY_EMAIL";
    public static final String MobileNo = "MobileNo";
    public static final String Name = "Name";
    public static final String PASS = "PASS";
    public static final String CityId = "CityId";
    public static final String UserId = "UserId";
    public static final String KEY_role = "KEY_role";
    public static final String LoginValue = "LoginValue";

    public static String getSharedPrefer(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedPrefer(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
