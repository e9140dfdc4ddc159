package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One entry of a scholar's academic relations (cited, citing, partners); the lists hold no fields
 * of it yet.
 */
public class AcademicRelationBean implements Serializable {
}
