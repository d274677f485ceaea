/*
 * Holds one work-order detail row, built once from positional string arguments and read through
 * getters. After construction only the PIC id can change, through setNrkpic.
 */
package obbedex.data.sency.obbedex.Adapter;

/**
 * One work-order detail row of wo_detail, in the order of the constructor's arguments.
 */
public class ArrayListDetailWO {
    private String id;
    private String descs;
    private String cause;
    private String action;
    private String future;
    private String cost;
    private String cat;
    private String status;
    private String pic;
    private String timerespons;
    private String starttime;
    private String endtime;
    private String allowedit;
    private String nrkpic;
    private String idstatus;
    private String idcat;

    /**
     * Several values are renamed on the way in: analist becomes cause, action_future becomes
     * future, budget becomes cost, nmpic_dt becomes pic and nrkpic_dt becomes nrkpic. st_det is
     * kept as the status text, status_det as idstatus, nmcategory as cat and idcategory as idcat.
     * Every argument is a String and they are matched only by position, so arguments given in the
     * wrong order are accepted and stored in the wrong fields.
     */
    public ArrayListDetailWO(String no_req, String iddet, String descr, String analist, String action, String action_future, String budget, String remark, String nmcategory, String st_det, String nmpic_dt, String response_time, String start_time, String end_time, String edit, String nrkpic_dt, String status_det, String idcategory) {
        this.id = iddet;
        this.descs = descr;
        this.cause = analist;
        this.action = action;
        this.future = action_future;
        this.cost = budget;
        this.cat = nmcategory;
        this.status = st_det;
        this.pic = nmpic_dt;
        this.timerespons = response_time;
        this.starttime = start_time;
        this.endtime = end_time;
        this.allowedit = edit;
        this.nrkpic = nrkpic_dt;
        this.idstatus = status_det;
        this.idcat = idcategory;
    }

    public String getId() {
        return id;
    }

    public String getDescs() {
        return descs;
    }

    public String getCause() {
        return cause;
    }

    public String getAction() {
        return action;
    }

    public String getFuture() {
        return future;
    }

    public String getCost() {
        return cost;
    }

    public String getCat() {
        return cat;
    }

    public String getStatus() {
        return status;
    }

    public String getPic() {
        return pic;
    }

    public String getTimerespons() {
        return timerespons;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getAllowedit() {
        return allowedit;
    }

    public String getNrkpic() {
        return nrkpic;
    }

    public String getIdstatus() {
        return idstatus;
    }

    public String getIdcat() {
        return idcat;
    }

    /**
     * This is the only setter, so the PIC id is the one value that can be reassigned. The PIC name
     * in pic is not changed with it.
     */
    public void setNrkpic(String nrkpic) {
        this.nrkpic = nrkpic;
    }
}
