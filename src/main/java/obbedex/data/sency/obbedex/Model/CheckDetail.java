/*
 * Mutable holder of seventeen string values for a checking entry, including acknowledgement
 * fields, prog, ImgPath and a FromDept/ToDept pair. A no-argument constructor creates it with
 * every field null, and callers fill it through the setters. Each getter returns exactly what its
 * setter last stored. No method trims, checks or converts input, so null, empty and repeated
 * values are kept as given.
 */
package obbedex.data.sency.obbedex.Model;

public class CheckDetail {
    /**
     * The fields are package-private, so code in the same package can skip the setters.
     * CheckingAck/CheckingAckBy and Ack/AckBy are four independent fields, so setting one pair
     * never changes the other.
     */
    String CheckingNo, CheckingiD, Checkingloc, CheckingTime, CheckingUser, CheckingNote, CheckingStatus, CheckingUpload, CheckingArea, CheckingAck, CheckingAckBy, Ack, AckBy,prog,ImgPath,FromDept,ToDept;

    /**
     * Declared explicitly so the no-argument form stays available. It assigns nothing, so every
     * field stays null until it is set.
     */
    public CheckDetail() {
    }

    public String getCheckingNo() {
        return CheckingNo;
    }

    public void setCheckingNo(String checkingNo) {
        // Capitalised field names differ from the lower-case parameters, so no this prefix is
        // needed here. Contrast setProg, where the names match and this.prog is required.
        CheckingNo = checkingNo;
    }

    public String getCheckingiD() {
        return CheckingiD;
    }

    public void setCheckingiD(String checkingiD) {
        CheckingiD = checkingiD;
    }

    public String getCheckingloc() {
        return Checkingloc;
    }

    public void setCheckingloc(String checkingloc) {
        Checkingloc = checkingloc;
    }

    public String getCheckingTime() {
        return CheckingTime;
    }

    public void setCheckingTime(String checkingTime) {
        CheckingTime = checkingTime;
    }

    public String getCheckingUser() {
        return CheckingUser;
    }

    public void setCheckingUser(String checkingUser) {
        CheckingUser = checkingUser;
    }

    public String getCheckingNote() {
        return CheckingNote;
    }

    public void setCheckingNote(String checkingNote) {
        CheckingNote = checkingNote;
    }

    public String getCheckingStatus() {
        return CheckingStatus;
    }

    public void setCheckingStatus(String checkingStatus) {
        CheckingStatus = checkingStatus;
    }

    public String getCheckingUpload() {
        return CheckingUpload;
    }

    public void setCheckingUpload(String checkingUpload) {
        CheckingUpload = checkingUpload;
    }

    public String getCheckingArea() {
        return CheckingArea;
    }

    public void setCheckingArea(String checkingArea) {
        CheckingArea = checkingArea;
    }

    public String getCheckingAck() {
        return CheckingAck;
    }

    public void setCheckingAck(String checkingAck) {
        CheckingAck = checkingAck;
    }

    public String getCheckingAckBy() {
        return CheckingAckBy;
    }

    public void setCheckingAckBy(String checkingAckBy) {
        CheckingAckBy = checkingAckBy;
    }

    public String getAck() {
        return Ack;
    }

    public void setAck(String ack) {
        Ack = ack;
    }

    public String getAckBy() {
        return AckBy;
    }

    public void setAckBy(String ackBy) {
        AckBy = ackBy;
    }

    public String getProg() {
        return prog;
    }

    public void setProg(String prog) {
        // The field and the parameter are both named prog, so without this the assignment would
        // only overwrite the parameter and leave the field null.
        this.prog = prog;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public String getFromDept() {
        return FromDept;
    }

    public void setFromDept(String fromDept) {
        FromDept = fromDept;
    }

    public String getToDept() {
        return ToDept;
    }

    public void setToDept(String toDept) {
        ToDept = toDept;
    }
}
