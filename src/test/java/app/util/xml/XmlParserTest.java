/*
 * Feeds text to XmlParser.parseContent and inspects the XmlDocument it fills. Output from
 * XmlWriter and XmlElement.toString must parse back to the same tree, with entities left
 * undecoded. Unquoted values, prefixes, a declaration and line breaks must be read, and each
 * malformed case maps to its own ParseResult.
 */
package app.util.xml;

import static org.junit.Assert.assertEquals;

import app.util.XmlWriter;
import org.junit.Test;

public class XmlParserTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty document; parses
     * within one test share it.
     */
    private XmlDocument doc = new XmlDocument();

    private XmlParser.ParseResult parse(String xml) {
        StringBuilder sb = new StringBuilder(xml);
        return new XmlParser().parseContent(sb, sb.length(), doc);
    }

    private static String attr(XmlElement e, int i) {
        XmlAttribute a = e.attributes.get(i);
        // Joins name and value with no quotes, so assertions compare raw values.
        return a.getName() + "=" + a.getValue();
    }

    @Test
    public void parsesWhatXmlWriterWrites() {
        StringBuilder out = new StringBuilder();
        // With false the opening tag is closed at once; with true it is left open, so the test
        // appends the separating spaces and the closing > itself.
        XmlWriter.openTag(out, "Root", false);
        XmlWriter.openTag(out, "TransactionItem", true);
        XmlWriter.appendBuilderAttribute(out, "id", new StringBuilder("7"));
        out.append(" ");
        XmlWriter.appendIntAttribute(out, "type", 2);
        out.append(" ");
        XmlWriter.appendStringAttribute(out, "msgText", "pay 5 now");
        out.append(">");
        out.append("12");
        XmlWriter.closeTag(out, "TransactionItem");
        XmlWriter.closeTag(out, "Root");

        assertEquals(XmlParser.ParseResult.XDE_SUCCESS, parse(out.toString()));
        // Attributes come back in the order they were written.
        XmlElement item = doc.elements.get(0).children.get(0);
        assertEquals("TransactionItem", item.name.toString());
        assertEquals("id=7", attr(item, 0));
        assertEquals("type=2", attr(item, 1));
        assertEquals("msgText=pay 5 now", attr(item, 2));
        assertEquals("12", item.text.toString());
    }

    @Test
    public void elementTreeSurvivesWriteAndParse() {
        XmlElement root = new XmlElement();
        root.name.append("list");
        XmlElement first = new XmlElement();
        first.name.append("rel");
        XmlAttribute id = new XmlAttribute();
        id.name.append("id");
        id.value.append("a1");
        id.quoted = true;
        first.attributes.add(id);
        XmlElement inner = new XmlElement();
        inner.name.append("note");
        inner.text.append("hi");
        first.children.add(inner);
        XmlElement empty = new XmlElement();
        empty.name.append("rel");
        root.children.add(first);
        root.children.add(empty);
        // The parsed document must print back to exactly the text toString wrote, including the
        // attribute-free rel.
        String written = root.toString();

        assertEquals(XmlParser.ParseResult.XDE_SUCCESS, parse(written));
        XmlElement parsed = doc.elements.get(0);
        assertEquals(2, parsed.children.size());
        assertEquals("id=a1", attr(parsed.children.get(0), 0));
        assertEquals("hi", parsed.children.get(0).children.get(0).text.toString());
        assertEquals(0, parsed.children.get(1).attributes.size());
        assertEquals(written, doc.toString());
    }

    @Test
    public void entitiesPassThroughUnchangedBothWays() {
        StringBuilder out = new StringBuilder("<r>");
        XmlWriter.openTag(out, "c", true);
        XmlWriter.appendStringAttribute(out, "k", "a&amp;b 'q'");
        // Entity text passes through as written both ways, so &amp; and &lt; are not decoded.
        out.append(">x &lt; y");
        XmlWriter.closeTag(out, "c");
        XmlWriter.closeTag(out, "r");

        assertEquals(XmlParser.ParseResult.XDE_SUCCESS, parse(out.toString()));
        XmlElement c = doc.elements.get(0).children.get(0);
        assertEquals("k=a&amp;b 'q'", attr(c, 0));
        assertEquals("x &lt; y", c.text.toString());
    }

    @Test
    public void readsUnquotedValuesPrefixesDeclarationAndLineBreaks() {
        assertEquals(XmlParser.ParseResult.XDE_SUCCESS,
                parse("<?xml version=\"1.0\"?><n:r n:k=\"v\">\r\n<a\nx=1>t</a><b x=1 y=2/></n:r>"));
        // The declaration is held as the header of element 0, which pushes the root to index 1.
        assertEquals("<?xml version=\"1.0\"?>", doc.elements.get(0).header.toString());
        XmlElement r = doc.elements.get(1);
        assertEquals("n", r.prefix.toString());
        assertEquals("r", r.name.toString());
        assertEquals("n", r.attributes.get(0).prefix.toString());
        // The newline inside the a tag and the CRLF between tags are skipped as whitespace.
        XmlElement a = r.children.get(0);
        assertEquals("a", a.name.toString());
        assertEquals("x=1", attr(a, 0));
        XmlElement b = r.children.get(1);
        assertEquals("x=1", attr(b, 0));
        assertEquals("y=2", attr(b, 1));
    }

    @Test
    public void textIsKeptOnlyWhenNoChildComesFirst() {
        assertEquals(XmlParser.ParseResult.XDE_SUCCESS, parse("<r><c/>tail</r>"));
        assertEquals("", doc.elements.get(0).text.toString());
        assertEquals(1, doc.elements.get(0).children.size());
    }

    @Test
    public void readsASelfClosingRootWithAHyphenInItsName() {
        assertEquals(XmlParser.ParseResult.XDE_SUCCESS, parse("<relationship-list/>"));
        assertEquals("relationship-list", doc.elements.get(0).name.toString());
    }

    @Test
    public void reportsMalformedInput() {
        // A mismatched close tag, a < among attributes, a name starting with a digit, an unclosed
        // comment and an unclosed declaration each give a distinct result; empty input finds no
        // token.
        assertEquals(XmlParser.ParseResult.XDE_MALFORMED_XML_ELEMENT, parse("<r><a></b></r>"));
        assertEquals(XmlParser.ParseResult.XDE_MALFORMED_XML_ELEMENT, parse("<r x<y></r>"));
        assertEquals(XmlParser.ParseResult.XDE_MALFORMED_XML_TAG, parse("<1r></1r>"));
        assertEquals(XmlParser.ParseResult.XDE_INVALID_COMMENT_LINE, parse("<!-- open <r></r>"));
        assertEquals(XmlParser.ParseResult.XDE_INVALID_VERSION_LINE, parse("<?xml <r></r>"));
        assertEquals(XmlParser.ParseResult.XDE_NO_TOKEN_FOUND, parse(""));
        // All six parses shared doc, so a failed parse leaves no elements behind.
        assertEquals(0, doc.elements.size());
    }
}
