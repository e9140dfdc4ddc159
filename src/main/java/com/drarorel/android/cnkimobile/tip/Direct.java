package com.drarorel.android.cnkimobile.tip;

/**
 * Directs a TipBuilder: constructor() returns the tip it has built.
 */
public class Direct {

    private TipBuilder mBuilder;

    public Direct(TipBuilder builder){
        mBuilder = builder;
    }

    public Tip constructor(){
        return mBuilder.getTip();
    }
}
