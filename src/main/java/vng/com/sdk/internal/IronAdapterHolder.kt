/*
 * Holds a list of IronAdapter items as a BaseItemAdapter.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.IronAdapter

class IronAdapterHolder(val ironAdapters: List<IronAdapter>): BaseItemAdapter()
