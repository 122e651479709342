/*
 * Suspending data-access contract for SDKLogEntity rows: single and bulk inserts and updates,
 * deletion by an id list or by status and type, and a query that filters by several statuses at
 * once.
 */
package vng.com.sdk.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SdkLogDao {

    /**
     * Completes with the row id of the inserted entity.
     */
    Object insert(SDKLogEntity log, Continuation<? super Long> continuation);

    Object insertAll(List<SDKLogEntity> logs, Continuation<? super Unit> continuation);

    Object update(SDKLogEntity log, Continuation<? super Unit> continuation);

    Object updateAll(List<SDKLogEntity> logs, Continuation<? super Unit> continuation);

    Object deleteByIds(List<Long> ids, Continuation<? super Unit> continuation);

    /**
     * A row matches if its status is any one in the list and its type equals the given provider.
     */
    Object selectByStatusAndType(List<? extends SdkLogStatus> statuses, LogProvider type, Continuation<? super List<SDKLogEntity>> continuation);


    Object deleteByStatusAndType(SdkLogStatus status, LogProvider type, Continuation<? super Unit> continuation);
}
