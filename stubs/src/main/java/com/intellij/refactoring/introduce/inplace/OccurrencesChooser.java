// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.introduce.inplace;

/** Asks which occurrences an introduce refactoring replaces; the popup is not rebuilt. */
public abstract class OccurrencesChooser<T> {
  /** A choice of the popup; it describes itself with the number of occurrences. */
  public interface BaseReplaceChoice {
    String formatDescription(int occurrencesCount);
  }
}
