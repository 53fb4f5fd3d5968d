package com.fenvolia.autoshare.processtext;

/**
 * One entry of the system's text selection menu that leads to this app.
 */
public class TextProcessor {
    private final String id;
    private final String label;

    public TextProcessor(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
