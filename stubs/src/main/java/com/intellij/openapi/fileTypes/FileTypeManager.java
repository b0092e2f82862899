// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileTypes;

import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The file types the descriptors register ({@code <fileType name=… implementationClass=… fieldName=…
 * extensions="a;b" fileNames="x;y"/>}) plus those registered directly; matched by exact file name, then extension.
 */
public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  private final Map<String, FileType> myByName = new LinkedHashMap<>();
  private final Map<String, FileType> myByFileName = new LinkedHashMap<>();
  private final Map<String, FileType> myByFileNameIgnoreCase = new LinkedHashMap<>();
  private final Map<String, FileType> myByExtension = new LinkedHashMap<>();
  private final Map<java.util.regex.Pattern, FileType> myByPattern = new LinkedHashMap<>();
  private boolean myLoaded;

  public static @NotNull FileTypeManager getInstance() {
    return INSTANCE;
  }

  private synchronized void ensureLoaded() {
    if (myLoaded) return;
    myLoaded = true;
    register(PlainTextFileType.INSTANCE, "txt");
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.fileType")) {
      Object o = PluginDescriptors.instance(r, null);
      if (!(o instanceof FileType type)) continue;
      myByName.put(type.getName(), type);
      String name = r.attr("name");
      if (name != null) myByName.putIfAbsent(name, type);
      for (String ext : split(r.attr("extensions"))) myByExtension.put(ext.toLowerCase(Locale.ROOT), type);
      for (String fileName : split(r.attr("fileNames"))) myByFileName.put(fileName, type);
      for (String fileName : split(r.attr("fileNamesCaseInsensitive"))) myByFileNameIgnoreCase.put(fileName.toLowerCase(Locale.ROOT), type);
      for (String pattern : split(r.attr("patterns"))) {
        if (pattern.startsWith("*.") && pattern.indexOf('*', 1) < 0 && pattern.indexOf('?') < 0) myByExtension.put(pattern.substring(2).toLowerCase(Locale.ROOT), type);
        else myByPattern.put(java.util.regex.Pattern.compile(pattern.replace(".", "\\.").replace("?", ".").replace("*", ".*")), type);
      }
    }
  }

  private static List<String> split(String s) {
    List<String> result = new ArrayList<>();
    if (s == null) return result;
    for (String part : s.split(";")) {
      part = part.trim();
      if (!part.isEmpty()) result.add(part);
    }
    return result;
  }

  /** Registers a file type for the given extensions. */
  public synchronized void registerFileType(@NotNull FileType type, String @NotNull ... extensions) {
    ensureLoaded();
    register(type, extensions);
  }

  /** Maps one more extension to the file type; the extension leaves the type it had. */
  public synchronized void associateExtension(@NotNull FileType type, @NotNull String extension) {
    ensureLoaded();
    register(type, extension);
  }

  /** Registers a file type for exact file names. */
  public synchronized void registerFileTypeForFileNames(@NotNull FileType type, String @NotNull ... fileNames) {
    ensureLoaded();
    myByName.put(type.getName(), type);
    for (String fileName : fileNames) myByFileName.put(fileName, type);
  }

  private void register(FileType type, String... extensions) {
    myByName.put(type.getName(), type);
    for (String ext : extensions) myByExtension.put(ext.toLowerCase(Locale.ROOT), type);
  }

  @Override
  public @NotNull FileType getFileTypeByFile(@NotNull VirtualFile file) {
    if (file instanceof LightVirtualFile light) {
      Language language = light.getLanguage();
      if (language != null) {
        LanguageFileType type = findLanguageFileType(language);
        if (type != null) return type;
      }
    }
    FileType byName = getFileTypeByFileName(file.getName());
    return byName == UnknownFileType.INSTANCE && !file.isDirectory() ? detect(file) : byName;
  }

  /** What the registered file type detectors tell from the file's first bytes, else an unknown type. */
  private static @NotNull FileType detect(@NotNull VirtualFile file) {
    for (Object o : PluginDescriptors.extensions("com.intellij.fileTypeDetector")) {
      if (!(o instanceof FileTypeDetector detector)) continue;
      byte[] first;
      try (java.io.InputStream in = file.getInputStream()) {
        first = in.readNBytes(detector.getDesiredContentPrefixLength());
      }
      catch (java.io.IOException e) {
        return UnknownFileType.INSTANCE;
      }
      com.intellij.openapi.util.io.ByteSequence sequence = new com.intellij.openapi.util.io.ByteSequence() {
        @Override public int length() { return first.length; }
        @Override public byte byteAt(int index) { return first[index]; }
        @Override public byte[] toBytes() { return first.clone(); }
      };
      // The decoded text is passed even when the bytes are binary, unlike the platform, which
      // gives detectors null for the characters of content that is not text.
      FileType type = detector.detect(file, sequence, new String(first, java.nio.charset.StandardCharsets.UTF_8));
      if (type != null) return type;
    }
    return UnknownFileType.INSTANCE;
  }

  @Override
  public synchronized @NotNull FileType getFileTypeByFileName(@NotNull String fileName) {
    ensureLoaded();
    FileType type = myByFileName.get(fileName);
    if (type == null) type = myByFileNameIgnoreCase.get(fileName.toLowerCase(Locale.ROOT));
    if (type != null) return type;
    for (Map.Entry<java.util.regex.Pattern, FileType> e : myByPattern.entrySet()) {
      if (e.getKey().matcher(fileName).matches()) return e.getValue();
    }
    int dot = fileName.lastIndexOf('.');
    if (dot >= 0) {
      type = myByExtension.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
      if (type != null) return type;
    }
    return UnknownFileType.INSTANCE;
  }

  @Override
  public synchronized @NotNull FileType getFileTypeByExtension(@NotNull String extension) {
    ensureLoaded();
    FileType type = myByExtension.get(extension.toLowerCase(Locale.ROOT));
    return type != null ? type : UnknownFileType.INSTANCE;
  }

  @Override
  public synchronized FileType @NotNull [] getRegisteredFileTypes() {
    ensureLoaded();
    return myByName.values().toArray(FileType.EMPTY_ARRAY);
  }

  @Override
  public synchronized @Nullable FileType findFileTypeByName(@NotNull String fileTypeName) {
    ensureLoaded();
    return myByName.get(fileTypeName);
  }

  public @NotNull FileType getStdFileType(@NotNull String fileTypeName) {
    FileType type = findFileTypeByName(fileTypeName);
    return type != null ? type : PlainTextFileType.INSTANCE;
  }

  public synchronized @Nullable LanguageFileType findLanguageFileType(@NotNull Language language) {
    ensureLoaded();
    for (FileType type : myByName.values()) {
      if (type instanceof LanguageFileType lft && lft.getLanguage() == language && !lft.isSecondary()) return lft;
    }
    for (FileType type : myByName.values()) {
      if (type instanceof LanguageFileType lft && lft.getLanguage() == language) return lft;
    }
    return null;
  }

  /**
   * Only these four folder names are ignored in this stub, unlike the platform, where the ignored
   * names are a user setting that holds more entries and wildcard patterns.
   */
  public boolean isFileIgnored(@NotNull String name) {
    return name.equals(".git") || name.equals(".idea") || name.equals(".svn") || name.equals(".hg");
  }

  @Override
  public boolean isFileIgnored(@NotNull VirtualFile file) {
    return isFileIgnored(file.getName());
  }

  public synchronized @NotNull List<String> getAssociatedExtensions(@NotNull FileType type) {
    ensureLoaded();
    List<String> result = new ArrayList<>();
    for (Map.Entry<String, FileType> e : myByExtension.entrySet()) if (e.getValue() == type) result.add(e.getKey());
    return result;
  }
}
