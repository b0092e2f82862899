// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

public record OptSeparator(Object label) implements OptRegularComponent { }
