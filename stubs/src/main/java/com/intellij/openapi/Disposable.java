// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  interface Default extends Disposable {
    @Override
    default void dispose() { }
  }

  interface Parent extends Disposable {
    void beforeTreeDispose();
  }
}
