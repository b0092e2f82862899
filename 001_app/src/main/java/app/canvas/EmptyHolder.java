package app.canvas;

/**
 * Declares no members; instances carry no state.
 */
class EmptyHolder
{
}
