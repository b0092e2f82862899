// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

public enum WrapType { ALWAYS, NORMAL, NONE, CHOP_DOWN_IF_LONG }
