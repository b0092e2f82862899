// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public class Presentation implements Cloneable {
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;
  private final java.util.Map<Object, Object> client = new java.util.HashMap<>();
  private java.beans.PropertyChangeSupport changes;

  public Presentation() { }

  public Presentation(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { String old = this.text; this.text = text; fire("text", old, text); }
  public void setText(Supplier<String> text) { setText(text == null ? null : text.get()); }
  /**
   * The mnemonic flag is ignored, unlike the platform, which with it set strips the mnemonic
   * marker from the text.
   */
  public void setText(String text, boolean mayContainMnemonic) { setText(text); }
  public String getDescription() { return description; }
  public void setDescription(String description) { String old = this.description; this.description = description; fire("description", old, description); }
  /**
   * Fires no change, unlike the platform's supplier form, which tells listeners as the string form
   * does.
   */
  public void setDescription(Supplier<String> description) { this.description = description == null ? null : description.get(); }
  public Icon getIcon() { return icon; }

  private Icon hoveredIcon;

  public Icon getHoveredIcon() { return hoveredIcon; }

  public void setHoveredIcon(Icon icon) { hoveredIcon = icon; }
  public void setIcon(Icon icon) { Icon old = this.icon; this.icon = icon; fire("icon", old, icon); }
  public boolean isEnabled() { return enabled; }
  /**
   * Fires no change for enabled or visible, unlike the platform.
   */
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public void setEnabledAndVisible(boolean value) { enabled = value; visible = value; }
  public boolean isEnabledAndVisible() { return enabled && visible; }
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) { @SuppressWarnings("unchecked") T t = (T)client.get(key); return t; }
  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) { Object old = client.put(key, value); fire(key.toString(), old, value); }

  /** Tells the listener of each change of text, description, icon (by those names) and client property (by its key's name). */
  public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    if (changes == null) changes = new java.beans.PropertyChangeSupport(this);
    changes.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    if (changes != null) changes.removePropertyChangeListener(listener);
  }

  private void fire(String name, Object oldValue, Object newValue) {
    if (changes != null) changes.firePropertyChange(name, oldValue, newValue);
  }

  @Override
  public Presentation clone() {
    try { Presentation copy = (Presentation)super.clone(); copy.changes = null; return copy; }
    catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }
}
