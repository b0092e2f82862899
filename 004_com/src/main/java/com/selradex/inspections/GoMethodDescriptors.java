/*
 * Holds a set of Go method descriptors, each an import path, a receiver and a method name, as
 * three parallel lists where index i of each list forms one entry. add, addAll and clear change
 * all three lists together to keep them aligned. Inspections query entries through contains or
 * getDescriptors. readList and writeList persist the entries as JDOM XML, writing nothing when the
 * entries equal a defaults instance. asParts parses the "(*path.Recv).method" text form back into
 * its three parts, and getTable exposes the lists as option table columns.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptTable;
import com.intellij.codeInspection.options.OptionContainer;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMethodDescriptors implements OptionContainer {
  /**
   * Parallel to myReceivers and myMethodNames, and created as lock-free copy-on-write lists. The
   * getters hand these lists out directly, so callers must keep all three the same length.
   */
  private final List<String> myImportPaths;
  private final List<String> myReceivers;
  private final List<String> myMethodNames;

  public GoMethodDescriptors() {
    myImportPaths = ContainerUtil.createLockFreeCopyOnWriteList();
    myReceivers = ContainerUtil.createLockFreeCopyOnWriteList();
    myMethodNames = ContainerUtil.createLockFreeCopyOnWriteList();
  }

  public GoMethodDescriptors(@NotNull GoMethodDescriptors defaults) {
    myImportPaths = ContainerUtil.createLockFreeCopyOnWriteList();
    myReceivers = ContainerUtil.createLockFreeCopyOnWriteList();
    myMethodNames = ContainerUtil.createLockFreeCopyOnWriteList();
    addAll(defaults);
  }

  /**
   * Appends every entry of the argument after the current ones, in order, keeping the three lists
   * aligned.
   */
  public void addAll(@NotNull GoMethodDescriptors defaults) {
    myImportPaths.addAll(defaults.myImportPaths);
    myReceivers.addAll(defaults.myReceivers);
    myMethodNames.addAll(defaults.myMethodNames);
  }

  public void add(@NotNull String importPath, @NotNull String receiver, @NotNull String methodName) {
    myImportPaths.add(importPath);
    myReceivers.add(receiver);
    myMethodNames.add(methodName);
  }
  
  /**
   * Scans linearly and needs all three parts to match at the same index. A null in any argument
   * returns false without scanning.
   */
  boolean contains(@Nullable String importPath, @Nullable String receiver, @Nullable String methodName) {
    if (importPath == null || receiver == null || methodName == null) return false;
    for (int i = 0; i < myImportPaths.size(); i++) {
      if (importPath.equals(myImportPaths.get(i)) && receiver.equals(myReceivers.get(i)) && methodName.equals(myMethodNames.get(i))) {
        return true;
      }
    }
    return false;
  }
  
  void clear() { 
    myImportPaths.clear(); 
    myReceivers.clear(); 
    myMethodNames.clear();
  }
  
  @NotNull
  public List<String> getImportPaths() {
    return myImportPaths;
  }

  @NotNull
  public List<String> getReceivers() {
    return myReceivers;
  }

  @NotNull
  public List<String> getMethodNames() {
    return myMethodNames;
  }
  
  /**
   * Builds a fresh list sized to the current entry count, so changing the result does not touch
   * the stored lists.
   */
  public List<GoMethodDescriptor> getDescriptors() {
    List<GoMethodDescriptor> result = new ArrayList<GoMethodDescriptor>(myImportPaths.size());
    for (int i = 0; i < myImportPaths.size(); i++) {
      result.add(new GoMethodDescriptor(myImportPaths.get(i), myReceivers.get(i), myMethodNames.get(i)));
    }
    return result;
  }

  public static void readList(@NotNull Element node, @NotNull GoMethodDescriptors dst) {
    Element items = node.getChild("methods");
    if (items == null) { 
      return;
    }
    // Clears only once a "methods" child is found, so a node without one leaves dst unchanged, for
    // example still holding defaults. A "method" element missing any of its three attributes is
    // skipped.
    dst.clear();
    for (Element item : (java.util.List<Element>)items.getChildren("method")) {
      String importPath = item.getAttributeValue("importPath");
      String receiver = item.getAttributeValue("receiver");
      String name = item.getAttributeValue("name");
      if (importPath != null && receiver != null && name != null) {
        dst.add(importPath, receiver, name);
      }
    }
  }

  public void writeList(@NotNull Element node, @NotNull GoMethodDescriptors defaults) {
    // When the entries equal the defaults in both content and order, no "methods" element is
    // written. A later readList then finds none and keeps what the target already held.
    if (defaults.myImportPaths.equals(myImportPaths) &&
        defaults.myReceivers.equals(myReceivers) &&
        defaults.myMethodNames.equals(myMethodNames)) {
      return;
    }
    Element itemsElement = new Element("methods");
    Set<String> unique = new HashSet<>();
    for (int i = 0; i < myImportPaths.size(); i++) {
      String importPath = myImportPaths.get(i);
      String receiver = myReceivers.get(i);
      String methodName = myMethodNames.get(i);
      // Entries are deduplicated by their formatted text, so a repeated triple is written only
      // once and the first occurrence wins.
      if (unique.add(asString(importPath, receiver, methodName))) {
        Element element = new Element("method");
        element.setAttribute("importPath", importPath);
        element.setAttribute("receiver", receiver);
        element.setAttribute("name", methodName);
        itemsElement.addContent(element);
      }
    }
    node.addContent(itemsElement);
  }
  
  // Formats as "(importPath.Receiver).method", with "*" before the import path for pointer receivers
  @NotNull
  private static String asString(@NotNull String importPath, @NotNull String receiver, @NotNull String methodName) {
    // For example, "net/http", "*Client" and "Do" become "(*net/http.Client).Do".
    String receiverName = StringUtil.trimStart(receiver, "*");
    return String.format("(%s%s.%s).%s", receiver.startsWith("*") ? "*" : "", importPath, receiverName, methodName); 
  }
  
  @Nullable
  public static Trinity<String, String, String> asParts(@NotNull String methodDescriptor) {
    // Tracing "(*net/http.Client).Do": the last dot gives the method "Do", and the rest
    // "(*net/http.Client)" marks a pointer receiver. Trimming "(", "*" and ")" leaves
    // "net/http.Client". Its last dot splits this into "net/http" and "Client", giving the result
    // ("net/http", "*Client", "Do"). Because the split uses the last dot, import paths that
    // contain dots still parse. The method returns null when a dot is missing or sits at either
    // end.
    int lastDot = methodDescriptor.lastIndexOf(".");
    if (lastDot == -1 || lastDot == 0 || lastDot == methodDescriptor.length() - 1) return null;
    String methodName = methodDescriptor.substring(lastDot + 1);
    String importPathAndReceiver = methodDescriptor.substring(0, lastDot);
    boolean isPointerReceiver = importPathAndReceiver.startsWith("(*");
    importPathAndReceiver = StringUtil.trimEnd(StringUtil.trimStart(StringUtil.trimStart(importPathAndReceiver, "("), "*"), ")");

    lastDot = importPathAndReceiver.lastIndexOf(".");
    if (lastDot == -1 || lastDot == 0 || lastDot == importPathAndReceiver.length() - 1) return null;
    String receiverName = importPathAndReceiver.substring(lastDot + 1);
    String importPath = importPathAndReceiver.substring(0, lastDot);
    
    return Trinity.create(importPath, isPointerReceiver ? "*" + receiverName : receiverName, methodName);
  }
  
  /**
   * The column ids repeat the field names, so renaming a field also requires changing the matching
   * string here.
   */
  public OptTable getTable(@Nls @NotNull String label) {
    return OptPane.table(label,
                 OptPane.column("myImportPaths", GoBundle.message("go.inspection.options.panel.import.path")),
                 OptPane.column("myReceivers", GoBundle.message("go.inspection.options.panel.receiver")),
                 OptPane.column("myMethodNames", GoBundle.message("go.inspection.options.panel.method.name")));
  }

  
  /**
   * Builds the table with an empty label.
   */
  public OptTable getTable() {
    return getTable("");
  }
}
