package app.canvas;

import java.util.List;

/**
 * Objects handed from one place of the canvas to another by drag and drop or the clipboard.
 */
public record TransferData(List<Object> items) {
}
