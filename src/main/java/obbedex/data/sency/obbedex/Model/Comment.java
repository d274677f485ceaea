/*
 * Mutable holder of ten string values. They include comment_dept alongside comment_from_dept, and
 * comment_kdLoc alongside comment_loc. Each setter overwrites exactly one field and each getter
 * returns it unchanged, with no checks on null or empty input.
 */
package obbedex.data.sency.obbedex.Model;

public class Comment {
    /**
     * These package-private fields start as null. Each paired field (comment_loc with
     * comment_kdLoc, comment_dept with comment_from_dept) is independent, so updating one never
     * alters its partner.
     */
    String comment_id, comment_user, comment_value, comment_waktu_check, comment_loc, comment_time, comment_dept, comment_proj, comment_from_dept,comment_kdLoc;

    public String getComment_from_dept() {
        return comment_from_dept;
    }

    public void setComment_from_dept(String comment_from_dept) {
        this.comment_from_dept = comment_from_dept;
    }

    public String getComment_kdLoc() {
        return comment_kdLoc;
    }

    public void setComment_kdLoc(String comment_kdLoc) {
        this.comment_kdLoc = comment_kdLoc;
    }

    public String getComment_dept() {
        return comment_dept;
    }

    public void setComment_dept(String comment_dept) {
        this.comment_dept = comment_dept;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_loc() {
        return comment_loc;
    }

    public void setComment_loc(String comment_loc) {
        this.comment_loc = comment_loc;
    }

    public String getComment_proj() {
        return comment_proj;
    }

    public void setComment_proj(String comment_proj) {
        this.comment_proj = comment_proj;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getComment_user() {
        return comment_user;
    }

    public void setComment_user(String comment_user) {
        this.comment_user = comment_user;
    }

    public String getComment_value() {
        return comment_value;
    }

    public void setComment_value(String comment_value) {
        this.comment_value = comment_value;
    }

    public String getComment_waktu_check() {
        return comment_waktu_check;
    }

    /**
     * comment_waktu_check shares a name pattern with ack_waktu_check in Acknowladge. Nothing in
     * either class links or copies the two values.
     */
    public void setComment_waktu_check(String comment_waktu_check) {
        this.comment_waktu_check = comment_waktu_check;
    }
}
