/*
 * Enumerates three scheme versions, v1 to v3, each tagged with its number.
 */
package com.fenvevio.gpms.sdk.resource;

public enum Resource {
    v1(1),
    v2(2),
    v3(3);

    Resource(int val) {
        this.val = val;
    }
    private int val;
}
