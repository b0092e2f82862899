/*
 * Wraps an array of tree paths as a Transferable with a single flavor, so a drag inside the JVM
 * can hand the paths over as they are; the array is stored without copying and returned as is.
 */
package app.hierarchy.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

/**
 * Selected tree paths, dragged within this JVM.
 */
final class SelectionTransferable implements Transferable {
  static final DataFlavor FLAVOR = new DataFlavor(TreePath[].class, "Tree paths");

  private final TreePath[] paths;

  SelectionTransferable(TreePath[] paths) {
    this.paths = paths;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[]{FLAVOR};
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return FLAVOR.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    // Any flavor other than FLAVOR is refused with UnsupportedFlavorException, as the Transferable
    // contract requires.
    if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
    return paths;
  }
}
