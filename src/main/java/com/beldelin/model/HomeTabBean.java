/*
 * A plain holder: the constructor sets all four public fields. Because idText has no getter, code
 * that needs it reads the field directly.
 */
package com.beldelin.model;

/**
 * One service tab of a home grid: the id its click dispatches on, its icon and its name.
 */
public class HomeTabBean {
    public int id, icon;
    public String name, idText;

    public HomeTabBean(int id, int icon, String name, String idText) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.idText = idText;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
