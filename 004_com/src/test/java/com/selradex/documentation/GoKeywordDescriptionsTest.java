/*
 * Checks that the keyword list from getGoKeywords agrees with the XML resource that exists for
 * each keyword, unmarshalled through JAXB. For every listed keyword the resource must exist and
 * name the same keyword, store the specification URL joined with the listed link, carry the same
 * further-reading links and hold non-blank text.
 */
package com.selradex.documentation;

import com.selradex.documentation.langspecparser.GoKeywordDescriptions;
import com.selradex.documentation.langspecparser.LangSpecParserKt;
import org.junit.jupiter.api.Test;

import javax.xml.bind.JAXBContext;
import java.io.InputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The keyword list of the generator and the description of each keyword, as the documentation provider reads it, ship as resources. */
class GoKeywordDescriptionsTest {
  @Test
  void everyListedKeywordHasItsDescription() throws Exception {
    GoKeywordDescriptions keywords = LangSpecParserKt.getGoKeywords();
    // Go has 25 keywords, so the list holds exactly one entry for each.
    assertEquals(25, keywords.getGoKeywordDescriptions().size());
    // One context serves every resource; a fresh unmarshaller is created for each file.
    JAXBContext context = JAXBContext.newInstance(GoKeywordDescription.class);
    for (GoKeywordDescription listed : keywords.getGoKeywordDescriptions()) {
      try (InputStream is = GoKeywordDescription.class.getResourceAsStream("/keywordDescriptions/" + listed.getKeyword() + ".xml")) {
        assertNotNull(is, listed.getKeyword());
        GoKeywordDescription description = (GoKeywordDescription)context.createUnmarshaller().unmarshal(is);
        assertEquals(listed.getKeyword(), description.getKeyword());
        // The resource holds the link already joined to the specification URL, while the list
        // holds only the part after it.
        assertEquals(keywords.getSpecificationURL() + listed.getSpecificationLink(), description.getSpecificationLink());
        assertEquals(listed.getFurtherReadingLinks(), description.getFurtherReadingLinks());
        assertFalse(description.getDescriptionText().isBlank(), listed.getKeyword());
      }
    }
  }
}
