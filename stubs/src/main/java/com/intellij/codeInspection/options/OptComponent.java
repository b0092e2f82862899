// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

/** A piece of an inspection's options form; the stand-in keeps the bind ids and labels, it draws nothing. */
public interface OptComponent { }
