/*
 * Mutable holder of sixteen WO-prefixed string fields, each with one getter and one setter and
 * only the implicit default constructor. Date and time values such as WOdate_req, WOsenddate,
 * WOstart_time and WOclosedate are plain strings, so no format or ordering is checked. Each getter
 * returns the last value set, or null before any set.
 */
package obbedex.data.sency.obbedex.Model;

public class WOlist {
    /**
     * These fields are package-private, so same-package code can set them without the setters.
     * Each setter's parameter has the same name as its field, which is why every assignment uses
     * this.
     */
    String WOno_req, WOfrom_name, WOnmtype, WOdescr_name, WOunit, WOproject, WOnm_user, WOdate_req, WOsenddate
            , WOstart_time, WOend_time_head, WOclosedate, WOst_head, WOdetail_item, WOpicsign, WOstatussync;

    public String getWOdate_req() {
        return WOdate_req;
    }

    public void setWOdate_req(String WOdate_req) {
        this.WOdate_req = WOdate_req;
    }

    public String getWOstatussync() {
        return WOstatussync;
    }

    public void setWOstatussync(String WOstatussync) {
        // WOstatussync is a free-form string. Nothing here restricts its values or updates it when
        // other fields change.
        this.WOstatussync = WOstatussync;
    }

    public String getWOno_req() {
        return WOno_req;
    }

    public void setWOno_req(String WOno_req) {
        this.WOno_req = WOno_req;
    }

    public String getWOfrom_name() {
        return WOfrom_name;
    }

    public void setWOfrom_name(String WOfrom_name) {
        this.WOfrom_name = WOfrom_name;
    }

    public String getWOnmtype() {
        return WOnmtype;
    }

    public void setWOnmtype(String WOnmtype) {
        this.WOnmtype = WOnmtype;
    }

    public String getWOdescr_name() {
        return WOdescr_name;
    }

    public void setWOdescr_name(String WOdescr_name) {
        this.WOdescr_name = WOdescr_name;
    }

    public String getWOunit() {
        return WOunit;
    }

    public void setWOunit(String WOunit) {
        this.WOunit = WOunit;
    }

    public String getWOproject() {
        return WOproject;
    }

    public void setWOproject(String WOproject) {
        this.WOproject = WOproject;
    }

    public String getWOnm_user() {
        return WOnm_user;
    }

    public void setWOnm_user(String WOnm_user) {
        this.WOnm_user = WOnm_user;
    }

    public String getWOsenddate() {
        return WOsenddate;
    }

    public void setWOsenddate(String WOsenddate) {
        this.WOsenddate = WOsenddate;
    }

    public String getWOstart_time() {
        return WOstart_time;
    }

    public void setWOstart_time(String WOstart_time) {
        this.WOstart_time = WOstart_time;
    }

    public String getWOend_time_head() {
        return WOend_time_head;
    }

    public void setWOend_time_head(String WOend_time_head) {
        this.WOend_time_head = WOend_time_head;
    }

    public String getWOclosedate() {
        return WOclosedate;
    }

    public void setWOclosedate(String WOclosedate) {
        this.WOclosedate = WOclosedate;
    }

    public String getWOst_head() {
        return WOst_head;
    }

    public void setWOst_head(String WOst_head) {
        this.WOst_head = WOst_head;
    }

    public String getWOdetail_item() {
        return WOdetail_item;
    }

    public void setWOdetail_item(String WOdetail_item) {
        // WOdetail_item is a single String, not a collection, so it holds whatever one text value
        // the caller stores.
        this.WOdetail_item = WOdetail_item;
    }

    public String getWOpicsign() {
        return WOpicsign;
    }

    public void setWOpicsign(String WOpicsign) {
        // WOpicsign is stored as a string like every other field, with no encoding or length check
        // applied here.
        this.WOpicsign = WOpicsign;
    }
}
