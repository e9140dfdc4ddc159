package com.drarorel.android.cnkimobile.tip;

/**
 * Directs the building of a tip: gives the tip that a TipBuilder has put together.
 */
public class Direct {
    private TipBuilder mBuilder;

    public Direct(TipBuilder builder) {
        mBuilder = builder;
    }

    public Tip constructor() {
        return mBuilder.getTip();
    }
}
