/*
 * Holds the keyword descriptions and the specification URL read from an XML document through JAXB,
 * which binds the root element to this class and fills it through the annotated setters.
 */
package com.selradex.documentation.langspecparser;

import com.selradex.documentation.GoKeywordDescription;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "GoKeywordDescriptions")
public class GoKeywordDescriptions {
  /**
   * Starts as an empty list so the getter returns an empty list when the XML has no description
   * elements.
   */
  private List<GoKeywordDescription> goKeywordDescriptions = new ArrayList<>();
  private String specificationURL;

  public @NotNull List<GoKeywordDescription> getGoKeywordDescriptions() {
    return goKeywordDescriptions;
  }

  /**
   * Each repeated GoKeywordDescription child element becomes one entry of this list.
   */
  @XmlElement(name = "GoKeywordDescription")
  public void setGoKeywordDescriptions(@NotNull List<GoKeywordDescription> goKeywordDescriptions) {
    this.goKeywordDescriptions = goKeywordDescriptions;
  }

  public @NotNull String getSpecificationURL() {
    return specificationURL;
  }

  /**
   * Read from an attribute of the root GoKeywordDescriptions element.
   */
  @XmlAttribute(name = "specificationURL")
  public void setSpecificationURL(@NotNull String specificationURL) {
    this.specificationURL = specificationURL;
  }
}
