// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.gotoByName;

/** A choose-by-name component: what it tells of the element chosen and of its closing. */
public interface ChooseByNamePopupComponent {
  abstract class Callback {
    public abstract void elementChosen(Object element);

    public void onClose() { }
  }
}
