package com.intellij.ide.remote;

/** The licensing entry point of the running product; the callers reach its members through their own calls. */
public interface ProjectHandle {
}
