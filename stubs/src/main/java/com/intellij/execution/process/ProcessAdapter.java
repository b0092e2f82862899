// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

/** A process listener that hears nothing unless overridden. */
public abstract class ProcessAdapter implements ProcessListener {
}
