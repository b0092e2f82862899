// Stand-in for the host platform: only what this project calls.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class DatabaseIcons {
  private DatabaseIcons() { }

  public static final Icon Dbms = IconLoader.getIcon("/databaseIcons/dbms.svg", DatabaseIcons.class);
}
