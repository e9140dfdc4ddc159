/*
 * Wraps one Window and forwards show and dimiss to it. Both calls do nothing until setWindow
 * supplies a window, and any exception the window throws is printed, not rethrown.
 */
package com.drarorel.android.cnkimobile.tip;

public class Tip {

    private Window mWin;

    public void dimiss(){
        if (null != mWin){
            try {
                mWin.dismisss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setWindow(Window win){
        mWin = win;
    }

    public void show(){
        if (null != mWin){
            try {
                mWin.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
