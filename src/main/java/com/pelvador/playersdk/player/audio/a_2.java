/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelvador.playersdk.player.audio;

class a_2 {
}
