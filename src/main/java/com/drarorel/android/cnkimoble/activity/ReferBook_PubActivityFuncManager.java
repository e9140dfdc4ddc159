/*
 * Fills a map with one string key whose Function calls existInMyFavorite on a
 * ReferBook_PubActivity target. getFunctionMap returns that same map, which stays empty until init
 * runs.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class ReferBook_PubActivityFuncManager implements IFunction
{
    private final Map< String , Function > mFunctionMap = new HashMap<>( );

    @Override
    public Map< String, Function > getFunctionMap()
    {
        return mFunctionMap;
    }

    @Override
    public void init()
    {
        // Any target that is not a ReferBook_PubActivity is ignored, and args is never read.
        mFunctionMap.put( "com.drarorel.android.cnkimoble.activity.ReferBook_PubActivity.existInMyFavorite.existInMyFavorite" , new Function( ) { @Override
        public void function( Object target , Object[] args ) { if ( target instanceof ReferBook_PubActivity ) {   ( ( ReferBook_PubActivity ) target).existInMyFavorite( ) ;}} } ) ;
    }
}
