/*
 * Builds one log record as a JSON-like text through chained builder calls, then sends it with
 * writeLog. Every record goes to WMRemoteLog for upload, then to all registered external handlers.
 * When no handlers are registered and the app is debuggable, it goes to logcat instead. The
 * handler list, its lock and the context are static, so they are shared by every instance.
 */
package com.taobao.weaver.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class WMLog implements IWMLog{

	public String module;
	public WMLogLevel level;

	/**
	 * The first appendContent replaces the empty string with "{". The closing brace is added only
	 * to a local copy in writeLog, so content itself always stays open.
	 */
	public String content = new String();
	public String extra = new String();

	/**
	 * This list is shared by all instances. Registering even one handler turns off logcat output
	 * for every record.
	 */
	public static ArrayList<IWMLog> externalLogHandlers = new ArrayList<>();
	public static Object lock_handler = new Object();

	public static Context context;

	public WMLog(){
	}

	public WMLog(String module, WMLogLevel level){
		this.module = module;
		this.level = level;
	}

	public static WMLog getInstance(String module, WMLogLevel level){
		return new WMLog(module,level);
	}

	public static WMLog getInstance(){
		return new WMLog();
	}

	public static void addExternalLogHandler(IWMLog handler){
		synchronized (lock_handler){
			externalLogHandlers.add(handler);
		}
	}

	public static void setContext(Context context){
		WMLog.context = context;
	}

	/**
	 * Trace of buildEvent("load","7"): content becomes {"event":"load", "ID":"7" and writeLog
	 * closes it with "}". An empty or null event adds nothing, not even the ID.
	 */
	public WMLog buildEvent(String event, String ID){
		if(event != null && event.length() != 0) {
			appendContent("event", event);
			appendContent("ID", ID);
		}
		return this;
	}
	public WMLog buildPoint(String point, String ID){
		if(point != null && point.length() != 0) {
			appendContent("point", point);
			appendContent("ID",ID);
		}
		return this;
	}
	public WMLog parentID(String parentID){
		if(parentID != null && parentID.length() != 0){
			appendContent("parentID",parentID);
		}
		return this;
	}
	/**
	 * Zero means no error, so it is never written.
	 */
	public WMLog errorCode(int errorCode){
		if(errorCode ==0)
			return this;
		appendContent("errorCode", String.valueOf(errorCode));
		return this;
	}
	public WMLog errorMessage(String errorMessage){
		if(errorMessage != null && errorMessage.length() !=0)
			appendContent("errorMsg", errorMessage);
		return this;
	}

	/**
	 * Only String, Integer and JSONObject values are kept, and each is stored as a quoted string;
	 * values of any other type, and null, are dropped without notice.
	 */
	public WMLog extra(String key, Object value) {
		if (key != null && key.length()!=0){
			if(value instanceof String)
				appendExt(key,(String)value);
			else if (value instanceof Integer)
				appendExt(key,String.valueOf(value));
			else if (value instanceof JSONObject)
				appendExt(key,value.toString());
		}
		return this;
	}

	/**
	 * level must be non-null, because level.getDescription() is called; the no-argument
	 * constructor leaves it null. content is not reset, so calling this twice sends the earlier
	 * fields again.
	 */
	public void writeLog(){
		if(content == null || content.length() == 0)
			return;

		String generate = content;
		// Trace: after extra("k",5) the record becomes {"event":"load", "ID":"7",
		// "ext":{"k":"5"}}.
		if(extra.length()>0){
			generate += ", \"ext\":{"+extra+"}";
		}
		generate += "}";

		//remote log
		WMRemoteLog.writeRemoteLog(module,generate,level.getDescription());

        // Logcat output needs both an empty handler list and a debuggable app. Without setContext,
        // isDebugEnvironment returns false and nothing is printed here.
        if(externalLogHandlers.size() == 0 && isDebugEnvironment()){
            switch (level) {
                case WMLogLevelError:
                    Log.e(module, generate);
                case WMLogLevelWarn:
                    Log.w(module, generate);
                case WMLogLevelInfo:
                    Log.i(module, generate);
                case WMLogLevelDebug:
                    Log.d(module, generate);
                case WMLogLevelVerbose:
                    Log.v(module, generate);
                    break;
            }
        }

		// Handlers run while lock_handler is held, so a handler that calls addExternalLogHandler
		// from another thread waits until this loop ends.
		synchronized (lock_handler){
			for(IWMLog log:externalLogHandlers)
				log.writeLog(module,generate,level);
		}
	}

	/**
	 * Unlike the builder path, message is sent on unchanged, with no braces or ext section added.
	 */
	public void writeLog(String module, String message, WMLogLevel level){

		WMRemoteLog.writeRemoteLog(module,message,level.getDescription());

		if(externalLogHandlers.size() == 0 && isDebugEnvironment()){
			switch (level) {
				case WMLogLevelError:
					Log.e(module, message);
				case WMLogLevelWarn:
					Log.w(module, message);
				case WMLogLevelInfo:
					Log.i(module, message);
				case WMLogLevelDebug:
					Log.d(module, message);
				case WMLogLevelVerbose:
					Log.v(module, message);
					break;
			}
		}

		synchronized (lock_handler){
			for(IWMLog log:externalLogHandlers)
				log.writeLog(module, message,level);
		}
	}

	public final void appendContent(String subkey,String subvalue){
		if(content.length()>0)
			content += ", ";
		else
			content = "{";
		content += "\""+subkey+"\":";
		content += "\""+subvalue+"\"";
	}

	/**
	 * Writes bare "key":"value" pairs with no braces; writeLog wraps them in the ext object.
	 */
	public final void appendExt(String subkey,String subvalue){
		if(extra.length()>0)
			extra += ", \""+subkey+"\":";
		else
			extra += "\""+subkey+"\":";
		extra += "\""+subvalue+"\"";
	}

	/**
	 * Returns true only when a context is set and the app's FLAG_DEBUGGABLE bit is on; any failure
	 * counts as false.
	 */
	public final boolean isDebugEnvironment() {
		if (context == null)
			return false;

		try {
			return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

}
