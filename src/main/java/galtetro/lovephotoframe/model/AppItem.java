/*
 * Immutable pair of a promoted app's display name and its link, both set once in the constructor.
 */
package galtetro.lovephotoframe.model;

/**
 * One promoted app: its name and the link that opens it.
 */
public class AppItem {
    private final String name;
    private final String link;

    public AppItem(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
