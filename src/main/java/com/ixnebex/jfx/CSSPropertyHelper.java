/*
 * Writes one inline CSS property on a node found by a selector lookup under a given node. The
 * setter joins its values with spaces, then a private step rewrites the found node's style string,
 * replacing an existing declaration of that property or appending one.
 */
package com.ixnebex.jfx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;

/**
 * CSS attributes such as the stroke dash array and stroke color that can be
 * set on nodes found through a CSS lookup.
 *
 */
public enum CSSPropertyHelper {
    STROKE_COLOR("-fx-stroke"), STROKE_DASH_ARRAY("-fx-stroke-dash-array"), STROKE_WIDTH("-fx-stroke-width");

    private String _property;

    CSSPropertyHelper(String property) {
        _property = property;
    }

    public String cssProperty() {
        return _property;
    }

    /**
     * Returns false when node is null or the lookup finds nothing; values 4 and 2 become "4 2".
     */
    public boolean setCSSProperty(Node node, String lookup, Object... values) {
        if (node == null) {
            return false;
        }
        
        Node lookedUp = node.lookup(lookup);
        if (lookedUp == null) {
            return false;
        }
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            value.append(values[i]);
            value.append(" ");
        }
        substituteCSSProperty(lookedUp, cssProperty(), value.toString().trim());
        return (true);
    }

    private void substituteCSSProperty(Node node, String property, String value) {
        String properties = node.getStyle();
        // Matches the quoted name, optional spaces, a colon and text up to the next semicolon;
        // replaceAll rewrites every match.
        String pattern = Pattern.quote(property) + "\\s*:[^;]*;";
        if (Pattern.compile(pattern).matcher(properties).find()) {
            properties = properties.replaceAll(pattern, Matcher.quoteReplacement(property + ": " + value + ";"));
        } else {
            // With no match, the declaration is appended with a trailing newline.
            properties += property + ": " + value + ";\n";
        }
        node.setStyle(properties);
    }

}
