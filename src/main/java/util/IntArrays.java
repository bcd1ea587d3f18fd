package util;

import java.util.List;

import common.Identifiable;

public class IntArrays {

    /**
     * A stand-in row for "no item": its id is 0.
     */
    public static Identifiable empty() {
        return () -> 0;
    }

    /**
     * The ids of the rows, in order; an empty array for null.
     */
    public static int[] toIdArray(List<? extends Identifiable> items) {
        int[] ids = new int[items != null ? items.size() : 0];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }
}
