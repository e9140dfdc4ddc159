package com.drarorel.android.cnkimobile.search.tranass;

/**
 * What the search result screen asks of its translation handler: whether the translation tab is
 * on, the swap of the search button, switching tabs and searching in translation mode.
 */
public abstract class AbsSearchReultTranassHandle implements TranassView {

    public abstract boolean searchBtnText();

    public abstract boolean showTranassSearch(String word);

    public abstract boolean isTranass();

    @Override
    public abstract void handleSubMenu(int index);

    public abstract void handleSearch(String searchStr);
}
