// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

import com.jetbrains.rd.ide.model.IconModel;
import com.jetbrains.rd.ide.model.RdRichText;
import java.util.List;

/** An item of a popup menu sent to a client; the fields this project leaves empty are kept as given. */
public record RdPopupMenuModelItem(
  int id,
  IconModel icon,
  IconModel selectedIcon,
  RdRichText text,
  RdRichText shortcut,
  String actionId,
  String description,
  String tooltip,
  boolean isSeparator,
  boolean isEnabled,
  boolean hasSubmenu,
  boolean isSelected,
  List<RdPopupMenuModelItem> children,
  RdPopupMenuItemKind kind,
  RdPopupMenuItemPriority priority,
  RdCustomizableIntentionActionProperties properties
) { }
