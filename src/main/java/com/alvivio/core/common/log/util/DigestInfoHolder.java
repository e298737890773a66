/*
 * Keeps a per-thread map from an int key to a DigestInfo, so a digest record stored on one thread
 * can later be fetched or removed on that same thread. getCacheMap creates the map on first use.
 * clean drops the map once it is empty, so a thread holds a map only while it has entries.
 */
package com.alvivio.core.common.log.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * @class desc:摘要信息holder
 */
public class DigestInfoHolder {

    /**
     * 最多缓存20条记录
     */
    private static final int MAX_CACHE_SIZE = 20;

    /**
     * 达到最大值的时候,清理数据
     */
    private static ThreadLocal<Map<Integer, DigestInfo>> digestCache = new ThreadLocal<Map<Integer, DigestInfo>>();

    public static void setInfo(int hashCode, DigestInfo digestInfo) {
        Assert.notNull(digestInfo, "Only non-null SecurityContext instances are permitted");

        Map<Integer, DigestInfo> digestMap = getCacheMap();
        // Eviction is all or nothing: with 20 entries present, the 21st put clears the map first,
        // leaving only the new entry.
        if (digestMap.size() == MAX_CACHE_SIZE) {
            digestMap.clear();
        }
        digestMap.put(hashCode, digestInfo);
    }

    public static DigestInfo getInfo(int hashCode) {
        Map<Integer, DigestInfo> digestMap = getCacheMap();
        return digestMap.get(hashCode);
    }

    public static void clean(int hashCode) {
        Map<Integer, DigestInfo> digestMap = getCacheMap();
        digestMap.remove(hashCode);
        if (CollectionUtils.isEmpty(digestMap)) {
            digestCache.set(null);
        }
    }

    private static Map<Integer, DigestInfo> getCacheMap() {
        if (digestCache.get() == null) {
            digestCache.set(new HashMap<Integer, DigestInfo>(MAX_CACHE_SIZE));
        }
        return digestCache.get();
    }
}
