package me.quadavex.quickmemo.model;

/**
 * A drawer row; type 0 is the divider, any other type is the action passed to the click listener.
 */
public class Drawer {
    /**
     * MainActivity.onClick switches on this value.
     */
    public int type;
    public int resId;
    public int title;

    public Drawer(int type, int resId, int title) {
        this.type = type;
        this.resId = resId;
        this.title = title;
    }

    public static Drawer divider() {
        // All zeros: no action, icon or title.
        return new Drawer(0, 0, 0);
    }
}
