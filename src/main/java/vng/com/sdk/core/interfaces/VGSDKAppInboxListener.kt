package vng.com.sdk.core.interfaces

/** Clicks on an app-inbox item: the message, the content page shown, and the button's links. */
interface VGSDKAppInboxListener<Message, Content> {
    fun onItemClicked(message: Message, content: Content, links: HashMap<String, String>?)
}
