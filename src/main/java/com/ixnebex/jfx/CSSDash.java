package com.ixnebex.jfx;

/**
 * An enum for setting CSS styled dashes for lines.
 *
 */
public enum CSSDash {

    /**
     * Lengths separated by spaces for -fx-stroke-dash-array, alternating dash and gap.
     */
    DASHDOTDOT("4 2 2 2 2 2"), DASHDOT("4 2 2 2"), DOTDOT("2 2"), DASHDASH("4 2"), LINE("1 0");

    private final String _cssString;

    CSSDash(String cssString) {
        _cssString = cssString;
    }

    /**
     * @return the _cssString
     */
    public String cssString() {
        return _cssString;
    }
    
}
