/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelvador.playersdk.player.dash.mpd;

class b_2 {
}
