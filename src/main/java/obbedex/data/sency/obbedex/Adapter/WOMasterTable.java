/*
 * Plain holder for one master-list row made of four strings, idlist, nmlist, remark and typelist,
 * all set by the constructor and each replaceable through its own setter. No value is checked, so
 * nulls and empty strings are stored and returned unchanged.
 */
package obbedex.data.sency.obbedex.Adapter;

public class WOMasterTable {

    private String idlist,
            nmlist,
            remark,typelist;

    public WOMasterTable(String idlist,
                         String nmlist,
                         String remark,
                         String typelist) {
        this.idlist = idlist;
        this.nmlist = nmlist;
        this.remark = remark;
        this.typelist = typelist;

    }

    public String getIdlist() {
        return idlist;
    }

    public void setIdlist(String idlist) {
        this.idlist = idlist;
    }

    public String getNmlist() {
        return nmlist;
    }

    public void setNmlist(String nmlist) {
        this.nmlist = nmlist;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTypelist() {
        return typelist;
    }

    public void setTypelist(String typelist) {
        this.typelist = typelist;
    }

}
