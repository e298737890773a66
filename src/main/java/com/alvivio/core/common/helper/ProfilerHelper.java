/*
 * Per-thread timing tree. start stores a root node in a ThreadLocal, enter appends a child under
 * the innermost open node, release stamps an end time on that innermost open node, and dump
 * renders the tree with elapsed milliseconds. The innermost open node is found by walking down
 * from the root along each last child while that child is still open, so enter and release calls
 * must nest like brackets. reset removes the thread's tree; until then, getEntry keeps returning
 * it.
 */
package com.alvivio.core.common.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 按线程记录的耗时树：start开始一棵树，enter在最内层未结束的节点下开子节点，release结束最内层未结束的节点
 */
public class ProfilerHelper {

    /**
     * Holds the root for the current thread only. It is null before start and after reset.
     */
    private static final ThreadLocal<Entry> ROOT = new ThreadLocal<Entry>();

    /**
     * 开始当前线程的耗时树
     */
    public static void start(String message) {
        ROOT.set(new Entry(message));
    }

    /**
     * 在最内层未结束的节点下开一个子节点，未开始时不做任何事
     */
    public static void enter(String message) {
        // Once the root itself has been released, getCurrentEntry also returns null, so later
        // enter calls are silently dropped.
        Entry current = getCurrentEntry();
        if (current != null) {
            current.subEntries.add(new Entry(message));
        }
    }

    /**
     * 结束最内层未结束的节点
     */
    public static void release() {
        // Example: after start(A) and enter(B), the first release closes B and a second release
        // closes A. Any further release does nothing.
        Entry current = getCurrentEntry();
        if (current != null) {
            current.endTime = System.currentTimeMillis();
        }
    }

    public static Entry getEntry() {
        return ROOT.get();
    }

    public static void reset() {
        ROOT.remove();
    }

    public static String dump() {
        return dump("", "");
    }

    /**
     * @param prefix1 第一行的前缀
     * @param prefix2 其余各行的前缀
     */
    public static String dump(String prefix1, String prefix2) {
        Entry root = getEntry();
        if (root == null) {
            // When the thread has no tree, the result is an empty string, not null.
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        root.dump(buffer, prefix1, prefix2, 0);
        return buffer.toString();
    }

    private static Entry getCurrentEntry() {
        Entry entry = getEntry();
        if (entry == null || entry.isReleased()) {
            return null;
        }
        // Only the last child is followed, because a new sibling can be added only after the
        // previous last child has been released.
        while (!entry.subEntries.isEmpty()) {
            Entry last = entry.subEntries.get(entry.subEntries.size() - 1);
            // A released last child means the current node is the innermost open one.
            if (last.isReleased()) {
                break;
            }
            entry = last;
        }
        return entry;
    }

    /**
     * 耗时树的一个节点
     */
    public static class Entry {
        private final String message;
        private final long startTime = System.currentTimeMillis();
        /**
         * -1 marks an open node. isReleased treats any end time of zero or more as closed.
         */
        private long endTime = -1;
        private final List<Entry> subEntries = new ArrayList<Entry>();

        private Entry(String message) {
            this.message = message;
        }

        private boolean isReleased() {
            return endTime >= 0;
        }

        private void dump(StringBuilder buffer, String prefix1, String prefix2, int depth) {
            // An open node reports the time elapsed so far, so a node started 40 ms ago and not
            // yet released prints [40ms].
            long duration = (isReleased() ? endTime : System.currentTimeMillis()) - startTime;
            // A child line starts on a new line with prefix2, then four spaces for each level
            // beyond the first, then the branch marker. At depth 2 that gives prefix2, four
            // spaces, then `---.
            if (depth > 0) {
                buffer.append('\n').append(prefix2);
                for (int i = 1; i < depth; i++) {
                    buffer.append("    ");
                }
                buffer.append("`---");
            } else {
                buffer.append(prefix1);
            }
            buffer.append('[').append(duration).append("ms] - ").append(message);
            for (Entry subEntry : subEntries) {
                subEntry.dump(buffer, prefix1, prefix2, depth + 1);
            }
        }
    }
}
