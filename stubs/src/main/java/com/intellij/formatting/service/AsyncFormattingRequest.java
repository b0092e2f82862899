// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.openapi.util.TextRange;

import java.util.List;

/** One request to an external formatter: the text to format, and where to hand the result or the error. */
public interface AsyncFormattingRequest {
  String getDocumentText();

  List<TextRange> getFormattingRanges();

  boolean canChangeWhitespaceOnly();

  boolean isQuickFormat();

  FormattingContext getContext();

  void onTextReady(String updatedText);

  void onError(String title, String message);
}
