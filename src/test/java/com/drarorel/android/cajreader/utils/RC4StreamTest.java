/*
 * Writes a 5000-byte pattern through RC4OutputStream using all three write forms, checks that the
 * stored bytes differ from the pattern, and reads it back through RC4InputStream to the same
 * bytes.
 */
package com.drarorel.android.cajreader.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The page cache keeps its images enciphered (RC4OutputStream) and reads them back deciphered
 * (RC4InputStream), whichever way the image's bytes are written.
 */
public class RC4StreamTest {

    @Test
    public void whatIsWrittenEncipheredIsReadBackAsItWas() throws Exception {
        byte[] image = new byte[5000];
        for (int i = 0; i < image.length; i++)
            image[i] = (byte) (i * 31);

        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        RC4OutputStream out = new RC4OutputStream(stored);
        out.write(Arrays.copyOfRange(image, 0, 1000));
        // Writes 1000, then 3000, then single bytes, so each write form covers part of the 5000.
        out.write(image, 1000, 3000);
        for (int i = 4000; i < image.length; i++)
            out.write(image[i]);
        // Closing first makes sure everything written has reached the buffer before toByteArray.
        out.close();

        assertFalse(Arrays.equals(image, stored.toByteArray()));

        RC4InputStream in = new RC4InputStream(new ByteArrayInputStream(stored.toByteArray()));
        byte[] read = StreamUtility.readAsBytes(in);
        assertArrayEquals(image, read);
    }
}
