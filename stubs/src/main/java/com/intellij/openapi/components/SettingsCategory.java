// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

public enum SettingsCategory { UI, KEYMAP, CODE, TOOLS, SYSTEM, PLUGINS, OTHER }
