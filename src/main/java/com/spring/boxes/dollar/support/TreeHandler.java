/*
 * Base for tree nodes: subclasses supply the root flag, id and parent id, and TreeFunction fills
 * the child list through setSubList.
 */
package com.spring.boxes.dollar.support;

import java.io.Serializable;
import java.util.List;

public abstract class TreeHandler<T> implements Serializable {
    private List<T> subList;

    public abstract boolean isTreeRoot();

    public abstract String getTreeId();

    public abstract String getTreeParentId();

    public void setSubList(List subList) {
        this.subList = subList;
    }

    public List<T> getSubList() {
        return subList;
    }
}
