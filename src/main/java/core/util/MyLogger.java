/*
 * Wraps android.util.Log debug, info and error calls; every message is dropped unless the static
 * isDebug flag is true.
 */
package core.util;

import android.util.Log;

public class MyLogger {
  public static boolean isDebug;
  public static void	d(String tag,String msg){
    if(isDebug){
      Log.d(tag, msg);
    }
  }
  public static void	i(String tag,String msg){
    if(isDebug){
      Log.i(tag, msg);
    }
  }
  public static void	e(String tag,String msg){
    if(isDebug){
      Log.e(tag, msg);
    }
  }
}
