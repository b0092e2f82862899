package app.canvas;

/**
 * The bend handler every style starts with (see {@link StyleRegistry#createTypeMap()}).
 */
class DefaultBendHandler implements K {
}
