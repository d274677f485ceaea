/*
 * Plain mutable record of eleven string values: eight checking_ fields plus versi, isi and judul,
 * each with a matching getter and setter. Each setter overwrites one field and validates nothing,
 * so null and empty strings are stored as given.
 */
package obbedex.data.sency.obbedex.Model;

public class Checking_data {
    /**
     * These fields are package-private and uninitialised, so each reads null until its setter runs
     * or code in the same package assigns it.
     */
    String checking_area,checking_id,checking_loc,checking_time,checking_note,checking_user,checking_ack,checking_ack_by;
    /**
     * Declared apart from the checking_ group but held on the same object, so one instance can
     * carry both groups at once. Nothing in the class ties the two groups together.
     */
    String versi,isi,judul;

    public String getChecking_area() {
        return checking_area;
    }

    public void setChecking_area(String checking_area) {
        this.checking_area = checking_area;
    }

    public String getChecking_id() {
        return checking_id;
    }

    public void setChecking_id(String checking_id) {
        this.checking_id = checking_id;
    }

    public String getChecking_loc() {
        return checking_loc;
    }

    public void setChecking_loc(String checking_loc) {
        this.checking_loc = checking_loc;
    }

    public String getChecking_time() {
        return checking_time;
    }

    public void setChecking_time(String checking_time) {
        this.checking_time = checking_time;
    }

    public String getChecking_note() {
        return checking_note;
    }

    public void setChecking_note(String checking_note) {
        this.checking_note = checking_note;
    }

    public String getChecking_user() {
        return checking_user;
    }

    public void setChecking_user(String checking_user) {
        this.checking_user = checking_user;
    }

    public String getChecking_ack() {
        return checking_ack;
    }

    public void setChecking_ack(String checking_ack) {
        this.checking_ack = checking_ack;
    }

    public String getChecking_ack_by() {
        return checking_ack_by;
    }

    public void setChecking_ack_by(String checking_ack_by) {
        this.checking_ack_by = checking_ack_by;
    }

    public String getVersi() {
        return versi;
    }

    public void setVersi(String versi) {
        this.versi = versi;
    }

    public String getIsi() {
        return isi;
    }

    public void setIsi(String isi) {
        this.isi = isi;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }
}
