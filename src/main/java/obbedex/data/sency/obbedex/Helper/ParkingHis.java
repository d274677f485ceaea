/*
 * Mutable holder for one parking registration row: string fields filled by setters and read by
 * getters, with no validation or conversion, so each field stays null until its setter runs.
 */
package obbedex.data.sency.obbedex.Helper;

/**
 * One parking registration from cp_load_history.
 */
public class ParkingHis {
    /**
     * All values are kept as plain strings exactly as set, including the date in tgl; nothing
     * parses or checks them.
     */
    private String notrans, tgl, nmtrans, nopol, nmmem, nmkend, statusapp, stnk;

    public void setNotrans(String notrans) {
        this.notrans = notrans;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getNmtrans() {
        return nmtrans;
    }

    public void setNmtrans(String nmtrans) {
        this.nmtrans = nmtrans;
    }

    public String getNopol() {
        return nopol;
    }

    public void setNopol(String nopol) {
        this.nopol = nopol;
    }

    public String getNmmem() {
        return nmmem;
    }

    public void setNmmem(String nmmem) {
        this.nmmem = nmmem;
    }

    public String getNmkend() {
        return nmkend;
    }

    public void setNmkend(String nmkend) {
        this.nmkend = nmkend;
    }

    public String getStatusapp() {
        return statusapp;
    }

    public void setStatusapp(String statusapp) {
        this.statusapp = statusapp;
    }

    public String getStnk() {
        return stnk;
    }

    public void setStnk(String stnk) {
        this.stnk = stnk;
    }
}
