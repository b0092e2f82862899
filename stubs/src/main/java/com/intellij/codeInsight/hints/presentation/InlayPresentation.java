// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.presentation;

/** What a hint shows; here only its text is kept, as nothing paints it. */
public interface InlayPresentation {
  String getText();
}
