/*
 * Defines a closed set of singleton tags, each pairing an integer code, passed up to NumericCode,
 * with an upper-case label returned by toString. Every object overrides equals to accept any
 * instance of its own type, and overrides hashCode to return a fixed constant, so comparison and
 * hashing do not rest on object identity. Codes run from 1 through 40 and each is used exactly
 * once. Declaration order does not follow code order, so anything that maps codes to tags has to
 * read the value, not the position.
 */
package vng.com.sdk.internal

/**
 * ApiType keeps no property of its own; value goes only to the NumericCode constructor. Because
 * the class is sealed, a when expression over ApiType must be extended whenever an object is
 * added, or it stops compiling.
 */
sealed class ApiType(value: Int) : NumericCode(value) {

    /**
     * ApiOp is declared first but holds 2, while Permission below holds 1, so the position of an
     * object says nothing about its code.
     */
    object ApiOp : ApiType(2) {
        /**
         * Labels are not derived mechanically from the object names. ApiOp prints API,
         * CreateUserVngGameId prints CREATE_USER_VNGGAMEID and LoginGuestVngGameId prints
         * LOGIN_GUEST_VNG_GAME_ID, so any matching on labels must use the strings exactly as
         * written.
         */
        override fun toString(): String = "API"
        /**
         * This accepts the same reference or any other instance of ApiOp, which only makes a
         * difference if a second instance ever exists. Every object below repeats the same
         * pattern.
         */
        override fun equals(other: Any?): Boolean = this === other || other is ApiOp
        /**
         * The constant has no relation to the code 2. It stays the same for any instance, which
         * keeps hashCode consistent with the type-based equals, and each object below does the
         * same with its own constant.
         */
        override fun hashCode(): Int = 696501037
    }

    /**
     * Permission holds the lowest code, 1.
     */
    object Permission : ApiType(1) {
        override fun toString(): String = "PERMISSION"
        override fun equals(other: Any?): Boolean = this === other || other is Permission
        override fun hashCode(): Int = 2008104252
    }

    object ApiMutex : ApiType(4) {
        override fun toString(): String = "API_MUTEX"
        override fun equals(other: Any?): Boolean = this === other || other is ApiMutex
        override fun hashCode(): Int = 224348621
    }

    /**
     * SendLogLogin holds 3, which fills the gap between ApiOp's 2 and ApiMutex's 4.
     */
    object SendLogLogin : ApiType(3) {
        override fun toString(): String = "SEND_LOG_LOGIN"
        override fun equals(other: Any?): Boolean = this === other || other is SendLogLogin
        override fun hashCode(): Int = -480863388
    }

    /**
     * ApLogin jumps to 32 in the middle of otherwise sequential codes. NoInternet holds 31 and
     * Local holds 33 further down, so 32 is not free for a new object.
     */
    object ApLogin : ApiType(32) {
        override fun toString(): String = "AP_LOGIN"
        override fun equals(other: Any?): Boolean = this === other || other is ApLogin
        override fun hashCode(): Int = -2012822042
    }

    /**
     * From Consume at 5 through NoInternet at 31, codes rise by one for each object in declaration
     * order.
     */
    object Consume : ApiType(5) {
        override fun toString(): String = "CONSUME"
        override fun equals(other: Any?): Boolean = this === other || other is Consume
        override fun hashCode(): Int = -689341553
    }

    object QueryInventory : ApiType(6) {
        override fun toString(): String = "QUERY_INVENTORY"
        override fun equals(other: Any?): Boolean = this === other || other is QueryInventory
        override fun hashCode(): Int = 340861720
    }

    object QueryProductDetail : ApiType(7) {
        override fun toString(): String = "QUERY_PRODUCT_DETAIL"
        override fun equals(other: Any?): Boolean = this === other || other is QueryProductDetail
        override fun hashCode(): Int = 1642645861
    }

    object GetProductList : ApiType(8) {
        override fun toString(): String = "GET_PRODUCT_LIST"
        override fun equals(other: Any?): Boolean = this === other || other is GetProductList
        override fun hashCode(): Int = -1268156892
    }

    object PayStore : ApiType(9) {
        override fun toString(): String = "PAY_STORE"
        override fun equals(other: Any?): Boolean = this === other || other is PayStore
        override fun hashCode(): Int = -169351875
    }

    object CreateOrder : ApiType(10) {
        override fun toString(): String = "CREATE_ORDER"
        override fun equals(other: Any?): Boolean = this === other || other is CreateOrder
        override fun hashCode(): Int = -941343144
    }

    /**
     * VerifyReceiptWithoutRetry (11) and VerifyReceipt (12) are separate tags, so a when over the
     * code sees them as two different cases.
     */
    object VerifyReceiptWithoutRetry : ApiType(11) {
        override fun toString(): String = "VERIFY_RECEIPT_WITHOUT_RETRY"
        override fun equals(other: Any?): Boolean = this === other || other is VerifyReceiptWithoutRetry
        override fun hashCode(): Int = 749328689
    }

    object VerifyReceipt : ApiType(12) {
        override fun toString(): String = "VERIFY_RECEIPT"
        override fun equals(other: Any?): Boolean = this === other || other is VerifyReceipt
        override fun hashCode(): Int = -745429697
    }

    /**
     * Each VngGameId object in the 13 to 18 range pairs with a plain object at the next code.
     * CreateUserVngGameId is 13 and CreateUser is 14, UpdateUserGuestVngGameId is 15 and
     * UpdateUserGuest is 16, and UpdateUserVngGameId is 17 and UpdateUser is 18.
     */
    object CreateUserVngGameId : ApiType(13) {
        override fun toString(): String = "CREATE_USER_VNGGAMEID"
        override fun equals(other: Any?): Boolean = this === other || other is CreateUserVngGameId
        override fun hashCode(): Int = 1918048894
    }

    object CreateUser : ApiType(14) {
        override fun toString(): String = "CREATE_USER"
        override fun equals(other: Any?): Boolean = this === other || other is CreateUser
        override fun hashCode(): Int = 524003169
    }

    object UpdateUserGuestVngGameId : ApiType(15) {
        override fun toString(): String = "UPDATE_USER_GUEST_VNGGAMEID"
        override fun equals(other: Any?): Boolean = this === other || other is UpdateUserGuestVngGameId
        override fun hashCode(): Int = -1318896246
    }

    object UpdateUserGuest : ApiType(16) {
        override fun toString(): String = "UPDATE_USER_GUEST"
        override fun equals(other: Any?): Boolean = this === other || other is UpdateUserGuest
        override fun hashCode(): Int = -134354579
    }

    object UpdateUserVngGameId : ApiType(17) {
        override fun toString(): String = "UPDATE_USER_VNGGAMEID"
        override fun equals(other: Any?): Boolean = this === other || other is UpdateUserVngGameId
        override fun hashCode(): Int = -1205448943
    }

    object UpdateUser : ApiType(18) {
        override fun toString(): String = "UPDATE_USER"
        override fun equals(other: Any?): Boolean = this === other || other is UpdateUser
        override fun hashCode(): Int = 444131252
    }

    /**
     * RefreshTokenVngGameId (19) has no plain counterpart, unlike the pairs from 13 to 18.
     */
    object RefreshTokenVngGameId : ApiType(19) {
        override fun toString(): String = "REFRESH_TOKEN_VNGGAMEID"
        override fun equals(other: Any?): Boolean = this === other || other is RefreshTokenVngGameId
        override fun hashCode(): Int = -1969796315
    }

    /**
     * The Fb objects take 20 through 26, the Zl objects take 27 through 29, and GgLogin takes 30.
     */
    object FbGetFriend : ApiType(20) {
        override fun toString(): String = "FB_GET_FRIEND"
        override fun equals(other: Any?): Boolean = this === other || other is FbGetFriend
        override fun hashCode(): Int = -1260724067
    }

    object FbGetProfile : ApiType(21) {
        override fun toString(): String = "FB_GET_PROFILE"
        override fun equals(other: Any?): Boolean = this === other || other is FbGetProfile
        override fun hashCode(): Int = -137071766
    }

    object FbLoginGetFriend : ApiType(22) {
        override fun toString(): String = "FB_LOGIN_GET_FRIEND"
        override fun equals(other: Any?): Boolean = this === other || other is FbLoginGetFriend
        override fun hashCode(): Int = 1703579347
    }

    object FbLoginInviteFriend : ApiType(23) {
        override fun toString(): String = "FB_LOGIN_INVITE_FRIEND"
        override fun equals(other: Any?): Boolean = this === other || other is FbLoginInviteFriend
        override fun hashCode(): Int = 669618696
    }

    object FbLogin : ApiType(24) {
        override fun toString(): String = "FB_LOGIN"
        override fun equals(other: Any?): Boolean = this === other || other is FbLogin
        override fun hashCode(): Int = -1428854605
    }

    object FbInviteFriend : ApiType(25) {
        override fun toString(): String = "FB_INVITE_FRIEND"
        override fun equals(other: Any?): Boolean = this === other || other is FbInviteFriend
        override fun hashCode(): Int = -70814722
    }

    object FbShare : ApiType(26) {
        override fun toString(): String = "FB_SHARE"
        override fun equals(other: Any?): Boolean = this === other || other is FbShare
        override fun hashCode(): Int = -1422603991
    }

    object ZlGetProfile : ApiType(27) {
        override fun toString(): String = "ZL_GET_PROFILE"
        override fun equals(other: Any?): Boolean = this === other || other is ZlGetProfile
        override fun hashCode(): Int = -297372448
    }

    object ZlLoginHandleToken : ApiType(28) {
        override fun toString(): String = "ZL_LOGIN_HANDLE_TOKEN"
        override fun equals(other: Any?): Boolean = this === other || other is ZlLoginHandleToken
        override fun hashCode(): Int = 1921700568
    }

    object ZlLogin : ApiType(29) {
        override fun toString(): String = "ZL_LOGIN"
        override fun equals(other: Any?): Boolean = this === other || other is ZlLogin
        override fun hashCode(): Int = -647284055
    }

    object GgLogin : ApiType(30) {
        override fun toString(): String = "GG_LOGIN"
        override fun equals(other: Any?): Boolean = this === other || other is GgLogin
        override fun hashCode(): Int = 456506839
    }

    object NoInternet : ApiType(31) {
        override fun toString(): String = "NO_INTERNET"
        override fun equals(other: Any?): Boolean = this === other || other is NoInternet
        override fun hashCode(): Int = -789370318
    }

    /**
     * Local holds 33; the codes from 1 to 33 have no gaps.
     */
    object Local : ApiType(33) {
        override fun toString(): String = "LOCAL"
        override fun equals(other: Any?): Boolean = this === other || other is Local
        override fun hashCode(): Int = -667276354
    }

    /*
     * The payment call and the GG platform's login calls (GgSignInBridge, PaymentViewModel), after
     * Local's 33; each *Exception tags a call that threw instead of answering.
     */

    object Pay : ApiType(34) {
        override fun toString(): String = "PAY"
        override fun equals(other: Any?): Boolean = this === other || other is Pay
        override fun hashCode(): Int = 78984
    }

    /**
     * Each tag from here on is followed by its *Exception tag at the next code: 35 with 36, 37
     * with 38, and 39 with 40. Their labels split VNG_GAME_ID into three words, unlike the earlier
     * VNGGAMEID labels.
     */
    object LoginGuestVngGameId : ApiType(35) {
        override fun toString(): String = "LOGIN_GUEST_VNG_GAME_ID"
        override fun equals(other: Any?): Boolean = this === other || other is LoginGuestVngGameId
        override fun hashCode(): Int = -989789861
    }

    object LoginGuestVngGameIdException : ApiType(36) {
        override fun toString(): String = "LOGIN_GUEST_VNG_GAME_ID_EXCEPTION"
        override fun equals(other: Any?): Boolean = this === other || other is LoginGuestVngGameIdException
        override fun hashCode(): Int = -1352128949
    }

    object LoginSocialVngGameId : ApiType(37) {
        override fun toString(): String = "LOGIN_SOCIAL_VNG_GAME_ID"
        override fun equals(other: Any?): Boolean = this === other || other is LoginSocialVngGameId
        override fun hashCode(): Int = 192806844
    }

    object LoginSocialVngGameIdException : ApiType(38) {
        override fun toString(): String = "LOGIN_SOCIAL_VNG_GAME_ID_EXCEPTION"
        override fun equals(other: Any?): Boolean = this === other || other is LoginSocialVngGameIdException
        override fun hashCode(): Int = 1592221548
    }

    object RefreshSessionVngGameId : ApiType(39) {
        override fun toString(): String = "REFRESH_SESSION_VNG_GAME_ID"
        override fun equals(other: Any?): Boolean = this === other || other is RefreshSessionVngGameId
        override fun hashCode(): Int = -524833525
    }

    /**
     * This object holds 40, the highest code in use, so the next free code that keeps the range
     * gap-free is 41.
     */
    object RefreshSessionVngGameIdException : ApiType(40) {
        override fun toString(): String = "REFRESH_SESSION_VNG_GAME_ID_EXCEPTION"
        override fun equals(other: Any?): Boolean = this === other || other is RefreshSessionVngGameIdException
        override fun hashCode(): Int = 1077933563
    }
}
