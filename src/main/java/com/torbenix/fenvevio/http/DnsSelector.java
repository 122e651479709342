/*
 * An OkHttp Dns that resolves through Dns.SYSTEM and then filters or reorders the addresses by
 * mode. Per-instance overrides map lowercase host names to a fixed address list that is returned
 * before any lookup or mode handling. byName maps a string to a mode and caches one instance per
 * string, so overrides added to a cached instance affect every caller using that name.
 */
package com.torbenix.fenvevio.http;

import okhttp3.Dns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsSelector implements Dns {
    private static final String TAG = "DnsSelector";
    private Mode mode;
    /**
     * Keyed by the raw string given to byName, so two unknown strings both map to SYSTEM but get
     * separate instances.
     */
    private static Map<String, Dns> sSelectorCache = new ConcurrentHashMap<String, Dns>(5);
    /**
     * Plain HashMap whose keys are stored lowercased by addOverride and looked up lowercased by
     * lookup.
     */
    private Map<String, List<InetAddress>> overrides = new HashMap<>();

    public enum Mode {
        SYSTEM,
        IPV6_FIRST,
        IPV4_FIRST,
        IPV6_ONLY,
        IPV4_ONLY,
    }

    /**
     * Orders only mixed IPv4/IPv6 pairs and treats every other pair as equal; the shown code uses
     * it only with IPV4_FIRST.
     */
    private class IpPriorityComparator implements Comparator<InetAddress> {

        private Mode mProtocalMode = Mode.SYSTEM;

        public IpPriorityComparator(Mode mode) {
            mProtocalMode = mode;
        }

        @Override
        public int compare(InetAddress lhs, InetAddress rhs) {
            if (lhs instanceof Inet6Address && rhs instanceof Inet4Address) {
                switch (mProtocalMode) {
                    case IPV6_FIRST:
                        return -1;
                    case IPV4_FIRST:
                        return 1;
                    case IPV6_ONLY:
                    case IPV4_ONLY:
                    case SYSTEM:
                        return 0;
                }
            } else if (lhs instanceof Inet4Address && rhs instanceof Inet6Address) {
                switch (mProtocalMode) {
                    case IPV6_FIRST:
                        return 1;
                    case IPV4_FIRST:
                        return -1;
                    case IPV6_ONLY:
                    case IPV4_ONLY:
                    case SYSTEM:
                        return 0;
                }
            }
            // Return 0 to have stable sort since the sort method is merge sort.
            return 0;
        }
    }

    public DnsSelector(Mode mode) {
        this.mode = mode;
    }

    /**
     * Unknown strings fall back to SYSTEM; a null mode throws NullPointerException from the string
     * switch.
     */
    public static Dns byName(String mode) {
        Mode m;
        switch (mode) {
            case "ipv6":
                m = Mode.IPV6_FIRST;
                break;
            case "ipv4":
                m = Mode.IPV4_FIRST;
                break;
            case "ipv6only":
                m = Mode.IPV6_ONLY;
                break;
            case "ipv4only":
                m = Mode.IPV4_ONLY;
                break;
            default:
                m = Mode.SYSTEM;
        }
        Dns dns = sSelectorCache.get(mode);
        if (dns == null) {
            dns = new DnsSelector(m);
            sSelectorCache.put(mode, dns);
        }

        return dns;
    }

    /**
     * Moves only the first IPv6 address to the front and keeps the rest in order; e.g. [v4a, v6a,
     * v4b, v6b] becomes [v6a, v4a, v4b, v6b].
     */
    private List<InetAddress> update_for_ipv6_first(List<InetAddress> addresses) {
        List<InetAddress> l = new LinkedList<>();
        InetAddress v6 = null;
        for (InetAddress a : addresses) {
            if (v6 == null && a instanceof Inet6Address) {
                v6 = a;
            } else {
                l.add(a);
            }
        }
        if (v6 != null) {
            l.add(0, v6);
        }
        return l;
    }

    /**
     * Replaces any earlier override for the host with a one-element list.
     */
    public void addOverride(String hostname, InetAddress address) {
        List<InetAddress> addresses = new ArrayList<>();
        addresses.add(address);
        overrides.put(hostname.toLowerCase(), addresses);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = overrides.get(hostname.toLowerCase());
        // Overrides are returned as stored, without filtering or reordering by mode.
        if (addresses != null) { return addresses; }

        List<InetAddress> ret = null;
        // UnknownHostException from the system resolver propagates to the caller.
        ret = Dns.SYSTEM.lookup(hostname);

        switch (mode) {
            case IPV6_FIRST:
                return update_for_ipv6_first(ret);
            case IPV6_ONLY: {
                // Can return an empty list when the host has no IPv6 addresses; the IPv4-only
                // branch below behaves the same for IPv4.
                List<InetAddress> final_addrs = new ArrayList<>();
                for (InetAddress addr : ret) {
                    if (addr instanceof Inet6Address) {
                        final_addrs.add(addr);
                    }
                }
                return final_addrs;
            }
            case IPV4_ONLY: {
                List<InetAddress> final_addrs = new ArrayList<>();
                for (InetAddress addr : ret) {
                    if (addr instanceof Inet4Address) {
                        final_addrs.add(addr);
                    }
                }
                return final_addrs;
            }
            case IPV4_FIRST:
                // Sorts the resolver's list in place; the sort is stable, so [v6a, v4a, v6b, v4b]
                // becomes [v4a, v4b, v6a, v6b] with the order inside each family kept.
                Collections.sort(ret, new IpPriorityComparator(Mode.IPV4_FIRST));
                return ret;
            // SYSTEM mode returns the resolver's list unchanged.
            default:
                return ret;
        }
    }
}
