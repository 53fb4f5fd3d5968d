/*
 * One log row with its category, date text and message, read from LogDatabase or built as a
 * placeholder.
 */
package com.fenvolia.log;

import com.fenvolia.common.entities.Entity;

public class LogEntry extends Entity {
    private String category;
    private String date;
    private String message;

    public String getDate() {
        return this.date;
    }

    public String getMessage() {
        return this.message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The date text serves as the adapter id, so entries with identical timestamps share an id.
     */
    public Object getAdapterItemId() {
        return this.date;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
