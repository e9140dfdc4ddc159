package com.midarel.beacon.kit;

/**
 * One-byte checksum of a frame's serial bytes: their sum, modulo 256.
 */
final class Checksum {

    private Checksum() {
    }

    static int compute(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }
}
