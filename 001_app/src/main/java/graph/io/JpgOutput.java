/*
 * Writes the graph as a JPG through a JpgEncoder. createParameters defines viewport, quality,
 * antialiasing, selection painting and tiling settings. writeOutput makes a new shape the
 * snapper's current one, passes the settings to the encoder, runs the base write, and then makes
 * the old shape current again.
 */
package graph.io;

import app.canvas.Layer;
import app.canvas.PaintLayer;
import app.canvas.Realizer;
import app.canvas.ViewNode;
import app.settings.Settings;
import graph.encode.GraphEncoder;
import graph.encode.JpgEncoder;
import graph.encode.JpgSettings;

/**
 * Allows to write graphs as JPG images.
 */

public class JpgOutput extends AbstractImageOutput {
	private static final String JPG_OUTPUT_NAME = "JPG_OUTPUT";
	private static final String JPG_FORMAT_KEY = "JPG";
	private static final String QUALITY_KEY = "QUALITY";
	private static final String ANTIALIASING_KEY = "ANTIALIASING";
	private JpgSettings encoder = new JpgSettings();

	/**
	 * Creates a new JpgOutput. The parameters are taken from default.
	 */
	public JpgOutput() {
		super(JPG_OUTPUT_NAME);
	}

	@Override
	protected Settings createParameters() {
		Settings result = new Settings(JPG_OUTPUT_NAME);
		result.addGroup("VIEWPORT");
		addViewport(result);
		// encoder settings
		result.addGroup(JPG_FORMAT_KEY);
		// Quality is an integer percent with default 75, bounded to 1..100 by the setting itself.
		result.addInt(QUALITY_KEY, 75, 1, 100);
		result.addBoolean(ANTIALIASING_KEY, true);
		addSelectionPainting(result);
		result.addGroup("TILING");
		addTiling(result);
		return result;
	}

	@Override
	protected GraphEncoder createEncoder() {
		return new JpgEncoder();
	}

	@Override
	protected void writeOutput() {
		JpgEncoder jpg = (JpgEncoder) getHandler();
		ViewNode snapper = getSnapper();
		Realizer newShape = jpg.createShape(snapper);
		Realizer oldShape = getTargetShape();
		snapper.setCurrent(newShape);
		prepareGraphWriting(newShape, oldShape);
		newShape.setStyle(oldShape.getStyle());
		Settings parameters = getSettings();
		// The percent becomes a fraction for the encoder: the default 75 gives 0.75, and 1 gives
		// 0.01.
		jpg.setQuality(0.01f * parameters.getInt(QUALITY_KEY));
		jpg.setAntialiasing(parameters.getBoolean(ANTIALIASING_KEY));
		applySelectionPainting();
		applyTiling();
		Layer oldBackground = oldShape.getLayer();
		// Without a PaintLayer background, exactly one base write happens. With one, the layer
		// moves to the new shape for the write and then back, and a second write follows if
		// GraphFormat.passCount is non-zero.
		if (oldBackground instanceof PaintLayer) {
			PaintLayer merged = (PaintLayer) oldBackground;
			merged.setShape(newShape);
			newShape.setLayer(merged);
			super.writeOutput();
			merged.setShape(oldShape);
			if (GraphFormat.passCount != 0)
				super.writeOutput();
		} else
			super.writeOutput();
		addStep(jpg);
		snapper.setRoot(snapper.getRoot());
		snapper.setCurrent(oldShape);
	}
}
