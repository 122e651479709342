/*
 * Runs PassLogSender against an in-memory Room log database and a fake login server that records
 * each batch size, accepts the first request and refuses every later one. Rows are inserted
 * through blocking coroutine calls, and the pass_log_migrated flag is set before the sender is
 * built. migrateLogs then starts sending. Each test polls the database while idling the main
 * looper until the expected state appears or time runs out.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.helper.PreferenceStore;

/** The PASS log: every unsent row is merged and sent in batches of at most twenty; a failed batch waits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogBatchingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Appended from the sender's request path and read by the polling loop, so a copy-on-write
     * list keeps the reads consistent.
     */
    private final List<Integer> sentSizes = new CopyOnWriteArrayList<>();

    /**
     * Bridges Java to Kotlin suspend functions: runBlocking runs the lambda, which hands its
     * continuation to the DAO, and returns the DAO's result on the calling thread.
     */
    private static <T> T blocking(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /**
     * Builds a JSON array of count objects, each with a distinct EventType, as the params text of
     * one log row.
     */
    private static String entries(int count) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < count; i++) {
            rows.put(new org.json.JSONObject(java.util.Map.of("EventType", "event" + i)));
        }
        return rows.toString();
    }

    /** The login server: takes the first batch, fails the others. */
    private class Server extends StringResponseRequest {
        @Override
        public Object fetch(LoginServerRequest request, Continuation<? super SdkResult<String>> continuation) {
            // The payload size is the number of log entries in this batch. Only the first call
            // gets a Success, so one batch goes through and every later one stays unsent.
            sentSizes.add(request.getPayload().size());
            return sentSizes.size() == 1 ? new SdkResult.Success<String>(1, "", "") : new SdkResult.ErrorState(new ErrorInfo(-1, "down"));
        }

        @Override
        public void handleEvent(InjectorSubcomponent event) {
        }

        @Override
        public ArrayList<AsyncTaskHandler<?, ?>> createChildControllers() {
            return new ArrayList<>();
        }
    }

    @Test
    public void unsentRowsAreSentInBatchesOfTwentyAndOnlyTheFailedBatchWaits() throws Exception {
        PassSdk.Companion.initialize(context, false, null);
        SdkLogDao dao = Room.inMemoryDatabaseBuilder(context, SDKLogDatabase.class).build().getLogDao();
        // 15 pending and 10 requesting entries, 25 in all, are eligible. The 5 completed entries
        // are not sent again, which is why the sent sizes add up to 25 and not 30.
        for (SDKLogEntity row : List.of(
                new SDKLogEntity(0L, entries(15), SdkLogStatus.PENDING, LogProvider.PASS),
                new SDKLogEntity(0L, entries(10), SdkLogStatus.REQUESTING, LogProvider.PASS),
                new SDKLogEntity(0L, entries(5), SdkLogStatus.COMPLETED, LogProvider.PASS))) {
            blocking((scope, c) -> dao.insert(row, c));
        }
        PreferenceStore pref = new PreferenceStore(context, "log_batching_test", null, false);
        pref.putValue("pass_log_migrated", true);
        PassLogSender sender = new PassLogSender(new GameInfo(null, "game", "1", null, 3), new Server(), dao, pref);

        // The test polls afterwards rather than asserting at once, because sending goes on after
        // this call returns.
        sender.migrateLogs(new StorageModule.TrackingConfigStore(context, ReceiptRetryTest.plainCodec()));
        List<SDKLogEntity> waiting = List.of();
        // Stops once two batches have been sent and exactly one row is pending, or after 200
        // rounds of 25 ms.
        for (int i = 0; i < 200 && (sentSizes.size() < 2 || waiting.size() != 1); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            waiting = blocking((scope, c) -> dao.selectByStatusAndType(List.of(SdkLogStatus.PENDING), LogProvider.PASS, c));
        }

        // The 25 entries split into a full batch of 20, which is accepted, and a remainder of 5,
        // which is refused. Those 5 come back as one merged pending row, not as their original
        // rows.
        assertEquals(List.of(20, 5), sentSizes);
        assertEquals(1, waiting.size());
        assertEquals(5, new JSONArray(waiting.get(0).getParamsText()).length());
    }

    @Test
    public void sentRowsAreNotLeftToBeSentAgain() throws Exception {
        PassSdk.Companion.initialize(context, false, null);
        SdkLogDao dao = Room.inMemoryDatabaseBuilder(context, SDKLogDatabase.class).build().getLogDao();
        blocking((scope, c) -> dao.insert(new SDKLogEntity(0L, entries(3), SdkLogStatus.PENDING, LogProvider.PASS), c));
        PreferenceStore pref = new PreferenceStore(context, "log_batching_test", null, false);
        pref.putValue("pass_log_migrated", true);
        new PassLogSender(new GameInfo(null, "game", "1", null, 3), new Server(), dao, pref)
                .migrateLogs(new StorageModule.TrackingConfigStore(context, ReceiptRetryTest.plainCodec()));
        List<SDKLogEntity> unsent = List.of();
        // A twenty-second wall-clock limit. The do-while runs at least once and stops as soon as
        // one batch has been sent and no pending or requesting row remains.
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            unsent = blocking((scope, c) -> dao.selectByStatusAndType(List.of(SdkLogStatus.PENDING, SdkLogStatus.REQUESTING), LogProvider.PASS, c));
        } while ((sentSizes.isEmpty() || !unsent.isEmpty()) && System.currentTimeMillis() < end);

        // All three entries go out in one accepted request, and none is left in either state to be
        // sent again.
        assertEquals(List.of(3), sentSizes);
        assertEquals(0, unsent.size());
    }
}
