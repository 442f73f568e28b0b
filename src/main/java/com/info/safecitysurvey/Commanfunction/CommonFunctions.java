package com.info.safecitysurvey.Commanfunction;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonFunctions {

    public static boolean haveInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void AboutBox(String msg, Activity activity) {
        showMessage(msg, activity);
    }

    public static void AlertBox(String msg, Activity activity) {
        showMessage(msg, activity);
    }

    public static void MaterialDialog(String msg, Activity activity) {
        showMessage(msg, activity);
    }

    public static void showMessage(String msg, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("Ok", null)
                .show();
    }

    public static File getFileLocation(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static boolean checkStringValidity(String value) {
        return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
    }

    /** The SHA-256 of a password in hex, kept on the device in place of the password. */
    public static String passwordHash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
