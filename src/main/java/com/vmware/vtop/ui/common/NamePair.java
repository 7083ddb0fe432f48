/*
 * Holds a column name with its integer view index, both fixed at construction; toString renders
 * them as {name,viewIndex}, for example {A,3}.
 */
package com.vmware.vtop.ui.common;

public class NamePair {
    private String name = null;
    private int viewIndex = -1;
    
    public NamePair(String name, int viewIndex) {
        this.name = name;
        this.viewIndex = viewIndex;
    }
    
    public String getName() {
        return name;
    }
    public int viewIndex() {
        return viewIndex;
    }
    
    public String toString() {
        return "{" + name +"," + viewIndex + "}";
    }
    
}
