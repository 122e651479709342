/*
 * Shows the CleverTap app inbox styled from a VGSDKAppInboxCleverTapStyle and forwards inbox
 * clicks to an SDK listener. applyInternal does nothing unless the CleverTapAPI class is on the
 * classpath. When it is, it validates each style field that is set, converts colors with
 * toPlatformColor, fetches the default CleverTap instance, installs a listener from
 * createClevertapListener and shows the inbox. All validation happens before any inbox call, so a
 * bad value throws IllegalArgumentException and nothing is shown. The listener lives in a
 * companion field shared by every instance, so each apply replaces the previous one.
 */
package vng.com.sdk.core.data.models

import com.clevertap.android.sdk.CTInboxStyleConfig
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.InboxMessageListener
import vng.com.sdk.internal.AppInboxProvider
import vng.com.sdk.internal.ClassChecker
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.StringUtils

/**
 * Provider for managing CleverTap AppInbox functionality.
 */
internal class VGSDKAppInboxCleverTapProvider (
    style: VGSDKAppInboxCleverTapStyle,
): AppInboxProvider<VGSDKAppInboxCleverTapStyle, VGSDKCleverTapInboxListener>(style) {

    /**
     * Returns without showing anything if CleverTap is absent or has no default instance. In the
     * second case the built config is simply dropped.
     */
    override fun applyInternal() {
        // Check if CleverTap is available
        if(ClassChecker.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")){
            // Create configuration for CleverTap inbox style
            val config = CTInboxStyleConfig().apply {
                // Set navigation bar color
                style.navBgColor?.let { navBgColor ->
                    require(navBgColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid navBgColor"
                    }
                    // Colors are validated as #RGB, #RRGGBB or #RRGGBBAA and converted to uppercase
                    // #RRGGBB or #AARRGGBB before being handed to CleverTap; an invalid value throws IllegalArgumentException
                    // from require before the inbox is shown.
                    setNavBarColor(toPlatformColor(navBgColor))
                }

                // Set inbox title
                style.title?.let { title ->
                    require(!StringUtils.isBlankText(title)) {
                        "Invalid title"
                    }
                    // A title only has to pass the blank check; no length or character rule
                    // applies.
                    setNavBarTitle(title)
                }

                // Set navigation title color
                style.navTitleColor?.let { navTitleColor ->
                    require(navTitleColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid navTitleColor"
                    }
                    setNavBarTitleColor(toPlatformColor(navTitleColor))
                }

                // Set inbox background color
                style.bgColor?.let { bgColor ->
                    require(bgColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid bgColor"
                    }
                    setInboxBackgroundColor(toPlatformColor(bgColor))
                }

                // Set back button color
                style.backButtonColor?.let { backButtonColor ->
                    require(backButtonColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid backButtonColor"
                    }
                    setBackButtonColor(toPlatformColor(backButtonColor))
                }

                // Set selected tab color
                style.selectedTabColor?.let { selectedTabColor ->
                    require(selectedTabColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid selectedTabColor"
                    }
                    setSelectedTabColor(toPlatformColor(selectedTabColor))
                }

                // Set unselected tab color
                style.unSelectedTabColor?.let { unSelectedTabColor ->
                    require(unSelectedTabColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid unSelectedTabColor"
                    }
                    setUnselectedTabColor(toPlatformColor(unSelectedTabColor))
                }

                // Set tab indicator color
                style.indicatorColor?.let { indicatorColor ->
                    require(indicatorColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid indicatorColor"
                    }
                    setSelectedTabIndicatorColor(toPlatformColor(indicatorColor))
                }

                // Set tab background color
                style.navBgColor?.let { navBgColor ->
                    require(navBgColor.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))) {
                        "Invalid navBgColor"
                    }
                    // navBgColor is applied a second time here, so the nav bar and the tab strip
                    // get the same color.
                    setTabBackgroundColor(toPlatformColor(navBgColor))
                }

                // Set tabs
                style.tabItems?.let { tabs ->
                    require(tabs.isNotEmpty()) {
                        "Invalid tabItems: array must not be empty"
                    }

                    // A single item flagged by isBlankText rejects the whole list, not just that
                    // tab.
                    require(!tabs.any { tab -> StringUtils.isBlankText(tab) }) {
                        "Invalid tabItems: array contains empty item"
                    }

                    // The tabs are copied into a new ArrayList, the type setTabs accepts. Later
                    // changes to the style array therefore do not reach CleverTap.
                    setTabs(ArrayList(tabs.asList()))
                }

                // Set first tab title
                style.firstTabItemTitle?.let { firstTab ->
                    require(!StringUtils.isBlankText(firstTab)) {
                        "Invalid firstTabItemTitle"
                    }
                    setFirstTabTitle(firstTab)
                }
            }

            // Display the inbox
            val instance = CleverTapAPI.getDefaultInstance(PassSdk.getInstance().contextSDK)
            if (instance == null) return
            // The closure captures the listener value at this moment. A listener assigned after
            // apply is not seen until apply runs again.
            ctInboxListener = createClevertapListener(listener)
            instance.setCTInboxMessageListener(ctInboxListener)
            // The message listener is registered before showing, so clicks from this inbox display
            // reach it.
            instance.showAppInbox(config)
        }
    }

    companion object{
        /** The listener for handling CleverTap inbox events. */
        private var ctInboxListener: InboxMessageListener? = null

        /** Converts a validated #RGB, #RRGGBB or #RRGGBBAA color to uppercase #RRGGBB or #AARRGGBB. */
        private fun toPlatformColor(color: String): String {
            // For example, "#abc" becomes "#AABBCC" and "#a1b2c3" becomes "#A1B2C3". "#11223344"
            // becomes "#44112233", moving the trailing alpha byte to the front.
            val hex = color.substring(1).uppercase()
            return when (hex.length) {
                3 -> "#" + hex.map { "$it$it" }.joinToString("")
                8 -> "#" + hex.substring(6) + hex.substring(0, 6)
                else -> "#$hex"
            }
        }

        /**
         * A null listener is allowed. In that case viewed and clicked events are still pushed, but
         * no SDK callback runs.
         */
        private fun createClevertapListener(listener: VGSDKCleverTapInboxListener?): InboxMessageListener{
            return InboxMessageListener { message, contentPageIndex, buttonIndex ->
                if (message == null) return@InboxMessageListener
                // contentPageIndex selects the page that was acted on, and the same page is
                // wrapped for the listener below.
                val messageContent = message.inboxMessageContents[contentPageIndex]
                val sdkMessage = VGSDKCleverTapInboxMessage(message)
                val sdkContent = VGSDKCleverTapInboxMessageContent(
                    message.inboxMessageContents[contentPageIndex]
                )
                // Get extras associated to the button whose index is specified by the 'buttonIndex' field
                val links = if (buttonIndex >= 0) {
                    messageContent.getLinkKeyValue(messageContent.links.getJSONObject(buttonIndex))
                } else {
                    // A negative buttonIndex passes null links to the listener.
                    null
                }
                val instance = CleverTapAPI.getDefaultInstance(PassSdk.getInstance().contextSDK)
                if (instance != null) {
                    // On each click both events are pushed, viewed first, with the message ID.
                    // This only happens when a default instance exists, but the listener is called
                    // either way.
                    instance.pushInboxNotificationViewedEvent(message.messageId)
                    instance.pushInboxNotificationClickedEvent(message.messageId)
                }

                // Handle click callback
                listener?.onItemClicked(sdkMessage, sdkContent, links)
            }
        }
    }

}
