/*
 * Wraps android.util.Log so that each log level can be silenced through its own public static
 * flag. Every method checks its flag on each call, so changing a flag at runtime takes effect on
 * the next log call.
 */
package com.dravelia.seller.utils;

import android.util.Log;

/**
 * 自定义log类，可通过开关集中关闭log
 *
 */
public class DPLog   
{  
    //FLAG
    public static boolean DEBUGERROR = true; 
    /**
     * Each flag starts true and gates every overload of one level: DEBUGERROR for e, DEBUGDEBUG
     * for d, and likewise for i, v and w.
     */
    public static boolean DEBUGDEBUG = true;  
    public static boolean DEBUGINFO = true;
    public static boolean DEBUGVERBOSE=true;
    public static boolean DEBUGWARN=true;  
    
   
  //d是debug
    public static void d(String tag, String msg) 
    {  
        if (DPLog.DEBUGDEBUG)
        {  
            Log.d(tag, msg);  
        }  
    }  
   
    public static void d(String tag, String msg, Throwable tr) 
    {  
        if (DPLog.DEBUGDEBUG)   
            Log.d(tag, msg, tr);  
    }  
    
    //e是error
    public static void e(String tag, String msg) 
    {  
        if (DPLog.DEBUGERROR) Log.e(tag, msg);  
    }  
   
    public static void e(String tag, String msg, Throwable tr) 
    {  
        if (DPLog.DEBUGERROR) Log.e(tag, msg, tr);  
    }  
    //i是info
    public static void i(String tag, String msg)
    {
        if (DPLog.DEBUGINFO) Log.i(tag, msg);
    }
  
    public static void i(String tag, String msg, Throwable tr) 
    {
        if (DPLog.DEBUGINFO) Log.i(tag, msg, tr);
    }
    //v是verbose
    public static void v(String tag, String msg) 
    {  
        if (DPLog.DEBUGVERBOSE)   
            Log.v(tag, msg);  
    }  
   
    public static void v(String tag, String msg, Throwable tr) 
    {  
        if (DPLog.DEBUGVERBOSE)   
            Log.v(tag, msg, tr);  
    }  
    //w是warn
    public static void w(String tag, String msg) 
    {  
        if (DPLog.DEBUGWARN)   
            Log.w(tag, msg);  
    }  
   
    /**
     * Unlike the other levels, warn also has an overload that takes only a throwable, with no
     * message.
     */
    public static void w(String tag, Throwable tr) 
    {  
        if (DPLog.DEBUGWARN)   
            Log.w(tag, tr);  
    }  
    public static void w(String tag, String msg, Throwable tr) 
    {  
        if (DPLog.DEBUGWARN)   
            Log.w(tag, msg, tr);  
    }  
}
