package graph.io;

import graph.encode.GmlHandler;
import graph.encode.GraphHandler;

/**
 * Allows to write graphs in GML.
 */

public class GmlOutput extends GraphFormat {
	/**
	 * Creates an output for GML.
	 */
	public GmlOutput() {
		super("GMLOutput");
		// 0 is the direction every output class here uses; the input classes use 1.
		setDirection((byte) 0);
		// Writes the whole graph, not just the selection.
		setSelectionOnly(false);
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new GmlHandler();
	}
}
