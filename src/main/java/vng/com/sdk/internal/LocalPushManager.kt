/*
 * Stores and clears local push alarm data in preferences. Alarm ids are kept under "local_push" as
 * one comma-separated string, and their content is kept under "local_push_content" as a JSON list.
 * cancelAlarm removes one scheduled alarm by its request code.
 */
package vng.com.sdk.internal

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import vng.com.sdk.internal.core.data.models.LocalPushData
import vng.com.sdk.internal.core.helper.gson.GsonUtils

object LocalPushManager {

    fun cancelAlarm(requestCode: Int) {
        val sdk = PassSdk.instance.contextSdk
        val alarmManager = sdk.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(sdk, LocalPushReceiver::class.java)
        // The alarm is matched by its request code and by an intent aimed at LocalPushReceiver, so
        // both must equal the ones used when the alarm was set.
        val pendingIntent = PendingIntent.getBroadcast(
            sdk,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        alarmManager.cancel(pendingIntent)
    }

    fun getLocalPushIds(): MutableList<Int> {
        val prefer = PassSdk.instance.pref
        val strSet = prefer.getString("local_push", "")
        val alarmIds = mutableListOf<Int>()
        // A blank stored string gives an empty list. A null one also gives an empty list, because
        // the split below is skipped.
        if (strSet?.trim()?.isEmpty() == true) return alarmIds

        // For example, "3,7" becomes [3, 7]. Any piece that is not a plain integer makes parseInt
        // throw NumberFormatException.
        strSet?.split(",".toRegex())?.map {
            alarmIds.add(Integer.parseInt(it))
        }

        return alarmIds
    }

    fun clearLocalPushContent() {
        val prefer = PassSdk.instance.pref
        prefer.remove("local_push_content")
    }

    fun clearLocalPushIds() {
        val prefer = PassSdk.instance.pref
        prefer.remove("local_push")
    }

    fun getLocalPushContent(): ArrayList<LocalPushData> {
        val prefer = PassSdk.instance.pref
        val contentJsonStr = prefer.getString("local_push_content", "")
        val type = object : TypeToken<List<LocalPushData>>() {}.type
        val listDate = GsonUtils.fromJson<ArrayList<LocalPushData>>(contentJsonStr, type)
        // A null parse result falls back to a new empty list.
        return if (listDate != null) {
            listDate
        } else {
            arrayListOf()
        }
    }
}
