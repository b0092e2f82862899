// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

/** What a drag started from a source carries. */
public class DnDDragStartBean {
  private final Object attachedObject;

  public DnDDragStartBean(Object attachedObject) { this.attachedObject = attachedObject; }

  public Object getAttached() { return attachedObject; }
}
