/*
 * Mutable holder of twelve package-private string values, each exposed through one getter and one
 * setter, with only the implicit default constructor. Values are stored verbatim, so date-like
 * fields such as datesch and checkdate are never parsed. Their format is whatever the caller
 * supplies.
 */
package obbedex.data.sency.obbedex.Model;

public class Checklist_sch {
    /**
     * This class has remark (singular) while Checklist_check has remarks. The two classes share
     * only the indexsch name, and neither copies values to the other.
     */
    String cdsch, nmsch, nmcat, notesch, datesch, remark, nmloc, nmstat,checkby,checkdate,checkdesc,indexsch;

    public String getIndexsch() {
        return indexsch;
    }

    /**
     * Setting indexsch changes no other field. As text, "2" compares greater than "11", so callers
     * that order by it must convert it to a number first.
     */
    public void setIndexsch(String indexsch) {
        this.indexsch = indexsch;
    }

    public String getCdsch() {
        return cdsch;
    }

    public void setCdsch(String cdsch) {
        this.cdsch = cdsch;
    }

    public String getNmsch() {
        return nmsch;
    }

    public void setNmsch(String nmsch) {
        this.nmsch = nmsch;
    }

    public String getNmcat() {
        return nmcat;
    }

    public void setNmcat(String nmcat) {
        this.nmcat = nmcat;
    }

    public String getNotesch() {
        return notesch;
    }

    public void setNotesch(String notesch) {
        this.notesch = notesch;
    }

    public String getDatesch() {
        return datesch;
    }

    public void setDatesch(String datesch) {
        this.datesch = datesch;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNmloc() {
        return nmloc;
    }

    public void setNmloc(String nmloc) {
        this.nmloc = nmloc;
    }

    public String getNmstat() {
        return nmstat;
    }

    public void setNmstat(String nmstat) {
        this.nmstat = nmstat;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckdesc() {
        return checkdesc;
    }

    public void setCheckdesc(String checkdesc) {
        this.checkdesc = checkdesc;
    }

    public String getCheckby() {
        return checkby;
    }

    public void setCheckby(String checkby) {
        this.checkby = checkby;
    }
}
