package obbedex.data.sency.obbedex.Adapter;

/**
 * One birthday card design: its id (sent to create_image_JSON) and its picture URL.
 */
public class BirthdayArray {
    String id, image;

    public BirthdayArray(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
