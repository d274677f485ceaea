/*
 * One directory row: a category header when isSection is true, otherwise a tenant with category
 * and code.
 */
package obbedex.data.sency.obbedex.Mall;

public class SectionTenant {
    public String name,category,kode;

    public boolean isSection;

    public SectionTenant(String name, boolean isSection, String category, String kode) {
        this.name = name;
        this.isSection = isSection;
        this.category = category;
        this.kode = kode;
    }
}
