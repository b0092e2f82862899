// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

/** Marker for what serializes stubs. */
public interface ObjectStubSerializer<T, P> {
}
