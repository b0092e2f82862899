// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

/** What an item of a popup menu is. */
public enum RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }
