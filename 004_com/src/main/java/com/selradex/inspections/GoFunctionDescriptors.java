/*
 * Holds a user-editable list of Go functions for inspection options, each one an import path
 * paired with a function name. Two parallel lists store the pairs, with index i of each list
 * belonging together, so every mutation must touch both lists at the same index. The set passed at
 * construction is kept as the default. writeList stores nothing while the current pairs equal that
 * default, and readList replaces the contents only when stored data is present. getTable exposes
 * the two lists as the columns of an options table.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptTable;
import com.intellij.codeInspection.options.OptionContainer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDescriptors implements OptionContainer {
  /**
   * Lock-free copy-on-write lists, so any iteration sees a stable snapshot even if another thread
   * adds or removes entries meanwhile.
   */
  private final List<String> myImportPaths;
  private final List<String> myFunctionNames;
  /**
   * Default entries in "importPath.name" form; isDefault compares the current pairs against this
   * set.
   */
  private final Set<String> myDefault;

  public GoFunctionDescriptors() {
    this(Collections.emptySet());
  }

  public GoFunctionDescriptors(@NotNull Set<String> defaultFunctions) {
    myImportPaths = ContainerUtil.createLockFreeCopyOnWriteList();
    myFunctionNames = ContainerUtil.createLockFreeCopyOnWriteList();

    // Copied, so later changes to the caller's set do not alter the defaults.
    myDefault = new HashSet<>(defaultFunctions);
    addAll(defaultFunctions);
  }

  void addAll(@NotNull Set<String> functions) {
    functions.forEach(this::add);
  }

  void add(@NotNull String importPathAndName) {
    // Splitting at the last dot lets import paths contain dots, so "a/b.c.F" becomes import path
    // "a/b.c" and name "F"; input with no dot, a leading dot (".F") or a trailing dot ("a.")
    // throws.
    int lastDot = importPathAndName.lastIndexOf(".");
    if (lastDot == -1 || lastDot == 0 || lastDot == importPathAndName.length() - 1) {
      throw new IllegalArgumentException("Wrong function name: " + importPathAndName);
    }
    add(importPathAndName.substring(0, lastDot), importPathAndName.substring(lastDot + 1));
  }

  /**
   * This overload does no validation, and duplicate pairs are appended and kept.
   */
  public void add(@NotNull String importPath, @NotNull String functionName) {
    myImportPaths.add(importPath);
    myFunctionNames.add(functionName);
  }

  boolean contains(@Nullable String importPath, @Nullable String functionName) {
    // A null argument means not contained; otherwise this is a linear scan over the zipped pairs.
    return importPath != null && functionName != null &&
           ContainerUtil.find(ContainerUtil.zip(myImportPaths, myFunctionNames),
                              pair -> importPath.equals(pair.first) &&
                                      functionName.equals(pair.second)) != null;
  }

  void remove(@Nullable String importPath, @Nullable String functionName) {
    // A null or empty argument is a no-op, and every matching duplicate pair is removed.
    if (StringUtil.isEmpty(importPath) || StringUtil.isEmpty(functionName)) return;

    // walk backwards so removals keep both lists aligned
    for (int i = myImportPaths.size() - 1; i >= 0; i--) {
      if (importPath.equals(myImportPaths.get(i)) && functionName.equals(myFunctionNames.get(i))) {
        myImportPaths.remove(i);
        myFunctionNames.remove(i);
      }
    }
  }

  /**
   * Both getters return the live list rather than a copy, so a caller that edits one list must
   * edit the other at the same index.
   */
  @NotNull
  List<String> getImportPaths() {
    return myImportPaths;
  }

  @NotNull
  List<String> getFunctionNames() {
    return myFunctionNames;
  }

  public List<GoFunctionDescriptor> getDescriptors() {
    List<GoFunctionDescriptor> result = new ArrayList<>(myImportPaths.size());
    for (int i = 0; i < myImportPaths.size(); i++) {
      result.add(new GoFunctionDescriptor(myImportPaths.get(i), myFunctionNames.get(i)));
    }
    return result;
  }

  void clear() {
    myImportPaths.clear();
    myFunctionNames.clear();
  }

  private boolean isDefault() {
    // Order and duplicates are ignored here: lists holding "a.F" twice still match a default set
    // of {"a.F"}.
    Set<String> functions = new HashSet<>(myImportPaths.size());
    ContainerUtil.zip(myImportPaths, myFunctionNames).forEach(pair -> functions.add(pair.first + "." + pair.second));
    return functions.equals(myDefault);
  }

  public static void readList(@NotNull Element node, @NotNull GoFunctionDescriptors dst) {
    Element items = node.getChild("functions");
    // Without a functions element the current contents, such as the defaults, are left untouched.
    if (items == null) return;
    dst.clear();
    for (Element item : (java.util.List<Element>)items.getChildren("function")) {
      String importPath = item.getAttributeValue("importPath");
      String name = item.getAttributeValue("name");
      // Entries missing either attribute are skipped silently.
      if (importPath != null && name != null) {
        dst.add(importPath, name);
      }
    }
  }

  public void writeList(@NotNull Element node) {
    // When the pairs are unchanged from the defaults nothing is written, so a later readList finds
    // no element and keeps the defaults.
    if (!isDefault()) {
      Element itemsElement = new Element("functions");

      assert myFunctionNames.size() == myImportPaths.size();
      // Duplicate pairs are written only once, in first-seen order.
      Set<String> unique = new HashSet<>();
      for (int i = 0; i < myImportPaths.size(); i++) {
        String importPath = myImportPaths.get(i);
        String functionName = myFunctionNames.get(i);
        if (unique.add(importPath + "." + functionName)) {
          Element element = new Element("function");
          element.setAttribute("importPath", importPath);
          element.setAttribute("name", functionName);
          itemsElement.addContent(element);
        }
      }
      node.addContent(itemsElement);
    }
  }

  /**
   * The column ids are the names of the two list fields, which the option binding resolves by
   * name, so renaming either field requires changing its id here.
   */
  public OptTable getTable(@NotNull @Nls String label) {
    return OptPane.table(
      label,
      OptPane.column("myImportPaths", GoBundle.message("go.inspection.options.panel.import.path")),
      OptPane.column("myFunctionNames", GoBundle.message("go.inspection.options.panel.function.name"))
    );
  }
}
