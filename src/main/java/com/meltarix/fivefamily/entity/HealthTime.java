/*
 * Serializable reply holding a long data value plus code and message strings.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class HealthTime implements Serializable {

  public long data;
  public String code;
  public String message;
}
