/*
 * Process-wide singleton that counts request outcomes, discards, request time and stored size and
 * records for one day. Each add method bumps a field, mirrors it into counters under a KEY_
 * constant, and schedules an IO task that writes the whole map as JSON to PrefsUtils.CacheStore
 * under the date stamp. restoreStats reloads that day's entry into the fields. When no entry
 * exists for that day, it instead passes each of the previous seven days' JSON to the callback and
 * deletes it.
 */
package cn.melbenex.sdk.deviceinfo;

import android.text.TextUtils;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.utils.JsonUtils;
import cn.melbenex.sdk.utils.prefs.PrefsUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStatistics
{
    private static final String KEY_REQUEST_COUNT = "requestCount";
    private static final String KEY_REQUEST_SUCCESS = "requestSuccess";
    private static final String KEY_REQUEST_FAILURE = "requestFailure";
    private static final String KEY_DISCARD = "discard";
    private static final String KEY_REQUEST_TIME = "requestTime";
    private static final String KEY_STORE_SIZE = "storeSize";
    private static final String KEY_STORE_RECORD = "storeRecord";

    /**
     * Formatted as yyyyMMdd when the object is built and never updated. It serves as both the
     * storage key and the reference day for restoreStats.
     */
    private String dateStamp = "";
	private int requestCount = 0;
	private int requestSuccessCount = 0;
	private int requestFailureCount = 0;
	private int discardCount = 0;
	private int requestTime = 0;
	private int storeSize = 0;
	private int storeRecord = 0;
	private float unusedRate = 0;

	/**
	 * This map is what gets serialized, so a counter that has never been updated is missing from
	 * the stored JSON.
	 */
	ConcurrentHashMap<String, Integer> counters = new ConcurrentHashMap<>();
	
	public RequestStatistics()
    {
       Date day = new Date();
       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        this.dateStamp = sdf.format(day);

	}

	/**
	 * The holder creates the instance lazily on the first getInstance call, with thread-safe class
	 * initialization.
	 */
	private static class RequestStatisticsHolder
    {
		static RequestStatistics instance = new RequestStatistics();
	}
	
	public static RequestStatistics getInstance()
    {
		return RequestStatisticsHolder.instance;
	}

	/////////////////// 外部使用的方法，请注意保持线程安全

	private void persistStats()
	{
        // The map is serialized when the task runs, not when it is queued, so rapid updates may
        // store the same latest state. Each write replaces the day's previous entry.
        final NGRunnable runnable = new NGRunnable(NGRunnableEnum.IO, NGRunnablePriority.NORMAL)
        {
            @Override
            public void run()
            {
                String jsonStats = JsonUtils.getInstance().toJson(counters);
                PrefsUtils.CacheStore.put(dateStamp, jsonStats);
            }
        };

        TaskExecutor.executeTask(runnable);
	}

	public void addDiscard(int discardCount)
    {
    	this.discardCount += discardCount;
		this.counters.put(KEY_DISCARD, this.discardCount);
		persistStats();
	}

	// 恢复历史数据
	public void restoreStats(final ResultCallback callback)
	{
		String jsonStats = PrefsUtils.CacheStore.get(dateStamp, "");
		if (TextUtils.isEmpty(jsonStats))
		{
		    if (callback != null)
			{
				// 最近7天
				for (int i = 1; i <= 7; i++)
				{
					Calendar c = Calendar.getInstance();
					// Offsets run from -7 to -1, oldest day first, ending with yesterday.
					c.add(Calendar.DAY_OF_MONTH, i - 8);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String day = sdf.format(c.getTime());
					String s = PrefsUtils.CacheStore.get(day, "");
					if (!TextUtils.isEmpty(s))
					{
						callback.onResult(s);
						// Each past day is removed right after it is handed over, so it is
						// delivered only once. With a null callback, past entries stay stored.
						PrefsUtils.CacheStore.remove(day);
					}
				}
			}

			return;
		}

		ConcurrentHashMap<String, Integer> statsMap = new Gson().fromJson(jsonStats, new TypeToken<ConcurrentHashMap<String, Integer>>() {}.getType());
		// Today's entry parsed to nothing leaves both the fields and counters unchanged.
		if (null == statsMap || statsMap.isEmpty())
		{
			return;
		}

		// After the merge, each field is reloaded only when its key is present; an absent key
		// leaves the field's current value.
		this.counters.putAll(statsMap);

		Integer value = counters.get(KEY_REQUEST_COUNT);
		if (null != value)
		{
			this.requestCount = value;
		}

		value = counters.get(KEY_REQUEST_SUCCESS);
		if (null != value)
		{
			this.requestSuccessCount = value;
		}
		
		value = counters.get(KEY_REQUEST_FAILURE);
		if (null != value)
		{
			this.requestFailureCount = value;
		}
		
		value = counters.get(KEY_DISCARD);
		if (null != value)
		{
			this.discardCount = value;
		}
		
		value = counters.get(KEY_REQUEST_TIME);
		if (null != value)
		{
			this.requestTime = value;
		}
		
		value = counters.get(KEY_STORE_SIZE);
		if (null != value)
		{
			this.storeSize = value;
		}
		
		value = counters.get(KEY_STORE_RECORD);
		if (null != value)
		{
			this.storeRecord = value;
		}
	}
	
	/**
	 * Every add method keeps the same order: update the field, copy it into counters, then
	 * persist. The field is the running total and the map mirrors it.
	 */
	public void addRequest()
	{
		this.requestCount += 1;
		this.counters.put(KEY_REQUEST_COUNT, this.requestCount);
		persistStats();
	}

    @Deprecated
	public void addRequestTime(int time)
    {
		this.requestTime += time;
		this.counters.put(KEY_REQUEST_TIME, this.requestTime);
		persistStats();
	}

	public void addRequestSuccess()
    {
		this.requestSuccessCount += 1;
		this.counters.put(KEY_REQUEST_SUCCESS, this.requestSuccessCount);
		persistStats();
	}

	public void addStoreSize(int size)
    {
		this.storeSize += size;
		this.counters.put(KEY_STORE_SIZE, this.storeSize);
		persistStats();
	}

	public void addRequestFailure()
    {
		this.requestFailureCount += 1;
		this.counters.put(KEY_REQUEST_FAILURE, this.requestFailureCount);
		persistStats();
	}

	public void addStoreRecord(int size)
    {
		this.storeRecord += size;
		this.counters.put(KEY_STORE_RECORD, this.storeRecord);
		persistStats();
	}
}
