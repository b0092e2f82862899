// Stand-in for the host platform: only what this project calls.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Makes error-report attachments of files. */
public final class CoreAttachmentFactory {
  private CoreAttachmentFactory() { }

  /** The file's path and text; an empty text where it can't be read. */
  public static Attachment createAttachment(VirtualFile file) {
    String content;
    try {
      content = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      content = "";
    }
    return new Attachment(file.getPath(), content);
  }
}
