/*
 * Vector whose elementAt returns null, and whose removeElementAt does nothing, when the underlying
 * call throws (for example on an out-of-range index), so no exception reaches the caller.
 */
package com.melbedex.game;

import java.util.Vector;

public class SafeVector extends Vector {
    public Object elementAt(int index) {
        Object element = null;

        try {
            element = super.elementAt(index);
        } catch (Exception e) {
        }

        return element;
    }

    public void removeElementAt(int index) {
        try {
            super.removeElementAt(index);
        } catch (Exception e) {
        }

    }
}
