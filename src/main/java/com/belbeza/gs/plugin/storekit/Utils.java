package com.belbeza.gs.plugin.storekit;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Splits the list into consecutive parts of at most size elements, in order; none for an
     * empty list.
     */
    public static <T> List<List<T>> getPartitions(List<T> list, int size) {
        List<List<T>> partitions = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            partitions.add(new ArrayList<>(list.subList(start, Math.min(start + size, list.size()))));
        }
        return partitions;
    }
}
