// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A language, registered by its id when created. */
public abstract class Language extends UserDataHolderBase {
  private static final Map<String, Language> ourRegisteredIDs = new ConcurrentHashMap<>();
  private static final Map<Class<? extends Language>, Language> ourRegisteredLanguages = new ConcurrentHashMap<>();

  public static final Language ANY = new Language("") {
    @Override
    public String toString() {
      return "Language: ANY";
    }
  };

  private final Language myBaseLanguage;
  private final String myID;
  private final String[] myMimeTypes;

  protected Language(@NotNull String ID) {
    this(ID, new String[0]);
  }

  protected Language(@NotNull String ID, @NotNull String @NotNull ... mimeTypes) {
    this(null, ID, mimeTypes);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String ID, @NotNull String @NotNull ... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myID = ID;
    myMimeTypes = mimeTypes;
    ourRegisteredLanguages.putIfAbsent(getClass(), this);
    if (ourRegisteredIDs.putIfAbsent(ID, this) != null && !ID.isEmpty() && ourRegisteredIDs.get(ID).getClass() != getClass()) {
      throw new IllegalStateException("Language with ID '" + ID + "' is already registered: " + ourRegisteredIDs.get(ID).getClass());
    }
  }

  public static @NotNull Collection<Language> getRegisteredLanguages() {
    return new ArrayList<>(ourRegisteredIDs.values());
  }

  @SuppressWarnings("unchecked")
  public static <T extends Language> T findInstance(@NotNull Class<T> klass) {
    return (T)ourRegisteredLanguages.get(klass);
  }

  public static @Nullable Language findLanguageByID(@Nullable String id) {
    return id == null ? null : ourRegisteredIDs.get(id);
  }

  public static @NotNull List<Language> findInstancesByMimeType(@Nullable String mimeType) {
    List<Language> result = new ArrayList<>();
    if (mimeType == null) return result;
    for (Language l : ourRegisteredIDs.values()) {
      for (String m : l.myMimeTypes) if (m.equals(mimeType)) result.add(l);
    }
    return result;
  }

  public @NotNull String getID() {
    return myID;
  }

  public @NotNull String getDisplayName() {
    return myID;
  }

  public @NotNull String @NotNull [] getMimeTypes() {
    return myMimeTypes.clone();
  }

  public @Nullable Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public @NotNull List<Language> getDialects() {
    List<Language> result = new ArrayList<>();
    for (Language l : ourRegisteredIDs.values()) if (l.myBaseLanguage == this) result.add(l);
    return result;
  }

  public boolean isCaseSensitive() {
    return false;
  }

  public final boolean is(@Nullable Language another) {
    return this == another;
  }

  public final boolean isKindOf(@Nullable Language another) {
    Language l = this;
    while (l != null) {
      if (l.is(another)) return true;
      l = l.getBaseLanguage();
    }
    return false;
  }

  public final boolean isKindOf(@NotNull String anotherLanguageId) {
    Language l = this;
    while (l != null) {
      if (l.getID().equals(anotherLanguageId)) return true;
      l = l.getBaseLanguage();
    }
    return false;
  }

  /** The file type registered for this language, if any. */
  public @Nullable LanguageFileType getAssociatedFileType() {
    return FileTypeManager.getInstance().findLanguageFileType(this);
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
