/*
 * Declares an empty package-private class that has no members and no behaviour.
 */
package com.drarorel.android.cnkimobile.person.adapter;

class PersonInfoAdapterStub {
    
}
