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

  public Presentation() { }

  public Presentation(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setText(Supplier<String> text) { this.text = text == null ? null : text.get(); }
  public void setText(String text, boolean mayContainMnemonic) { this.text = text; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public void setDescription(Supplier<String> description) { this.description = description == null ? null : description.get(); }
  public Icon getIcon() { return icon; }
  public void setIcon(Icon icon) { this.icon = icon; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public void setEnabledAndVisible(boolean value) { enabled = value; visible = value; }
  public boolean isEnabledAndVisible() { return enabled && visible; }
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) { @SuppressWarnings("unchecked") T t = (T)client.get(key); return t; }
  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) { client.put(key, value); }

  @Override
  public Presentation clone() {
    try { return (Presentation)super.clone(); }
    catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }
}
