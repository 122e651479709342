/*
 * Every socket-creating method delegates to the wrapped factory and passes the result through
 * enableTLSOnSocket, while cipher suite queries go straight to the wrapped factory.
 */
package com.torbenix.fenvevio.http;

import com.torbenix.fenvevio.utils.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory wrapper that enables TLSv1.1 and TLSv1.2 on the sockets it creates.
 */
public class TLSKitKatSocketFactory extends SSLSocketFactory {

    /**
     * Does all real socket creation; this class only adjusts the sockets it returns.
     */
    private SSLSocketFactory internalSSLSocketFactory;
    private static final String TLS_v1_1 = "TLSv1.1";
    private static final String TLS_v1_2 = "TLSv1.2";

    /**
     * Constructor for TLSKitKatSocketFactory.
     *
     * @param factory the factory to be set to internalSSLSocketFactory
     */
    public TLSKitKatSocketFactory(SSLSocketFactory factory) {
        // The factory is stored as given, so a null one fails only when a socket or cipher list is
        // first requested.
        this.internalSSLSocketFactory = factory;
    }

    /**
     * Enable only TLSv1.1 and TLSv1.2 when the socket supports either of them.
     *
     * @param socket Socket
     */
    private static Socket enableTLSOnSocket(Socket socket) {
        // Non-SSL sockets are returned unchanged; instanceof is already false for null.
        if (socket != null && (socket instanceof SSLSocket)) {
            SSLSocket sslSocket = (SSLSocket) socket;
            if (isTLSServerEnabled(sslSocket)) {
                // Both names are set even if only one was found supported, and any other protocol
                // enabled before is turned off.
                sslSocket.setEnabledProtocols(new String[]{TLS_v1_1, TLS_v1_2});
            }
        }
        return socket;
    }

    /**
     * Check if TLSv1.1 or TLSv1.2 is among the socket's supported protocols
     *
     * @param sslSocket Socket
     */
    private static boolean isTLSServerEnabled(SSLSocket sslSocket) {
        // Stops at the first match, so protocols listed after it are not logged.
        for (String protocol : sslSocket.getSupportedProtocols()) {
            LogUtil.i("server supported protocols: " + protocol);
            if (protocol.equals(TLS_v1_1) || protocol.equals(TLS_v1_2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Sockets layered over an existing connection get the same protocol restriction as newly
        // opened ones.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }
}
