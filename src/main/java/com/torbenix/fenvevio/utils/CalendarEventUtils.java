/*
 * Bridges Lua requests to the Android calendar provider: it adds, updates, deletes and queries
 * events, and it looks up event ids. Each public entry point parses the request JSON into
 * EventInfo or CalendarInfo, checks calendar permissions through GrantManager, and then chains
 * asynchronous provider calls through one lazily built CalAsyncQueryHandler. That handler routes
 * each completion back to its callback by token. The final result goes to Lua under the caller's
 * cbid through onAsyncCallbackSucc or onAsyncCallbackFailed. Static fields cache the app's
 * calendar id, account name, calendar name and the handler, and all calls share them.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Every member is static. The cached calendar id, once found or created, is reused by every later
 * add or update, and nothing here clears it.
 */
public class CalendarEventUtils {
    private static final String TAG = "CalendarEventUtils";
    /**
     * Projection for lookups that only need the event row id. EVENT_ID_QUERY_INDEX_ID must stay
     * the position of _ID in this array.
     */
    private static final String[] EVENT_ID_QUERY_PROJECTION = new String[]{CalendarContract.Events._ID};
    private static final int EVENT_ID_QUERY_INDEX_ID = 0;
    /**
     * Each EVENT_QUERY_IDX_* constant below is the position of its column in this array.
     * EventInfo.parse(Cursor) reads columns by these indexes, so reordering the array without
     * updating the constants silently swaps fields.
     */
    private static final String[] EVENT_QUERY_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,};
    private static final int EVENT_QUERY_IDX_ID = 0;
    private static final int EVENT_QUERY_IDX_DTSTART = 1;
    private static final int EVENT_QUERY_IDX_DTEND = 2;
    private static final int EVENT_QUERY_IDX_TITLE = 3;
    private static final int EVENT_QUERY_IDX_DESCRIPTION = 4;
    private static final int EVENT_QUERY_IDX_EVENT_LOCATION = 5;

    /**
     * These indexes must match the order of CALENDAR_QUERY_PROJECTION, which queryEjoyCalendar
     * reads by position.
     */
    private static final int CALENDAR_QUERY_IDX_ID = 0;
    private static final int CALENDAR_QUERY_IDX_NAME = 1;
    private static final int CALENDAR_QUERY_IDX_ACCOUNT_NAME = 2;
    private static final String[] CALENDAR_QUERY_PROJECTION = {
            CalendarContract.Calendars._ID, // 0
            CalendarContract.Calendars.NAME, // 1
            CalendarContract.Calendars.ACCOUNT_NAME, // 2
    };

    /**
     * Only minutes and method are read back. REMINDER_QUERY_IDX_MIN and REMINDER_QUERY_IDX_METHOD
     * are their positions.
     */
    private static final String[] REMINDER_QUERY_PROJECTION = new String[]{
            CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD,
    };
    private static final int REMINDER_QUERY_IDX_MIN = 0;
    private static final int REMINDER_QUERY_IDX_METHOD = 1;

    /**
     * Keys of the JSON objects exchanged with Lua, for both requests and reply data. EventInfo and
     * ReminderInfo reuse several of them as their own serialization keys.
     */
    private static final String LUA_KEY_COUNT = "count";
    private static final String LUA_KEY_NEW_CALENDAR_INFO = "new_calendar_info";
    private static final String LUA_KEY_OLD_EVENT_INFO = "old_event_info";
    private static final String LUA_KEY_EVENT_INFO = "event_info";
    private static final String LUA_KEY_REMINDER_INFO = "reminder_info";
    private static final String LUA_KEY_EVENT_ID = "event_id";
    private static final String LUA_KEY_START_TIME_MILLS = "start_time_mills";
    private static final String LUA_KEY_END_TIME_MILLS = "end_time_mills";
    private static final String LUA_KEY_TITLE = "title";
    private static final String LUA_KEY_DESCRIPTION = "description";
    private static final String LUA_KEY_EVENT_LOCATION = "event_location";
    private static final String LUA_KEY_REMINDER_MINUTES = "minutes";
    private static final String LUA_KEY_REMINDER_METHOD = "method";
    private static final String LUA_KEY_REMINDER_METHOD_NAME = "method_name";

    /**
     * Created on first use by getQueryHandler and kept for the rest of the process.
     */
    private static CalAsyncQueryHandler mAsyncQueryHandler;
    /**
     * Row id of the calendar that events are written into. queryEjoyCalendar sets it when it finds
     * a matching calendar, and createEjoyCalendar sets it after inserting one.
     */
    private static String mCalendarId;
    private static String mCalendarAccountName;
    private static String mCalendarName;

    /**
     * Expects jCalendarObj to hold an event_info object and an optional reply-free reminder_info
     * object. With read and write permission, the event is upserted directly, and the reply data
     * is {event_id: "<id>"}. Without permission, the system insert screen opens prefilled instead.
     * A missing event_info fails with 7021008 before any permission prompt.
     */
    public static void addCalendarEvent(final Activity activity, final int cbid, JSONObject jCalendarObj) {
        final CalendarInfo calendarInfo = CalendarInfo.parse(jCalendarObj);
        if (calendarInfo == null || calendarInfo.eventInfo == null) {
            onAsyncCallbackFailed(cbid, 7021008, "addCalendarEvent skip, params invalid");
            return;
        }

        LogUtil.d(TAG, "addCalendarEvent begin");
        // Both permissions are required, because doAddCalendarEvent first reads to find an
        // existing match and then writes.
        checkHasPermissions(activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, new AsyncCallback<Boolean>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // Fallback when either permission is refused. The system editor handles saving, so
                // Lua gets success with null data right after the screen is launched, without
                // waiting for the user.
                doAddCalendarEventIntent(calendarInfo);
                onAsyncCallbackSucc(cbid, null);
            }

            @Override
            public void onSuccess(Boolean obj) {
                doAddCalendarEvent(null, calendarInfo, new AsyncCallback<Long>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.w(TAG, "addCalendarEvent failed, code:" + errCode + ", msg:" + errMsg);
                        onAsyncCallbackFailed(cbid, errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(Long newEventId) {
                        LogUtil.d(TAG, "addCalendarEvent succ");
                        // Returns the new or updated row id as a string under event_id.
                        if (newEventId > 0) {
                            JSONObject jRespData = new JSONObject();
                            JsonUtil.putString(jRespData, LUA_KEY_EVENT_ID, String.valueOf(newEventId));
                            onAsyncCallbackSucc(cbid, jRespData);
                        } else {
                            onAsyncCallbackFailed(cbid, 7021009, "invalid event id");
                        }
                    }
                });
            }
        });
    }

    /**
     * Resolves the target calendar id in three steps: the cached mCalendarId, then an existing
     * calendar whose account name contains the package name, then a newly created local calendar.
     * The second and third steps both store the id in mCalendarId, so after the first success
     * later calls return it synchronously.
     */
    private static void checkCalendarId(final AsyncCallback<String> callback) {
        if (!TextUtils.isEmpty(mCalendarId)) {
            callback.onSuccess(mCalendarId);
            return;
        }

        // Passes the outcome of calendar creation straight through to the caller, adding a log
        // line on each side.
        final AsyncCallback<String> createCalendarCallback = new AsyncCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "createCalendarCallback failed:" + errCode + ", msg:" + errMsg);
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(String calId) {
                LogUtil.d(TAG, "createCalendarCallback succ:" + calId);
                callback.onSuccess(calId);
            }
        };
        // A failed lookup covers both an empty calendar table (7021005 from the handler) and no
        // matching account (7021007), and either one leads to creating a calendar.
        queryEjoyCalendar(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                LogUtil.d(TAG, "checkCalendarId query local and find one, return it");
                callback.onSuccess(obj);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "checkCalendarId query local fail:" + errCode + ", msg:" + errMsg);
                // 本地没有找到可用的日历账户时, 创建一个新的
                createEjoyCalendar(createCalendarCallback);
            }
        });
    }

    /**
     * Mutable holder shared by the GrantCallback methods. An anonymous class cannot reassign
     * captured locals, so it counts finished permissions through this object.
     */
    private static class CheckPermissionResult {
        public int checkFinishCount = 0;
        public boolean hasError = false;
    }

    /**
     * Reports once, after the number of per-permission results reaches the number of distinct
     * permissions requested. It fails with 7021002 if any result was a denial. Example with READ
     * and WRITE: onDeny(WRITE) raises the count to 1 and sets hasError, then onGranted(READ)
     * raises it to 2 and, seeing hasError, calls onFail.
     */
    private static void checkHasPermissions(Activity activity, final String[] permissionList, final AsyncCallback<Boolean> callback) {
        // Nothing to check counts as granted.
        if (permissionList == null || permissionList.length == 0) {
            LogUtil.w(TAG, "checkHasPermissions skip, permission list is empty");
            callback.onSuccess(true);
            return;
        }

        // Duplicates are removed, so the target count is the number of distinct names, not the
        // array length.
        Set<String> permissionSet = new HashSet<>();
        for (String permission : permissionList) {
            permissionSet.add(permission);
        }
        final int allPermissionSize = permissionSet.size();
        final CheckPermissionResult result = new CheckPermissionResult();

        GrantManager.checkPermissions(
                activity,
                permissionList,
                new GrantCallback() {
                    @Override
                    public void onDeny(String requestPermission) {
                        LogUtil.d(TAG, "onDeny permission:" + requestPermission);
                        result.checkFinishCount++;
                        result.hasError = true;
                        // Only the result that completes the count reports. Earlier denials just
                        // record hasError.
                        if (result.checkFinishCount == allPermissionSize) {
                            callback.onFail(7021002, "not has permission");
                        }
                    }

                    @Override
                    public void onDenyNeverAsk(String requestPermission) {
                        LogUtil.d(TAG, "onDenyNeverAsk, permission:" + requestPermission);
                        result.checkFinishCount++;
                        result.hasError = true;
                        if (result.checkFinishCount == allPermissionSize) {
                            callback.onFail(7021002, "not has permission");
                        }
                    }

                    @Override
                    public void onGranted(String requestPermission) {
                        result.checkFinishCount++;
                        if (result.checkFinishCount == allPermissionSize) {
                            if (result.hasError) {
                                callback.onFail(7021002, "not has permission");
                            } else {
                                callback.onSuccess(true);
                            }
                        }
                    }
                });
    }

    /**
     * Inserts a local calendar owned by this app. Its account name is the package name, and its
     * display name is the app name. On success it caches and returns the new row id as a string.
     * queryEjoyCalendar later finds this calendar again by the account name.
     */
    private static void createEjoyCalendar(final AsyncCallback<String> callback) {
        LogUtil.d(TAG, "createEjoyCalendar begin");
        // The calendar time zone is the device default at creation time.
        TimeZone timeZone = TimeZone.getDefault();
        String accountName = getAccountName();
        String calName = getCalendarName();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, calName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        // ACCOUNT_TYPE_LOCAL marks a calendar that is not synced to any server account.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, -16776961);
        // Owner access level lets this app write events into the calendar.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The calendar provider only accepts new calendars from a sync adapter. The URI therefore
        // carries CALLER_IS_SYNCADAPTER together with the same account name and type that are put
        // in the values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        getQueryHandler().insert(uri, values, new AsyncCallback<Uri>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);

            }

            @Override
            public void onSuccess(Uri obj) {
                // The inserted row id is the last path segment of the returned URI. For example, a
                // URI ending in /calendars/12 gives 12.
                Long id = Long.parseLong(obj.getLastPathSegment());
                // Any id other than zero is taken as success and cached as a string in
                // mCalendarId.
                if (id != 0) {
                    mCalendarId = String.valueOf(id);
                    LogUtil.d(TAG, "create calendar suc id " + mCalendarId);
                    callback.onSuccess(mCalendarId);
                } else {
                    LogUtil.w(TAG, "create calendar failed");
                    callback.onFail(7021004, "insert uri invalid");
                }
            }
        });
    }

    /**
     * Deletes the event identified by event_id, or by title with optional start and end times, as
     * chosen by getEventQuerySelectionInfo. It needs read permission for the lookup and write
     * permission for the delete. The reply data is {count: n}, where n is the number of event rows
     * removed.
     */
    public static void deleteCalendarEvent(final Activity activity, final int cbid, JSONObject jEventObj) {
        final EventInfo eventInfo = EventInfo.parse(jEventObj);
        if (eventInfo == null) {
            onAsyncCallbackFailed(cbid, 7021008, "deleteCalendarEvent skip, params invalid");
            return;
        }

        LogUtil.d(TAG, "deleteCalendarEvent begin");
        // Unlike add and update, there is no intent fallback here. A permission refusal is
        // reported to Lua as a failure.
        checkHasPermissions(activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, new AsyncCallback<Boolean>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                onAsyncCallbackFailed(cbid, errCode, errMsg);
            }

            @Override
            public void onSuccess(Boolean obj) {
                // doDeleteCalendarEvent only reports success when at least one row was removed.
                doDeleteCalendarEvent(eventInfo, new AsyncCallback<Integer>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.w(TAG, "addCalendarEvent failed, code:" + errCode + ", msg:" + errMsg);
                        onAsyncCallbackFailed(cbid, errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(Integer obj) {
                        LogUtil.d(TAG, "deleteCalendarEvent succ");
                        JSONObject jRespData = new JSONObject();
                        JsonUtil.putInt(jRespData, LUA_KEY_COUNT, obj);
                        onAsyncCallbackSucc(cbid, jRespData);
                    }
                });
            }
        });
    }

    /**
     * Upserts an event with its reminder. First it resolves the calendar id. If oldEventInfo is
     * given and matches a row, that row is updated. Otherwise it looks for a row matching the new
     * event, and updates it or inserts a new one. Then insertCalendarHandler writes the reminder:
     * it inserts one for a new event or updates the existing one by event_id. The callback
     * receives the event id, which is above zero on success.
     */
    private static void doAddCalendarEvent(final EventInfo oldEventInfo, final CalendarInfo newCalendarInfo, final AsyncCallback<Long> callback) {
        // Receives (event id as string, true if the event row was just inserted). This flag
        // decides whether the reminder is inserted or updated.
        final AsyncCallback<Pair<String, Boolean>> insertCalendarHandler = new AsyncCallback<Pair<String, Boolean>>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "insertCalendarHandler failed, code:" + errCode + ", msg:" + errMsg);
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(Pair<String, Boolean> obj) {
                final String eventIdStr = obj.first;
                boolean createNewEvent = obj.second;
                long eventId = 0;
                // A non-numeric id leaves eventId at 0, which the next check rejects.
                try {
                    eventId = Long.parseLong(eventIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (eventId <= 0L) {
                    LogUtil.w(TAG, "doAddCalendarEvent failed, eventId invalid:" + eventId);
                    callback.onFail(7021009, "event id invalid");
                    return;
                }

                final long eventIdValConst = eventId;
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                // When parsed from JSON, reminderInfo is never null, because ReminderInfo.parse
                // returns the shared default (0 minutes, alert) when reminder_info is absent.
                ReminderInfo reminderInfo = newCalendarInfo.reminderInfo;
                values.put(CalendarContract.Reminders.MINUTES, reminderInfo.minutes);
                values.put(CalendarContract.Reminders.METHOD, reminderInfo.method);

                // A newly inserted event has no reminder row yet, so one is inserted.
                if (createNewEvent) {
                    getQueryHandler().insert(CalendarContract.Reminders.CONTENT_URI, values, new AsyncCallback<Uri>() {
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            callback.onFail(errCode, errMsg);
                        }

                        @Override
                        public void onSuccess(Uri obj) {
                            long id = Long.parseLong(obj.getLastPathSegment());
                            if (id > 0) {
                                callback.onSuccess(eventIdValConst);
                            } else {
                                callback.onFail(7021009, "event id invalid");
                            }
                        }
                    });
                } else {
                    String[] queryParams = new String[]{
                            eventIdStr
                    };
                    // For an existing event, the reminder row is updated in place. The handler
                    // treats zero updated rows as a failure, so an existing event without a
                    // reminder row ends here with code 7021012.
                    getQueryHandler().update(CalendarContract.Reminders.CONTENT_URI, values, "(event_id = ?)", queryParams, new AsyncCallback<Integer>() {
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            callback.onFail(7021012, "update reminder failed, code:" + errCode + ", msg:" + errMsg);
                        }

                        @Override
                        public void onSuccess(Integer obj) {
                            callback.onSuccess(eventIdValConst);
                        }
                    });
                }
            }
        };

        // Every branch below depends on a valid calendar id. Failing to find or create one aborts
        // the whole add.
        checkCalendarId(new AsyncCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "doAddCalendarEvent checkCalendarId failed:" + errCode + ", errMsg:" + errMsg);
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(String calId) {
                LogUtil.d(TAG, "doAddCalendarEvent succ, add event begin:" + calId);
                // One set of values is built here and reused unchanged by whichever insert or
                // update path runs. CALENDAR_ID therefore also moves a matched event into this
                // app's calendar.
                final ContentValues value = new ContentValues();
                final EventInfo eventInfo = newCalendarInfo.eventInfo;
                value.put(CalendarContract.Events.TITLE, eventInfo.title);
                value.put(CalendarContract.Events.DESCRIPTION, eventInfo.description);
                value.put(CalendarContract.Events.EVENT_LOCATION, eventInfo.eventLocation);
                value.put(CalendarContract.Events.CALENDAR_ID, calId);
                value.put(CalendarContract.Events.DTSTART, eventInfo.startTimeInMillis);
                value.put(CalendarContract.Events.DTEND, eventInfo.endTimeInMillis);
                // The provider needs a time zone on inserted events. The device default is used
                // and is not taken from the request.
                value.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                // Shared by the no-old-event branch and the case where the old event is not found.
                // It matches on the new event's own fields, so re-adding the same title and times
                // updates the existing row instead of creating a duplicate.
                final Runnable doAddWithoutOldEventInfo = new Runnable() {
                    @Override
                    public void run() {
                        // Matching follows getEventQuerySelectionInfo: event_id if present,
                        // otherwise title, plus start and end when both are above zero.
                        doQueryCalendarEventId(eventInfo, new AsyncCallback<String>() {
                            @Override
                            public void onFail(int errCode, String errMsg) {
                                LogUtil.d(TAG, "NOT has event id for new calendar event, now just insert it");
                                // Any lookup failure, including no matching row (7021005) or no
                                // usable title or id (7021008), falls through to a plain insert.
                                getQueryHandler().insert(CalendarContract.Events.CONTENT_URI, value, new AsyncCallback<Uri>() {
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        LogUtil.d(TAG, "insert new calendar event failed, code:" + errCode + ", msg:" + errMsg);
                                        insertCalendarHandler.onFail(errCode, errMsg);
                                    }

                                    @Override
                                    public void onSuccess(Uri obj) {
                                        String newAddedEventId = obj.getLastPathSegment();
                                        LogUtil.d(TAG, "insert new calendar event succ:" + newAddedEventId);
                                        insertCalendarHandler.onSuccess(new Pair<>(newAddedEventId, true));
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String eventId) {
                                LogUtil.d(TAG, "queryCalendarEventId succ for new calendar event, eventId:" + eventId + ", now update this event");
                                String[] queryParams = new String[]{eventId};
                                // The matched row is overwritten with the new values, and the flag
                                // false makes the reminder step update instead of insert.
                                getQueryHandler().update(CalendarContract.Events.CONTENT_URI, value, "(_id = ?)", queryParams, new AsyncCallback<Integer>() {
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        Log.d(TAG, "update exists calendar failed, code:" + errCode + ", msg:" + errMsg);
                                        insertCalendarHandler.onFail(errCode, errMsg);
                                    }

                                    @Override
                                    public void onSuccess(Integer obj) {
                                        Log.d(TAG, "update exists calendar event succ");
                                        insertCalendarHandler.onSuccess(new Pair<>(eventId, false));
                                    }
                                });
                            }

                        });
                    }
                };

                // Update path. A failed lookup of the old event is not fatal, and the code drops
                // to the same add-or-update logic used for new events.
                if (oldEventInfo != null) {
                    // 先查询数据库的原始数据, 如果有原始数据, 则覆盖(update)之前的旧数据
                    doQueryCalendarEventId(oldEventInfo, new AsyncCallback<String>() {
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            LogUtil.d(TAG, "queryCalendarEventId for old event failed, now do current calendar info add check");
                            doAddWithoutOldEventInfo.run();
                        }

                        @Override
                        public void onSuccess(String eventId) {
                            LogUtil.d(TAG, "queryCalendarEventId for old event succ, eventId:" + eventId + ", now update this event");
                            final String[] queryParams = new String[]{eventId};
                            // The row found from the old event info gets all of the new values,
                            // which may change its title and times.
                            getQueryHandler().update(CalendarContract.Events.CONTENT_URI, value, "(_id = ?)", queryParams, new AsyncCallback<Integer>() {
                                @Override
                                public void onFail(int errCode, String errMsg) {
                                    Log.d(TAG, "update exists calendar failed, code:" + errCode + ", msg:" + errMsg);
                                    insertCalendarHandler.onFail(errCode, errMsg);
                                }

                                @Override
                                public void onSuccess(Integer obj) {
                                    Log.d(TAG, "update exists calendar event succ");
                                    insertCalendarHandler.onSuccess(new Pair<>(eventId, false));
                                }
                            });
                        }
                    });

                } else {
                    doAddWithoutOldEventInfo.run();
                }
            }
        });
    }

    /**
     * Opens the system event-insert screen prefilled with the event fields. The reminder is not
     * passed on. Times are given both under the DTSTART and DTEND column names and under
     * "beginTime" and "endTime", which are the values of CalendarContract.EXTRA_EVENT_BEGIN_TIME
     * and EXTRA_EVENT_END_TIME. It is started from getCtx() without FLAG_ACTIVITY_NEW_TASK, unlike
     * the edit intent below.
     */
    private static void doAddCalendarEventIntent(CalendarInfo calendarInfo) {
        LogUtil.d(TAG, "doAddCalendarEventIntent begin");
        final Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.DTSTART, calendarInfo.eventInfo.startTimeInMillis)
                .putExtra(CalendarContract.Events.DTEND, calendarInfo.eventInfo.endTimeInMillis)
                .putExtra("beginTime", calendarInfo.eventInfo.startTimeInMillis)
                .putExtra("endTime", calendarInfo.eventInfo.endTimeInMillis)
                .putExtra(CalendarContract.Events.TITLE, calendarInfo.eventInfo.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, calendarInfo.eventInfo.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, calendarInfo.eventInfo.eventLocation);
        FenveVio.getInstance().getCtx().startActivity(intent);
    }

    /**
     * Finds the event id with doQueryCalendarEventId, then deletes the event row and its
     * reminders. Only the event delete decides the outcome.
     */
    private static void doDeleteCalendarEvent(EventInfo eventInfo, final AsyncCallback<Integer> callback) {
        // Maps the deleted-row count to an outcome. Above zero is success with that count, zero
        // becomes 7021010 (not found), and a negative count becomes 7021011.
        final AsyncCallback<Integer> deleteCallback = new AsyncCallback<Integer>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(Integer obj) {
                if (obj > 0) {
                    callback.onSuccess(obj);
                } else {
                    if (obj == 0) {
                        callback.onFail(7021010, "event not exists");
                    } else {
                        callback.onFail(7021011, "删除日历事件失败");
                    }
                }
            }
        };

        doQueryCalendarEventId(eventInfo, new AsyncCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(final String eventId) {
                String[] queryParams = new String[]{eventId};
                // Both deletes are started at once without waiting for each other. The reminder
                // delete's result is only logged, so a failure there does not change what Lua
                // receives.
                getQueryHandler().delete(CalendarContract.Events.CONTENT_URI, "(_id = ?)", queryParams, deleteCallback);

                // remove reminder
                String[] reminderQueryParams = new String[]{eventId};
                getQueryHandler().delete(CalendarContract.Reminders.CONTENT_URI, "(event_id = ?)", reminderQueryParams, new AsyncCallback<Integer>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.d(TAG, "remove reminder with eventId failed:" + eventId);
                    }

                    @Override
                    public void onSuccess(Integer obj) {
                        LogUtil.d(TAG, "remove reminder with eventId succ:" + eventId + ", cnt:" + obj);
                    }
                });
            }
        });
    }

    /**
     * Resolves an event to its row id as a string. The id comes from the first row of the query
     * built by getEventQuerySelectionInfo. No sort order is given, so when several rows match,
     * which one comes first is up to the provider. With no match, the handler's empty-result rule
     * makes this fail with 7021005.
     */
    private static void doQueryCalendarEventId(EventInfo eventInfo, final AsyncCallback<String> callback) {
        getEventQuerySelectionInfo(eventInfo, new AsyncCallback<Pair<String, String[]>>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "queryCalendarEventId failed, code:" + errCode + ", msg:" + errMsg);
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(Pair<String, String[]> obj) {
                String selection = obj.first;
                String[] selectionArgs = obj.second;
                getQueryHandler().query(CalendarContract.Events.CONTENT_URI, EVENT_ID_QUERY_PROJECTION, selection, selectionArgs, null, new AsyncCallback<Cursor>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.w(TAG, "queryCalendarEventId failed, code:" + errCode + ", msg:" + errMsg);
                        callback.onFail(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(Cursor cursor) {
                        LogUtil.w(TAG, "queryCalendarEventId succ");
                        // The handler only calls onSuccess for a non-empty cursor, so moveToFirst
                        // always lands on a row here.
                        cursor.moveToFirst();
                        String id = cursor.getString(EVENT_ID_QUERY_INDEX_ID);
                        if (TextUtils.isEmpty(id)) {
                            LogUtil.w(TAG, "query event id empty");
                            callback.onFail(7021009, "query event id empty");
                        } else {
                            LogUtil.d(TAG, "query event id succ" + id);
                            callback.onSuccess(id);
                        }
                        // This callback owns the cursor on success and closes it after reporting.
                        cursor.close();
                    }
                });
            }
        });
    }

    /**
     * 查询旧数据需要用到的事件id，并更新到新数据中，如果查询成功的话
     */
    private static void doUpdateCalendarEventIntent(EventInfo oldEventInfo, final CalendarInfo newCalendarInfo) {
        // Permission-denied path of updateCalendarEvent. If the old event resolves to a positive
        // id, it opens the system edit screen for that event with the new values. Otherwise it
        // opens the insert screen, just as the add path does.
        LogUtil.d(TAG, "doUpdateCalendarEventIntent begin");
        doQueryCalendarEventId(oldEventInfo, new AsyncCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "doUpdateCalendarEventIntent failed, now just do insert. code:" + errCode + ", msg:" + errMsg);
                doAddCalendarEventIntent(newCalendarInfo);
            }

            @Override
            public void onSuccess(String eventId) {
                LogUtil.d(TAG, "doUpdateCalendarEventIntent, has eventId, begin edit it:" + eventId);
                // -1 stays if parsing fails, which sends the flow to the insert screen below.
                long id = -1L;
                try {
                    id = Long.parseLong(eventId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id > 0) {
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    final Intent intent = new Intent(Intent.ACTION_EDIT)
                            .setData(uri)
                            .putExtra(CalendarContract.Events.DTSTART, newCalendarInfo.eventInfo.startTimeInMillis)
                            .putExtra(CalendarContract.Events.DTEND, newCalendarInfo.eventInfo.endTimeInMillis)
                            .putExtra("beginTime", newCalendarInfo.eventInfo.startTimeInMillis)
                            .putExtra("endTime", newCalendarInfo.eventInfo.endTimeInMillis)
                            .putExtra(CalendarContract.Events.TITLE, newCalendarInfo.eventInfo.title)
                            .putExtra(CalendarContract.Events.DESCRIPTION, newCalendarInfo.eventInfo.description)
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, newCalendarInfo.eventInfo.eventLocation);
                    // The application context is not an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FenveVio.getInstance().getAppCtx().startActivity(intent);
                } else {
                    LogUtil.w(TAG, "doUpdateCalendarEventIntent query old event failed, eventId is invalid, now insert the event:" + id);
                    doAddCalendarEventIntent(newCalendarInfo);
                }
            }
        });
    }

    /**
     * Account name is the app's package name, computed once and cached. queryEjoyCalendar matches
     * calendars against this same value.
     */
    private static String getAccountName() {
        if (!TextUtils.isEmpty(mCalendarAccountName)) {
            return mCalendarAccountName;
        }
        Context appCtx = FenveVio.getInstance().getAppCtx();
        mCalendarAccountName = appCtx.getPackageName();
        return mCalendarAccountName;
    }

    /**
     * Re-reads the app name on each call. mCalendarName is written but this method never returns
     * the cached value.
     */
    private static String getCalendarName() {
        Context appCtx = FenveVio.getInstance().getAppCtx();
        mCalendarName = DeviceInfoUtil.getAppName(appCtx);
        return mCalendarName;
    }

    /**
     * Builds a selection and its arguments and reports them synchronously through the callback. A
     * non-empty eventId takes priority and matches _id alone. A title matches rows that are not
     * deleted, and it also matches dtstart and dtend when both times are above zero. With neither,
     * it fails with 7021008. Example: title "A", start 1000, end 2000 gives ((title = ? AND
     * deleted != 1 ) AND (dtstart = ?) AND (dtend = ?)) with args ["A", "1000", "2000"].
     */
    private static void getEventQuerySelectionInfo(EventInfo eventInfo, AsyncCallback<Pair<String, String[]>> callback) {
        final String selection;
        final String[] selectionArgs;

        // EventInfo.parse(JSONObject) uses optString, so a missing event_id or title is an empty
        // string and counts as absent here.
        if (!TextUtils.isEmpty(eventInfo.eventId)) {
            LogUtil.d(TAG, "getEventQuerySelectionInfo, hasEventId:" + eventInfo.eventId);
            selection = "(" + CalendarContract.Events._ID + " = ?)";
            selectionArgs = new String[]{eventInfo.eventId};
        } else if (!TextUtils.isEmpty(eventInfo.title)) {
            LogUtil.d(TAG, "getEventQuerySelectionInfo, has title:" + eventInfo.title);
            final String baseSelection = "(" + CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DELETED + " != 1 )";
            // If only one of the two times is set, matching falls back to title alone.
            if (eventInfo.startTimeInMillis > 0 && eventInfo.endTimeInMillis > 0) {
                LogUtil.d(TAG, "queryCalendarEvent with title, startTime, endTime not empty");
                selection = "(" + baseSelection + " AND (" + CalendarContract.Events.DTSTART + " = ?) AND (" + CalendarContract.Events.DTEND + " = ?))";
                selectionArgs = new String[]{eventInfo.title, Long.toString(eventInfo.startTimeInMillis), Long.toString(eventInfo.endTimeInMillis)};
            } else {
                LogUtil.d(TAG, "queryCalendarEvent with title not empty");
                selection = baseSelection;
                selectionArgs = new String[]{eventInfo.title};
            }
        } else {
            LogUtil.w(TAG, "doDeleteCalendarEvent failed, title and id is empty");
            callback.onFail(7021008, "title is empty");
            return;
        }

        callback.onSuccess(new Pair<>(selection, selectionArgs));
    }

    /**
     * AsyncQueryHandler is a Handler, so it binds to the Looper of whichever thread makes the
     * first call. All later completions run on that thread. It is built from the application
     * context's ContentResolver.
     */
    private static CalAsyncQueryHandler getQueryHandler() {
        if (mAsyncQueryHandler != null) {
            return mAsyncQueryHandler;
        }
        Context ctx = FenveVio.getInstance().getAppCtx();
        ContentResolver contentResolver = ctx.getContentResolver();
        mAsyncQueryHandler = new CalAsyncQueryHandler(contentResolver);
        return mAsyncQueryHandler;
    }

    /**
     * Failure envelope sent to Lua: {succ: false, code, msg}. The third argument of
     * onAsyncCallResponse is always null here.
     */
    private static void onAsyncCallbackFailed(final int cbid, int errCode, String errMsg) {
        final JSONObject jResult = new JSONObject();
        JsonUtil.pubObject(jResult, "succ", false);
        JsonUtil.putInt(jResult, "code", errCode);
        JsonUtil.putString(jResult, "msg", errMsg);
        LuaCall.onAsyncCallResponse(cbid, jResult, null);
    }

    /**
     * Success envelope: {succ: true, data}. data may be null, as in the intent fallback paths.
     */
    private static void onAsyncCallbackSucc(final int cbid, Object jData) {
        final JSONObject jResult = new JSONObject();
        JsonUtil.pubObject(jResult, "succ", true);
        JsonUtil.pubObject(jResult, "data", jData);
        LuaCall.onAsyncCallResponse(cbid, jResult, null);
    }

    /**
     * Returns the first matching event as {event_info, reminder_info} and needs only read
     * permission. If the reminder lookup fails, including when the event has no reminder rows, the
     * reply still succeeds and reminder_info is left out.
     */
    public static void queryCalendarEvent(Activity activity, int cbid, JSONObject jEventObj) {
        final EventInfo eventInfo = EventInfo.parse(jEventObj);
        if (eventInfo == null) {
            LogUtil.w(TAG, "queryCalendarEvent failed, event is null");
            onAsyncCallbackFailed(cbid, 7021008, "event param empty");
            return;
        }

        checkHasPermissions(activity, new String[]{"android.permission.READ_CALENDAR"}, new AsyncCallback<Boolean>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "queryCalendarEvent failed, not has permission, code:" + errCode + ", msg:" + errMsg);
                onAsyncCallbackFailed(cbid, errCode, errMsg);
            }

            @Override
            public void onSuccess(Boolean obj) {
                getEventQuerySelectionInfo(eventInfo, new AsyncCallback<Pair<String, String[]>>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.w(TAG, "queryCalendarEvent failed, code:" + errCode + ", msg:" + errMsg);
                        onAsyncCallbackFailed(cbid, errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(Pair<String, String[]> obj) {
                        String selection = obj.first;
                        String[] selectionArgs = obj.second;
                        getQueryHandler().query(CalendarContract.Events.CONTENT_URI, EVENT_QUERY_PROJECTION, selection, selectionArgs, null, new AsyncCallback<Cursor>() {
                            @Override
                            public void onFail(int errCode, String errMsg) {
                                LogUtil.w(TAG, "queryCalendarEvent failed, code:" + errCode + ", msg:" + errMsg);
                                onAsyncCallbackFailed(cbid, errCode, errMsg);
                            }

                            @Override
                            public void onSuccess(final Cursor calendarCursor) {
                                LogUtil.w(TAG, "queryCalendarEvent succ");
                                // The handler guarantees at least one row, so the first row is
                                // always readable.
                                calendarCursor.moveToFirst();
                                final String eventId = calendarCursor.getString(EVENT_QUERY_IDX_ID);
                                if (TextUtils.isEmpty(eventId)) {
                                    LogUtil.w(TAG, "query event id empty");
                                    onAsyncCallbackFailed(cbid, 7021009, "query event id empty");
                                    calendarCursor.close();
                                } else {
                                    LogUtil.d(TAG, "query event id succ" + eventId);
                                    String[] queryReminderParams = new String[]{eventId};
                                    Uri queryReminderUri = CalendarContract.Reminders.CONTENT_URI;
                                    // The event cursor stays open until the reminder query
                                    // finishes, and both of its callbacks close it.
                                    getQueryHandler().query(queryReminderUri, REMINDER_QUERY_PROJECTION, "(event_id = ?)", queryReminderParams, null, new AsyncCallback<Cursor>() {
                                        @Override
                                        public void onFail(int errCode, String errMsg) {
                                            // With a null reminder cursor, CalendarInfo.parse sets
                                            // reminderInfo to null, and toJSON then omits
                                            // reminder_info.
                                            CalendarInfo calendarInfo = CalendarInfo.parse(calendarCursor, null);
                                            onAsyncCallbackSucc(cbid, calendarInfo.toJSON());
                                            calendarCursor.close();
                                        }

                                        @Override
                                        public void onSuccess(Cursor reminderCursor) {
                                            int count = reminderCursor.getCount();
                                            // Only the first reminder row is read, even when count
                                            // is greater than one.
                                            reminderCursor.moveToFirst();
                                            LogUtil.d(TAG, "query reminder count:" + count);
                                            CalendarInfo calendarInfo = CalendarInfo.parse(calendarCursor, reminderCursor);
                                            onAsyncCallbackSucc(cbid, calendarInfo.toJSON());
                                            reminderCursor.close();
                                            calendarCursor.close();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Looks up only the row id for the given event fields and replies {event_id: "<id>"}. Read
     * permission is enough.
     */
    public static void queryCalendarEventId(Activity activity, int cbid, JSONObject jEventObj) {
        LogUtil.d(TAG, "queryCalendarEventId begin");
        final EventInfo eventInfo = EventInfo.parse(jEventObj);
        if (eventInfo == null) {
            LogUtil.w(TAG, "queryCalendarEvent failed, event is null");
            onAsyncCallbackFailed(cbid, 7021008, "event param empty");
            return;
        }

        checkHasPermissions(activity, new String[]{"android.permission.READ_CALENDAR"}, new AsyncCallback<Boolean>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.w(TAG, "queryCalendarEventId failed, not has permission, code:" + errCode + ", msg:" + errMsg);
                onAsyncCallbackFailed(cbid, errCode, errMsg);
            }

            @Override
            public void onSuccess(Boolean obj) {
                LogUtil.d(TAG, "queryCalendarEventId succ");
                doQueryCalendarEventId(eventInfo, new AsyncCallback<String>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.w(TAG, "queryCalendarEventId, failed, code:" + errCode + ", msg:" + errMsg);
                        onAsyncCallbackFailed(cbid, errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(String eventId) {
                        LogUtil.d(TAG, "queryCalendarEventId succ:" + eventId);
                        JSONObject jResultData = new JSONObject();
                        JsonUtil.putString(jResultData, LUA_KEY_EVENT_ID, eventId);
                        onAsyncCallbackSucc(cbid, jResultData);
                    }
                });
            }
        });
    }

    /**
     * Scans every calendar on the device and takes the first one whose ACCOUNT_NAME contains the
     * package name. It caches that calendar's id in mCalendarId and reports it. If no row matches,
     * it fails with 7021007. An empty calendar table fails earlier in the handler with 7021005.
     */
    private static void queryEjoyCalendar(final AsyncCallback<String> callback) {
        LogUtil.d(TAG, "queryEjoyCalendar, begin");

        // 如果该软件之前已经插入过日历账户，那么在添加时就返回之前添加的日历账户id
        getQueryHandler().query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_QUERY_PROJECTION, null, null, null, new AsyncCallback<Cursor>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(Cursor calCursor) {
                try {
                    LogUtil.w(TAG, "queryEjoyCalendar, count: " + calCursor.getCount());
                    calCursor.moveToFirst();
                    // moveToFirst was called above. The loop then walks every row until a match
                    // breaks out.
                    for (; !calCursor.isAfterLast(); calCursor.moveToNext()) {
                        String calName = calCursor.getString(CALENDAR_QUERY_IDX_NAME);
                        String calAccName = calCursor.getString(CALENDAR_QUERY_IDX_ACCOUNT_NAME);
                        LogUtil.d(TAG, "account_name: " + calAccName + ", name : " + calName);
                        String calId = calCursor.getString(CALENDAR_QUERY_IDX_ID);
                        String packageName = getAccountName();
                        // This is a substring test, so any account name that merely contains the
                        // package name also matches.
                        if (calAccName.contains(packageName)) {
                            LogUtil.d(TAG, "find calendar id " + calId + ", with account_name:" + packageName);
                            mCalendarId = calId;
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(mCalendarId)) {
                        callback.onSuccess(mCalendarId);
                    } else {
                        callback.onFail(7021007, "calendar id empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed here on every path, including when a match breaks out
                    // of the loop.
                    calCursor.close();
                }
            }
        });
    }

    /**
     * Expects jData to hold old_event_info, which identifies the existing event, and
     * new_calendar_info, which has the same shape as the add request. With permission, it runs the
     * same upsert as add, matching the old event first. Without permission, it opens the system
     * edit screen for the old event, or the insert screen if the old event is not found. A missing
     * new_calendar_info or its event_info fails with 7021008.
     */
    public static void updateCalendarEvent(final Activity activity, final int cbid, JSONObject jData) {
        if (jData == null) {
            LogUtil.w(TAG, "updateCalendarEvent skip, params is null");
            onAsyncCallbackFailed(cbid, 7021008, "params is null");
            return;
        }

        // optJSONObject returns null for an absent key, and EventInfo.parse then also returns
        // null.
        final JSONObject jOldEventInfo = jData.optJSONObject(LUA_KEY_OLD_EVENT_INFO);
        final JSONObject jNewEventInfo = jData.optJSONObject(LUA_KEY_NEW_CALENDAR_INFO);

        final EventInfo curEventInfo = EventInfo.parse(jOldEventInfo);
        final CalendarInfo calendarInfo = CalendarInfo.parse(jNewEventInfo);

        if (calendarInfo == null || calendarInfo.eventInfo == null) {
            onAsyncCallbackFailed(cbid, 7021008, "updateCalendarEvent skip, eventInfo or calendarInfo invalid");
            return;
        }

        LogUtil.d(TAG, "updateCalendarEvent begin");
        checkHasPermissions(activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, new AsyncCallback<Boolean>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                doUpdateCalendarEventIntent(curEventInfo, calendarInfo);
                onAsyncCallbackSucc(cbid, null);
            }

            @Override
            public void onSuccess(Boolean obj) {
                LogUtil.d(TAG, "updateCalendarEvent has permission, now doUpdateCalendarEvent");
                // When curEventInfo is null, doAddCalendarEvent skips the old-event lookup and
                // behaves exactly like an add.
                doAddCalendarEvent(curEventInfo, calendarInfo, new AsyncCallback<Long>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.w(TAG, "updateCalendarEvent failed, code:" + errCode + ", msg:" + errMsg);
                        onAsyncCallbackFailed(cbid, errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(Long eventId) {
                        LogUtil.d(TAG, "updateCalendarEvent succ");
                        if (eventId > 0) {
                            JSONObject jRespData = new JSONObject();
                            JsonUtil.putString(jRespData, LUA_KEY_EVENT_ID, String.valueOf(eventId));
                            onAsyncCallbackSucc(cbid, jRespData);
                        } else {
                            onAsyncCallbackFailed(cbid, 7021009, "invalid event id");
                        }
                    }
                });
            }
        });
    }

    /**
     * Event fields as exchanged with Lua. The times are epoch milliseconds, and eventId is the
     * provider row id kept as a string.
     */
    private static class EventInfo {
        private static final String KEY_EVENT_ID = "event_id";
        private static final String KEY_END_TIME_MILLS = LUA_KEY_END_TIME_MILLS;
        private static final String KEY_START_TIME_MILLS = LUA_KEY_START_TIME_MILLS;
        private static final String KEY_TITLE = LUA_KEY_TITLE;
        private static final String KEY_DESCRIPTION = LUA_KEY_DESCRIPTION;
        private static final String KEY_EVENT_LOCATION = LUA_KEY_EVENT_LOCATION;
        public long startTimeInMillis;
        public long endTimeInMillis;
        public String title;
        public String description;
        public String eventLocation;
        public String eventId;

        /**
         * Reads the current row of a cursor built with EVENT_QUERY_PROJECTION. The caller must
         * have positioned the cursor on a row.
         */
        public static EventInfo parse(Cursor cursor) {
            if (cursor == null) {
                LogUtil.w(TAG, "EventInfo parse failed, cursor is null");
                return null;
            }

            EventInfo info = new EventInfo();
            info.eventId = cursor.getString(EVENT_QUERY_IDX_ID);
            info.startTimeInMillis = cursor.getLong(EVENT_QUERY_IDX_DTSTART);
            info.endTimeInMillis = cursor.getLong(EVENT_QUERY_IDX_DTEND);
            info.title = cursor.getString(EVENT_QUERY_IDX_TITLE);
            info.description = cursor.getString(EVENT_QUERY_IDX_DESCRIPTION);
            info.eventLocation = cursor.getString(EVENT_QUERY_IDX_EVENT_LOCATION);

            return info;
        }

        /**
         * Missing keys become 0 for the times and an empty string for text.
         * getEventQuerySelectionInfo reads both as "not given".
         */
        public static EventInfo parse(JSONObject jEventInfo) {
            if (jEventInfo == null) {
                LogUtil.w(TAG, "EventInfo parse failed, eventInfoObj is null");
                return null;
            }

            EventInfo info = new EventInfo();
            info.startTimeInMillis = jEventInfo.optLong(KEY_START_TIME_MILLS, 0);
            info.endTimeInMillis = jEventInfo.optLong(KEY_END_TIME_MILLS, 0);
            info.title = jEventInfo.optString(KEY_TITLE);
            info.description = jEventInfo.optString(KEY_DESCRIPTION);
            info.eventLocation = jEventInfo.optString(KEY_EVENT_LOCATION);
            info.eventId = jEventInfo.optString(KEY_EVENT_ID);

            return info;
        }

        /**
         * Uses the same keys parse reads, so the output can be fed back as a later request's event
         * identifier.
         */
        public JSONObject toJSON() {
            JSONObject jInfo = new JSONObject();
            JsonUtil.putString(jInfo, KEY_EVENT_ID, eventId);
            JsonUtil.putLong(jInfo, KEY_START_TIME_MILLS, startTimeInMillis);
            JsonUtil.putLong(jInfo, KEY_END_TIME_MILLS, endTimeInMillis);
            JsonUtil.putString(jInfo, KEY_TITLE, title);
            JsonUtil.putString(jInfo, KEY_DESCRIPTION, description);
            JsonUtil.putString(jInfo, KEY_EVENT_LOCATION, eventLocation);
            return jInfo;
        }
    }

    /**
     * One reminder. The defaults are 0 minutes before the event and the alert method.
     */
    private static class ReminderInfo {

        public int minutes = 0;
        public int method = CalendarContract.Reminders.METHOD_ALERT;
        /**
         * METHOD_ALERT is a compile-time string constant, so it is already set here even though it
         * is declared below. DEFAULT_REMINDER_INFO, created on the next line, therefore also gets
         * "alert".
         */
        public String methodName = METHOD_ALERT;
        /**
         * One shared instance returned whenever reminder_info is missing. Changing its fields
         * would change the default for every later request.
         */
        public static final ReminderInfo DEFAULT_REMINDER_INFO = new ReminderInfo();
        private static final String METHOD_ALERT = "alert";

        /**
         * Reads minutes and method from the current row of a cursor built with
         * REMINDER_QUERY_PROJECTION. methodName is set to "alert" whatever method the row holds. A
         * null cursor returns null, not the default.
         */
        public static ReminderInfo parse(Cursor cursor) {
            if (cursor == null) {
                LogUtil.w(TAG, "ReminderInfo parse failed, cursor is null");
                return null;
            }

            ReminderInfo info = new ReminderInfo();
            info.minutes = cursor.getInt(REMINDER_QUERY_IDX_MIN);
            info.method = cursor.getInt(REMINDER_QUERY_IDX_METHOD);
            switch (info.method) {
                case CalendarContract.Reminders.METHOD_ALERT:
                default:
                    break;
            }
            info.methodName = METHOD_ALERT;
            return info;
        }

        /**
         * minutes defaults to 0. Every method_name value, including an absent one, sets method to
         * METHOD_ALERT, and a numeric method key in the JSON is not read.
         */
        public static ReminderInfo parse(JSONObject jReminderInfo) {
            if (jReminderInfo == null) {
                LogUtil.w(TAG, "ReminderInfo parse failed, reminderInfoObj is null");
                return DEFAULT_REMINDER_INFO;
            }

            ReminderInfo info = new ReminderInfo();
            info.minutes = jReminderInfo.optInt(LUA_KEY_REMINDER_MINUTES, 0);
            info.methodName = jReminderInfo.optString(LUA_KEY_REMINDER_METHOD_NAME, METHOD_ALERT);
            switch (info.methodName) {
                case METHOD_ALERT:
                default:
                    info.method = CalendarContract.Reminders.METHOD_ALERT;
                    break;
            }

            return info;
        }

        /**
         * Writes minutes, method and method_name under the same keys that parse reads.
         */
        public JSONObject toJSON() {
            JSONObject jInfo = new JSONObject();
            JsonUtil.putInt(jInfo, KEY_MINUTES, minutes);
            JsonUtil.putInt(jInfo, KEY_METHOD, method);
            JsonUtil.putString(jInfo, KEY_METHOD_NAME, methodName);
            return jInfo;
        }

        private static final String KEY_MINUTES = LUA_KEY_REMINDER_MINUTES;
        private static final String KEY_METHOD = LUA_KEY_REMINDER_METHOD;
        private static final String KEY_METHOD_NAME = LUA_KEY_REMINDER_METHOD_NAME;
    }

    /**
     * Pairs an event with its reminder, matching the event_info and reminder_info layout that Lua
     * sends and receives.
     */
    private static class CalendarInfo {
        public EventInfo eventInfo;
        public ReminderInfo reminderInfo;

        /**
         * eventInfo comes from the event cursor's current row. reminderInfo is null when
         * reminderCursor is null, because the cursor form of ReminderInfo.parse does not fall back
         * to the default.
         */
        public static CalendarInfo parse(Cursor calendarCursor, Cursor reminderCursor) {
            if (calendarCursor == null) {
                LogUtil.w(TAG, "CalendarInfo parse failed, cursor is null");
                return null;
            }

            CalendarInfo calendarInfo = new CalendarInfo();
            EventInfo eventInfo = EventInfo.parse(calendarCursor);
            calendarInfo.eventInfo = eventInfo;

            ReminderInfo reminderInfo = ReminderInfo.parse(reminderCursor);
            calendarInfo.reminderInfo = reminderInfo;

            return calendarInfo;
        }

        /**
         * eventInfo is null when event_info is absent, and every caller rejects that case.
         * reminderInfo is never null, thanks to ReminderInfo's JSON default.
         */
        public static CalendarInfo parse(JSONObject xCalData) {
            if (xCalData == null) {
                LogUtil.w(TAG, "CalendarInfo parse failed, calendarInfoObj is null");
                return null;
            }

            CalendarInfo calendarInfo = new CalendarInfo();
            JSONObject eventInfoObj = xCalData.optJSONObject(LUA_KEY_EVENT_INFO);
            calendarInfo.eventInfo = EventInfo.parse(eventInfoObj);

            JSONObject reminderInfoObj = xCalData.optJSONObject(LUA_KEY_REMINDER_INFO);
            calendarInfo.reminderInfo = ReminderInfo.parse(reminderInfoObj);

            return calendarInfo;
        }

        public JSONObject toJSON() {
            JSONObject jCalendarObj = new JSONObject();
            // event_info is always written, possibly with a null value, while reminder_info is
            // written only when present.
            JsonUtil.pubObject(jCalendarObj, LUA_KEY_EVENT_INFO, eventInfo != null ? eventInfo.toJSON() : null);
            if (reminderInfo != null) {
                JsonUtil.pubObject(jCalendarObj, LUA_KEY_REMINDER_INFO, reminderInfo.toJSON());
            }
            return jCalendarObj;
        }
    }

    /**
     * Adapts AsyncQueryHandler's token-based completions to per-call AsyncCallback objects. Each
     * start* call takes a fresh token, stores its callback under that token in the map for its
     * operation type, and the matching on*Complete removes the callback and invokes it. Because
     * the callback is removed first, each one fires at most once.
     */
    private static class CalAsyncQueryHandler extends AsyncQueryHandler {
        private int mToken = 0;
        /**
         * getToken wraps the counter at this value, so tokens run 1 to 999998 and then 0, 1, and
         * so on.
         */
        private int MAX_TOKEN_VALUE = 999999;
        /**
         * One token counter feeds all four maps, so a token is unique across operation types until
         * the counter wraps.
         */
        private final SparseArray<AsyncCallback<Cursor>> mQueryCallbacks = new SparseArray<>();
        private final SparseArray<AsyncCallback<Integer>> mUpdateCallbacks = new SparseArray<>();
        private final SparseArray<AsyncCallback<Uri>> mInsertCallbacks = new SparseArray<>();
        private final SparseArray<AsyncCallback<Integer>> mDeleteCallbacks = new SparseArray<>();

        public CalAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * Example: with mToken at 999998, the increment gives 999999, which meets the limit and
         * resets to 0, so 0 is returned.
         */
        private int getToken() {
            mToken++;
            if (mToken >= MAX_TOKEN_VALUE) {
                mToken = 0;
            }
            return mToken;
        }

        /**
         * The provider check runs synchronously before the work is queued. If startDelete throws,
         * the caller gets 7021013 and the registered callback is removed, so it cannot fire a
         * second time.
         */
        public final void delete(Uri uri, String selection, String[] selectionArgs, AsyncCallback<Integer> callback) {
            if (!supportCalendar()) {
                callback.onFail(7021013, "system error, not support calendar");
                return;
            }

            int token = getToken();
            synchronized (mDeleteCallbacks) {
                mDeleteCallbacks.put(token, callback);
            }
            try {
                // The cookie is unused. The token alone links this request to onDeleteComplete.
                super.startDelete(token, null, uri, selection, selectionArgs);
            } catch (Throwable e) {
                callback.onFail(7021013, "system error, not support calendar");
                mDeleteCallbacks.remove(token);
            }
        }

        /**
         * Same flow as delete. The resulting URI is delivered to onInsertComplete.
         */
        public final void insert(Uri uri, ContentValues values, AsyncCallback<Uri> callback) {
            if (!supportCalendar()) {
                callback.onFail(7021013, "system error, not support calendar");
                return;
            }

            int token = getToken();
            synchronized (mInsertCallbacks) {
                mInsertCallbacks.put(token, callback);
            }
            try {
                super.startInsert(token, null, uri, values);
            } catch (Throwable e) {
                callback.onFail(7021013, "system error, not support calendar");
                mInsertCallbacks.remove(token);
            }
        }

        /**
         * Any row count, including zero, is passed on as success. Callers such as
         * doDeleteCalendarEvent decide what zero means.
         */
        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            AsyncCallback<Integer> callback;
            synchronized (mDeleteCallbacks) {
                callback = mDeleteCallbacks.get(token);
                if (callback == null) {
                    LogUtil.w(TAG, "onDeleteComplete with no callback, just return:" + token);
                    return;
                }
                mDeleteCallbacks.remove(token);
            }
            // The callback runs outside the lock, so it may start new requests, which take the
            // same lock, without blocking.
            callback.onSuccess(result);
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            AsyncCallback<Uri> callback;
            synchronized (mInsertCallbacks) {
                callback = mInsertCallbacks.get(token);
                if (callback == null) {
                    LogUtil.w(TAG, "onInsertComplete with no callback, just return:" + token);
                    return;
                }
                mInsertCallbacks.remove(token);
            }
            // A null URI means the provider did not insert a row, and it is reported as 7021003.
            if (uri == null) {
                callback.onFail(7021003, "insert result uri empty");
            } else {
                callback.onSuccess(uri);
            }
        }

        /**
         * Handles query complete events to invoke the registered {@link AsyncCallback} for this
         * query.
         *
         * @param token  Integer system generated identifier for this query.
         * @param cookie Unused, always null. Passed in for consistency with
         *               {@link AsyncQueryHandler} only.
         * @param cursor The cursor containing the query results from the
         *               {@link ContentResolver}.
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            AsyncCallback<Cursor> callback;
            synchronized (mQueryCallbacks) {
                callback = mQueryCallbacks.get(token);
                if (callback == null) {
                    LogUtil.w(TAG, "onQueryComplete with no callback, just return:" + token);
                    return;
                }
                mQueryCallbacks.remove(token);
            }

            // A null cursor and an empty cursor are both turned into a 7021005 failure, and any
            // cursor is closed first. Every onSuccess receiver can therefore read the first row
            // without checking, and it becomes responsible for closing the cursor.
            int count = cursor != null ? cursor.getCount() : 0;
            boolean noResults = (count == 0);
            if (noResults) {
                LogUtil.w(TAG, "queryCalendars cursor result null");
                if (cursor != null) {
                    cursor.close();
                }
                callback.onFail(7021005, "query result empty");
            } else {
                callback.onSuccess(cursor);
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            AsyncCallback<Integer> callback;
            synchronized (mUpdateCallbacks) {
                callback = mUpdateCallbacks.get(token);
                if (callback == null) {
                    LogUtil.w(TAG, "onUpdateComplete with no callback, just return:" + token);
                    return;
                }
                mUpdateCallbacks.remove(token);
            }
            // Zero affected rows is reported as failure 7021012, so callers' onSuccess always
            // means at least one row changed.
            if (result > 0) {
                callback.onSuccess(result);
            } else {
                callback.onFail(7021012, "update failed");
            }
        }

        /**
         * Unlike delete, insert and update, this does not call supportCalendar first. A failure to
         * start the query is still reported as 7021013.
         */
        public void query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy, AsyncCallback<Cursor> callback) {
            int token = getToken();
            synchronized (mQueryCallbacks) {
                mQueryCallbacks.put(token, callback);
            }
            try {
                super.startQuery(token, null, uri, projection, selection, selectionArgs, orderBy);
            } catch (Throwable e) {
                callback.onFail(7021013, "system error, not support calendar");
                mQueryCallbacks.remove(token);
            }
        }

        /**
         * Runs a blocking provider query on the calling thread every time it is called, and treats
         * a null cursor as a device with no calendar provider. The cursor is only probed and then
         * closed.
         */
        public boolean supportCalendar() {
            Context appCtx = FenveVio.getInstance().getAppCtx();
            Cursor cursor = appCtx.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_QUERY_PROJECTION, null, null, null);
            if (cursor == null) {
                LogUtil.w(TAG, "device not support calendar");
                return false;
            }
            cursor.close();
            return true;
        }

        /**
         * Same flow as delete. onUpdateComplete then turns a result of zero rows into a failure.
         */
        public final void update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
                                 AsyncCallback<Integer> callback) {
            if (!supportCalendar()) {
                callback.onFail(7021013, "system error, not support calendar");
                return;
            }

            int token = getToken();
            synchronized (mUpdateCallbacks) {
                mUpdateCallbacks.put(token, callback);
            }
            try {
                super.startUpdate(token, null, uri, values, selection, selectionArgs);
            } catch (Throwable e) {
                callback.onFail(7021013, "system error, not support calendar");
                mUpdateCallbacks.remove(token);
            }
        }
    }

}
