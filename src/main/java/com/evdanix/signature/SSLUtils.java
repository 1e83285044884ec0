/*
 * Builds TLS trust material for two server types from certificates bundled in the app assets, and
 * hands out the matching socket factory and trust manager by a numeric type. initSSL must run
 * first: until then, or if loading a certificate fails (errors are only printed), the getters
 * return null. Each certificate goes into its own fresh key store, from which a trust manager and
 * a TLS socket factory are built, and a system-default trust manager is also kept. The sslState
 * switch chooses between the certificate-based trust managers and that default one, while socket
 * factories are always the certificate-based ones.
 */
package com.evdanix.signature;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtils {
    private static final String KEY_STORE_TYPE_BKS = "bks";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_PASSWORD = "<KEY_STORE_PASSWORD>";

    /**
     * Type ids accepted by the getters, which compare against the literals 100 and 101; any other
     * value falls back to the first type.
     */
    public static final int      SSL_TYPE_API_DUIA = 100;
    public static final int      SSL_TYPE_DUIA     = 101;

    private static       X509TrustManager apiDuiaTrustManager;
    private static       X509TrustManager duiaTrustManager;
    private static SSLSocketFactory apiDuiaSSLSocketFactory;
    private static SSLSocketFactory duiaSSLSocketFactory;
    /**
     * Starts true, so getTrustManager returns the certificate-based managers until
     * setSSLState(false) is called.
     */
    private static boolean sslState            = true;
    private static X509TrustManager unSafeTrustManager;

    public static void initSSL(Application application) {
        initApiDuiaSSL(application);
        initDuiaSSL(application);
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null key store makes the factory use the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            unSafeTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void initApiDuiaSSL(Application application) {

        try {
            // Any failure here, such as a missing asset, a bad certificate or an unknown provider,
            // lands in the outer catch and leaves both fields for this type null.
            InputStream in = application.getAssets().open("api.duia.com.crt");
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                // load(null, null) creates an empty key store so the single certificate can be
                // added under the alias ca; it must run before setCertificateEntry.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", cer);
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            apiDuiaTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
            // Asks for the AndroidOpenSSL provider by name; if the platform lacks it, getInstance
            // throws and the socket factory stays null.
            SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
            // Only trust managers are passed, with no key managers, so the context verifies
            // servers but offers no client certificate.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            apiDuiaSSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initDuiaSSL(Application application) {
        try {
            // Same steps as initApiDuiaSSL, with the other bundled certificate feeding the second
            // type's fields.
            InputStream in = application.getAssets().open("duia.com.crt");
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", cer);
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            duiaTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
            SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            duiaSSLSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first X509TrustManager in the array, or null if there is none; the TLS contexts
     * still receive the full array.
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }


    public static  void setSSLState(boolean sslState){
        SSLUtils.sslState = sslState;
    }

    /**
     * Not affected by sslState; e.g. getsSLSocketFactory(101) returns the second factory and
     * getsSLSocketFactory(5) the first.
     */
    public static  SSLSocketFactory getsSLSocketFactory(int i){
        if(i == 100){
            return apiDuiaSSLSocketFactory;
        }else if(i == 101){
            return duiaSSLSocketFactory;
        }
        return apiDuiaSSLSocketFactory;
    }

    public static  X509TrustManager getTrustManager(int i){
        //不使用内置证书时返回系统默认的信任管理器
        if(sslState){
            if(i == 100){
                return apiDuiaTrustManager;
            }else if(i == 101){
                return duiaTrustManager;
            }
            return apiDuiaTrustManager;
        }

        // Reached only when sslState is false; the default manager ignores the type argument.
        return unSafeTrustManager;
    }
}
