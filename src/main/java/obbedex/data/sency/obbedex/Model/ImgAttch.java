/*
 * Plain mutable holder for one image attachment record: six string fields, each with a getter and
 * setter, none validated or converted, so a field stays null until set. Values that look numeric
 * or time-like, such as index and time, are still stored as strings.
 */
package obbedex.data.sency.obbedex.Model;

public class ImgAttch {
    private String nomor, index, noAttch, bin, text, time;

    public String getNomor() {
        return nomor;
    }

    public void setNomor(String nomor) {
        this.nomor = nomor;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getNoAttch() {
        return noAttch;
    }

    public void setNoAttch(String noAttch) {
        this.noAttch = noAttch;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
