// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.impl;

/** A scope that may give the list of its files. */
public interface VirtualFileEnumerationAware {
  VirtualFileEnumeration extractFileEnumeration();
}
