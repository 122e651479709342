/*
 * Bundles a shared-element transaction step and four animation IDs, defaulting to a no-op and 0.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentTransaction

data class NavAnimation(
    val sharedElement: FragmentTransaction.() -> Unit = {
        // No-op
    },
    val enter: Int = 0,
    val exit: Int = 0,
    val popEnter: Int = 0,
    val popExit: Int = 0,
)
