package app.canvas;

/**
 * Selects the package-level constructor of {@link RealizerConfigRegistry}; has no members.
 */
class ConstructorMarker {
}
