/*
 * Process-wide registry that maps string keys to Function and FunctionEx callbacks. register loads
 * by reflection a class named after the object's class plus "FuncManager", caches that IFunction
 * per class name, and copies its function map into the shared lookup. The job runners then resolve
 * keys built by generateUniqueName against that lookup. unregister removes the class's keys and
 * every FunctionEx whose outer is the object. All public instance methods are synchronized on the
 * singleton.
 */
package com.drarorel.android.cnkimobile.frame.function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 注：使用{@link #register(Object)}和{@link #unregister(Object)}方法时，
 * 注册与反注册，请在同一线程中操作。
 */
public class FunctionManager {

    private final Map<String, IFunction> mIFunctionMap = new HashMap<>();
    private final Map<String, Function> mFunctionMap = new HashMap<>();
    private final Map<String, FunctionEx> mFunctionExMap = new HashMap<>();

    public final static String generateUniqueName(Object obj, String cls, String mthd) {
        if (obj == null) {
            throw new NullPointerException("input object is null");
        }
        // For example, an obj of class com.a.Foo with cls "Bar" and mthd "run" yields
        // "com.a.Foo.Bar.run".
        return obj.getClass().getName() + "." + cls + "." + mthd;
    }

    public final static FunctionManager getInstance(){
        return Inner.fm;
    }

    public synchronized void addFunctionEx(FunctionEx function){
        // A later function with the same name replaces the earlier one.
        if(null != function)
            mFunctionExMap.put(function.getFuncName(), function);
    }

    public synchronized Function getFunction(String name) {
        return mFunctionMap.get(name);
    }

    public synchronized FunctionEx getFunctionEx(String name) {
        // A null or empty name returns null without touching the map.
        if(null == name || name.isEmpty()){
            return null;
        }else{
            return mFunctionExMap.get(name);
        }
    }

    public synchronized void register(Object object) {
        String className = object.getClass().getName();

        try {
            IFunction functionManager = mIFunctionMap.get(className);
            // The IFunction is created and initialised only on the first register for a class;
            // later calls reuse it and copy its map again.
            if (functionManager == null) {
                Class<?> clazz = Class.forName(className + "FuncManager");
                functionManager = (IFunction) clazz.newInstance();
                functionManager.init();
                mIFunctionMap.put(className, functionManager);
            }

            // putAll overwrites keys already present, so the most recent registration wins.
            mFunctionMap.putAll(functionManager.getFunctionMap());

        } catch (Exception e) {
            // Any failure is rethrown unchecked with the class name, such as a missing FuncManager
            // class, no usable no-arg constructor or a type that is not an IFunction.
            throw new RuntimeException("Unable to inject for " + className, e);
        }

    }

    public synchronized void  unregister(Object object) {
        try {
            String className = object.getClass().getName();
            for (Iterator<Map.Entry<String, Function>> it = mFunctionMap.entrySet().iterator(); it.hasNext();) {
                // Prefix match: only keys starting with this class name followed by a dot are
                // removed.
                if (it.next().getKey().startsWith(className + ".")) {
                    it.remove();
                }
            }

            // With the cached IFunction dropped, the next register builds and initialises a fresh
            // one.
            mIFunctionMap.remove(className);

            Iterator<Map.Entry<String, FunctionEx>> entries = mFunctionExMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = entries.next();
                System.out.println((String) entry.getKey());
                // Entries are matched by identity of the outer object, not by name.
                if (null != entry.getValue() && ((FunctionEx)entry.getValue()).getOuter() == object){
                    System.out.println("remove "+(String) entry.getKey());
                    entries.remove();
                }
            }

        }catch(Exception e){
            // Every exception is printed and swallowed, so unregister never throws, unlike
            // register.
            e.printStackTrace();
        }
    }

    /**
     * Private constructor; the only instance comes from the Inner holder.
     */
    private FunctionManager() {
    }


   private static final class Inner{
        public final static FunctionManager fm = new FunctionManager();
    }
}
