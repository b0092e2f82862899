// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.gotoByName;

/** Finds the elements of a choose-by-name popup that match what is typed. */
public interface ChooseByNameItemProvider {
}
