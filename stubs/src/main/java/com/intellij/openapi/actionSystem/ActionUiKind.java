// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

public interface ActionUiKind {
  ActionUiKind NONE = new ActionUiKind() { };
  ActionUiKind TOOLBAR = new ActionUiKind() { };
}
