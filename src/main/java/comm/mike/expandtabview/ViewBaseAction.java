package comm.mike.expandtabview;

/**
 * A menu view that ExpandTabView drops down; told when it is shown and hidden.
 */
public interface ViewBaseAction {
    void show();

    void hide();
}
