/*
 * Base for image writers. Both constructors set the direction to output (byte 0) and turn off
 * selection-only writing, and createGraphHandler delegates to the subclass's createEncoder.
 * Subclasses call prepareGraphWriting, applySelectionPainting and applyTiling from their write
 * step. The last two read keys that addSelectionPainting and the tiling settings define, so those
 * keys must be present in the subclass's Settings.
 */
package graph.io;

import app.canvas.Realizer;
import app.settings.Settings;
import graph.encode.GraphEncoder;
import graph.encode.GraphHandler;
import graph.encode.HtmlTableTiling;

/**
 * Abstract class for generating output in image formats.
 */
public abstract class AbstractImageOutput extends GraphFormat {
	/**
	 * Key shared by addSelectionPainting and applySelectionPainting.
	 */
	protected static final String SELECTION_PAINTING_KEY = "SELECTION_PAINTING";

	protected AbstractImageOutput(String basicName, String title, String hint) {
		super(basicName, title, hint);
		setDirection((byte) 0);
		setSelectionOnly(false);
	}

	protected AbstractImageOutput(String name) {
		super(name);
		setDirection((byte) 0);
		setSelectionOnly(false);
	}

	/**
	 * Adds the selection painting setting, switched off by default.
	 * 
	 * @param result
	 */
	protected void addSelectionPainting(Settings result) {
		result.addBoolean(SELECTION_PAINTING_KEY, false);
	}

	protected void prepareGraphWriting(Realizer newShape, Realizer oldShape) {
		// The new shape is made non-selectable before the base preparation runs.
		newShape.setSelectable(false);
		super.prepareGraphWriting(newShape, oldShape);
	}

	/**
	 * If selection painting settings is switched on, marks selection.
	 */
	protected void applySelectionPainting() {
		// The handler cast to GraphEncoder holds because createGraphHandler returns
		// createEncoder().
		Settings parameters = getSettings();
		((GraphEncoder) getHandler()).setSelectionPainting(parameters.getBoolean(SELECTION_PAINTING_KEY));
	}

	protected void applyTiling() {
		Settings s = getSettings();
		// With tiling off, nothing is added. With it on, an HtmlTableTiling step wraps the
		// handler, using the column and row counts from settings.
		if (s.getBoolean("TILING_ACTIVE")) {
			HtmlTableTiling tiling = new HtmlTableTiling(getHandler());
			tiling.setColumnCount(s.getInt("TILE_COLUMN_COUNT"));
			tiling.setRowCount(s.getInt("TILE_ROW_COUNT"));
			tiling.setGenerateHtmlTable(s.getBoolean("GENERATE_HTML_TABLE"));

			addStep(tiling);
		}
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return createEncoder();
	}

	protected abstract GraphEncoder createEncoder();
}
