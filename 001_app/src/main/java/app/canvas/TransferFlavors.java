package app.canvas;

import java.awt.datatransfer.DataFlavor;

/**
 * The data flavor of canvas TransferData, passed within this JVM.
 */
final class TransferFlavors {
  private static final DataFlavor FLAVOR = new DataFlavor(TransferData.class, "Canvas items");

  private TransferFlavors() {
  }

  static DataFlavor getFlavor() {
    return FLAVOR;
  }
}
