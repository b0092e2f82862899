// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.ui.EditorTextField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Optional;
import java.util.function.Supplier;

/** Checks a component with the validator given, on demand, on document changes and on focus loss; keeps the result. */
public class ComponentValidator {
  private static final String KEY = ComponentValidator.class.getName();

  private final Disposable myParentDisposable;
  private Supplier<? extends ValidationInfo> myValidator;
  private JComponent myComponent;
  private ValidationInfo myValidationInfo;
  private boolean myEnabled = true;

  public ComponentValidator(@NotNull Disposable parentDisposable) {
    myParentDisposable = parentDisposable;
  }

  public @NotNull ComponentValidator withValidator(@NotNull Supplier<? extends ValidationInfo> validator) {
    myValidator = validator;
    return this;
  }

  public @NotNull ComponentValidator installOn(@NotNull JComponent component) {
    myComponent = component;
    component.putClientProperty(KEY, this);
    return this;
  }

  public @NotNull ComponentValidator andRegisterOnDocumentListener(@NotNull JTextComponent field) {
    field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override public void insertUpdate(javax.swing.event.DocumentEvent e) { revalidate(); }
      @Override public void removeUpdate(javax.swing.event.DocumentEvent e) { revalidate(); }
      @Override public void changedUpdate(javax.swing.event.DocumentEvent e) { revalidate(); }
    });
    return this;
  }

  public @NotNull ComponentValidator andRegisterOnDocumentListener(@NotNull EditorTextField field) {
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        revalidate();
      }
    }, myParentDisposable);
    return this;
  }

  public @NotNull ComponentValidator andStartOnFocusLost() {
    if (myComponent != null) {
      myComponent.addFocusListener(new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
          revalidate();
        }
      });
    }
    return this;
  }

  public static @NotNull Optional<ComponentValidator> getInstance(@Nullable JComponent component) {
    Object validator = component != null ? component.getClientProperty(KEY) : null;
    return validator instanceof ComponentValidator v ? Optional.of(v) : Optional.empty();
  }

  public void enableValidation() {
    myEnabled = true;
  }

  public void revalidate() {
    // Only stores what the validator returns, unlike the platform's validator, which also outlines
    // the component and can pop up the message.
    if (myEnabled && myValidator != null) myValidationInfo = myValidator.get();
  }

  public @Nullable ValidationInfo getValidationInfo() {
    return myValidationInfo;
  }

  public void updateInfo(@Nullable ValidationInfo info) {
    // Keeps the info without showing it, unlike the platform, which updates the outline and popup
    // on the component.
    myValidationInfo = info;
  }
}
