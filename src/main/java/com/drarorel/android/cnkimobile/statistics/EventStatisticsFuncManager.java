/*
 * Supplies the dispatch table for EventStatistics tasks. Each key joins the class name, the Java
 * method name and the @Task name with dots, and maps to a Function that calls the matching
 * sendStatisticsImp overload with args[0]. init() fills the map and must run before any lookup, or
 * the map stays empty.
 */
package com.drarorel.android.cnkimobile.statistics;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.HashMap;
import java.util.Map;

public class EventStatisticsFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // Example key:
        // com.drarorel.android.cnkimobile.statistics.EventStatistics.sendStatisticsImp.sendStatisticsImpmuti,
        // which routes to the map overload.
        mFunctionMap.put(EventStatistics.class.getName() + "." + "sendStatisticsImp" + "." + "sendStatisticsImpmuti", new Function() {
            @Override
            public void function(Object instance, Object[] args) {
                // Instances of any other class are ignored.
                if (instance instanceof EventStatistics) {
                    ((EventStatistics) instance).sendStatisticsImp((CnkiTreeMap<Integer, String>) (args[0]));
                }
            }
        });
        mFunctionMap.put(EventStatistics.class.getName() + "." + "sendStatisticsImp" + "." + "sendStatisticsImp", new Function() {
            @Override
            public void function(Object instance, Object[] args) {
                if (instance instanceof EventStatistics) {
                    ((EventStatistics) instance).sendStatisticsImp((String) (args[0]));
                }
            }
        });

    }
}
