/*
 * Installs one shared instance as the process-wide default uncaught-exception handler, records the
 * crash to Umeng analytics, then ends the process. init must run with a context before any crash
 * so the reports have one. On a crash, handleException sends the crash events, the handler waits
 * one second, reports the message as an error, and exits with status 10.
 */
package com.renvivik.mobile.cityguide.ui;

import android.content.Context;
import android.util.Log;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.mobile.core.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {   
	
	private static CrashHandler INSTANCE=new CrashHandler();
    private Context mContext;
    boolean isCrash=false;
    String msg="";
 
    public static CrashHandler getInstance() {   
        return INSTANCE;   
    }    
    public void init(Context ctx) {       
        mContext = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);   
    }   
   
	public void uncaughtException(Thread thread, Throwable ex) {

	    handleException(ex);
        try {   
           Thread.sleep(1000);   
        } catch (InterruptedException e) {   
           Log.e("Error", "Error : ", e);   
       }
        // msg stays empty when the exception had no message, so no error report is sent.
        if (msg.length()>0){
         MobclickAgent.reportError(mContext, msg);
        }
        android.os.Process.killProcess(android.os.Process.myPid()); 
        System.exit(10);
   }   
	
	private boolean handleException(Throwable ex) {
	        if (ex == null) {
	            return false;
	        }
	        ex.printStackTrace();
	        
	        try {
	        	String stacktrace="";
	        	// Once a crash has been recorded, later calls skip the events and return false,
	        	// keeping the first crash's msg.
	        	if (isCrash){
	        		return false;
	        	}
	        	if (ex.getMessage()!=null){
	        		msg=ex.getMessage();
	        	}
	        	// Only the cause's message is sent under "stacktrace", not the frames themselves.
	        	if (ex.getCause()!=null&&ex.getCause().getMessage()!=null){
	        		stacktrace=ex.getCause().getMessage();
	        	}
	        	Map<String,String> crashInfo=new HashMap<String, String>();
	        	crashInfo.put("page",TempContent.LAST_VISIT_PAGE);
	        	crashInfo.put("message", msg);
	        	crashInfo.put("stacktrace", stacktrace);
	        	MobclickAgent.onEvent(mContext,"crash",crashInfo);
	    		Map<String,String> map=AppUtil.crashAppString();
	    		if (map!=null){
		    		MobclickAgent.onEvent(mContext, "crash_reboot",map);
	    		}
	    		// Set only after both events are sent, so an exception while building them leaves
	    		// the flag clear.
	    		isCrash=true;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return true;
	    }


}
