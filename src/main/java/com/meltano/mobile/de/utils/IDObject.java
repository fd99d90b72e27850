package com.meltano.mobile.de.utils;

/**
 * An id and the object it names.
 */
public class IDObject<T> {

    private final String id;

    private final T object;

    public IDObject(String id, T object) {
        this.id = id;
        this.object = object;
    }

    public String getId() {
        return id;
    }

    public T getObject() {
        return object;
    }
}
