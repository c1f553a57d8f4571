/*
 * One local multimedia resource as the resource database stores it: a row id, a display name, a
 * type (the MIME type, or the file type the scanner saw) and the file's path. Plain holder with no
 * checks; unset fields stay 0 or null.
 */
package com.welvivel.smartdev.bean;

public class LocalResourceUnit {

    private int id;
    private String name;
    private String type;
    private String path;

    public LocalResourceUnit() {
    }

    /**
     * Argument order follows the database columns: id, name, type, path.
     */
    public LocalResourceUnit(int id, String name, String type, String path) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }
}
