/*
 * An exception that carries an error message together with the billing Purchase it concerns.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.Purchase

class PurchaseException(override val message: String?, val purchase: Purchase): Exception(message)
