// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ide;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/** The clipboard of the program: it holds what was last put in it (the system clipboard is not reached). */
public final class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager();
  private volatile Transferable myContents;

  public static CopyPasteManager getInstance() {
    return INSTANCE;
  }

  public void setContents(Transferable contents) {
    myContents = contents;
  }

  /** The contents in the flavor, or null where there are none or not in that flavor. */
  @SuppressWarnings("unchecked")
  public <T> T getContents(DataFlavor flavor) {
    Transferable contents = myContents;
    if (contents == null || !contents.isDataFlavorSupported(flavor)) return null;
    try {
      return (T)contents.getTransferData(flavor);
    }
    catch (Exception e) {
      return null;
    }
  }
}
