/*
 * Holds loc and not_read as strings, so any numeric use of not_read requires the caller to parse
 * it.
 */
package obbedex.data.sency.obbedex.Model;

public class Inbox {
    String loc,not_read;

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getNot_read() {
        return not_read;
    }

    public void setNot_read(String not_read) {
        this.not_read = not_read;
    }
}
