/*
 * Tests TimingMap expiry, removal, clearing and the sweeper thread it starts, using real sleeps
 * against short entry lives.
 */
package com.alvivio.core.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

public class TimingMapTest {

	@Test
	public void entryLivesUntilItsLifeEnds() throws InterruptedException {
		TimingMap map = new TimingMap(50);
		map.put("default", "d");
		map.put("long", "l", 60000);
		assertEquals("d", map.get("default"));
		// 80 ms is 30 ms past the 50 ms default life, while the entry given 60000 stays.
		Thread.sleep(80);
		assertNull(map.get("default"));
		assertFalse(map.containsKey("default"));
		assertEquals("l", map.get("long"));
	}

	@Test
	public void removeAndClearDropEntries() {
		TimingMap map = new TimingMap(60000);
		map.put("a", 1);
		map.put("b", 2);
		map.remove("a");
		assertNull(map.get("a"));
		assertEquals(2, map.get("b"));
		map.clear();
		assertNull(map.get("b"));
		assertTrue(map.isEmpty());
	}

	@Test
	public void clearDataRemovesOnlyExpiredEntries() throws InterruptedException {
		TimingMap map = new TimingMap(60000);
		map.put("old", 1, 1);
		map.put("young", 2);
		// After 10 ms the entry with a life of 1 is surely expired, and the one with the default
		// life is not.
		Thread.sleep(10);
		map.clearData();
		assertFalse(map.containsKey("old"));
		assertTrue(map.containsKey("young"));
	}

	@Test
	public void destroyEndsTheSweeperThread() throws InterruptedException {
		// The threads alive before construction are recorded, so the new sweeper can be told apart
		// from any other TimeThread.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TimingMap map = new TimingMap(60000);
		Thread sweeper = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof TimingMap.TimeThread && !before.contains(thread)) {
				sweeper = thread;
			}
		}
		map.destroy();
		// Waits up to 5 seconds for the sweeper to end after destroy.
		sweeper.join(5000);
		assertFalse(sweeper.isAlive());
	}
}
