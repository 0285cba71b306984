/*
 * A device picture identified by its path.
 */
package com.meltarix.fivefamily.entity;

/**
 * One picture on the device; two Images are equal when their paths are.
 */
public class Image {

    public String path;

    @Override
    public boolean equals(Object o) {
        // A null path makes equals and hashCode throw, so every Image needs a path before it goes
        // into a set or is compared.
        return o instanceof Image && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
