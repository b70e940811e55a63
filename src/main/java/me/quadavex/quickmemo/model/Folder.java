/*
 * Holds one picker entry's name, path and flags; the three-argument constructor always marks the
 * entry as a directory.
 */
package me.quadavex.quickmemo.model;

public class Folder {
    public String name;
    public String path;
    public boolean isBack;
    public boolean isDirectory;

    public Folder(String name, String path, boolean isBack) {
        this(name, path, isBack, true);
    }

    public Folder(String name, String path, boolean isBack, boolean isDirectory) {
        this.name = name;
        this.path = path;
        this.isBack = isBack;
        this.isDirectory = isDirectory;
    }
}
