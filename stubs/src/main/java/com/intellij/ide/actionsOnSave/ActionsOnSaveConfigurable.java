// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actionsOnSave;

/** The settings page of the actions run on save. */
public class ActionsOnSaveConfigurable { }
