package com.bralevo.lib.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtil {

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks that the settings the signatures are made from (the app's package id and the
     * manager key) are present; logs a warning and returns false when one is empty.
     */
    public static boolean verifyConfig() {
        AppInfoUtil info = AppInfoUtil.getInstance();
        boolean ok = !TextUtils.isEmpty(info.getPackageId()) && !TextUtils.isEmpty(info.main_manager_key);
        if (!ok) {
            android.util.Log.w("EncryptionUtil", "packageid or main_manager_key is not set");
        }
        return ok;
    }
}
