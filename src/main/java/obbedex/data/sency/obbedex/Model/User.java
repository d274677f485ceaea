/*
 * Mutable holder of seven string values, each set and read through a paired accessor with no
 * validation.
 */
package obbedex.data.sency.obbedex.Model;

public class User {
    /**
     * These fields are package-private and start as null. LastIDChecklist is kept as text, so
     * numeric ordering or incrementing requires parsing it first.
     */
    String Nama, NIK, Dept, Status, AppsVersi, Proj,LastIDChecklist;

    public String getNama() {
        return Nama;
    }

    public void setNama(String nama) {
        Nama = nama;
    }

    public String getNIK() {
        return NIK;
    }

    /**
     * The parameter NIK has the same name as the field, so this.NIK is needed to reach the field.
     * The other setters take lower-case parameters and assign the capitalised fields directly.
     */
    public void setNIK(String NIK) {
        this.NIK = NIK;
    }

    public String getDept() {
        return Dept;
    }

    public void setDept(String dept) {
        Dept = dept;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAppsVersi() {
        return AppsVersi;
    }

    public void setAppsVersi(String appsVersi) {
        AppsVersi = appsVersi;
    }

    public String getProj() {
        return Proj;
    }

    public void setProj(String proj) {
        Proj = proj;
    }

    public String getLastIDChecklist() {
        return LastIDChecklist;
    }

    public void setLastIDChecklist(String lastIDChecklist) {
        LastIDChecklist = lastIDChecklist;
    }
}
