/*
 * Wraps one ItemName string that the only constructor requires, since no no-argument constructor
 * exists; the setter can replace it later.
 */
package com.lanrozo.ruanquestion.Model.Home;

public class HomeList {

    String ItemName;

    public HomeList(String itemName) {
        ItemName = itemName;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }
}
