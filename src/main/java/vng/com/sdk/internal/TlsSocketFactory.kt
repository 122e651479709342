/*
 * Wraps a default TLS socket factory and limits every socket it hands out to TLSv1.1 and TLSv1.2.
 * Each createSocket overload passes its arguments to the delegate, then sends the result through
 * configureProtocols before returning it. Cipher suite queries go to the delegate unchanged, so
 * only the protocol list differs from the delegate's behaviour.
 */
package vng.com.sdk.internal

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory : SSLSocketFactory() {

    /**
     * Passing null for the key managers, trust managers and random source makes the context use
     * the platform defaults for each.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory

    /**
     * Configure TLS on a socket.
     *
     * @param socket to configure.
     * @return socket.
     */
    private fun configureProtocols(socket: Socket?): Socket? {
        // A null result or a plain non-SSL socket is returned untouched.
        if (socket != null && socket is SSLSocket) {
            // This replaces the enabled list outright, so any other protocol the platform enables
            // by default is turned off; a name the platform does not support makes this setter
            // throw IllegalArgumentException.
            socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
        }

        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket? {
        return configureProtocols(delegate.createSocket())
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket? {
        return configureProtocols(delegate.createSocket(socket, host, port, autoClose))
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String?, port: Int): Socket? {
        return configureProtocols(delegate.createSocket(host, port))
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String?, port: Int, localAddress: InetAddress?, localPort: Int): Socket? {
        return configureProtocols(delegate.createSocket(host, port, localAddress, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int): Socket? {
        return configureProtocols(delegate.createSocket(address, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket? {
        return configureProtocols(delegate.createSocket(address, port, localAddress, localPort))
    }
}
