/*
 * Exercises the disk LRU cache's journal and eviction. It opens a cache with a size limit of 10,
 * writes entries through newPairEntry, reopens the same folder, and checks which entries survived.
 */
package app.cache.image

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiskLruCacheTest {
    @get:Rule
    val dir = TemporaryFolder()

    /**
     * Writes the text to the entry's first output and commits it; a null from newPairEntry fails
     * at !!.
     */
    private fun DiskLruCache.put(key: String, text: String) = newPairEntry(key)!!.run { output.write(text.toByteArray()); commit() }

    // The journal keeps entries across reopen; past maxSize the least recently used entry is evicted, also after reopen.
    @Test
    fun keepsEntriesAcrossReopenAndEvictsLeastRecentlyUsed() {
        DiskLruCache.open(dir.root, 1, 1, 10).apply { put("a", "aaaa"); close() }
        var cache = DiskLruCache.open(dir.root, 1, 1, 10)
        // "aaaa" is 4 bytes, read back from the journal after reopening.
        assertEquals(4L, cache.get("a")!!.apply { close() }.lengths[0])
        assertEquals("aaaa", cache.openCacheEntry("a").getFile(0).readText())
        cache.put("b", "bbbb")
        // Reading a marks it recently used, so b becomes the least recently used entry.
        cache.get("a")!!.close()
        // Adding c brings the total to 12 bytes, over the limit of 10, so one 4-byte entry, b, is
        // evicted, leaving 8.
        cache.put("c", "cccc")
        cache.flush()
        assertNull(cache.get("b"))
        assertTrue(cache.contains("a") && cache.contains("c"))
        assertEquals(8L, cache.size())
        cache.close()
        // Reopening replays the journal, which must record b's removal as well as a and c.
        cache = DiskLruCache.open(dir.root, 1, 1, 10)
        assertTrue(!cache.contains("b") && cache.contains("a") && cache.contains("c"))
        cache.close()
    }
}
