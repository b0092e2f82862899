package com.selradex.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The stored GOPATH setting of a libraries service: the URLs of the folders the user added as libraries.
 */
public class GoLibrariesState {
  private @NotNull List<String> myUrls = new ArrayList<>();

  public @NotNull List<String> getUrls() {
    return myUrls;
  }

  public void setUrls(@NotNull Collection<String> urls) {
    myUrls = new ArrayList<>(urls);
  }
}
