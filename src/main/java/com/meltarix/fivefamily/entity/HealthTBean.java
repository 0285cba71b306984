/*
 * Serializable wrapper whose only field, response, holds one HealthTime.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class HealthTBean implements Serializable {

    public HealthTime response;
}
