/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelvador.playersdk.player.extractor;

class a_2 {
}
