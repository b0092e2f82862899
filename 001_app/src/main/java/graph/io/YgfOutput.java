package graph.io;

import graph.encode.GraphHandler;
import graph.encode.YgfHandler;

/**
 * Allows to write graphs in YGF.
 */

public class YgfOutput extends GraphFormat {
	/**
	 * Creates an output to YGF.
	 */
	public YgfOutput() {
		super("YGFOutput");
		// Direction 0 marks an output, and the whole graph is written.
		setDirection((byte) 0);
		setSelectionOnly(false);
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new YgfHandler();
	}
}
