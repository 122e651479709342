/*
 * Parses a "number|Base64" payload into an integer and key bytes and hands them to KeyManager;
 * dispatchWithKey also installs an AES key and IV afterwards.
 */
package cn.melbenex.sdk.security.key;

import android.util.Base64;
import android.util.Pair;

import cn.melbenex.sdk.crypto.AesCipher;
import cn.melbenex.sdk.crypto.KeyManager;

public class PayloadParser {
    public void dispatch(String payload) throws Exception {
        Pair<Integer, byte[]> pair = parsePayload(payload);
        KeyManager.getInstance().updateKey(pair.first, pair.second);
    }

    public void dispatchWithKey(String payload, byte[] key, byte[] default_iv) throws Exception {
        dispatch(payload);
        AesCipher.getInstance().setKey(key, default_iv);
    }

    public Pair<Integer, byte[]> parsePayload(String payload) throws Exception {
        // A payload without '|' throws ArrayIndexOutOfBoundsException; a non-numeric first part
        // throws NumberFormatException.
        String[] elements = payload.split("\\|");
        int timeout = Integer.parseInt(elements[0]);
        byte[] key = Base64.decode(elements[1], Base64.DEFAULT);
        return Pair.create(timeout, key);
    }
}
