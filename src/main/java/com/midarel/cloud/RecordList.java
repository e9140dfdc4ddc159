/*
 * Wraps a list of RecordItem entries in one package-private field.
 */
package com.midarel.cloud;

import java.util.ArrayList;

class RecordList {
    /**
     * With no initializer, this stays null until a caller assigns a list.
     */
    ArrayList<RecordItem> items;
}
