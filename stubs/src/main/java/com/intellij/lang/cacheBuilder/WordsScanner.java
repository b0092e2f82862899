// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.cacheBuilder;

/** Splits a file's text into the words the word index keeps; no word index is built here. */
public interface WordsScanner {
}
