/*
 * Serializable reply with an int code, a generic data payload of type T and a result string.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class MiHealthEntity<T> implements Serializable {

    public int code;
    public T data;
    public String result;



}
