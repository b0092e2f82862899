// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.markup;

/** A highlighted range of an editor: where it is, on which layer, with which attributes. */
public record RangeHighlighter(int getStartOffset, int getEndOffset, int getLayer, TextAttributes getTextAttributes,
                               HighlighterTargetArea getTargetArea) { }
