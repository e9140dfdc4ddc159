package com.drarorel.android.cnkimoble.bean;

import java.util.ArrayList;

/**
 * One first-level class of a reference book's subject index: its second-level classes and, per
 * second-level class, the third-level ones.
 */
public class SubjectClassifyIndexBean {
    public SubjectBean class1;
    public ArrayList<SubjectBean> class2;
    public ArrayList<ArrayList<SubjectBean>> class3;
}
