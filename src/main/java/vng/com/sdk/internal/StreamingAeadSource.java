/*
 * Declares one way to obtain a Tink StreamingAead. Callers must handle the IOException and
 * GeneralSecurityException that getStreamingAead can throw.
 */
package vng.com.sdk.internal;

import com.google.crypto.tink.StreamingAead;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface StreamingAeadSource {
    StreamingAead getStreamingAead() throws IOException, GeneralSecurityException;
}
