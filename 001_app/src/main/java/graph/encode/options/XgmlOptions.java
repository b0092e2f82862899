package graph.encode.options;

/**
 * Options of XGML reading; reading has none to set yet.
 */
public class XgmlOptions {
}
