/*
 * Turns a string map into one text blob and back. Entries are joined by one separator and key and
 * value by another, and the text is encoded in the configured charset.
 */
package com.fenvevio.gpms.sdk.resource.message;

import com.fenvevio.gpms.sdk.Constants;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/** Channel pairs as "key!!=value" lines in UTF-8. */
public class KVMessageTransfer implements MessageTransfer {
    private static final Charset CHARSET = Charset.forName(Constants.CHANNEL_ENCODE);

    @Override
    public Map<String, String> parse(byte[] bytes) throws Exception {
        Map<String, String> message = new LinkedHashMap<>();
        for (String line : new String(bytes, CHARSET).split(Constants.EXTRA_MESSAGE_FIRST_SPLIT)) {
            int at = line.indexOf(Constants.EXTRA_MESSAGE_SECOND_SPLIT);
            // Requiring at > 0 skips lines that lack the separator or start with it, so an empty
            // key is never read back.
            if (at > 0) {
                // Only the first separator splits the line, so a value may contain it; a repeated
                // key keeps the last value.
                message.put(line.substring(0, at), line.substring(at + Constants.EXTRA_MESSAGE_SECOND_SPLIT.length()));
            }
        }
        return message;
    }

    @Override
    public byte[] transfer(Map<String, String> message) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : message.entrySet()) {
            // The separator goes only between entries, so nothing trails the last one.
            if (sb.length() > 0) {
                sb.append(Constants.EXTRA_MESSAGE_FIRST_SPLIT);
            }
            sb.append(e.getKey()).append(Constants.EXTRA_MESSAGE_SECOND_SPLIT).append(e.getValue());
        }
        return sb.toString().getBytes(CHARSET);
    }
}
