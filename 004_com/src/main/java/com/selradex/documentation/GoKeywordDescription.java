/*
 * Holds the documentation for one Go keyword as read through JAXB: the keyword comes from an
 * attribute, the description and specification link from child elements, and each repeated
 * FurtherReadingLink element adds one entry to the list.
 */
package com.selradex.documentation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "GoKeywordDescription")
public class GoKeywordDescription implements Cloneable {
  private String keyword;
  private String descriptionText;
  private String specificationLink;
  /**
   * Starts empty so a description with no FurtherReadingLink elements still has a list to return.
   */
  private List<String> furtherReadingLinks = new ArrayList<>();

  public @NotNull String getKeyword() {
    return keyword;
  }

  public @NotNull String getDescriptionText() {
    return descriptionText;
  }

  public @NotNull String getSpecificationLink() {
    return specificationLink;
  }

  public @NotNull List<String> getFurtherReadingLinks() {
    return furtherReadingLinks;
  }

  @XmlAttribute
  public void setKeyword(@NotNull String keyword) {
    this.keyword = keyword;
  }

  @XmlElement(name = "DescriptionText")
  public void setDescriptionText(@NotNull String descriptionText) {
    this.descriptionText = descriptionText;
  }

  @XmlElement(name = "SpecificationLink")
  public void setSpecificationLink(@NotNull String specificationLink) {
    this.specificationLink = specificationLink;
  }

  /**
   * Bound to the repeated FurtherReadingLink element; the given list is stored as is and replaces
   * the current one.
   */
  @XmlElement(name = "FurtherReadingLink")
  public void setFurtherReadingLinks(@Nullable List<String> furtherReadingLinks) {
    this.furtherReadingLinks = furtherReadingLinks;
  }

  @Override
  public String toString() {
    return "GoKeywordDescription{" +
           "keyword='" + keyword + '\'' +
           ", descriptionText='" + descriptionText + '\'' +
           ", specificationLink='" + specificationLink + '\'' +
           ", documentationLinks=" + furtherReadingLinks +
           '}';
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies fields shallowly, so the list is copied here to keep changes to the
    // clone's links out of the original.
    GoKeywordDescription clone = (GoKeywordDescription)super.clone();
    clone.furtherReadingLinks = new ArrayList<>(furtherReadingLinks);
    return clone;
  }
}
