// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.preview;

public interface IntentionPreviewInfo {
  IntentionPreviewInfo EMPTY = new IntentionPreviewInfo() { };
  IntentionPreviewInfo DIFF = new IntentionPreviewInfo() { };
  IntentionPreviewInfo DIFF_NO_TRIM = new IntentionPreviewInfo() { };
  IntentionPreviewInfo FALLBACK_DIFF = new IntentionPreviewInfo() { };

  final class Html implements IntentionPreviewInfo {
    private final Object content;

    /**
     * Content may be any object in this stub, while on the platform it is an HtmlChunk.
     */
    public Html(Object content) { this.content = content; }

    public Object content() { return content; }
  }

  /** A diff between two texts of the given file type. */
  final class CustomDiff implements IntentionPreviewInfo {
    private final com.intellij.openapi.fileTypes.FileType fileType;
    private final String originalText;
    private final String modifiedText;

    private final String fileName;

    public CustomDiff(com.intellij.openapi.fileTypes.FileType fileType, String originalText, String modifiedText) {
      this(fileType, null, originalText, modifiedText);
    }

    public CustomDiff(com.intellij.openapi.fileTypes.FileType fileType, String fileName, String originalText, String modifiedText) {
      this.fileType = fileType;
      this.fileName = fileName;
      this.originalText = originalText;
      this.modifiedText = modifiedText;
    }

    public String fileName() { return fileName; }

    public com.intellij.openapi.fileTypes.FileType fileType() { return fileType; }

    public String originalText() { return originalText; }

    public String modifiedText() { return modifiedText; }
  }
}
