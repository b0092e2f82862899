// Stand-in for the host platform: only what this project calls.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Texts by key from the properties file {@code <pathToBundle>.properties} beside the bundle's class. */
public abstract class AbstractBundle {
  private final String pathToBundle;
  private volatile ResourceBundle bundle;

  protected AbstractBundle(String pathToBundle) { this.pathToBundle = pathToBundle; }

  public ResourceBundle getResourceBundle() {
    ResourceBundle result = bundle;
    if (result == null) {
      result = ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, getClass().getClassLoader());
      bundle = result;
    }
    return result;
  }

  /** The text of {@code key}, with {@code params} put in its {0}, {1}… places when given. */
  public String getMessage(String key, Object... params) {
    return message(getResourceBundle(), key, params);
  }

  public boolean containsKey(String key) { return getResourceBundle().containsKey(key); }

  public static String message(ResourceBundle bundle, String key, Object... params) {
    String value;
    try {
      value = bundle.getString(key);
    }
    catch (MissingResourceException e) {
      throw new MissingResourceException("No text for '" + key + "' in " + bundle.getBaseBundleName(), bundle.getBaseBundleName(), key);
    }
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
