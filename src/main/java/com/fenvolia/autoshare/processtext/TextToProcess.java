package com.fenvolia.autoshare.processtext;

import com.fenvolia.common.tasker.TaskerVariable;

/**
 * Text selected in another app and handed to one of this app's text processors. Travels to
 * Tasker as pass-through data, so it keeps a no-arg constructor.
 */
public class TextToProcess {
    private String text;
    private String processor;

    public TextToProcess() {
    }

    public TextToProcess(String text, String processor) {
        this.text = text;
        this.processor = processor;
    }

    /** The text, as its log entry shows it. */
    @Override
    public String toString() {
        return text;
    }

    @TaskerVariable(Label = "Text", Name = "text")
    public String getText() {
        return text;
    }

    /**
     * Id of the processor (see TextProcessor.getId) the text was sent to.
     */
    public String getProcessor() {
        return processor;
    }
}
