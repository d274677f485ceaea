/*
 * Mutable holder of twenty-one private strings plus two private ints, read and written only
 * through paired accessors. Strings are stored as given, with no parsing or validation. Because
 * every field is private, other classes, even in the same package, can reach them only through the
 * getters and setters.
 */
package obbedex.data.sency.obbedex.Model;

public class Toilet {
    /**
     * No string field has an initialiser, so each reads null on a new object until its setter
     * runs.
     */
    private String
            versi_apps,
            status,
            alasan,
            nilai,
            waktu,
            resolvedtime,
            statusupdateuser,
            nama_toilet,
            user,
            note,
            userceklist,
            waktuceklist,
            lokasitoiletceklist,
            noteceklist,
            AcknowledgeTime,
            isi_notif,
            judul_notif,
            set_notif,
            status_notif,
            idtiket,
            idtiketUpdate;

    /**
     * These are primitive ints, so on a new object they read 0, not null. A stored 0 therefore
     * cannot be told apart from a value that was never set, and setting one leaves the other
     * unchanged.
     */
    private int idceklistreport,idceklistterakhir;

    public String getNilai() {
        return nilai;
    }

    /**
     * nilai is a String, so a value such as 4.5 is held as the text "4.5" and must be parsed
     * before any arithmetic.
     */
    public void setNilai(String nilai) {
        this.nilai = nilai;
    }

    public String getAlasan() {
        return alasan;
    }

    public void setAlasan(String alasan) {
        this.alasan = alasan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNama_toilet() {
        return nama_toilet;
    }

    public void setNama_toilet(String nama_toilet) {
        this.nama_toilet = nama_toilet;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getResolvedtime() {
        return resolvedtime;
    }

    /**
     * resolvedtime, waktu and AcknowledgeTime are separate unparsed strings, so nothing here
     * checks that one time comes before another.
     */
    public void setResolvedtime(String resolvedtime) {
        this.resolvedtime = resolvedtime;
    }

    public String getStatusupdateuser() {
        return statusupdateuser;
    }

    public void setStatusupdateuser(String statusupdateuser) {
        this.statusupdateuser = statusupdateuser;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserceklist() {
        return userceklist;
    }

    public void setUserceklist(String userceklist) {
        this.userceklist = userceklist;
    }

    public String getLokasitoiletceklist() {
        return lokasitoiletceklist;
    }

    public void setLokasitoiletceklist(String lokasitoiletceklist) {
        this.lokasitoiletceklist = lokasitoiletceklist;
    }

    public String getWaktuceklist() {
        return waktuceklist;
    }

    public void setWaktuceklist(String waktuceklist) {
        this.waktuceklist = waktuceklist;
    }

    public String getNoteceklist() {
        return noteceklist;
    }

    public void setNoteceklist(String noteceklist) {
        this.noteceklist = noteceklist;
    }

    public String getAcknowledgeTime() {
        return AcknowledgeTime;
    }

    /**
     * The field is capitalised and the parameter is not, so the names differ and the assignment
     * needs no this.
     */
    public void setAcknowledgeTime(String acknowledgeTime) {
        AcknowledgeTime = acknowledgeTime;
    }

    public String getIsi_notif() {
        return isi_notif;
    }

    public void setIsi_notif(String isi_notif) {
        this.isi_notif = isi_notif;
    }

    public String getJudul_notif() {
        return judul_notif;
    }

    public void setJudul_notif(String judul_notif) {
        this.judul_notif = judul_notif;
    }

    public String getVersi_apps() {
        return versi_apps;
    }

    public void setVersi_apps(String versi_apps) {
        this.versi_apps = versi_apps;
    }

    public String getSet_notif() {
        return set_notif;
    }

    /**
     * set_notif and status_notif are separate strings. Storing one never updates the other, and no
     * check limits either to particular values.
     */
    public void setSet_notif(String set_notif) {
        this.set_notif = set_notif;
    }

    public String getStatus_notif() {
        return status_notif;
    }

    public void setStatus_notif(String status_notif) {
        this.status_notif = status_notif;
    }

    public String getIdtiket() {
        return idtiket;
    }

    public void setIdtiket(String idtiket) {
        this.idtiket = idtiket;
    }

    public String getIdtiketUpdate() {
        return idtiketUpdate;
    }

    /**
     * idtiketUpdate is stored apart from idtiket, so one object can hold both values. Neither
     * setter touches the other field.
     */
    public void setIdtiketUpdate(String idtiketUpdate) {
        this.idtiketUpdate = idtiketUpdate;
    }

    public int getIdceklistreport() {
        return idceklistreport;
    }

    /**
     * Takes an int, so text from elsewhere must be converted first; for example,
     * Integer.parseInt("12") gives 12. Non-numeric text fails in that conversion, before this
     * setter is reached.
     */
    public void setIdceklistreport(int idceklistreport) {
        this.idceklistreport = idceklistreport;
    }

    public int getIdceklistterakhir() {
        return idceklistterakhir;
    }

    public void setIdceklistterakhir(int idceklistterakhir) {
        this.idceklistterakhir = idceklistterakhir;
    }
}
