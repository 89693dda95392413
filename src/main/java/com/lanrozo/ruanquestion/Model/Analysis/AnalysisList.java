/*
 * Holds an item name paired with a message, both set by the constructor and replaceable through
 * setters.
 */
package com.lanrozo.ruanquestion.Model.Analysis;

public class AnalysisList {
    /**
     * Package-private, so code in the same package can read or write these fields without going
     * through the accessors.
     */
    String ItemName;
    String message;
    public AnalysisList(String itemName, String message) {
        ItemName = itemName;
        this.message = message;
    }
    public String getItemName() {
        return ItemName;
    }
    public void setItemName(String itemName) {
        ItemName = itemName;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
