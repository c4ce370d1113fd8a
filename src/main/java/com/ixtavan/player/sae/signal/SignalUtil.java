/*
 * Time search helpers over signal lists sorted by ascending offset. searchSignal runs a recursive
 * binary search and, on an exact hit, findCloseValue moves to the edge of the run of equal
 * offsets. searchNearBySignal builds on it to pick one signal for a point in time, and subList
 * turns two search results into a range without throwing on out-of-range indices.
 */
package com.ixtavan.player.sae.signal;

import java.util.Collections;
import java.util.List;

public class SignalUtil {

    /**
     * Needs an index whose time equals timeStamp. Without isEnd it moves back to the first equal
     * entry. With isEnd it moves forward to the first later entry with a different time, or to the
     * list size when there is none.
     */
    private static int findCloseValue(List<? extends Signal> list, int timeStamp, int index, boolean isEnd) {
        // Index 0 is already the first equal entry, so the backward scan is skipped.
        if (index == 0 && !isEnd) {
            return index;
        }
        //已经找到一个匹配的signal
        if (isEnd) {
            int len = list.size();
            while (index < len) {
                if (list.get(index).getOffsetTimeStamp() != timeStamp) {
                    break;
                }
                index++;
            }
        } else {
            while (index >= 0) {
                if (list.get(index).getOffsetTimeStamp() != timeStamp) {
                    break;
                }
                index--;
            }
            // The loop stops one before the first equal entry, or at -1, so stepping forward lands
            // on that entry.
            index++;
        }
        return index;
    }

    /**
     * 查找当前时间及缺失最近的sigal信息
     *
     * @param timeStamp
     * @return 找到最匹配的一个信号
     */
    public static int searchNearBySignal(List<? extends Signal> list, int timeStamp) {
        if (list == null) {
            return -1;
        }
        int index = searchSignal(list, timeStamp, false);
        // Index 0 is returned even when the first entry is later than timeStamp, and also for an
        // empty list, so callers check the size and, where it matters, the entry's offset.
        if (index <= 0) {
            return 0;
        } else if (index >= list.size()) {
            return list.size() - 1;
        } else {
            // A search miss returns the first index later than timeStamp, so one step back reaches
            // the closest earlier entry; an exact hit stops at once on the first equal entry.
            // Example: offsets [0, 5, 9] and timeStamp 7 give 2, then 1.
            while (index > 0) {
                if (list.get(index).getOffsetTimeStamp() > timeStamp) {
                    index--;
                } else {
                    break;
                }
            }
            return index;
        }
    }

    /**
     * searchSignal Signal序列中执行二分搜索
     *
     * @param key 查找key值
     * @return 搜索成功索引值，否则返回最近点位置下一个索引
     */
    public static int searchSignal(List<? extends Signal> list, int key, boolean isEnd) {
        return searchSignal0(list, key, 0, list.size(), isEnd);
    }

    private static int searchSignal0(List<? extends Signal> list, int key, int low, int high, boolean isEnd) {
        if (low > high - 1) {
            return low;
        }
        // Midpoint of the half-open range [low, high); the unsigned shift keeps a large sum from
        // turning negative. Example: offsets [0, 5, 5, 9] with key 5 give 1 without isEnd and 3
        // with it, and key 6 gives 3.
        int mid = (low + high - 1) >>> 1;
        Signal sig = list.get(mid);

        if (sig.getOffsetTimeStamp() > key) {
            return searchSignal0(list, key, low, mid, isEnd);
        } else if (sig.getOffsetTimeStamp() < key) {
            return searchSignal0(list, key, mid + 1, high, isEnd);
        } else {
            return findCloseValue(list, key, mid, isEnd);
        }
    }

    /**
     * Clamps end to the list size and returns an immutable empty list for a null or empty list, a
     * negative start, start past end, or start at or past the size; otherwise it returns
     * List.subList, a view backed by the source list.
     */
    public static List<? extends Signal> subList(List<? extends Signal> list, int start, int end) {
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        } else {
            if (start < 0) {
                return Collections.emptyList();
            } else {
                if (start > end) {
                    return Collections.emptyList();
                } else if (start >= list.size()) {
                    return Collections.emptyList();
                } else {
                    if (end <= list.size()) {
                        return list.subList(start, end);
                    } else {
                        return list.subList(start, list.size());
                    }

                }
            }
        }
    }

}
