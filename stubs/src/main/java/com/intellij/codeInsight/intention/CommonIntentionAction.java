// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

public interface CommonIntentionAction { }
