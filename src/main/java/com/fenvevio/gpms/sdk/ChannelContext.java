/*
 * Mutable state shared by one ChannelProcedure across its checkers, readers and writers. It holds
 * the verify flags the procedure copies in before checking, the signature info a checker can store
 * for later steps, and the trace that each step's message is appended to.
 */
package com.fenvevio.gpms.sdk;

import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;

public class ChannelContext {

    private ApkSignatureSchemeV2Verifier.SignatureInfo signatureInfo;
    private boolean verify = false;
    private boolean verifyRepeat = false;
    /**
     * Nothing here resets it, so messages pile up across calls.
     */
    public StringBuilder trace = new StringBuilder();

    public ApkSignatureSchemeV2Verifier.SignatureInfo getSignatureInfo() {
        return signatureInfo;
    }

    public StringBuilder getTrace() {
        return trace;
    }

    public boolean isVerify() {
        return verify;
    }

    public boolean isVerifyRepeat() {
        return verifyRepeat;
    }

    public void setSignatureInfo(ApkSignatureSchemeV2Verifier.SignatureInfo signatureInfo) {
        this.signatureInfo = signatureInfo;
    }

    public void setTrace(StringBuilder trace) {
        this.trace = trace;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public void setVerifyRepeat(boolean verifyRepeat) {
        this.verifyRepeat = verifyRepeat;
    }
}
