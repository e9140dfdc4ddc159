/*
 * Static helpers that turn raw numeric codes read from a beacon into setting enums, convert
 * between hex strings and bytes, compute HMAC-SHA512, and decrypt AES data in ECB or CBC mode.
 * Each enum mapping matches exact codes and returns UNKNOWN for any other value, and toSeconds
 * maps a broadcast interval back to seconds. The HMAC and AES methods return null instead of
 * throwing when the crypto call fails.
 */
package com.midarel.beacon.kit;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class BeaconUtils {

    /**
     * Codes 0 to 11 map one to one onto LEVEL0 to LEVEL11; negative or larger codes give UNKNOWN.
     */
    public static BaseSettings.TransmitPower toTransmitPower(int level) {
        switch (level) {
            case 0:
                return BaseSettings.TransmitPower.LEVEL0;
            case 1:
                return BaseSettings.TransmitPower.LEVEL1;
            case 2:
                return BaseSettings.TransmitPower.LEVEL2;
            case 3:
                return BaseSettings.TransmitPower.LEVEL3;
            case 4:
                return BaseSettings.TransmitPower.LEVEL4;
            case 5:
                return BaseSettings.TransmitPower.LEVEL5;
            case 6:
                return BaseSettings.TransmitPower.LEVEL6;
            case 7:
                return BaseSettings.TransmitPower.LEVEL7;
            case 8:
                return BaseSettings.TransmitPower.LEVEL8;
            case 9:
                return BaseSettings.TransmitPower.LEVEL9;
            case 10:
                return BaseSettings.TransmitPower.LEVEL10;
            case 11:
                return BaseSettings.TransmitPower.LEVEL11;
            default:
                return BaseSettings.TransmitPower.UNKNOWN;
        }
    }

    /**
     * Only 0 and 1 are known modes.
     */
    public static BaseSettings.EnergySavingMode toEnergySavingMode(int mode) {
        switch (mode) {
            case 0:
                return BaseSettings.EnergySavingMode.NONE;
            case 1:
                return BaseSettings.EnergySavingMode.LIGHT_SENSOR;
            default:
                return BaseSettings.EnergySavingMode.UNKNOWN;
        }
    }

    /**
     * Only the four exact codes below are recognised; a nearby value such as 100 still yields
     * UNKNOWN.
     */
    public static SensorSettings.AccelerometerSensitivity toAccelerometerSensitivity(int sens) {
        switch (sens) {
            case 0:
                return SensorSettings.AccelerometerSensitivity.DISABLED;
            case 112:
                return SensorSettings.AccelerometerSensitivity.MIN;
            case 93:
                return SensorSettings.AccelerometerSensitivity.MEDIUM;
            case 75:
                return SensorSettings.AccelerometerSensitivity.MAX;
            default:
                return SensorSettings.AccelerometerSensitivity.UNKNOWN;
        }
    }

    /**
     * The code is an index from 0 to 9 into the interval constants, not an interval itself.
     */
    public static BaseSettings.AdvertisingInterval toAdvertisingInterval(int advertisingInterval) {
        switch (advertisingInterval) {
            case 0:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_100;
            case 1:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_152_5;
            case 2:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_211_25;
            case 3:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_318_75;
            case 4:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_417_5;
            case 5:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_546_25;
            case 6:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_760;
            case 7:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_852_5;
            case 8:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_1022_5;
            case 9:
                return BaseSettings.AdvertisingInterval.ADVERTISING_INTERVAL_1285;
            default:
                return BaseSettings.AdvertisingInterval.UNKNOWN;
        }
    }

    /**
     * The input is a count of seconds; for example, 3600 gives the one-hour constant, and
     * toSeconds turns it back into 3600.
     */
    public static BaseSettings.SecureBroadcastInterval toSecureBroadcastInterval(int i) {
        switch (i) {
            case 0:
                return BaseSettings.SecureBroadcastInterval.NONE;
            case 5:
                return BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_5_SECONDS;
            case 60:
                return BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_1_MINTE;
            case 3600:
                return BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_1_HONR;
            case 86400:
                return BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_1_DAY;
            case 604800:
                return BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_7_DAYS;
            case 2592000:
                return BaseSettings.SecureBroadcastInterval.SECURE_BROADCAST_INTERVAL_30_DAYS;
            default:
                return BaseSettings.SecureBroadcastInterval.UNKNOWN;
        }
    }

    /**
     * Builds a 32-byte AES key from the string's UTF-8 bytes. A 10-byte string fills the first 10
     * bytes and the rest stay zero, while a 40-byte string is cut to its first 32 bytes.
     */
    private static SecretKeySpec toAesKey(String keyString) throws UnsupportedEncodingException {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 0);
        byte[] bytes = keyString.getBytes("UTF-8");
        System.arraycopy(bytes, 0, key, 0, bytes.length<key.length?bytes.length:key.length);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }

    /**
     * UNKNOWN and NONE both give 0; 30 days is 60*60*24*30 = 2592000 seconds, which fits easily in
     * an int.
     */
    public static int toSeconds(BaseSettings.SecureBroadcastInterval secureBroadcastInterval) {
        switch (secureBroadcastInterval) {
            case UNKNOWN:
            case NONE:
                return 0;
            case SECURE_BROADCAST_INTERVAL_5_SECONDS:
                return 5;
            case SECURE_BROADCAST_INTERVAL_1_MINTE:
                return 60;
            case SECURE_BROADCAST_INTERVAL_1_HONR:
                return 60*60;
            case SECURE_BROADCAST_INTERVAL_1_DAY:
                return 60*60*24;
            case SECURE_BROADCAST_INTERVAL_7_DAYS:
                return 60*60*24*7;
            case SECURE_BROADCAST_INTERVAL_30_DAYS:
                return 60*60*24*30;
            default:
                return 0;
        }
    }


    /**
     * Each pair of characters becomes one byte, so "0a1f" gives {0x0a, 0x1f}. With an odd length
     * the last character is ignored, and a non-hex character makes Byte.decode throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String data) {
        int length = data.length();
        byte[] result = new byte[length / 2];
        byte[] bytes = data.getBytes();
        for (int i = 0; i < result.length; i++) {
            result[i] = combineNibbles(bytes[2 * i], bytes[2 * i + 1]);
        }
        return result;
    }

    public static byte combineNibbles (byte a, byte b) {
        // Byte.decode parses each single hex digit as 0 to 15. The high digit is shifted four bits
        // and XORed with the low one, which equals OR because their bits do not overlap. Example:
        // 'a' and 'f' give 160 ^ 15 = 175, stored as the byte -81 (0xaf).
        return (byte) (Byte.decode("0x" + new String(new byte[]{a})) << 4 ^ Byte.decode("0x" + new String(new byte[]{b})));
    }


    /**
     * The key string's bytes use the platform default charset. The result is the 64-byte MAC, or
     * null after printing the stack trace if the algorithm is missing or the key is rejected.
     */
    public static byte[] hmacSha512(byte[] message, String key) {
        byte[] keyBytes = key.getBytes();
        try {
            Mac sha512Mac = Mac.getInstance("HmacSHA512");
            Key mac = new SecretKeySpec(keyBytes, "HmacSHA512");
            sha512Mac.init(mac);
            return sha512Mac.doFinal(message);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lowercase digits, so bytesToHex output is lowercase, while hexToBytes reads either case.
     */
    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static final byte[] BYTE_INDEX = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
            12, 13, 14, 15 };

    /**
     * Masking with 0xFF turns a signed byte into 0 to 255 before it is split into high and low
     * nibbles: -81 becomes 175, written as 'a' then 'f'. The output is twice the input length.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int index = bytes[i] & 0xFF;
            result[i * 2] = HEX_CHARS[index >>> 4];
            result[i * 2 + 1] = HEX_CHARS[index & 0x0F];
        }
        return new String(result);
    }


    /**
     * Accepts only 16-byte keys and returns null otherwise. With NoPadding the input length must
     * be a multiple of 16, and any failure, including a wrong length, yields null.
     */
    public static byte[] aesDecryptEcb(byte[] encrypted, byte[] keyBytes) {
        if (keyBytes == null) {
            return null;
        }
        if (keyBytes.length != 16) {
            return null;
        }
        try {
            Key key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return  cipher.doFinal(encrypted);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Decodes the Base64 input, derives the key with toAesKey, decrypts in CBC mode and strips
     * PKCS7 padding, then builds the string with the platform default charset. Null input or any
     * failure, such as bad padding from a wrong key, returns null.
     */
    public static String aesDecryptCbc(String base64Data, String keyString) {
        if (keyString == null) {
            return null;
        }
        if (base64Data == null) {
            return null;
        }
        try {
            Key key = toAesKey(keyString);
            // The IV is the same fixed block on every call, so the data must have been encrypted
            // with that IV for its first block to decrypt correctly.
            byte[] initialPaddingBytes = new byte[16];
            Arrays.fill(initialPaddingBytes, (byte) 0);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(initialPaddingBytes);
            byte[] encryptedBytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
            Cipher cipher = null;
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            byte[] original = cipher.doFinal(encryptedBytes);
            return new String(original);
        } catch (Exception e) {
            return null;
        }
    }

}
