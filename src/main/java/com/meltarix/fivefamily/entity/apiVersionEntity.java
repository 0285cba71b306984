package com.meltarix.fivefamily.entity;

import java.io.Serializable;

/**
 * The server's API version part of the version answer; nothing of it is read.
 */
public class apiVersionEntity implements Serializable {
}
