package com.torbenix.fenvevio.http;

/**
 * The HTTP verbs that the clients send; toString() is the verb itself.
 */
public enum HttpRequestMethod {
    GET, POST, PUT
}
