package comm.mike.expandtabview;

/**
 * One choice of a drop-down menu: its id and the name shown.
 */
public class SortItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
