package app.canvas;

import app.util.CoordinatePair;
import app.util.Fadable;

/**
 * Combines a coordinate pair with fading and declares no members of its own.
 */
interface CombinedTarget extends CoordinatePair, Fadable
{
}
