// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import javax.swing.Icon;

/** A presentation that keeps its text, location, icon and text attributes. */
public class PresentationData implements ItemPresentation {
  private final String myPresentableText;
  private final String myLocationString;
  private final Icon myIcon;
  private final TextAttributesKey myAttributesKey;

  public PresentationData(String presentableText, String locationString, Icon icon, TextAttributesKey attributesKey) {
    myPresentableText = presentableText;
    myLocationString = locationString;
    myIcon = icon;
    myAttributesKey = attributesKey;
  }

  @Override public String getPresentableText() { return myPresentableText; }

  @Override public String getLocationString() { return myLocationString; }

  @Override public Icon getIcon(boolean unused) { return myIcon; }

  public TextAttributesKey getTextAttributesKey() { return myAttributesKey; }
}
