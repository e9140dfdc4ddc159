/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelvador.playersdk.player.extractor.webm;

class b_2 {
}
