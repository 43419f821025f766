/*
 * Decodes two Base64 values from a JSON object and XORs each byte with a fixed key string. It
 * stores the resulting text in OssUploader's static accessKey and secretKey fields.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.Base64;

import org.json.JSONObject;

public class ParseOSS extends ParseBase {

    public static void parse(JSONObject json) {
        if (json != null) {
            String id = json.optString("id");
            String key = json.optString("key");
            String tmp = "m2016";
            try {
                byte[] accessKeyByte = Base64.decode(id, android.util.Base64.DEFAULT);
                byte[] secretKeyByte = Base64.decode(key, android.util.Base64.DEFAULT);
                byte[] keyByte = tmp.getBytes();
                // Byte i uses key byte i modulo the key length, so the key repeats over longer
                // input.
                for (int i = 0; i < accessKeyByte.length; i++) {
                    accessKeyByte[i] = (byte) (accessKeyByte[i] ^ keyByte[i % keyByte.length]);
                }

                for (int i = 0; i < secretKeyByte.length; i++) {
                    secretKeyByte[i] = (byte) (secretKeyByte[i] ^ keyByte[i % keyByte.length]);
                }
                OssUploader.accessKey = new String(accessKeyByte);
                OssUploader.secretKey = new String(secretKeyByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
