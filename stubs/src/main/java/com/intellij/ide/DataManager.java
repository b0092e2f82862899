// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.awt.Component;

/** The data of a component: asked of the component and its parents that provide data, innermost first. */
public class DataManager {
  private static final DataManager INSTANCE = new DataManager();

  public static DataManager getInstance() {
    return INSTANCE;
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof DataProvider provider) {
          Object value = provider.getData(dataId);
          if (value != null) return value;
        }
      }
      return null;
    };
  }

  /** The data of the focused component: there are no windows here, so a context without data. */
  public Promise<DataContext> getDataContextFromFocusAsync() {
    return Promises.resolvedPromise(getDataContext(null));
  }
}
