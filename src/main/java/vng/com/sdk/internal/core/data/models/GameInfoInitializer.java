/*
 * Supplies a fixed JSON document of game settings as a single string. The adjacent literals form
 * one compile-time constant, so every call returns the same text with no parsing or I/O. The
 * object carries a game ID, a version, a modules section of five named blocks and an integer
 * protectAccountCounter.
 */
package vng.com.sdk.internal.core.data.models;

/**
 * Holds only a static method, so nothing needs an instance.
 */
public class GameInfoInitializer {

    /**
     * Any edit must keep the text valid JSON. Quotes inside the literals are escaped, and every
     * key pair in an object except the last ends with a comma. A slip in either makes a parser
     * reject the whole string.
     */
    public static String getGameInfoString() {
        // protectAccountCounter is a bare JSON number, here 3, while gameVersion is a quoted
        // string, so readers must map them to a numeric field and a text field.
        return "{" +
                "\"appsFlyerDevKey\":\"YOUR_APPSFLYER_DEV_KEY\"," +
                "\"gameID\":\"SKFSEA\"," +
                "\"gameVersion\":\"1.0.0\"," +
                "\"modules\":{" +
                "\"aiHelp\":{" +
                "\"appId\":\"YOUR_AIHELP_APP_ID\"," +
                "\"appKey\":\"YOUR_AIHELP_APP_KEY\"," +
                "\"domain\":\"helpdesk.example\"" +
                "}," +
                "\"payment\":{" +
                "\"clientKey\":\"YOUR_PAYMENT_CLIENT_KEY\"," +
                "\"paymentAppID\":\"\"," +
                "\"paymentPrivateKey\":\"\"," +
                "\"rewardSecretKey\":\"\"," +
                "\"secretKey\":\"YOUR_PAYMENT_SECRET_KEY\"," +
                "\"shopFrontID\":\"\"" +
                "}," +
                "\"social\":{" +
                "\"INSTAGRAM\":{\"name\":\"Instagram\"}," +
                "\"FACEBOOK\":{" +
                "\"appID\":\"YOUR_FACEBOOK_APP_ID\"," +
                "\"name\":\"Facebook\"," +
                "\"facebookClientToken\":\"YOUR_FACEBOOK_CLIENT_TOKEN\"" +
                "}," +
                "\"GOOGLE\":{" +
                "\"clientId\":\"YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com\"," +
                "\"name\":\"Google\"," +
                "\"adMobId\":\"\"" +
                "}," +
                "\"GGID\":{" +
                "\"clientId\":\"YOUR_GGID_CLIENT_ID\"," +
                "\"clientToken\":\"YOUR_GGID_CLIENT_TOKEN\"," +
                "\"name\":\"GGID\"" +
                "}," +
                "\"APPLE\":{" +
                "\"name\":\"Apple\"," +
                "\"siak\":\"YOUR_APPLE_SIAK\"" +
                "}" +
                "}," +
                "\"socket\":{" +
                "\"SDK_FACEBOOK\":{" +
                "\"clientToken\":\"YOUR_SDK_FACEBOOK_CLIENT_TOKEN\"," +
                "\"name\":\"Facebook\"" +
                "}," +
                "\"SDK\":{" +
                "\"clientToken\":\"YOUR_SDK_CLIENT_TOKEN\"," +
                "\"name\":\"SDK\"" +
                "}," +
                "\"SDK_GOOGLE\":{" +
                "\"clientToken\":\"YOUR_SDK_GOOGLE_CLIENT_TOKEN\"," +
                "\"name\":\"Google\"" +
                "}" +
                "}," +
                "\"cleverTap\":{" +
                "\"accountId\":\"YOUR_CLEVERTAP_ACCOUNT_ID\"," +
                "\"accountToken\":\"YOUR_CLEVERTAP_ACCOUNT_TOKEN\"," +
                "\"regionCode\":\"sg1\"" +
                "}" +
                "}," +
                "\"protectAccountCounter\":3" +
                "}";
    }
}
