// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.idea.PluginDescriptors;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extensions keyed by language: those registered directly, then those the descriptors register under the extension
 * point with {@code language="<id>"}; a dialect also gets its base language's extensions.
 */
public class LanguageExtension<T> {
  private final String myEpName;
  private final T myDefault;
  private final Map<String, List<T>> myExplicit = new ConcurrentHashMap<>();

  public LanguageExtension(@NotNull String epName) {
    this(epName, null);
  }

  public LanguageExtension(@NotNull String epName, @Nullable T defaultImplementation) {
    myEpName = epName;
    myDefault = defaultImplementation;
  }

  public @NotNull String getName() {
    return myEpName;
  }

  public T forLanguage(@NotNull Language l) {
    List<T> all = allForLanguage(l);
    return all.isEmpty() ? myDefault : all.get(0);
  }

  public @NotNull List<T> allForLanguage(@NotNull Language language) {
    return myAllCache.computeIfAbsent(language, this::computeForLanguage);
  }

  private final Map<Language, List<T>> myAllCache = new ConcurrentHashMap<>();

  private List<T> computeForLanguage(Language language) {
    List<T> result = new ArrayList<>();
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      result.addAll(allForLanguageOnly(l.getID()));
    }
    // Extensions registered for Language.ANY are appended here for every other language, so
    // forLanguage and allForLanguage also return them; in the platform allForLanguage leaves them
    // out and only allForLanguageOrAny appends them.
    if (language != Language.ANY) result.addAll(allForLanguageOnly(Language.ANY.getID()));
    return List.copyOf(result);
  }

  public @NotNull List<T> allForLanguageOrAny(@NotNull Language l) {
    return allForLanguage(l);
  }

  private final Map<String, List<T>> myCache = new ConcurrentHashMap<>();

  private List<T> allForLanguageOnly(String id) {
    return myCache.computeIfAbsent(id, this::computeForLanguageOnly);
  }

  @SuppressWarnings("unchecked")
  private List<T> computeForLanguageOnly(String id) {
    List<T> result = new ArrayList<>(myExplicit.getOrDefault(id, List.of()));
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations(myEpName)) {
      String lang = r.attr("language");
      if (lang == null) lang = "";
      if (!lang.equals(id)) continue;
      Object o = PluginDescriptors.instance(r, null);
      if (o instanceof LanguageExtensionPoint<?> bean) o = bean.getInstance();
      if (o != null) result.add((T)o);
    }
    return result;
  }

  public void addExplicitExtension(@NotNull Language language, @NotNull T extension) {
    myExplicit.computeIfAbsent(language.getID(), k -> new CopyOnWriteArrayList<>()).add(0, extension);
    myCache.clear();
    myAllCache.clear();
  }

  public void addExplicitExtension(@NotNull Language language, @NotNull T extension, @NotNull com.intellij.openapi.Disposable parentDisposable) {
    addExplicitExtension(language, extension);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> removeExplicitExtension(language, extension));
  }

  public void removeExplicitExtension(@NotNull Language language, @NotNull T extension) {
    List<T> l = myExplicit.get(language.getID());
    if (l != null) l.remove(extension);
    myCache.clear();
    myAllCache.clear();
  }
}
