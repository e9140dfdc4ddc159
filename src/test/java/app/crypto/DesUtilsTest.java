/*
 * Checks that DesUtils round-trips text mixing ASCII and Chinese characters: encryption changes
 * it, and decrypting with the same key restores it.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilsTest {

    private static final String KEY = "0123456789abcdefghijklmn";

    @Test
    public void encryptedTextDecryptsBackWithTheSameKey() {
        String encrypted = DesUtils.encrypt("corp001:张三", KEY);
        // This fails if encrypt hands its input back unchanged, which the round trip alone would
        // not catch.
        assertNotEquals("corp001:张三", encrypted);
        assertEquals("corp001:张三", DesUtils.decrypt(encrypted, KEY));
    }
}
