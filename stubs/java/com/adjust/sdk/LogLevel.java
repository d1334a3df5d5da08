// Stand-in for the Adjust SDK (ad attribution service).
package com.adjust.sdk;

public enum LogLevel
{
    VERBOSE
}
