/*
 * Checks whether the device can use fingerprint authentication, and starts a fingerprint scan
 * bound to an AES/CBC/PKCS7 encryption cipher. The cipher's key is kept in the Android KeyStore
 * and requires user authentication. showFingerPrintDialog generates the key under a fixed alias,
 * builds the cipher from it through initCipher, and passes both to FingerprintManagerCompat with
 * the caller's callback. Instance() returns a new object on every call, and each object keeps its
 * own cancellation signal, so cancelFingerprint only stops a scan started on the same object.
 */
package com.galmetra.android.defaults.activity.uc.util;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FingerprintUtil {

    /**
     * initKey stores the key under this alias and initCipher reads it back, so both must use the
     * same name.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";

    /**
     * Set by showFingerPrintDialog and cleared by cancelFingerprint; it is null while this object
     * has no scan pending.
     */
    private CancellationSignal mCancellationSignal;


    private FingerprintUtil() {

    }

    public static FingerprintUtil Instance() {
        return new FingerprintUtil();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Cipher initCipher(KeyStore keyStore) {
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Any failure in the key lookup, the cipher lookup or this init is rethrown as an
            // unchecked RuntimeException.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Cipher initKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android KeyStore must be loaded, here with null parameters, before keys can be
            // read from it.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            keyGenerator.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // Each call generates a key under the same fixed alias before building the cipher.
            keyGenerator.generateKey();
            return initCipher(keyStore);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean supportFingerprint(Context context) {
        // Below API 23 the KeyStore fingerprint features used here are not available, so the
        // method reports no support.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);

            if (!fingerprintManagerCompat.isHardwareDetected()) {
                return false;
            }
            // A null KeyguardManager skips this check; otherwise a device without a secure lock
            // screen is rejected.
            if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
                return false;
            }
            if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {

                return false;
            }
        }
        // Reached only when the hardware is present, the lock screen is secure or its state is
        // unknown, and at least one fingerprint is enrolled.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showFingerPrintDialog(Context context, FingerprintManagerCompat.AuthenticationCallback cb) {
        // Callers should check supportFingerprint first. Key or cipher errors surface here as
        // RuntimeException. The CancellationSignal is kept so that cancelFingerprint can stop
        // the scan.
        Cipher cipher = initKey();
        mCancellationSignal = new CancellationSignal();
        FingerprintManagerCompat.from(context)
                .authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0, mCancellationSignal, cb, null);
    }

    public void cancelFingerprint() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Clearing the field makes a second call a no-op.
            mCancellationSignal = null;
        }
    }
}
