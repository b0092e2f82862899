package app.canvas;


/**
 * What a state handler's state shows of an interaction.
 */
public interface StateView {
}
