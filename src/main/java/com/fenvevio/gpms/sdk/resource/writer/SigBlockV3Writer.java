package com.fenvevio.gpms.sdk.resource.writer;

/** A v3-signed APK keeps its channel in the same pair of the signing block as a v2-signed one. */
public class SigBlockV3Writer extends SigBlockWriter {
}
