// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import javax.swing.Icon;

public interface Iconable {
  int ICON_FLAG_VISIBILITY = 0x0001;
  int ICON_FLAG_READ_STATUS = 0x0002;

  Icon getIcon(int flags);

  /** Marks an int that holds ICON_FLAG_* bits. */
  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
  @java.lang.annotation.Target({java.lang.annotation.ElementType.PARAMETER, java.lang.annotation.ElementType.TYPE_USE,
                                java.lang.annotation.ElementType.METHOD, java.lang.annotation.ElementType.LOCAL_VARIABLE})
  @interface IconFlags {
  }
}
