// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.editorActions;

import java.awt.datatransfer.DataFlavor;

/** Data a copy-paste processor carries along with copied text, under its own flavor. */
public interface TextBlockTransferableData {
  DataFlavor getFlavor();
}
