// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.idea.ComponentContainer;

/** The bean of a language extension: the language id and the implementation class, made once. */
public class LanguageExtensionPoint<T> {
  public String language;
  public String implementationClass;
  private volatile T myInstance;

  public LanguageExtensionPoint() {
  }

  public LanguageExtensionPoint(String language, T instance) {
    this.language = language;
    this.implementationClass = instance.getClass().getName();
    myInstance = instance;
  }

  public String getKey() {
    return language;
  }

  @SuppressWarnings("unchecked")
  public T getInstance() {
    T t = myInstance;
    if (t != null) return t;
    synchronized (this) {
      if (myInstance == null) {
        try {
          Class<?> c = Class.forName(implementationClass, true, LanguageExtensionPoint.class.getClassLoader());
          myInstance = (T)ComponentContainer.construct(c, null);
        }
        catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      return myInstance;
    }
  }
}
