/*
 * Reorders and regroups the import specs of a Go file according to its code style settings,
 * reports which specs are out of order, and finds where a new import should be inserted. Sorting
 * either merges every declaration into the first one or sorts each declaration on its own. A
 * declaration is split into blank-line separated groups, optionally has its SDK imports pulled
 * into one leading subgroup, and each group is rebuilt from generated text spliced in before the
 * old elements, which are then deleted. A numeric rank per import, from SDK to local, sets
 * subgroup order, and the same ranking drives the unsorted-element report and the insertion
 * lookup. Declarations whose only spec is a C import are left out of all of these paths except the
 * single-declaration branch of the unsorted report.
 */
package com.selradex.util;

import com.selradex.GoTypes;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class GoImportsSorter {
  private static final Logger LOG = Logger.getInstance(GoImportsSorter.class);
  /**
   * Orders specs by import path, then by name as the tiebreak, so two imports of the same path
   * sort by their name.
   */
  private static final Comparator<GoImportSpec> COMPARATOR = (o1, o2) -> {
    int path = Comparing.compare(o1.getPath(), o2.getPath());
    return path != 0 ? path : Comparing.compare(o1.getName(), o2.getName());
  };

  @NotNull
  private final Set<String> myPredefinedSdkImportPaths;
  @NotNull
  private final GoFile myFile;
  @NotNull
  private final GoCodeStyleSettings.ImportSorting mySortingType;
  private final boolean myGroupStdlib;
  private final boolean mySingleDeclaration;
  private final boolean mySingleStdlibSubGroup;
  private final boolean myCreateLocalGroup;
  private final GoCodeStyleSettings.LocalGroupMode myLocalGroupMode;
  /**
   * Trimmed, comma-separated prefixes used only in PREFIX local-group mode.
   */
  private final Set<String> myLocalPackagePrefixes;

  @NotNull
  public static GoImportsSorter forFile(@NotNull GoFile file) {
    GoCodeStyleSettings settings = GoCodeStyleSettings.getSettings(file);
    return new GoImportsSorter(file,
                               settings.IMPORT_SORTING,
                               settings.GROUP_STDLIB_IMPORTS,
                               settings.MOVE_ALL_IMPORTS_IN_ONE_DECLARATION,
                               settings.MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP,
                               Collections.emptySet(),
                               settings.CREATE_LOCAL_GROUP,
                               settings.LOCAL_GROUP_MODE,
                               settings.LOCAL_PACKAGE_PREFIXES);
  }

  public GoImportsSorter(@NotNull GoFile file,
                         @NotNull GoCodeStyleSettings.ImportSorting sortingType,
                         boolean groupStdlib,
                         boolean singleDeclaration,
                         boolean singleStdlibSubGroup,
                         @NotNull Set<String> predefinedSdkPaths,
                         boolean createLocalGroup,
                         @NotNull GoCodeStyleSettings.LocalGroupMode localGroupMode,
                         @Nullable String localPackagePrefixes) {
    myPredefinedSdkImportPaths = predefinedSdkPaths;
    myFile = file;
    mySortingType = sortingType;
    myGroupStdlib = groupStdlib;
    mySingleDeclaration = singleDeclaration;
    mySingleStdlibSubGroup = singleStdlibSubGroup;
    myCreateLocalGroup = createLocalGroup;
    myLocalGroupMode = localGroupMode;
    // Splitting then trimming gives, for example, "a/b, c" -> {"a/b", "c"}; a null or empty
    // setting gives an empty set, so PREFIX mode then finds no local imports.
    myLocalPackagePrefixes = !StringUtil.isEmpty(localPackagePrefixes)
                             ? new HashSet<>(ContainerUtil.map(StringUtil.split(localPackagePrefixes, ","), (prefix) -> prefix.trim()))
                             : Collections.emptySet();
  }

  /**
   * Does nothing when sorting is NONE or the file has no imports.
   */
  public void sortImports() {
    if (mySortingType == GoCodeStyleSettings.ImportSorting.NONE || myFile.getImports().isEmpty()) {
      return;
    }
    if (mySingleDeclaration) {
      moveImportSpecsInOneDeclarationAndSort();
    }
    else {
      sortImportsInDeclarations();
    }
  }

  @Nullable
  public NewImportInfo findBeforeAnchorForNewImport(@NotNull String importPath) {
    if (mySortingType == GoCodeStyleSettings.ImportSorting.NONE || myFile.getImports().isEmpty()) {
      return null;
    }

    Collection<GoImportDeclaration> declarations = getImportDeclarationsListWithoutCImport(myFile.getImportList());
    if (declarations.isEmpty()) return null;

    Project project = myFile.getProject();
    GoImportSpec newImport = GoElementFactory.createImportSpec(myFile, importPath, null);
    VirtualFile sdkHome = GoSdkUtil.getSdkSources(project, GoUtil.module(myFile));
    int rank = rankImport(newImport, sdkHome);

    for (GoImportDeclaration declaration : declarations) {
      if (declaration.getImportSpecList().isEmpty()) {
        continue;
      }
      List<List<GoImportSpec>> importGroups = importGroups(declaration);

      for (List<GoImportSpec> imports : importGroups) {
        for (List<GoImportSpec> subGroup : splitToSubGroups(imports)) {
          GoImportSpec firstImport = ContainerUtil.getFirstItem(subGroup);
          if (firstImport == null) continue;
          int subGroupRank = rankImport(firstImport, sdkHome);
          if (rank < subGroupRank) {
            return new NewImportInfo(declaration, beforeAnchor(declaration, firstImport), true);
          }
          else if (rank == subGroupRank) {
            for (GoImportSpec anImport : subGroup) {
              if (COMPARATOR.compare(anImport, newImport) > 0) {
                return new NewImportInfo(declaration, beforeAnchor(declaration, anImport), false);
              }
            }
            // The last spec's trailing comment, if any, is the element the insertion must follow,
            // so its next sibling becomes the anchor.
            PsiElement anchor = afterAnchor(ContainerUtil.getLastItem(subGroup));
            return new NewImportInfo(declaration, anchor != null ? anchor.getNextSibling() : null, false);
          }
        }
      }
      return new NewImportInfo(declaration, null, true);
    }
    return null;
  }

  @NotNull
  public @Unmodifiable List<? extends PsiElement> getUnsortedElements() {
    GoImportList importList = myFile.getImportList();
    List<GoImportDeclaration> importDeclarationList = getImportDeclarationsListWithoutCImport(importList);
    if (importList == null || mySortingType == GoCodeStyleSettings.ImportSorting.NONE || importDeclarationList.isEmpty()) {
      return ContainerUtil.emptyList();
    }

    if (mySingleDeclaration && importDeclarationList.size() > 1) {
      List<GoImportSpec> list = importList.getImportDeclarationList().stream()
        .flatMap(e -> e.getImportSpecList().stream())
        .collect(Collectors.toList());

      return list;
    }
    else {
      List<PsiElement> result = new SmartList<>();
      for (GoImportDeclaration declaration : importDeclarationList) {
        List<List<GoImportSpec>> importGroups = importGroups(declaration);
        // This call also removes SDK specs from the group lists when single-subgroup stdlib
        // grouping is active, so the loop below then checks only the remaining specs.
        List<GoImportSpec> regroupedSdkImports = regroupAndGetSdkImportsIfNeeded(importGroups);
        if (!regroupedSdkImports.isEmpty()) {
          return regroupedSdkImports;
        }
        for (List<GoImportSpec> imports : importGroups) {
          if (!isSorted(imports)) result.addAll(imports);
        }
      }
      return result;
    }
  }

  @Unmodifiable
  private List<GoImportSpec> regroupAndGetSdkImportsIfNeeded(@NotNull @Unmodifiable List<List<GoImportSpec>> importGroups) {
    if (myGroupStdlib && mySingleStdlibSubGroup) {
      VirtualFile sdkHome = GoSdkUtil.getSdkSources(myFile.getProject(), GoUtil.module(myFile));
      if (sdkHome == null && myPredefinedSdkImportPaths.isEmpty()) return Collections.emptyList();
      boolean regrouped = false;
      List<GoImportSpec> sdkGroup = new SmartList<>();
      for (List<GoImportSpec> group : importGroups) {
        boolean sdkGroupBefore = false;
        GoImportSpec firstSpec = ContainerUtil.getFirstItem(group);
        if (!regrouped && !sdkGroup.isEmpty() && firstSpec != null) {
          GoImportSpec lastSdkSpec = sdkGroup.get(sdkGroup.size() - 1);
          sdkGroupBefore = !isSdkImport(firstSpec, sdkHome) || hasEmptyLineBetween(lastSdkSpec, firstSpec, true);
        }
        boolean sdkImports = false;
        boolean nonSdkImports = false;
        for (Iterator<GoImportSpec> iterator = group.iterator(); iterator.hasNext(); ) {
          GoImportSpec spec = iterator.next();
          if (isSdkImport(spec, sdkHome)) {
            iterator.remove();
            sdkGroup.add(spec);
            sdkImports = true;
          }
          else {
            nonSdkImports = true;
          }
        }
        if (sdkImports && (sdkGroupBefore || nonSdkImports)) regrouped = true;
      }
      return !regrouped && isSorted(sdkGroup) ? Collections.emptyList() : sdkGroup;
    }
    return Collections.emptyList();
  }

  /**
   * Counts newlines across the whitespace siblings between the two elements; more than one in
   * total means a blank line. Any sibling other than whitespace, a comment or a semicolon also
   * counts as a break. With commentResetsEmptyLines, a comment restarts the count, so "\n", a
   * comment, then "\n" gives false, whereas without the reset the same sequence gives two newlines
   * and true. If element2 is never reached, the walk ends and returns false.
   */
  private static boolean hasEmptyLineBetween(@NotNull PsiElement element1, @NotNull PsiElement element2, boolean commentResetsEmptyLines) {
    int newLineCount = 0;
    for (PsiElement element = element1.getNextSibling(); element != null && element != element2; element = element.getNextSibling()) {
      if (element instanceof PsiWhiteSpace) {
        newLineCount += StringUtil.countChars(element.getText(), '\n');
        if (newLineCount > 1) {
          return true;
        }
      }
      else if (element instanceof PsiComment) {
        if (commentResetsEmptyLines) newLineCount = 0;
      }
      else if (element.getNode().getElementType() != GoTypes.SEMICOLON) {
        return true;
      }
    }

    return false;
  }

  @NotNull
  @Unmodifiable
  private static List<GoImportDeclaration> getImportDeclarationsListWithoutCImport(@Nullable GoImportList importList) {
    // Drops only declarations with exactly one spec that is a C import; a declaration with several
    // specs is kept even if one of them is a C import.
    return importList == null
           ? Collections.emptyList() 
           : ContainerUtil.filter(importList.getImportDeclarationList(), declaration -> {
             List<GoImportSpec> specList = declaration.getImportSpecList();
             if (specList.size() == 1) {
               GoImportSpec spec = ContainerUtil.getFirstItem(specList);
               return spec == null || !spec.isCImport();
             }
             return true;
           });
  }

  @NotNull
  private static List<List<GoImportSpec>> importGroups(@NotNull GoImportDeclaration declaration) {
    List<GoImportSpec> imports = declaration.getImportSpecList();
    if (imports.size() <= 1) {
      return new SmartList<List<GoImportSpec>>(imports);
    }

    List<List<GoImportSpec>> result = new ArrayList<>();
    List<GoImportSpec> currentList = new SmartList<>();
    GoImportSpec prevImport = null;
    for (GoImportSpec anImport : imports) {
      if (prevImport != null && hasEmptyLineBetween(prevImport, anImport, false) && !currentList.isEmpty()) {
        result.add(currentList);
        currentList = new SmartList<>();
      }
      currentList.add(anImport);
      prevImport = anImport;
    }
    if (!currentList.isEmpty()) {
      result.add(currentList);
    }
    result.removeIf(List::isEmpty);
    return result;
  }

  /**
   * A group spanning more than one rank counts as unsorted even if its paths are in order, because
   * those ranks belong in separate subgroups.
   */
  private boolean isSorted(@NotNull List<GoImportSpec> importsGroup) {
    if (importsGroup.size() < 2) return true;
    if (splitToSubGroups(importsGroup).size() > 1) return false;
    for (int i = 1; i < importsGroup.size(); i++) {
      if (COMPARATOR.compare(importsGroup.get(i - 1), importsGroup.get(i)) > 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sorts each kept declaration separately, then marks the whole import list for reformatting.
   */
  private void sortImportsInDeclarations() {
    GoImportList importList = myFile.getImportList();
    Collection<GoImportDeclaration> declarations = getImportDeclarationsListWithoutCImport(importList);
    if (declarations.isEmpty()) return;
    for (GoImportDeclaration declaration : declarations) {
      sortImportDeclaration(declaration);
    }
    if (importList != null) {
      CodeEditUtil.markToReformat(importList.getNode(), true);
    }
  }

  /**
   * Copies every spec of the later declarations into the first one, passing only path and alias,
   * then deletes each old declaration. After each add, the target is re-read as the parent of the
   * new spec, so later adds and the final sort act on whatever declaration now holds the imports.
   * The merged declaration is then sorted like any other.
   */
  private void moveImportSpecsInOneDeclarationAndSort() {
    GoImportList importList = myFile.getImportList();
    if (importList == null) {
      return;
    }
    List<GoImportDeclaration> declarations = getImportDeclarationsListWithoutCImport(importList);
    GoImportDeclaration declaration = ContainerUtil.getFirstItem(declarations);
    if (declaration == null) {
      return;
    }
    for (GoImportDeclaration oldDeclaration : declarations) {
      if (declaration == oldDeclaration) {
        continue;
      }
      for (GoImportSpec importSpec : oldDeclaration.getImportSpecList()) {
        GoImportSpec newImportSpec = declaration.addImportSpec(importSpec.getPath(), importSpec.getAlias(), null);
        GoImportDeclaration newDeclaration = PsiTreeUtil.getParentOfType(newImportSpec, GoImportDeclaration.class);
        if (newDeclaration != null) {
          declaration = newDeclaration;
        }
        else {
          LOG.error("Cannot create import declaration. ImportList: " + importList.getText());
        }
      }
      oldDeclaration.delete();
    }

    CodeEditUtil.markToReformat(importList.getNode(), true);
    sortImportDeclaration(declaration);
  }

  /**
   * When SDK regrouping applies, a separator is inserted before the declaration's first element,
   * the sorted SDK specs are written before that separator so they end up first, and their
   * originals are deleted. The SDK specs were already removed from the group lists, so each
   * remaining group is rebuilt even if sorted; without regrouping only groups that isSorted
   * rejects are rebuilt.
   */
  private void sortImportDeclaration(@NotNull GoImportDeclaration declaration) {
    List<List<GoImportSpec>> importGroups = importGroups(declaration);
    List<GoImportSpec> regroupedSdkImports = regroupAndGetSdkImportsIfNeeded(importGroups);
    if (!regroupedSdkImports.isEmpty()) {
      GoImportSpec firstItem = ContainerUtil.getFirstItem(declaration.getImportSpecList());
      if (firstItem != null) {
        PsiElement newLine = declaration.addBefore(GoElementFactory.createNewLine(declaration.getProject(), 2),
                                                   beforeAnchor(declaration, firstItem));
        regroupedSdkImports = sortAndReplaceSubGroup(regroupedSdkImports, declaration, newLine);
        for (GoImportSpec sdkImport : regroupedSdkImports) {
          declaration.deleteChildRange(beforeAnchor(declaration, sdkImport), afterAnchor(sdkImport));
        }
      }
    }
    for (List<GoImportSpec> imports : importGroups) {
      if (regroupedSdkImports.isEmpty() && (imports.size() < 2 || isSorted(imports))) continue;
      GoImportSpec firstImport = ContainerUtil.getFirstItem(imports);
      GoImportSpec lastImport = ContainerUtil.getLastItem(imports);
      // Groups emptied by SDK regrouping have no first or last spec and are skipped.
      if (firstImport == null || lastImport == null) continue;
      PsiElement firstElement = beforeAnchor(declaration, firstImport);
      PsiElement lastElement = afterAnchor(lastImport);
      // New text goes in before the old first element, so deleting from that element to the old
      // last one removes only the original nodes.
      sortAndReplace(imports, declaration, firstElement);
      declaration.deleteChildRange(firstElement, lastElement);
    }
  }

  /**
   * Writes each rank subgroup before the same anchor, so they appear in ascending rank with a
   * blank line between consecutive subgroups.
   */
  private void sortAndReplace(@NotNull List<GoImportSpec> imports, @NotNull GoImportDeclaration declaration, @NotNull PsiElement anchor) {
    Collection<List<GoImportSpec>> subGroups = splitToSubGroups(imports);
    boolean isFirst = true;
    for (List<GoImportSpec> subGroup : subGroups) {
      if (!isFirst) {
        PsiElement newLine = PsiParserFacade.getInstance(declaration.getProject()).createWhiteSpaceFromText("\n\n");
        declaration.addBefore(newLine, anchor);
      }
      isFirst = false;
      sortAndReplaceSubGroup(subGroup, declaration, anchor);
    }
  }

  @NotNull
  @Unmodifiable
  private Collection<@Unmodifiable List<GoImportSpec>> splitToSubGroups(@NotNull List<GoImportSpec> importsGroup) {
    if (!requireGrouping()) {
      return Collections.singletonList(importsGroup);
    }

    VirtualFile sdkHome = GoSdkUtil.getSdkSources(myFile.getProject(), GoUtil.module(myFile));
    Collection<List<GoImportSpec>> values =
      importsGroup.stream()
        .collect(Collectors.groupingBy(importSpec -> rankImport(importSpec, sdkHome), () -> new TreeMap<>(Comparing::compare),
                                       Collectors.toList()))
        .values();
    return values;
  }

  /**
   * Checks run in priority order: SDK 0, then local 4, then, for GOIMPORTS only, paths starting
   * with "appengine" 3, then paths containing a dot 2, and finally 1. So "github.com/x" ranks 2
   * and "mypkg" ranks 1 under GOIMPORTS, and an SDK path stays 0 even if it matches a local
   * prefix. Without any grouping setting every import ranks 1.
   */
  private int rankImport(@NotNull GoImportSpec importSpec, @Nullable VirtualFile sdkHome) {
    if (!requireGrouping()) return 1;

    String importSpecPath = importSpec.getPath();
    if (myGroupStdlib && isSdkImport(importSpec, sdkHome)) {
      return 0;
    }
    if (myCreateLocalGroup && isLocalImport(importSpec)) {
      return 4;
    }
    if (mySortingType == GoCodeStyleSettings.ImportSorting.GOIMPORTS) {
      if (importSpecPath.startsWith("appengine")) {
        return 3;
      }
      if (StringUtil.containsChar(importSpecPath, '.')) {
        return 2;
      }
    }
    return 1;
  }

  private boolean requireGrouping() {
    return mySortingType == GoCodeStyleSettings.ImportSorting.GOIMPORTS || myGroupStdlib || myCreateLocalGroup;
  }

  /**
   * A spec is SDK if its path is predefined, or if SDK sources are known and the SDK utility
   * classifies it so.
   */
  private boolean isSdkImport(@NotNull GoImportSpec importSpec, @Nullable VirtualFile sdkHome) {
    return myPredefinedSdkImportPaths.contains(importSpec.getPath()) ||
           sdkHome != null && GoSdkUtil.isSdkImport(importSpec, sdkHome);
  }

  /**
   * In PREFIX mode a spec is local when its path starts with any configured prefix. In the other
   * mode the import is resolved to packages, and it is local if any package directory is in
   * project content and has the same vendor directory as the file holding the spec, found using
   * the content roots of every Go module. Two null vendor directories count as equal.
   */
  private boolean isLocalImport(@NotNull GoImportSpec importSpec) {
    if (myLocalGroupMode == GoCodeStyleSettings.LocalGroupMode.PREFIX) {
      String importPath = importSpec.getPath();
      for (String localPrefix : myLocalPackagePrefixes) {
        if (importPath.startsWith(localPrefix)) return true;
      }
      return false;
    }
    else {
      VirtualFile importSpecFile = importSpec.getContainingFile().getVirtualFile();
      VirtualFile importSpecDir = importSpecFile != null ? importSpecFile.getParent() : null;

      Project project = importSpec.getProject();
      Set<VirtualFile> rootDirs = new HashSet<>();
      for (Module module : GoSdkUtil.getGoModules(project)) {
        ContainerUtil.addAll(rootDirs, ModuleRootManager.getInstance(module).getContentRoots());
      }

      VirtualFile currentFileVendorDir = GoVendoringUtil.findVendorDir(importSpecDir, importSpecFile, rootDirs);
      ProjectFileIndex index = ProjectFileIndex.getInstance(project);

      for (GoPackage goPackage : importSpec.resolve(GoPsiImplUtil.createContextOnElement(myFile))) {
        for (VirtualFile virtualFile : goPackage.getDirectories()) {
          if (index.isInContent(virtualFile) && Objects.equals(currentFileVendorDir,
                                                               GoVendoringUtil.findVendorDir(virtualFile, virtualFile, rootDirs))) {
            return true;
          }
        }
      }
      return false;
    }
  }

  @NotNull
  @Unmodifiable
  private static List<GoImportSpec> sortAndReplaceSubGroup(@NotNull @Unmodifiable List<GoImportSpec> importsSubGroup,
                                                          @NotNull GoImportDeclaration declaration,
                                                          @NotNull PsiElement anchor) {
    importsSubGroup = ContainerUtil.sorted(importsSubGroup, COMPARATOR);

    StringBuilder newText = new StringBuilder("(\n");
    for (GoImportSpec anImport : importsSubGroup) {
      List<PsiComment> upperComments = GoDocumentationProvider.getUpperComments(anImport);
      if (!upperComments.isEmpty()) {
        StringUtil.join(upperComments, PsiElement::getText, "\n", newText);
        newText.append("\n");
      }
      newText.append(anImport.getText());
      StringUtil.join(GoDocumentationProvider.getAfterComments(anImport), PsiElement::getText, " ", newText);
      newText.append("\n");
    }
    newText.append(")");
    if (!newText.isEmpty()) {
      String newImportDeclarationText = newText.toString();
      GoImportDeclaration newDeclaration = GoElementFactory.createImportDeclaration(declaration.getProject(), newImportDeclarationText);
      PsiElement lparen = newDeclaration.getLparen();
      PsiElement rparen = newDeclaration.getRparen();
      LOG.assertTrue(rparen != null && lparen != null, "Something impossible happened. New text: " + newImportDeclarationText);
      declaration.addRangeBefore(lparen.getNextSibling(), rparen.getPrevSibling(), anchor);
    }
    return importsSubGroup;
  }

  @Contract("_, !null -> !null")
  @Nullable
  private static PsiElement beforeAnchor(@NotNull GoImportDeclaration declaration, @Nullable GoImportSpec spec) {
    if (spec == null) return null;
    PsiComment firstComment = ContainerUtil.getFirstItem(GoDocumentationProvider.getUpperComments(spec));
    return firstComment != null && firstComment.getParent() == declaration ? firstComment : spec;
  }

  @Nullable
  private static PsiElement afterAnchor(@Nullable GoImportSpec spec) {
    if (spec == null) return null;
    PsiComment lastComment = ContainerUtil.getLastItem(GoDocumentationProvider.getAfterComments(spec));
    return ObjectUtils.notNull(lastComment, spec);
  }

  /**
   * Tells a caller where to insert a new import: the declaration, the element to insert before,
   * which is null when no existing element follows the insertion point, and whether the import
   * starts a new subgroup.
   */
  public static final class NewImportInfo {
    @NotNull
    public final GoImportDeclaration declaration;
    @Nullable
    public final PsiElement anchor;
    public final boolean newGroup;

    private NewImportInfo(@NotNull GoImportDeclaration declaration, @Nullable PsiElement anchor, boolean group) {
      this.declaration = declaration;
      this.anchor = anchor;
      newGroup = group;
    }
  }
}
