// Stand-in for the host platform: only what this project calls.
package org.jetbrains.jps.model.module;

/** A kind of source root of a module. */
public interface JpsModuleSourceRootType<P> {
  default boolean isForTests() { return false; }
}
