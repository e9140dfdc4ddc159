/*
 * Process-wide entry point for DNS settings: every method hands its arguments straight to one
 * DnsHelper, and the player consults isEnabled and resolve when a data source is set.
 */
package com.pili.pldroid.player;

import android.content.Context;

import com.pili.pldroid.player.dns.DnsHelper;

import java.net.UnknownHostException;

public final class DnsManager {
    private DnsHelper dnsHelper;

    /**
     * The holder class defers creating the single instance until the first getInstance call, and
     * JVM class initialization runs that creation once.
     */
    private static class SingletonHolder {
        static final DnsManager INSTANCE = new DnsManager();
    }

    public static DnsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DnsManager() {
        this.dnsHelper = new DnsHelper();
    }

    /**
     * The parameter type is fully qualified because the resolver class shares this class's simple
     * name.
     */
    public void setDnsResolver(com.qiniu.android.dns.DnsManager resolver) {
        this.dnsHelper.setDnsResolver(resolver);
    }

    public void setDnsTtl(int i) {
        this.dnsHelper.setDnsTtl(i);
    }

    public void preResolve(String str) throws UnknownHostException {
        this.dnsHelper.preResolve(str);
    }

    public void initDns(Context context) throws UnknownHostException {
        this.dnsHelper.initDns(context);
    }

    public void cleanup(Context context) {
        this.dnsHelper.cleanup(context);
    }

    public void initWithHosts(Context context, String[] hosts) throws UnknownHostException {
        this.dnsHelper.initWithHosts(context, hosts);
    }

    public boolean isEnabled() {
        return this.dnsHelper.isEnabled();
    }

    public String resolve(String originUrl) {
        return this.dnsHelper.resolve(originUrl);
    }
}
