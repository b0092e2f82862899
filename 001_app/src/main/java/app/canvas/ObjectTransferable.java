package app.canvas;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * A generic transferable.
 */
final class ObjectTransferable implements Transferable {
    
    /**
     * The container.
     */
    private TransferData data;
    
    /**
     * Creates a new object transferable.
     *
     * @param data the data container
     */
    ObjectTransferable(final TransferData data) {
        this.data = data;
    }
    
    /**
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors() {
        // A new array is built on every call, so a caller changing it does not affect later calls.
        return new DataFlavor[] { TransferFlavors.getFlavor() };
    }
    
    /**
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(
     *  java.awt.datatransfer.DataFlavor)
     */
    public boolean isDataFlavorSupported(final DataFlavor df) {
        return TransferFlavors.getFlavor().equals(df);
    }
    
    /**
     * @see java.awt.datatransfer.Transferable#getTransferData(
     *  java.awt.datatransfer.DataFlavor)
     */
    public Object getTransferData(final DataFlavor df)
        throws UnsupportedFlavorException, IOException {
        // Any flavor not equal to the one from TransferFlavors is rejected with
        // UnsupportedFlavorException.
        if (!TransferFlavors.getFlavor().equals(df)) {
            throw new UnsupportedFlavorException(df);
        }

        // Returns the container itself, so the receiver and the sender share the same object.
        return data;
    }
}
