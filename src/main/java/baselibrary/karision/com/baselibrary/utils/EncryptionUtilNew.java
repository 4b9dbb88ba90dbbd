package baselibrary.karision.com.baselibrary.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/** The web pages' link payloads: the Base64 text of a link, read back as plain text. */
public class EncryptionUtilNew {

    public static String encodeBase64(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) { // not Base64: the text as it is
            return text;
        }
    }
}
