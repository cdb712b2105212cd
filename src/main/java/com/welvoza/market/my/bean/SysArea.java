/*
 * Plain serializable bean holding an area's id, name and parentsCode plus links to other SysArea
 * objects: a list, a single parent reference and a root reference. Each value is set and read only
 * through its getter and setter, with no checks or derived values.
 */
package com.welvoza.market.my.bean;

import java.io.Serializable;
import java.util.List;

public class SysArea implements Serializable {
    private String id;
    private String name;
    private String parentsCode;
    /**
     * Java serialization follows this list and the two area references below. Their runtime
     * classes must therefore be serializable, and any linked areas are written along with this
     * one; null references are written as null.
     */
    private List<SysArea> parentsArea;
    private SysArea parentArea;
    private SysArea rootArea;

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
    public String getParentsCode() {
        return parentsCode;
    }

    public void setParentsCode(String parentsCode) {
        this.parentsCode = parentsCode;
    }

    public void setParentsArea(List<SysArea> parentsArea) {
        this.parentsArea = parentsArea;
    }

    public List<SysArea> getParentsArea() {
        return parentsArea;
    }

    public SysArea getParentArea() {
        return parentArea;
    }

    public void setParentArea(SysArea parentArea) {
        this.parentArea = parentArea;
    }

    public SysArea getRootArea() {
        return rootArea;
    }

    public void setRootArea(SysArea rootArea) {
        this.rootArea = rootArea;
    }
}
