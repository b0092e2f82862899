// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.preview;

public interface IntentionPreviewInfo {
  IntentionPreviewInfo EMPTY = new IntentionPreviewInfo() { };
  IntentionPreviewInfo DIFF = new IntentionPreviewInfo() { };
  IntentionPreviewInfo DIFF_NO_TRIM = new IntentionPreviewInfo() { };
  IntentionPreviewInfo FALLBACK_DIFF = new IntentionPreviewInfo() { };

  final class Html implements IntentionPreviewInfo {
    private final Object content;

    public Html(Object content) { this.content = content; }

    public Object content() { return content; }
  }
}
