/*
 * Mutable holder with the same three text fields, constructor order and accessors as
 * ArraylistCategory, kept as a separate type.
 */
package obbedex.data.sency.obbedex.Mall;

public class ArraylistCategoryDirectory {
    private String image;
    private String kategory;
    private String kdkategory;

    /**
     * Arguments go in the order image, kategory, kdkategory; swapping two Strings still compiles
     * and stores them in the wrong fields.
     */
    public ArraylistCategoryDirectory(String image, String kategory, String kdkategory) {
        this.image = image;
        this.kategory = kategory;
        this.kdkategory = kdkategory;
    }

    public String getImage() {
        return image;
    }

    public String getKategory() {
        return kategory;
    }

    public String getKdkategory() {
        return kdkategory;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKategory(String kategory) {
        this.kategory = kategory;
    }

    public void setKdkategory(String kdkategory) {
        this.kdkategory = kdkategory;
    }
}
