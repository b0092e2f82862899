/*
 * Writes the graph through a caller-supplied ImageWriter wrapped in an ImageIoEncoder. The
 * settings cover viewport, antialiasing, an optional transparent background, selection painting
 * and tiling. writeOutput makes a fresh shape the snapper's current one and runs one or more base
 * writes, depending on transparency, the old layer's type and GraphFormat.passCount. It then
 * restores the old shape and, when RuntimeFlags.enabled, increments passCount.
 */
package graph.io;

import app.canvas.Layer;
import app.canvas.PaintLayer;
import app.canvas.Realizer;
import app.canvas.ViewNode;
import app.runtime.RuntimeFlags;
import app.settings.Settings;
import graph.encode.GraphEncoder;
import graph.encode.ImageIoEncoder;

import java.awt.Color;

import javax.imageio.ImageWriter;

/**
 * Output to images supported by ImageIO.
 */

public class ImageIoOutput extends AbstractImageOutput {
	private static final String IMAGEIO_OUTPUT_NAME = "IMAGEIO_OUTPUT";
	private static final String ANTIALIASING_KEY = "ANTIALIASING";
	private static final String TRANSPARENT_BACKGROUND_KEY = "TRANSPARENT_BACKGROUND";
	private static final String IMAGE_KEY = "IMAGE";
	/**
	 * Writer given to every encoder that createEncoder makes.
	 */
	private final ImageWriter writer;

	/**
	 * @param writer
	 *            which supports writing images for ImageIO
	 */
	public ImageIoOutput(ImageWriter writer) {
		super(IMAGEIO_OUTPUT_NAME);
		this.writer = writer;
	}

	/**
	 * Returns false here, so the transparency setting exists only in subclasses that return true.
	 */
	protected boolean supportsTransparentBackground() {
		return false;
	}

	/**
	 * Creates image-specific settings.
	 * 
	 * @return the Settings defined by these parameters
	 */
	protected Settings createParameters() {
		Settings result = new Settings(IMAGEIO_OUTPUT_NAME);
		result.addGroup("VIEWPORT");
		addViewport(result);
		result.addGroup(IMAGE_KEY);
		result.addBoolean(ANTIALIASING_KEY, true);
		if (supportsTransparentBackground())
			result.addBoolean(TRANSPARENT_BACKGROUND_KEY, false);
		addSelectionPainting(result);
		result.addGroup("TILING");
		addTiling(result);
		return result;
	}

	/**
	 * @return image encoder using the ImageIO writer
	 */
	protected GraphEncoder createEncoder() {
		return new ImageIoEncoder(writer);
	}

	/**
	 * Writes the current graph as an image.
	 * 
	 */
	@Override
	protected void writeOutput() {
		// passCount is read once at the start, and every branch below tests this copy.
		int count = GraphFormat.passCount;
		ImageIoEncoder gif = (ImageIoEncoder) getHandler();
		ViewNode snapper = getSnapper();
		Realizer newShape = gif.createShape(snapper);
		Realizer oldShape = getTargetShape();
		snapper.setCurrent(newShape);
		prepareGraphWriting(newShape, oldShape);
		newShape.setStyle(oldShape.getStyle());
		Settings parameters = getSettings();
		gif.setAntialiasing(parameters.getBoolean(ANTIALIASING_KEY));
		applySelectionPainting();
		applyTiling();
		// The support flag is checked first because the TRANSPARENT_BACKGROUND key is not defined
		// when it is unsupported.
		boolean transparent = supportsTransparentBackground() && parameters.getBoolean(TRANSPARENT_BACKGROUND_KEY);
		gif.setTransparentBackground(transparent);
		Layer oldBackground = oldShape.getLayer();
		writing: {
			if (transparent) {
				// The transparent write uses a fresh layer with white at alpha 0. With count 0 the
				// block ends after this single write; otherwise it goes on to the old-layer
				// writes.
				PaintLayer background = new PaintLayer(newShape);
				background.setBackground(new Color(255, 255, 255, 0));
				newShape.setLayer(background);
				super.writeOutput();
				if (count == 0)
					break writing;
			}
			// The old PaintLayer is attached to the new shape for one write and reattached to the
			// old shape afterwards, with a second write only when count is non-zero. Example:
			// transparent, count 1 and a PaintLayer background give three base writes.
			if (oldBackground instanceof PaintLayer) {
				PaintLayer merged = (PaintLayer) oldBackground;
				merged.setShape(newShape);
				newShape.setLayer(merged);
				super.writeOutput();
				merged.setShape(oldShape);
				if (count != 0)
					super.writeOutput();
			} else
				super.writeOutput();
		}
		addStep(gif);
		snapper.setRoot(snapper.getRoot());
		snapper.setCurrent(oldShape);
		// passCount rises by one per call only when RuntimeFlags.enabled; otherwise it keeps its
		// value.
		if (RuntimeFlags.enabled) {
			count++;
			GraphFormat.passCount = count;
		}
	}
}
