/*
 * Holds an item name with a message, both filled by the constructor. Its fields match AnalysisList
 * one for one, yet the two types are unrelated.
 */
package com.lanrozo.ruanquestion.Model.Comprehensive;

public class ComprehensiveList {
    String ItemName;
    String message;
    public ComprehensiveList(String itemName, String message) {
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
