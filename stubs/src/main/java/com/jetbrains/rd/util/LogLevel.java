// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util;

public enum LogLevel { Trace, Debug, Info, Warn, Error, Fatal }
