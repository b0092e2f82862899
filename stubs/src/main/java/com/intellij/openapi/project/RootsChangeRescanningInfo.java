// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

/** How much of the project is to be indexed again after a change of its roots. */
public interface RootsChangeRescanningInfo {
  RootsChangeRescanningInfo TOTAL_RESCAN = new RootsChangeRescanningInfo() {
    @Override
    public String toString() { return "TOTAL_RESCAN"; }
  };
  RootsChangeRescanningInfo RESCAN_DEPENDENCIES_IF_NEEDED = new RootsChangeRescanningInfo() {
    @Override
    public String toString() { return "RESCAN_DEPENDENCIES_IF_NEEDED"; }
  };
  RootsChangeRescanningInfo NO_RESCAN_NEEDED = new RootsChangeRescanningInfo() {
    @Override
    public String toString() { return "NO_RESCAN_NEEDED"; }
  };
}
