/*
 * Holds one location string, null until setLocation is called.
 */
package obbedex.data.sency.obbedex.Model;

public class Location {
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
