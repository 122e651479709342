/*
 * Reads the advertising id and limit-ad-tracking flag from Google Play services by binding to its
 * identifier service and making raw binder transactions. getAdvertisingInfo binds with a
 * BinderQueueConnection, blocks in takeBinder until onServiceConnected hands over the IBinder,
 * then reads both values through AdvertisingIdServiceProxy and unbinds. Any failure after binding
 * yields an empty id and false; a failed bind throws IOException.
 */
package vng.com.sdk.internal.core.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import vng.com.sdk.internal.logError

internal object AdvertisingIdClient {
    class AdvertisingIdInfo(val id: String, val limitAdTracking: Boolean)

    @Throws(Exception::class)
    fun getAdvertisingInfo(context: Context): AdvertisingIdInfo {
        /**
         * The caller blocks until the connection callback runs, and that callback is delivered on
         * the main thread, so waiting there would never return; the check throws
         * IllegalStateException instead.
         */
        check(Looper.myLooper() != Looper.getMainLooper()) { "Cannot be called from the main thread" }

        /**
         * The lookup's result is not used; an exception, such as the package not being installed,
         * is only logged and execution continues.
         */
        try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
        } catch (e: Exception) {
            logError(e)
        }

        val connection = BinderQueueConnection()
        val serviceIntent =
            Intent("com.google.android.gms.ads.identifier.service.START").apply {
                `package` = "com.google.android.gms"
            }
        /**
         * bindService returns false when the service cannot be found or bound, which leads to the
         * IOException branch.
         */
        if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                val adInterface = AdvertisingIdServiceProxy(connection.takeBinder())
                return AdvertisingIdInfo(
                    adInterface.advertisingId,
                    adInterface.checkAdTrackingLimited(true)
                )
            } catch (e: Exception) {
                SdkLogger.logError(SdkLogger.LogType.CORE, "Failed to retrieve advertising ID: ${e.message}")
                // Remote, interrupt and other failures all produce an empty id with tracking not
                // limited, rather than an exception.
                return AdvertisingIdInfo("", false)
            } finally {
                // Runs on both the success and the failure path, so the binding never outlives the
                // call.
                context.unbindService(connection)
            }
        } else {
            SdkLogger.log(SdkLogger.LogType.CORE, "Google Play connection failed")
            throw IOException("Google Play connection failed")
        }
    }

    class BinderQueueConnection : ServiceConnection {
        var connected = false
        /**
         * A capacity-one queue passes the binder from the callback thread to the waiting caller.
         */
        private val binderQueue = LinkedBlockingQueue<IBinder>(1)

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // put blocks if an earlier binder was never taken, and an interrupt there is
                // swallowed.
                binderQueue.put(service)
            } catch (e: InterruptedException) {
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}

        // Blocks until the service is connected; may be called only once
        @Throws(InterruptedException::class)
        fun takeBinder(): IBinder {
            // A second call throws IllegalStateException.
            check(!this.connected)
            this.connected = true
            // take waits with no timeout until onServiceConnected supplies a binder.
            return binderQueue.take()
        }
    }

    /**
     * Each call writes the interface token the remote side checks, sends the transaction, and
     * rethrows any remote exception via readException; Parcels are recycled in finally even when
     * transact throws.
     */
    class AdvertisingIdServiceProxy(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder {
            return binder
        }

        // Transaction 1 returns the advertising id
        val advertisingId: String
            @Throws(RemoteException::class)
            get() {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                    binder.transact(1, data, reply, 0)
                    reply.readException()
                    // A null reply string becomes an empty id.
                    reply.readString() ?: ""
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

        // Transaction 2 returns the limit-ad-tracking flag
        @Throws(RemoteException::class)
        fun checkAdTrackingLimited(paramBoolean: Boolean): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // The boolean is sent as 1 or 0, and any nonzero reply int means tracking is
                // limited.
                data.writeInt(if (paramBoolean) 1 else 0)
                binder.transact(2, data, reply, 0)
                reply.readException()
                reply.readInt() != 0
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}
