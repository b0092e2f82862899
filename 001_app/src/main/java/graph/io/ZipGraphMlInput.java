package graph.io;

import graph.encode.GraphHandler;
import graph.encode.ZipGraphMlHandler;

/**
 * Input for zipped GraphML.
 */

public class ZipGraphMlInput extends GraphFormat {

	/**
	 * Creates a new input.
	 */
	public ZipGraphMlInput() {
		super("ZipGraphMLInput");
		// Direction 1 marks this as an input.
		setDirection((byte) 1);
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new ZipGraphMlHandler();
	}
}
