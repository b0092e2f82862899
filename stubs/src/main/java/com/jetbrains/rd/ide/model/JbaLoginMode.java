// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public enum JbaLoginMode { AUTO, BROWSER, TOKEN }
