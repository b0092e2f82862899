/*
 * Parses the concatenated JSON stream printed by `go list -m -json` into a BuildList that
 * separates main modules from the other dependencies. readDependencies steps over the top-level
 * values, skips anything that is not an object, and passes each object to readDependency. That
 * method reads the known fields, recursing for the nested Replace and Update objects, and skips
 * unknown ones. It then consumes input up to the closing brace and builds a VgoDependencyImpl,
 * whose module directory has gone through the configurable mapper and had its separators
 * normalized. Objects without a Path field are dropped.
 */
package com.selradex.vgo;

import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.JsonReaderEx;
import org.jetbrains.io.JsonUtil;

public class GoListOutputParser {

  /**
   * Applied to the raw Dir value before separator normalization; it receives null when an object
   * has no Dir field.
   */
  private final Function<String, String> myDirMapper;

  public GoListOutputParser() {
    this(Function.identity());
  }

  public GoListOutputParser(@NotNull Function<@Nullable String, @Nullable String> dirMapper) {
    myDirMapper = dirMapper;
  }

  /**
   * Accepts concatenated JSON output of `go list -m -json`
   */
  @NotNull
  public BuildList readDependencies(@NotNull String json) throws JsonParseException {
    List<VgoDependency> mainModules = new ArrayList<>();
    List<VgoDependency> dependencies = new ArrayList<>();
    try (var reader = new JsonReaderEx(json)) {
      // Leniency also lets the reader accept several top-level objects in a row, which is the
      // shape of this command's output.
      reader.setLenient(true); // tolerate non-strict JSON
      while (reader.peek() != JsonToken.END_DOCUMENT) {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
          reader.nextString(); // skip anything that is not an object
          continue;
        }
        // A null result means the object had no Path; the pair's second element is the Main flag
        // that picks the target list.
        var dependency = readDependency(reader);
        if (dependency != null) {
          (dependency.second ? mainModules : dependencies).add(dependency.first);
        }
      }
    }
    return new BuildList(mainModules, dependencies);
  }

  @Nullable
  private Pair<VgoDependencyImpl, Boolean> readDependency(@NotNull JsonReaderEx reader) {
    // When the value is not an object, null is returned and nothing is consumed.
    if (reader.peek() != JsonToken.BEGIN_OBJECT) return null;

    reader.beginObject();
    String path = null;
    String version = null;
    String goVersion = null;
    String dir = null;
    VgoDependencyImpl replace = null;
    boolean main = false;
    boolean indirect = false;
    VgoDependencyImpl update = null;
    List<String> versions = null;
    String retractedNotice = null;
    String deprecationNotice = null;
    while (reader.hasNext()) {
      String name = reader.nextNameOrNull();
      // Null names are treated as unreadable entries, and their values are skipped so that reading
      // stays aligned.
      if (name == null) {
        reader.skipValue();
        continue;
      }

      switch (name) {
        case "Path" -> path = reader.nextString();
        case "Version" -> version = reader.nextString();
        case "Dir" -> dir = reader.nextString();
        // The nested replacement is parsed by this same method; its Main flag is dropped and it
        // becomes null if it lacks a Path.
        case "Replace" -> replace = ObjectUtils.doIfNotNull(readDependency(reader), pair -> pair.first);
        case "Main" -> main = reader.nextBoolean();
        case "Indirect" -> indirect = reader.nextBoolean();
        case "GoVersion" -> goVersion = reader.nextString();
        case "Deprecated" -> deprecationNotice = reader.nextString();
        // The list is joined with the two-character sequence backslash-n, so ["a","b"] becomes
        // a\nb with a literal backslash, not a newline.
        case "Retracted" -> retractedNotice = String.join("\\n", JsonUtil.nextStringList(reader));
        case "Versions" -> versions = JsonUtil.nextStringList(reader);
        case "Update" -> update = ObjectUtils.doIfNotNull(readDependency(reader), pair -> pair.first);
        default -> reader.skipValue();
      }
    }
    // Consumes leftovers up to this object's closing brace so that the caller resumes at the next
    // top-level value; it stops early at the end of the input.
    while (reader.peek() != JsonToken.END_DOCUMENT) {
      if (reader.peek() == JsonToken.END_OBJECT) {
        reader.endObject();
        break;
      }
      reader.nextString(); // skip all until closing }
    }

    // The object has already been fully consumed here, so dropping it leaves the stream in
    // position.
    if (path == null) return null;
    // For example, with the identity mapper a Dir of C:\go\mod is stored as C:/go/mod.
    var dependency = new VgoDependencyImpl(
      path, version, goVersion, PathUtil.toSystemIndependentName(myDirMapper.apply(dir)),
      replace, indirect, update, versions, deprecationNotice, retractedNotice
    );
    return Pair.create(dependency, main);
  }

  /**
   * Holds the two lists exactly as passed in, without copying them.
   */
  public static class BuildList {
    @NotNull
    private final List<VgoDependency> myMainModules;

    @NotNull
    private final List<VgoDependency> myDependencies;

    public BuildList(@NotNull List<VgoDependency> mainModules, @NotNull List<VgoDependency> dependencies) {
      myMainModules = mainModules;
      myDependencies = dependencies;
    }

    @NotNull
    public List<VgoDependency> getMainModules() {
      return myMainModules;
    }

    @NotNull
    public List<VgoDependency> getDependencies() {
      return myDependencies;
    }

    @NotNull
    public List<VgoDependency> getAllModules() {
      // Main modules come first, followed by dependencies in their parsed order.
      return ContainerUtil.concat(myMainModules, myDependencies);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      BuildList buildList = (BuildList)o;
      // Because List.equals is used, two build lists are equal only when both lists match element
      // by element in the same order.
      return myMainModules.equals(buildList.myMainModules) &&
             myDependencies.equals(buildList.myDependencies);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myMainModules, myDependencies);
    }
  }
}
