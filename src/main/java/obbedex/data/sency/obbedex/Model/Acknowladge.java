/*
 * Holds four string values of one acknowledgement record, each read and written through its own
 * getter and setter, with no checks or conversion on the way in or out.
 */
package obbedex.data.sency.obbedex.Model;

public class Acknowladge {
    /**
     * These fields are package-private and start as null, so other classes in this package can
     * assign them directly without the setters.
     */
    String ack_id, ack_waktu_check, ack_by, ack_time;

    public String getAck_by() {
        return ack_by;
    }

    public void setAck_by(String ack_by) {
        this.ack_by = ack_by;
    }

    public String getAck_id() {
        return ack_id;
    }

    public void setAck_id(String ack_id) {
        this.ack_id = ack_id;
    }

    public String getAck_time() {
        return ack_time;
    }

    public void setAck_time(String ack_time) {
        this.ack_time = ack_time;
    }

    public String getAck_waktu_check() {
        return ack_waktu_check;
    }

    public void setAck_waktu_check(String ack_waktu_check) {
        this.ack_waktu_check = ack_waktu_check;
    }
}
