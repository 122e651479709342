/*
 * Orders RegisterExtInfo entries by ascending index; equal indices compare as 0.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.RegisterExtInfo

class RegisterExtInfoComparator : Comparator<RegisterExtInfo> {
    override fun compare(first: RegisterExtInfo, second: RegisterExtInfo): Int {
        return compareValues(first.index, second.index)
    }
}
