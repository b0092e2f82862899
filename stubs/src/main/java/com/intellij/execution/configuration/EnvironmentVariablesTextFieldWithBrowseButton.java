// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configuration;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A field that shows environment variables as {@code NAME=value;...}; its button opens the dialog that edits them. */
public class EnvironmentVariablesTextFieldWithBrowseButton extends TextFieldWithBrowseButton {
  private Map<String, String> envs = new LinkedHashMap<>();
  private boolean passParentEnvs = true;
  private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

  public EnvironmentVariablesTextFieldWithBrowseButton() {
    // The text is read-only here and changes only through setEnvs, unlike the host's field, which
    // also parses variables typed into its text.
    getTextField().setEditable(false);
    JButton browse = new JButton("...");
    browse.addActionListener(e -> createDialog().show());
    add(browse);
  }

  protected EnvironmentVariablesDialog createDialog() {
    return new EnvironmentVariablesDialog(this);
  }

  public Map<String, String> getEnvs() { return Collections.unmodifiableMap(new LinkedHashMap<>(envs)); }

  public void setEnvs(Map<String, String> envs) {
    this.envs = new LinkedHashMap<>(envs);
    setText(this.envs.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(";")));
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener listener : listeners) listener.stateChanged(event);
  }

  public boolean isPassParentEnvs() { return passParentEnvs; }

  public void setPassParentEnvs(boolean passParentEnvs) { this.passParentEnvs = passParentEnvs; }

  public void addChangeListener(ChangeListener listener) { listeners.add(listener); }

  public void removeChangeListener(ChangeListener listener) { listeners.remove(listener); }
}
