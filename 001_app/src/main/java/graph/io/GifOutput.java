/*
 * Writes the graph as a GIF through a GifEncoder. createParameters defines viewport, transparency,
 * selection painting and tiling settings. writeOutput makes a new shape the snapper's current one,
 * applies those settings, runs the base write once or twice, then makes the old shape current
 * again.
 */
package graph.io;

import app.canvas.Layer;
import app.canvas.PaintLayer;
import app.canvas.Realizer;
import app.canvas.ViewNode;
import app.settings.Settings;
import graph.encode.GifEncoder;
import graph.encode.GraphEncoder;

/**
 * Allows to write graphs as GIF images.
 */

public class GifOutput extends AbstractImageOutput {
	private static final String GIF_OUTPUT_NAME = "GIF_OUTPUT";
	private static final String GIF_FORMAT_KEY = "GIF";
	private static final String TRANSPARENT_BACKGROUND_KEY = "TRANSPARENT_BACKGROUND";

	public GifOutput() {
		super(GIF_OUTPUT_NAME);
	}

	@Override
	protected Settings createParameters() {
		Settings result = new Settings(GIF_OUTPUT_NAME);
		result.addGroup("VIEWPORT");
		addViewport(result);
		// encoder settings
		result.addGroup(GIF_FORMAT_KEY);
		result.addBoolean(TRANSPARENT_BACKGROUND_KEY, false);
		addSelectionPainting(result);
		result.addGroup("TILING");
		addTiling(result);
		return result;
	}

	@Override
	protected GraphEncoder createEncoder() {
		return new GifEncoder();
	}

	@Override
	protected void writeOutput() {
		GifEncoder gif = (GifEncoder) getHandler();
		ViewNode snapper = getSnapper();
		Realizer newShape = gif.createShape(snapper);
		Realizer oldShape = getTargetShape();
		// The new shape must be current before prepareGraphWriting and the writes; oldShape is
		// made current again at the end.
		snapper.setCurrent(newShape);
		prepareGraphWriting(newShape, oldShape);
		newShape.setStyle(oldShape.getStyle());
		Settings parameters = getSettings();
		applySelectionPainting();
		applyTiling();
		// When transparency is off, a PaintLayer background is shared with the new shape for the write.
		if (!parameters.getBoolean(TRANSPARENT_BACKGROUND_KEY)) {
			Layer oldBackground = oldShape.getLayer();
			if (oldBackground instanceof PaintLayer) {
				PaintLayer merged = (PaintLayer) oldBackground;
				// The old layer points at the new shape for the first write and is pointed back at
				// the old shape afterwards. A second write happens only when GraphFormat.passCount
				// is non-zero: passCount 0 gives one write, and 1 gives two.
				merged.setShape(newShape);
				newShape.setLayer(merged);
				super.writeOutput();
				merged.setShape(oldShape);
				if (GraphFormat.passCount != 0)
					super.writeOutput();
			} else
				super.writeOutput();
		} else
			super.writeOutput();
		addStep(gif);
		snapper.setRoot(snapper.getRoot());
		snapper.setCurrent(oldShape);
	}
}
