/*
 * Stand-in for PLDroidPlayer's DnsHelper (the Qiniu player SDK, which no registry serves). It
 * resolves a source URL's host through happy-dns (com.qiniu:happy-dns, from Maven Central) and
 * keeps each answer for the TTL, so the player can open the address directly.
 */
package com.pili.pldroid.player.dns;

import android.content.Context;
import android.net.Uri;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class DnsHelper {

    private DnsManager resolver;
    private int ttlSeconds = 120;
    private final Map<String, String> addresses = new HashMap<>();
    private final Map<String, Long> resolvedAt = new HashMap<>();

    public synchronized void setDnsResolver(DnsManager resolver) {
        this.resolver = resolver;
    }

    public synchronized void setDnsTtl(int seconds) {
        this.ttlSeconds = seconds;
    }

    /** Resolves host now and keeps the answer. */
    public synchronized void preResolve(String host) throws UnknownHostException {
        if (resolver == null) {
            throw new UnknownHostException("no resolver for " + host);
        }
        String[] ips;
        try {
            ips = resolver.query(host);
        } catch (IOException e) {
            throw new UnknownHostException(host + ": " + e.getMessage());
        }
        if (ips == null || ips.length == 0) {
            throw new UnknownHostException(host);
        }
        addresses.put(host, ips[0]);
        resolvedAt.put(host, System.currentTimeMillis());
    }

    /** Uses the system's DNS servers unless a resolver was set. */
    public synchronized void initDns(Context context) throws UnknownHostException {
        if (resolver == null) {
            resolver = new DnsManager(NetworkInfo.normal, new IResolver[]{AndroidDnsServer.defaultResolver(context)});
        }
    }

    public synchronized void cleanup(Context context) {
        addresses.clear();
        resolvedAt.clear();
        resolver = null;
    }

    public synchronized void initWithHosts(Context context, String[] hosts) throws UnknownHostException {
        initDns(context);
        for (String host : hosts) {
            preResolve(host);
        }
    }

    public synchronized boolean isEnabled() {
        return resolver != null;
    }

    /** The URL with its host replaced by the resolved address; the URL itself when that fails. */
    public synchronized String resolve(String originUrl) {
        Uri uri = Uri.parse(originUrl);
        String host = uri.getHost();
        if (host == null || DnsManager.validIP(host)) {
            return originUrl;
        }
        Long at = resolvedAt.get(host);
        if (at == null || System.currentTimeMillis() - at > ttlSeconds * 1000L) {
            try {
                preResolve(host);
            } catch (UnknownHostException e) {
                return originUrl;
            }
        }
        String authority = addresses.get(host) + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        return uri.buildUpon().encodedAuthority(authority).build().toString();
    }
}
