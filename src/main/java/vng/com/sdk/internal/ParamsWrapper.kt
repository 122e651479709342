/*
 * Supplies BillingRequestBase with a caller-built parameter map, returned as the same instance.
 */
package vng.com.sdk.internal

class ParamsWrapper(private val param: HashMap<String, Any>) : BillingRequestBase() {
  override fun createValue(): HashMap<String, Any> {
    return param
  }
}
