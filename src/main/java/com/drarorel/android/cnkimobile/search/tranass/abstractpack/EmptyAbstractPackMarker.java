/*
 * Package-private empty class with no members or behaviour.
 */
package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

class EmptyAbstractPackMarker {

}
