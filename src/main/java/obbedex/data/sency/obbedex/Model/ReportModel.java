/*
 * Mutable holder of six string values with an explicit empty constructor. Because jmlCheck is kept
 * as text, arithmetic on it requires parsing by the caller.
 */
package obbedex.data.sency.obbedex.Model;

public class ReportModel {
    /**
     * Lokasi and IdCheck are capitalised, so their setters assign without this. The lower-case
     * fields need this because their parameters share the same names.
     */
    String Lokasi,jmlCheck,waktu,IdCheck,user,note;

    public ReportModel() {
    }

    public String getLokasi() {
        return Lokasi;
    }

    public void setLokasi(String lokasi) {
        Lokasi = lokasi;
    }

    public String getJmlCheck() {
        return jmlCheck;
    }

    public void setJmlCheck(String jmlCheck) {
        this.jmlCheck = jmlCheck;
    }

    public String getIdCheck() {
        return IdCheck;
    }

    public void setIdCheck(String idCheck) {
        IdCheck = idCheck;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
