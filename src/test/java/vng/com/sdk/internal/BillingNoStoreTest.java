/*
 * Checks that the Play billing manager ends its queries in failure when no store is present. It
 * initializes the SDK, builds a PlayBillingManager over a receipt store backed by a config file of
 * its own, then asks for product details and for purchases in turn. Each query returns a Task,
 * which await drives to completion by pumping the Robolectric main looper, and both tasks must
 * finish unsuccessful.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Billing answers unpaid: with no Play Store on the machine, nothing is listed and nothing is owned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingNoStoreTest {
    /**
     * Polls at most 200 times at 25 ms, about five seconds, idling the main looper each round so
     * callbacks posted there can run. The final assertion turns a task still pending after that
     * into a failure rather than a hang.
     */
    private static void await(Task<?> task) throws InterruptedException {
        for (int i = 0; i < 200 && !task.isComplete(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.isComplete());
    }

    @Test
    public void withNoStoreTheProductListAndThePurchasesFail() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PassSdk.Companion.initialize(app, false, null);
        // the SDK's own payment config is open on its file: the test's receipt store keeps its own
        ConfigProvider<PaymentConfig> config = new ConfigProvider<PaymentConfig>(app, ReceiptRetryTest.plainCodec()) {
            @Override
            public Class<PaymentConfig> getClazz() {
                return PaymentConfig.class;
            }

            @Override
            public String getFileName() {
                return "billingNoStoreTest.pb";
            }

            @Override
            public PaymentConfig getDefaultValue() {
                return new PaymentConfig();
            }
        };
        PlayBillingManager billing = new PlayBillingManager(new ReceiptStore(config));

        // A single product id is enough, since the test checks only that the query ends in
        // failure, not what it returns.
        Task<?> products = billing.querySkuDetails(List.of("gem_100"));
        await(products);
        // await only guarantees completion; isSuccessful being false is what shows the query
        // failed.
        assertFalse(products.isSuccessful());

        Task<?> purchases = billing.queryPurchases();
        await(purchases);
        assertFalse(purchases.isSuccessful());
    }
}
