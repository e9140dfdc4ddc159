/*
 * Keeps server certificates as byte arrays in one shared static list and builds a TLS socket
 * factory whose trust managers accept those certificates. On first use, getSslFactory fills the
 * list from every file in the "certs" asset folder through getCert and addCertificate. It then
 * wraps each stored array in a stream and hands them to getSocketFactory, which loads them into a
 * new in-memory key store. The empty check and the loading both run under the class lock, so two
 * concurrent first calls do not both load the assets.
 */
package com.drarorel.android.cnkimobile.cert;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 认证
 */

public class Certification {
    // 所有证书数据
    private static List<byte[]> CERTIFICATES_DATA = new ArrayList<byte[]>();

    /**
     * 添加自定义证书
     *
     * @param inputStream
     *            对应.crt文件，服务器自定义证书
     */
    public synchronized static void addCertificate(InputStream inputStream) {
        MyLog.i("certification", "#addCertificate inputStream = " + inputStream);
        if (inputStream != null) {
            try {
                int count = 0;
                int bufLength = 0;
                byte[] buf = null;
                List<byte[]> bufList = new ArrayList<byte[]>();
                // The loop reads chunks sized by available() and ends as soon as available()
                // reports 0, so the result holds only the bytes the stream reported as available.
                while ((count = inputStream.available()) > 0) {
                    buf = new byte[count];
                    count = inputStream.read(buf);
                    if (count < 0) {
                        break;
                    }
                    bufLength += count;
                    // copyOf trims each chunk to the bytes actually read, since read may return
                    // fewer than count.
                    bufList.add(Arrays.copyOf(buf, count));
                }

                // Joins the chunks in order: chunks of 800 and 400 bytes give a 1200-byte array,
                // with the second chunk starting at offset 800.
                byte[] certData = new byte[bufLength];
                int desPos = 0;
                for (byte[] b : bufList) {
                    count = b.length;
                    System.arraycopy(b, 0, certData, desPos, count);
                    desPos += count;
                }

                // This is reached even when no bytes were read, which adds a zero-length entry.
                CERTIFICATES_DATA.add(certData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取证书
     */
    private static void getCert() {
        try {
            // Each file in the "certs" asset folder becomes one list entry. addCertificate does
            // not close the stream, so the finally block below does.
            String[] fs = CnkiApplication.getInstance().getAssets()
                    .list("certs");
            if (fs != null) {
                for (String s : fs) {
                    // 多证书添加
                    InputStream in = CnkiApplication.getInstance().getAssets()
                            .open("certs/" + s);
                    try {
                        addCertificate(in);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 获取所有的证书数据
    public static List<byte[]> getCertificatesData() {
        return CERTIFICATES_DATA;
    }

    /**
     * Returns null on any failure except an IOException while closing a stream. Certificates get
     * the aliases "0", "1" and so on, in list order.
     */
    public static SSLSocketFactory getSocketFactory(
            List<InputStream> certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // load(null) starts an empty key store, so only the entries added below are in it.
            keyStore.load(null);
            int index = 0;
            InputStream certInputStream = null;
            try {
                // The update clause closes each stream after its entry is stored. An IOException
                // from a close ends the loop, and the factory is still built from the certificates
                // added so far.
                for (Iterator<InputStream> iterator = certificates.iterator(); iterator
                        .hasNext(); certInputStream.close()) {
                    certInputStream = iterator.next();

                    String certificateName = Integer.toString(index++);
                    keyStore.setCertificateEntry(certificateName,
                            certificateFactory.generateCertificate(certInputStream));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns whatever getSocketFactory returns, including null.
     */
    public static SSLSocketFactory getSslFactory() {
        List<InputStream> certificates = new ArrayList<InputStream>();
        synchronized (Certification.class) {
        List<byte[]> listCerts = getCertificatesData();
        // Assets are read only while nothing has been stored yet, for example by an earlier
        // addCertificate call.
        if (listCerts.size() < 1) {
            getCert();
            listCerts = getCertificatesData();
        }
        if (listCerts != null && !listCerts.isEmpty()) {
            for (byte[] certData : listCerts) {
                certificates.add(new ByteArrayInputStream(certData));
            }
        }
        }
        // The factory is built outside the lock, from streams gathered inside it.
        return getSocketFactory(certificates);
    }

}
