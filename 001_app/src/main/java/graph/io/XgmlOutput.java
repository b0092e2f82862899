/*
 * Writes graphs in XGML: the constructor sets the output direction and turns off selection-only
 * writing, and each handler is a new XgmlHandler.
 */
package graph.io;

import graph.encode.GraphHandler;
import graph.encode.XgmlHandler;

/**
 * Allows to write graphs in XGML.
 */

public class XgmlOutput extends GraphFormat {
	public XgmlOutput() {
		super("XGMLOutput");
		setDirection(OUTPUT);
		setSelectionOnly(false);
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new XgmlHandler();
	}
}
