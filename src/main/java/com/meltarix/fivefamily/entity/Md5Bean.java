/*
 * Serializable holder of a single md5Url string, with no logic.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class Md5Bean implements Serializable{
    public String md5Url;
}
