package com.fenvaza.mallcomm.Helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class CollectionUtils {

    /**
     * A new list of the items that pass; an empty list for null.
     */
    public static <T> List<T> filter(Collection<T> items, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (predicate.test(item)) result.add(item);
            }
        }
        return result;
    }

    /**
     * The first item that passes, or null.
     */
    public static <T> T findFirst(Collection<T> items, Predicate<? super T> predicate) {
        if (items != null) {
            for (T item : items) {
                if (predicate.test(item)) return item;
            }
        }
        return null;
    }

    public static <T> boolean anyMatch(Collection<T> items, Predicate<? super T> predicate) {
        return findFirst(items, predicate) != null;
    }

    /**
     * Maps each item and keeps the mapped values that pass.
     */
    public static <T, R> List<R> mapFilter(Collection<T> items, Function<? super T, R> mapper, Predicate<? super R> predicate) {
        List<R> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                R value = mapper.apply(item);
                if (predicate.test(value)) result.add(value);
            }
        }
        return result;
    }
}
