/*
 * Decides whether Go vendoring applies to a module and finds the enclosing "vendor" directory of a
 * file or package directory. Vendoring counts as enabled for a live module when vgo integration is
 * off or auto-vendoring mode is on. Every vendor lookup funnels into findVendorDir, which climbs
 * parent directories from a start point and returns the first one named "vendor", stopping once it
 * reaches a source root that also contains the context file.
 */
package com.selradex.vendor;

import com.selradex.util.GoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoVendoringUtil {
  
  @Contract("null -> false")
  public static boolean isVendoringEnabled(@Nullable Module module) {
    // A null or disposed module is rejected before its project settings are read.
    if (module == null || module.isDisposed()) return false;
    Project project = module.getProject();
    VgoProjectSettings vgoSettings = VgoProjectSettings.getInstance(project);
    // Without vgo integration vendoring is always on; with it, only auto-vendoring mode enables
    // it.
    return !vgoSettings.isIntegrationEnabled() || vgoSettings.isAutoVendoringMode();
  }
  
  @Contract("null -> false")
  public static boolean isVendoringEnabled(@Nullable PsiElement anchor) {
    return isVendoringEnabled(GoUtil.module(anchor));
  }
  
  public static boolean isVendoredFile(@Nullable VirtualFile file, @NotNull Module module) {
    return findVendorDirForFile(file, module) != null;
  }
  
  @Nullable
  public static VirtualFile findVendorDirForFile(@Nullable VirtualFile file, @NotNull Module module) {
    // The module's content roots form the stop set, and with no context file the walk also checks
    // the starting file itself.
    return findVendorDirForPackage(file, null, ContainerUtil.newHashSet(ModuleRootManager.getInstance(module).getContentRoots()), false);
  }
  
  public static boolean isVendoredPackage(@Nullable VirtualFile packageDir,
                                          @Nullable VirtualFile contextFile, 
                                          @NotNull Set<VirtualFile> sourceRoots, 
                                          boolean excludeCurrentDir) {
    return findVendorDirForPackage(packageDir, contextFile, sourceRoots, excludeCurrentDir) != null;
  }
  
  @Nullable
  private static VirtualFile findVendorDirForPackage(@Nullable VirtualFile dir, 
                                                     @Nullable VirtualFile contextFile, 
                                                     @NotNull Set<VirtualFile> sourceRoots, 
                                                     boolean excludeCurrentDir) {
    if (dir == null) return null;
    // With excludeCurrentDir the starting directory's own name is never checked, so a package
    // directory named "vendor" is not reported as vendored by itself.
    VirtualFile currentDir = excludeCurrentDir ? dir.getParent() : dir;
    return findVendorDir(currentDir, contextFile, sourceRoots);
  }
  
  @Nullable
  public static VirtualFile findVendorDir(@Nullable VirtualFile dir, 
                                          @Nullable VirtualFile contextFile, 
                                          @NotNull Set<VirtualFile> sourceRoots) {
    // For example, starting at /root/vendor/github.com/x with sourceRoots {/root} checks x, then
    // github.com, then returns /root/vendor; starting at /root/src/a stops at /root and yields
    // null, and a source root's own name is never tested.
    while (dir != null && 
           (!sourceRoots.contains(dir) || (contextFile != null && !VfsUtilCore.isAncestor(dir, contextFile, true)))) {
      if ("vendor".equals(dir.getName())) {
        return dir;
      }
      dir = dir.getParent();
    }
    return null;
  }
}
