package app.canvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Handles model changes of an ItemList: unregisters the list's
 * registration from the old model and rebuilds the list.
 */
class ModelChangeListener implements PropertyChangeListener {

	/** The item list to be affected. */
	private final ItemList owner;

	/**
	 * Creates a new property change listener for ItemList model
	 * changes.
	 * 
	 * @param owner
	 *            The item list to be affected.
	 */
	ModelChangeListener(final ItemList owner) {
		this.owner = owner;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(
	 *      java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		// detach from the old model
		if (ItemList.getRegistration(owner) != null
				&& evt.getOldValue() instanceof ViewNode) {
			((ViewNode) evt.getOldValue()).unregister(ItemList
					.getRegistration(owner));
			// Cleared so that a later model change finds no registration and skips the unregister
			// step.
			ItemList.setRegistration(owner, null);
		}

		// Rebuilds on every change, also when there was no registration or the old value is not a
		// ViewNode.
		owner.rebuild();
	}
}
