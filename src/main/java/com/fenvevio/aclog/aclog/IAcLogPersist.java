/*
 * Storage contract for prioritized, timestamped log strings, implemented over SQLite by
 * DefaultAcLogDao: add, remove, count, fetch, size capping, closing and byte encryption.
 */
package com.fenvevio.aclog.aclog;

import java.util.Collection;
import java.util.Map;

public interface IAcLogPersist {

    void add(long timestamp, int priority, String data);

    void add(long timestamp, int priority, Collection<String> data);

    int remove(long expired);

    int remove(Collection<Integer> ids);

    int limitSize(int count);

    int getCount();

    Map<Integer, String> fetch(long expired, int priority);

    Map<Integer, String> fetch(long expired, int priority, int limit);

    void close();

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
