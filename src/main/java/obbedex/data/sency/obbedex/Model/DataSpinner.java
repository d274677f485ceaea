/*
 * Bundles a display string, an arbitrary tag object and a second string st, all public; toString
 * returns only string.
 */
package obbedex.data.sency.obbedex.Model;

public class DataSpinner {
    public String string;
    public Object tag;
    public String st;

    public DataSpinner(String string, Object tag, String st){
        this.string = string;
        this.tag = tag;
        this.st = st;
    }

    public String toString(){
        return string;
    }
}
