/*
 * Holds nine string fields that describe one record. The constructor sets all of them at once, and
 * each one can then be read or replaced through its own getter and setter.
 */
package obbedex.data.sency.obbedex.Adapter;

public class ArrayListWO {
    private String nowo;
    private String subject;
    private String tgl;
    private String createby;
    private String pic;
    private String status;
    private String tipe;
    private String nrkpic;

    public String getNrkcreate() {
        return nrkcreate;
    }

    public void setNrkcreate(String nrkcreate) {
        this.nrkcreate = nrkcreate;
    }

    /**
     * The field is declared after its accessors, which Java allows. The constructor fills it from
     * its ninth and last argument.
     */
    private String nrkcreate;

    public String getNrkpic() {
        return nrkpic;
    }

    public void setNrkpic(String nrkpic) {
        this.nrkpic = nrkpic;
    }

    /**
     * The last two arguments are nrkpic and then nrkcreate. Both are strings, so swapping them at
     * a call site still compiles. No value is checked; nulls and empty strings are stored as
     * given.
     */
    public ArrayListWO(String nowo, String subject, String tgl, String createby, String pic, String status,String tipe,String nrkpic,String nrkcreate) {
        this.nowo=nowo;
        this.subject=subject;
        this.tgl=tgl;
        this.createby=createby;
        this.pic=pic;
        this.status=status;
        this.tipe=tipe;
        this.nrkpic=nrkpic;
        this.nrkcreate=nrkcreate;
    }
    public String getNowo() {
        return nowo;
    }

    public void setNowo(String nowo) {
        this.nowo = nowo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }
}
