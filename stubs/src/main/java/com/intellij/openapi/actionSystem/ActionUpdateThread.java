// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread { BGT, EDT, OLD_EDT }
