/*
 * Serializable pair of a userId and an isRegUser value, both strings.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class IsOrReg implements Serializable{

    public String userId;
    public String isRegUser;
}
