// Stand-in for the Adjust SDK 4 (not the real library): log levels of the SDK.
package com.adjust.sdk;

public enum LogLevel {
    INFO
}
