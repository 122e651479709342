/*
 * Starts a PaService with a fake billing provider and checks what it does with purchases the store
 * already owns. The SDK is set up through initFromAGame, the graph's payment service is reached by
 * reflection, and two receipts are stored in its ReceiptStore. A new PaService is then built from
 * that service's parts with OwnedPurchases as its store. Moving a LifecycleRegistry to STARTED
 * sets it going. The test then checks which purchases were consumed and the single receipt sent
 * for verification, including its signature.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.cocos2dx.lib.robolectric.NativeLibrary;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vng.com.sdk.PassSession;
import vng.com.sdk.core.data.models.PaymentInfo;
import vng.com.sdk.core.data.models.SkuDetails;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.ReceiptInfo;

/**
 * What PaService does at its start with the purchases that the store owns. Billing answers unpaid
 * here, so the store is the test's own: it owns the purchases the test gives it and records each
 * consume. The rest of PaService is the SDK's graph's, after PASS.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.purchaserules")
public class PurchaseRulesTest extends PassSession {
    /**
     * Returns a fixed list of owned purchases and records each consume. acknowledgeAll answers
     * every purchase at once, and all other store calls fail, so the service can act only on the
     * purchases it is given.
     */
    private static final class OwnedPurchases extends BillingProviderBase {
        final List<Purchase> owned;
        final List<String> consumed = new ArrayList<>();

        OwnedPurchases(List<Purchase> owned) {
            this.owned = owned;
        }

        @Override
        public Task<List<Purchase>> queryPurchases() {
            return Tasks.forResult(owned);
        }

        @Override
        public MultipleTaskCompletionSource acknowledgeAll(List<? extends Purchase> purchases) {
            // Sized to the list and fed one finished task per purchase, so every expected task has
            // arrived by the time it is returned.
            MultipleTaskCompletionSource all = new MultipleTaskCompletionSource(purchases.size());
            purchases.forEach(purchase -> all.addTask(Tasks.forResult(purchase)));
            return all;
        }

        @Override
        public Task<Boolean> consumePurchase(String productId, String purchaseToken) {
            // Recorded in call order; the test compares the whole list, so both order and
            // duplicates matter.
            consumed.add(productId + " " + purchaseToken);
            return Tasks.forResult(true);
        }

        @Override
        public Task<List<SkuDetails>> querySkuDetails(List<String> items) {
            return Tasks.forException(new Exception("unpaid"));
        }

        @Override
        public Task<ProductDetails> checkItemInStore(PaymentInfo paymentInfo) {
            return Tasks.forException(new Exception("unpaid"));
        }

        @Override
        public Task<Purchase> launchPurchase(ProductDetails productDetails, PaymentInfo paymentInfo, long gameOrderId) {
            return Tasks.forException(new Exception("unpaid"));
        }

        @Override
        public Task<Purchase> acknowledgePurchase(Purchase purchase) {
            return Tasks.forException(new Exception("unpaid"));
        }

        @Override
        public Task<Purchase> restorePurchase() {
            return Tasks.forException(new Exception("unpaid"));
        }
    }

    /**
     * accountIdentifier is raw JSON text appended after the token. It is either empty or starts
     * with a comma, so it can add one account field to the purchase.
     */
    private static Purchase purchase(String productId, String accountIdentifier) throws JSONException {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-" + productId + "\""
                + accountIdentifier + "}", "signature-" + productId);
    }

    /**
     * productID is the only param, which lines each stored receipt up with the owned purchase of
     * the same id.
     */
    private static ReceiptInfo stored(String productId, ReceiptState state) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productID", productId);
        return new ReceiptInfo(System.currentTimeMillis() / 1000 + 600, 0, state, params);
    }

    /**
     * Looks only at fields declared on the object's own class; a field inherited from a superclass
     * would throw NoSuchFieldException.
     */
    private static Object part(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ownedPurchasesAreConsumedOrVerifiedByTheirStoredReceiptAndProfile() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        initFromAGame();
        // the graph's PaService, whose parts the test's one takes, with the test's store
        Object graph = ((dagger.Lazy<?>) part(PassSdk.Companion.getInstance(), "paymentManagerLazy")).get();
        ReceiptStore receipts = (ReceiptStore) part(graph, "stackReceiptInfo");
        // gem_waiting is stored as pending verification and gem_stuck as awaiting consume, both
        // under the gtPendingReceipt key.
        receipts.addReceipt("gtPendingReceipt", stored("gem_waiting", ReceiptState.PENDING_VERIFY));
        receipts.addReceipt("gtPendingReceipt", stored("gem_stuck", ReceiptState.CONSUME));
        // One purchase per rule: gem_client carries a profile id, gem_paid carries an account id
        // naming an order, and gem_waiting and gem_stuck carry neither, so they depend on their
        // stored receipts.
        OwnedPurchases store = new OwnedPurchases(List.of(
                purchase("gem_client", ",\"obfuscatedProfileId\":\"client\""),
                purchase("gem_paid", ",\"obfuscatedAccountId\":\"order-1\""),
                purchase("gem_waiting", ""),
                purchase("gem_stuck", "")));
        PaService payment = PurchaseServiceFactory.newInstance(store, (ReceiptRetryManager) part(graph, "retryReceipt"),
                (ApiKeyProvider) part(graph, "passPayment"), (GameInfo) part(graph, "gameInfo"), receipts,
                (ConfigProvider<GameConfig>) part(graph, "gameConfig"));
        // The registry takes payment as its owner. It is bound before the state changes, so the
        // move to STARTED reaches the service and starts its handling of owned purchases.
        LifecycleRegistry lifecycle = new LifecycleRegistry(payment);
        payment.bindLifecycle(lifecycle);
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        // until each purchase is handled and each verification answered
        await(() -> store.consumed.size() == 2 && !receipts.hasReceipts("gtVerifyReceipt"));

        // "client" is consumed unverified, the stored consume is consumed again, the one verifying is left
        assertEquals(List.of("gem_client token-gem_client", "gem_stuck token-gem_stuck"), store.consumed);
        List<String> verified = server.received("verifyPurchase");
        assertEquals(1, verified.size());
        // The request body parses as a flat map of strings, so each field below is read by name.
        Map<String, String> receipt = new Gson().fromJson(verified.get(0), Map.class);
        assertEquals("gem_paid", receipt.get("productID"));
        // signed over the values of its fields in key order
        StringBuilder values = new StringBuilder();
        // The eleven keys are in alphabetical order. Their values are joined with no separator,
        // and a missing key would append the text null.
        for (String key : List.of("clientKey", "clientVersion", "lang", "orderNumber", "paymentGatewayID",
                "productID", "purchaseToken", "receipt", "receiptSign", "ts", "version")) {
            values.append(receipt.get(key));
        }
        // The second element of what signed returns for sig must equal that joined text.
        assertEquals(values.toString(), NativeLibrary.signed(receipt.get("sig")).get(1));
    }
}
