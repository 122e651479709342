/*
 * Holds SDK-wide constants, one mutable static flag and a fixed list of strings. The constants are
 * read statically, while the flag and the list are reached through INSTANCE, because their
 * accessors are instance methods.
 */
package vng.com.sdk.internal;

public final class SdkConstants {
  /**
   * The primitive and String constants here are compile-time constants, so javac copies their
   * values into each class that reads them. Changing one means recompiling every such reader, not
   * just this class.
   */
  public static final long TIMEOUT_SECONDS = 30L;
  public static final long LONG_TIMEOUT_MILLIS = 300;
  public static final int MAX_RETRIES = 3;
  public static final int NO_LIMIT = -1;
  public static final int INVALID_ID = -2;
  public static final long RETRY_DELAY_SECONDS = 3L;
  public static final long BACKOFF_SECONDS = 3L;
  public static final int IMAGE_SIZE = 340;
  public static final String VERSION = "1.2.3";
  public static final int PAGE_SIZE_SMALL = 7;
  public static final int PAGE_SIZE_MEDIUM = 8;
  public static final int BATCH_SIZE = 3;
  public static final int CACHE_SIZE = 300000;
  public static final long CACHE_EXPIRY_MILLIS = 600000L;
  public static final int MAX_ITEMS = 20;
  public static final long DELAY_MILLIS = 5000;
  public static final long READ_TIMEOUT_MILLIS = 10000;
  public static final long WRITE_TIMEOUT_MILLIS = 10000;
  public static final String CHANNEL_ID = "5";
  public static final String STORE_GOOGLE = "google";
  public static final String STORE_PLAYSTORE = "playstore";
  /**
   * This has the same value as STORE_PLAYSTORE, so an equals check against either matches the same
   * input.
   */
  public static final String STORE_PLAYSTORE_ALT = "playstore";
  public static final String APP_VERSION = "1.0.0";
  public static final String FACEBOOK_IMAGE_KEY = "facebook_img";
  public static final String INSTAGRAM_IMAGE_KEY = "instagram_img";

  /**
   * Shared instance through which isEnabled, setEnabled and getCommonPasswords are called.
   */
  public static final SdkConstants INSTANCE = new SdkConstants();

  // Prevent external instantiation
  private SdkConstants() {}

  /**
   * The field is static, so every instance sees one value. It starts false each time the class is
   * loaded.
   */
  private static boolean enabled = false;

  /**
   * An instance method over a static field: calls through any instance read the same value.
   */
  public final boolean isEnabled() {
    return enabled;
  }

  /**
   * Writes the class-wide flag, so the change is seen through INSTANCE by every caller.
   */
  public final void setEnabled(boolean value) {
    enabled = value;
  }

  /**
   * Some entries repeat, so the array length is larger than the number of distinct strings. A
   * membership test gives the same answer either way.
   */
  private static final String[] COMMON_PASSWORDS = new String[]{
      "123123123",
      "123123",
      "12121212",
      "1212121",
      "121212",
      "13131313",
      "1313131",
      "131313",
      "232323",
      "23232",
      "232323",
      "99999999",
      "88888888",
      "77777777",
      "66666666",
      "55555555",
      "44444444",
      "33333333",
      "22222222",
      "11111111",
      "00000000",
      "9999999",
      "8888888",
      "7777777",
      "6666666",
      "5555555",
      "4444444",
      "3333333",
      "2222222",
      "1111111",
      "0000000",
      "999999",
      "888888",
      "777777",
      "666666",
      "555555",
      "444444",
      "333333",
      "222222",
      "111111",
      "000000",
      "987654",
      "xxxxxx",
      "bulldog",
      "johnny",
      "booboo",
      "coffee",
      "compaq",
      "melissa",
      "hardcore",
      "knight",
      "ferrari",
      "andrea",
      "please",
      "zxcvbn",
      "chicken",
      "eagles",
      "cowboys",
      "dakota",
      "gateway",
      "smokey",
      "iceman",
      "whatever",
      "boomer",
      "snoopy",
      "joseph",
      "steelers",
      "panties",
      "samantha",
      "justin",
      "peanut",
      "nascar",
      "cookie",
      "maverick",
      "mickey",
      "porsche",
      "tigers",
      "morgan",
      "phoenix",
      "scooter",
      "purple",
      "jackson",
      "guitar",
      "bailey",
      "iloveyou",
      "falcon",
      "matrix",
      "anthony",
      "camaro",
      "cowboy",
      "sparky",
      "asdfgh",
      "secret",
      "bigdog",
      "yellow",
      "diamond",
      "richard",
      "patrick",
      "chelsea",
      "martin",
      "princess",
      "cheese",
      "golfer",
      "matthew",
      "merlin",
      "austin",
      "fucker",
      "taylor",
      "corvette",
      "summer",
      "hammer",
      "heather",
      "ginger",
      "nicole",
      "thunder",
      "computer",
      "freedom",
      "biteme",
      "orange",
      "amanda",
      "hello",
      "ashley",
      "yankees",
      "dallas",
      "william",
      "silver",
      "starwars",
      "maggie",
      "joshua",
      "access",
      "daniel",
      "pepper",
      "sunshine",
      "hockey",
      "killer",
      "batman",
      "soccer",
      "tigger",
      "buster",
      "ranger",
      "trustno1",
      "hunter",
      "master",
      "shadow",
      "mustang",
      "abc123",
      "696969",
      "monkey",
      "letmein",
      "football",
      "baseball",
      "dragon",
      "qwerty",
      "987654",
      "9876543",
      "9876543",
      "98765432",
      "987654321",
      "876543",
      "8765432",
      "87654321",
      "765432",
      "7654321",
      "654321",
      "123456789",
      "12345678",
      "123456"
  };

  /**
   * Returns the array itself, not a copy, so a write to an element changes what every later caller
   * sees.
   */
  public final String[] getCommonPasswords() {
    return COMMON_PASSWORDS;
  }
}
