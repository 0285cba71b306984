/*
 * Package-private class that declares no members and holds no state.
 */
package com.meltarix.fivefamily.util;

class EmptyMarker {
}
