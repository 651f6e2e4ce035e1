/*
 * Android logging helper that tags each message with the calling class and method, found by
 * walking the stack past DotLog's own frames. The level overloads route to log(int, String), which
 * builds the tag and, when the message is null, uses the caller's method name as the message;
 * log(int, String, String) then dispatches to the matching android.util.Log call.
 */
package com.syvolia.util;

import android.util.Log;

/**
 *
 *      Log 유틸 util.
 *          Log.e() 대신에 이 유틸을 활용하여 사용.
 */
public class DotLog {

    public DotLog() {
    }

    public static void debug() {
        log(Log.DEBUG, null);
    }
    public static void debug(String msg) {
        log(Log.DEBUG, msg);
    }
    public static void debug(String title, String message) {
        log(Log.DEBUG, title, message);
    }
    public static void info() {
        log(Log.INFO, null);
    }
    public static void info(String msg) {
        log(Log.INFO, msg);
    }
    public static void error() {
        log(Log.ERROR, null);
    }
    public static void error(String msg) {
        log(Log.ERROR, msg);
    }

    // ///////////////// Core

    /**
     * Dot Log.
     */
    public static void log(int logType, String message) {
        // buildTag and resolveMessage each walk the stack separately. Both skip DotLog frames, so
        // they report the same caller.
        String tag = buildTag();
        String msg = resolveMessage(message);
        log(logType, tag, msg);
    }

    public static void log(int logType, String tag, String message) {
        // Levels other than the five handled, such as Log.ASSERT, fall through the switch and log
        // nothing.
        switch (logType){
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            
        }
    }

    // First stack frame outside this class; falls back to the top frame.
    private static StackTraceElement getCallerElement() {
        StackTraceElement[] stElements = new Throwable().fillInStackTrace().getStackTrace();
        // i starts at 0, so the loop only moves it forward when it finds a frame from another
        // class.
        int i=0;
        final int SIZE = stElements.length;
        if(SIZE > 0) {
            for (int index=0; index<SIZE; index++) {
                if (!stElements[index].getClassName().equalsIgnoreCase(DotLog.class.getName())) {
                    i = index;
                    break;
                }
            }
        }

        return stElements[i];
    }
    private static String resolveMessage(String message) {
        // A null message becomes the caller's method name, so a bare debug() called from onCreate
        // logs "onCreate" under its tag.
        return (message != null) ? (message) : getCallerElement().getMethodName();
    }

    private static String buildTag() {
        StackTraceElement callerElement = getCallerElement();
        String className = callerElement.getClassName();
        // Drops the package: for com.example.Foo this gives Foo; with no dot, lastIndexOf returns
        // -1 and the whole name is kept.
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = callerElement.getMethodName();
        String fileName = callerElement.getFileName();
        int lineNumber = callerElement.getLineNumber();

        StringBuilder builder = new StringBuilder();
        // Example: a call from Foo.onCreate yields the tag Dot-Foo:onCreate.
        builder.append("Dot").append("-");
        builder.append(simpleClassName).append(":").append(methodName);

        return builder.toString();
    }
}
