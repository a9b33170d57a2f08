/*
 * Immutable model of one article row; DetailAdapter binds its title when the adapter's kind is 0.
 */
package adapters;

/**
 * One numbered article of an other-setting category: the title shown and the link a tap opens.
 */
public class DetailItem {
    public final String title;
    public final String url;

    public DetailItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
