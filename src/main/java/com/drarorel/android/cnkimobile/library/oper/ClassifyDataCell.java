/*
 * Holds one category row for the edit list: its name and uid, a check flag used for deletion and
 * an edit flag used for renaming, with both flags starting false.
 */
package com.drarorel.android.cnkimobile.library.oper;

public class ClassifyDataCell
{
    private String name;
    private String uid;
    private boolean edit = false;
    /**
     * Flipped by row taps and by select-all, and read when checked rows are deleted.
     */
    private boolean check = false;

    public ClassifyDataCell(String name, String uid)
    {
        this.name = name;
        this.uid = uid;
    }

    public boolean getChecked()
    {
        return check;
    }

    public boolean getEdit()
    {
        return edit;
    }

    public String getName()
    {
        return name;
    }

    public String getUid()
    {
        return uid;
    }

    public void setChecked(boolean check)
    {
        this.check = check;
    }

    public void setEdit(boolean edit)
    {
        this.edit = edit;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
