/*
 * Exercises ReceiptStore, ReceiptRetryManager and ReceiptInfo's verification schedule under
 * Robolectric. Each test builds a fresh store with receipts made by receipt(), then checks what
 * add, find, poll and update keep or return. The store runs on the payment config's DataStore
 * through a pass-through codec, so stored bytes read back unchanged. Due times are whole seconds
 * taken from now(), so schedule checks bound the result between the clock before the call and the
 * clock after it.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vng.com.sdk.internal.core.data.models.ReceiptInfo;

/** The receipt store and the verify retry that the payment jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiptRetryTest {
    /**
     * These are the two keys the store is expected to accept, and addReceipt refuses any other
     * key, such as gtOther.
     */
    private static final String PENDING = "gtPendingReceipt";
    private static final String VERIFY = "gtVerifyReceipt";

    /**
     * This gives whole seconds, the unit that getTimeCallVerify is compared in below.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The params hold only productID, which getProductId is expected to return and by which the
     * store matches receipts.
     */
    private static ReceiptInfo receipt(String productId, long due, int count, ReceiptState state) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productID", productId);
        return new ReceiptInfo(due, count, state, params);
    }

    /** The stores' codec without the sealing, so that a test reads what it wrote. */
    static ByteStreamCodec plainCodec() {
        return new ByteStreamCodec() {
            @Override
            public void encryptTo(byte[] bytes, OutputStream out) throws IOException {
                // Bytes are written as given, and readAll returns them whole, so a receipt read
                // back equals the one written.
                out.write(bytes);
            }

            @Override
            public byte[] readAll(InputStream in) {
                try {
                    return in.readAllBytes();
                } catch (IOException e) {
                    // readAll declares no checked exception, so the IOException is wrapped.
                    throw new UncheckedIOException(e);
                }
            }
        };
    }

    /** The store as the graph builds it, on the payment config's DataStore. */
    static ReceiptStore store() {
        return new ReceiptStore(new StorageModule.PaymentConfigStore(RuntimeEnvironment.getApplication(), plainCodec()));
    }

    @Test
    public void aReceiptIsStoredOnceByItsProductAndOnlyUnderTheReceiptKeys() {
        ReceiptStore store = store();
        assertFalse(store.addReceipt("gtOther", receipt("gem", now(), 0, ReceiptState.PENDING_VERIFY)));
        assertTrue(store.addReceipt(VERIFY, receipt("gem", now(), 0, ReceiptState.PENDING_VERIFY)));
        // The same product under the other key is refused, so a product is stored once across both
        // keys and PENDING stays empty.
        assertFalse(store.addReceipt(PENDING, receipt("gem", now(), 1, ReceiptState.VERIFYING)));
        assertFalse(store.hasReceipts(PENDING));
    }

    @Test
    public void theEarliestPendingReceiptIsTheLeastVerifiedOneNotConsumed() {
        ReceiptStore store = store();
        store.addReceipt(VERIFY, receipt("a", now(), 2, ReceiptState.PENDING_VERIFY));
        store.addReceipt(VERIFY, receipt("b", now(), 0, ReceiptState.CONSUME));
        store.addReceipt(VERIFY, receipt("c", now(), 1, ReceiptState.PENDING_VERIFY));
        // a has count 2, b is CONSUME and is skipped, and c has count 1, so the lowest count among
        // the remaining receipts gives c.
        assertEquals("c", store.findEarliestPending(VERIFY).getProductId());
    }

    @Test
    public void onlyDueReceiptsNotConsumedAreTakenOutForRetry() {
        ReceiptStore store = store();
        ReceiptInfo due = receipt("due", now() - 10, 0, ReceiptState.PENDING_VERIFY);
        ReceiptInfo later = receipt("later", now() + 600, 0, ReceiptState.PENDING_VERIFY);
        ReceiptInfo consumed = receipt("consumed", now() - 10, 0, ReceiptState.CONSUME);
        store.addReceipt(VERIFY, due);
        store.addReceipt(VERIFY, later);
        store.addReceipt(VERIFY, consumed);

        // due is 10 s past, later is 600 s ahead, and consumed is past but CONSUME, so only due is
        // returned and removed.
        List<ReceiptInfo> polled = store.pollConsumableReceipts(VERIFY);

        assertEquals(List.of(due), polled);
        assertFalse(store.containsReceipt(due));
        assertTrue(store.containsReceipt(later));
        assertTrue(store.containsReceipt(consumed));
    }

    @Test
    public void eachVerificationWaitsTheScheduleAndAfterItsEndTheReceiptIsDueAtOnce() {
        ReceiptInfo first = receipt("gem", 0, -1, ReceiptState.UNKNOWN);
        long before = now();
        // A count of -1 advances to 0, and the next call is set 30 s out.
        first.advanceVerification(false);
        assertEquals(0, first.getCountVerified());
        // Checking against both clock readings keeps the check valid if a second ticks during the
        // call.
        assertTrue(first.getTimeCallVerify() - before >= 30 && first.getTimeCallVerify() - now() <= 30);

        ReceiptInfo last = receipt("gem", 0, 4, ReceiptState.UNKNOWN);
        // Count 4 advances to 5, which is past the schedule, so the call is due at once.
        last.advanceVerification(false);
        assertEquals(5, last.getCountVerified());
        assertTrue(last.isCallVerifyDue());
    }

    @Test
    public void aRefundKeepsTheCountAndPastTheScheduleWaitsTheSecondStep() {
        ReceiptInfo refunded = receipt("gem", 0, 5, ReceiptState.UNKNOWN);
        long before = now();
        // A refund (true) keeps count 5, and the wait is then 60 s.
        refunded.advanceVerification(true);
        assertEquals(5, refunded.getCountVerified());
        assertTrue(refunded.getTimeCallVerify() - before >= 60 && refunded.getTimeCallVerify() - now() <= 60);
    }

    @Test
    public void anUpdatedReceiptIsKeptForRetryOnlyWhileVerificationsAreLeft() {
        ReceiptStore store = store();
        ReceiptRetryManager retry = new ReceiptRetryManager(store);

        ReceiptInfo fresh = receipt("gem", 0, -1, ReceiptState.UNKNOWN);
        // A receipt that still has verifications left is set to PENDING_VERIFY and stored.
        retry.updateReceipt(fresh, false);
        assertEquals(ReceiptState.PENDING_VERIFY, fresh.getState());
        assertTrue(store.containsReceipt(fresh));

        ReceiptInfo spent = receipt("gold", 0, ReceiptItemIndex.Companion.maxVerifyCount(), ReceiptState.UNKNOWN);
        // A receipt already at maxVerifyCount keeps UNKNOWN and is not stored.
        retry.updateReceipt(spent, false);
        assertEquals(ReceiptState.UNKNOWN, spent.getState());
        assertFalse(store.containsReceipt(spent));
    }
}
