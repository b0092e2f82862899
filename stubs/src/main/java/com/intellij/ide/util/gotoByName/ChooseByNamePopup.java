// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

/**
 * The popup that offers the elements of a model by name. The popup window is not rebuilt: invoking it shows nothing
 * and chooses nothing; closing it tells the callback it was closed.
 */
public class ChooseByNamePopup implements ChooseByNamePopupComponent {
  public static final Key<ChooseByNamePopup> CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY = Key.create("ChooseByNamePopup");

  protected final Project myProject;
  protected final ChooseByNameModel myModel;
  protected final ChooseByNameItemProvider myProvider;
  private final String myPredefinedText;
  private boolean mySearchInAnyPlace;
  private boolean myDisposed;
  private Callback myCallback;

  protected ChooseByNamePopup(Project project, ChooseByNameModel model, ChooseByNameItemProvider provider, ChooseByNamePopup oldPopup,
                              String predefinedText, boolean mayRequestOpenInCurrentWindow, int initialIndex) {
    myProject = project;
    myModel = model;
    myProvider = provider;
    myPredefinedText = predefinedText;
  }

  public void setSearchInAnyPlace(boolean searchInAnyPlace) { mySearchInAnyPlace = searchInAnyPlace; }

  public boolean isSearchInAnyPlace() { return mySearchInAnyPlace; }

  public ChooseByNameModel getModel() { return myModel; }

  /** Keeps the callback; there is no window to show. */
  public void invoke(Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    myCallback = callback;
  }

  /** The element chosen in the list: nothing, as there is no list to choose in. */
  public Object getChosenElement() { return null; }

  /** Whether the popup was closed. */
  protected boolean checkDisposed() { return myDisposed; }

  /** Closes the popup (once): it leaves the project and its callback hears of it. */
  public void close(boolean isOk) {
    if (myDisposed) return;
    myDisposed = true;
    if (myProject.getUserData(CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY) == this) myProject.putUserData(CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, null);
    if (myCallback != null) myCallback.onClose();
  }
}
