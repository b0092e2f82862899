// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A structure node for a PSI element: its children come from {@link #getChildrenBase()}, its text from the subclass. */
public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement, ItemPresentation {
  private final T myElement;

  protected PsiTreeElementBase(T element) {
    myElement = element;
  }

  public final @Nullable T getElement() {
    return myElement != null && myElement.isValid() ? myElement : null;
  }

  @Override
  public T getValue() {
    return getElement();
  }

  public abstract @NotNull Collection<StructureViewTreeElement> getChildrenBase();

  @Override
  public abstract @Nullable String getPresentableText();

  /**
   * Only getChildrenBase() is used, unlike the platform, which also merges in the children that
   * structure view extensions add.
   */
  @Override
  public final StructureViewTreeElement @NotNull [] getChildren() {
    return getElement() == null ? EMPTY_ARRAY : getChildrenBase().toArray(EMPTY_ARRAY);
  }

  @Override
  public @NotNull ItemPresentation getPresentation() {
    return this;
  }

  @Override
  public @Nullable String getLocationString() {
    return null;
  }

  /**
   * Always null here, while the platform asks the element for its icon.
   */
  @Override
  public @Nullable Icon getIcon(boolean open) {
    return null;
  }

  @Override
  public String getName() {
    return getPresentableText();
  }

  @Override
  public void navigate(boolean requestFocus) {
    if (getElement() instanceof NavigationItem item) item.navigate(requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return getElement() instanceof NavigationItem item && item.canNavigate();
  }

  @Override
  public boolean canNavigateToSource() {
    return canNavigate();
  }

  @Override
  public String toString() {
    return String.valueOf(getPresentableText());
  }
}
