package graph.io;

import graph.encode.GmlHandler;
import graph.encode.GraphHandler;

/**
 * Allows to read graphs in GML.
 */

public class GmlInput extends GraphFormat {
	/**
	 * Creates an input for GML.
	 */
	public GmlInput() {
		super("GMLInput");
		// Direction 1 marks this as an input, like the other input classes.
		setDirection((byte) 1);
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new GmlHandler();
	}
}
