/*
 * Serializable value for one selectable row, holding a name, a display value and a selected flag;
 * WOPicAdapter shows the value, hides the checkbox when the name is empty and writes the flag on
 * click.
 */
package obbedex.data.sency.obbedex.Adapter;

import java.io.Serializable;

public class WOPicArray implements Serializable {

    private String valuesC;
    private String itemName;

    public void setValuesC(String valuesC) {
        this.valuesC = valuesC;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getValuesC() {
        return valuesC;
    }

    public String getItemName() {
        return itemName;
    }

    private boolean isSelected;

    /**
     * Takes itemName before valuesC, the reverse of the field order.
     */
    public WOPicArray(String itemName, String valuesC, boolean isSelected) {
        this.valuesC = valuesC;
        this.itemName = itemName;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
