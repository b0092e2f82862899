// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

public interface DiagramElementManager<T> {
}
