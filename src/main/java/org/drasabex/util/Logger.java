/*
 * Static logging helpers under one tag. Each method checks forceLog or Log.isLoggable for its
 * level and does its work only when that passes. Varargs messages are joined with no separator, so
 * callers pass pieces such as ("count=", 3) rather than building strings. The error and warning
 * variants can attach a Throwable, which Log prints as a stack trace.
 */
package org.drasabex.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger
{
    /**
     * Tag used for both the isLoggable checks and the Log calls. Android's default threshold for a
     * tag is INFO, so the DEBUG and VERBOSE checks fail unless the tag's level is raised or
     * forceLog is set.
     */
    private static String TAG = "DrasaBex";
    /**
     * When true, every method skips the isLoggable check.
     */
    private static boolean forceLog = false;
    
    public static void logDebug (Object... message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.DEBUG))
        {
            TextUtils.join ("", message);
        }
    }
    
    public static void logInfo (Object... message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.INFO))
        {
            TextUtils.join ("", message);
        }
    }
    
    public static void logInfoEmpty ()
    {
        if (forceLog || Log.isLoggable (TAG, Log.INFO))
        {
        }
    }
    
    public static void logDebugEmpty ()
    {
        if (forceLog || Log.isLoggable (TAG, Log.DEBUG))
        {
        }
    }
    
    @Deprecated
    public static void logDebugLegacy (Object... message)
    {
        // Passes the array itself, so its elements are spread as the same varargs instead of being
        // wrapped as one element.
        logDebug (message);
    }
    
    public static void logError (Object... message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.ERROR))
        {
            // Example: logError("id=", 7, " failed") logs "id=7 failed".
            String messageString = TextUtils.join ("", message);
            Log.e (TAG, messageString);
        }
    }
    
    public static void logErrorWithCause (String message, Throwable throwable)
    {
        if (forceLog || Log.isLoggable (TAG, Log.ERROR))
        {
            Log.e (TAG, message, throwable);
        }
    }
    
    public static void logErrorMessage (String message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.ERROR))
        {
            Log.e (TAG, message);
        }
    }
    
    public static void logErrorWithThrowable (Throwable throwable, Object... message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.ERROR))
        {
            String messageString = TextUtils.join ("", message);
            // The throwable's stack trace is written after the joined message.
            Log.e (TAG, messageString, throwable);
        }
    }
    
    public static void logWarning (String message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.WARN))
        {
            Log.w (TAG, message);
        }
    }
    
    public static void logWarningWithCause (String message, Throwable throwable)
    {
        if (forceLog || Log.isLoggable (TAG, Log.WARN))
        {
            Log.w (TAG, message, throwable);
        }
    }
    
    public static void logVerbose (Object... message)
    {
        if (forceLog || Log.isLoggable (TAG, Log.VERBOSE))
        {
            String messageString = TextUtils.join ("", message);
            Log.v (TAG, messageString);
        }
    }
}
