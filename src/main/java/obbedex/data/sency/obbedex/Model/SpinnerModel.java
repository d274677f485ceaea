/*
 * Holds three private strings, each with a getter and setter.
 */
package obbedex.data.sency.obbedex.Model;

public class SpinnerModel {
    /**
     * Each field starts as the empty string rather than null, so getters on a fresh object return
     * "". A setter can still store null.
     */
    private String CompanyName="";
    private String Image="";
    private String Url="";

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
