package obbedex.data.sency.obbedex.Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One titled section of the HR home list and its person rows.
 */
public class SectionModel {
    private String sectionLabel;
    private ArrayList<HashMap<String, String>> itemArrayList;

    public SectionModel(String sectionLabel, ArrayList<HashMap<String, String>> itemArrayList) {
        this.sectionLabel = sectionLabel;
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public ArrayList<HashMap<String, String>> getItemArrayList() {
        return itemArrayList;
    }
}
