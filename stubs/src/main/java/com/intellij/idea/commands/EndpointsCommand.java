// Stand-in for the host platform: the launcher's `endpoints`, the host's Endpoints tool window.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.microservices.endpoints.EndpointsFilter;
import com.intellij.microservices.endpoints.EndpointsModuleEntity;
import com.intellij.microservices.endpoints.EndpointsProjectModel;
import com.intellij.microservices.endpoints.EndpointsProvider;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Lists the endpoints the registered {@code microservices.endpointsProvider}s find in each module of the project
 * (through the filters of the registered {@code microservices.endpointsProjectModel}s: the project's code, no libraries
 * nor tests), one {@code methods path file:line} a line, in the order of their places.
 */
public final class EndpointsCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    Map<PsiElement, String> endpoints = new LinkedHashMap<>();
    for (EndpointsProjectModel model : PluginDescriptors.<EndpointsProjectModel>extensions("com.intellij.microservices.endpointsProjectModel")) {
      for (EndpointsModuleEntity module : model.getModuleEntities(project)) {
        EndpointsFilter filter = model.createFilter(module, false, false);
        for (EndpointsProvider<Object, Object> provider : PluginDescriptors.<EndpointsProvider<Object, Object>>extensions(
          "com.intellij.microservices.endpointsProvider")) {
          if (provider.getStatus(project) == EndpointsProvider.Status.UNAVAILABLE) continue;
          for (Object group : provider.getEndpointGroups(project, filter)) {
            for (Object endpoint : provider.getEndpoints(group)) {
              if (!provider.isValidEndpoint(group, endpoint)) continue;
              ItemPresentation presentation = provider.getEndpointPresentation(group, endpoint);
              PsiElement target = provider.getNavigationElement(group, endpoint);
              String methods = Objects.toString(presentation.getLocationString(), "*");
              if (target != null) endpoints.put(target, methods + " " + presentation.getPresentableText() + " " + GotoCommand.where(target));
            }
          }
        }
      }
    }
    if (endpoints.isEmpty()) {
      out.println("no endpoints in the project");
      return 0;
    }
    for (PsiElement target : GotoCommand.sorted(new ArrayList<>(endpoints.keySet()))) out.println(endpoints.get(target));
    return 0;
  }
}
