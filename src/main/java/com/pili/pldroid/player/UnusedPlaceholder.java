/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pili.pldroid.player;

class UnusedPlaceholder {
}
