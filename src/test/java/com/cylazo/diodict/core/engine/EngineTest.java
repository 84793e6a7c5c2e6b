/*
 * Checks the engine helpers against small inputs. Preview reads a JSON object with a "preview"
 * member and falls back to null or empty values on bad or partial input. CoordList pairs up a flat
 * int array. DictDBManager's family checks are probed at each edge of their id ranges.
 */
package com.cylazo.diodict.core.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.cylazo.diodict.engine.DictDBManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void previewReadsItsJson() {
        // The "preview" object carries freq, keyword, hanja and a sub array of part/equiv pairs;
        // every getter is checked against it.
        Preview preview = new Preview("{\"preview\":{\"freq\":\"3\",\"keyword\":\"은행\",\"hanja\":\"銀行\","
                + "\"sub\":[{\"part\":\"n\",\"equiv\":\"bank\"},{\"part\":\"v\",\"equiv\":\"run\"}]}}");
        assertEquals("은행", preview.getKeyword());
        assertEquals("3", preview.getFrequency());
        assertTrue(preview.hasHanja());
        assertEquals("銀行", preview.getHanja());
        assertEquals(2, preview.getSubList().size());
        assertEquals("v", preview.getSubList().get(1).first);
        assertEquals("run", preview.getSubList().get(1).second);
        // Each sub entry becomes "[part] equiv", and the pieces are joined with nothing in
        // between, so "[n] bank" and "[v] run" give "[n] bank[v] run".
        assertEquals("[n] bank[v] run", preview.getEquivString());
    }

    @Test
    public void previewOfBadJson() {
        // Text that is not JSON leaves every getter null, hasHanja false and the equiv string
        // empty.
        Preview invalid = new Preview("not json");
        assertNull(invalid.getKeyword());
        assertNull(invalid.getFrequency());
        assertFalse(invalid.hasHanja());
        assertNull(invalid.getSubList());
        assertEquals("", invalid.getEquivString());

        // Valid JSON without a "preview" member gives empty keyword and frequency rather than
        // null, but the sub list is still null.
        Preview noPreview = new Preview("{\"keyword\":\"bank\"}");
        assertEquals("", noPreview.getKeyword());
        assertEquals("", noPreview.getFrequency());
        assertFalse(noPreview.hasHanja());
        assertNull(noPreview.getSubList());
        assertEquals("", noPreview.getEquivString());

        // In the sub array, the bare 7 and the entry without equiv are dropped, so only the first
        // pair is kept.
        Preview brokenSub = new Preview("{\"preview\":{\"keyword\":\"bank\",\"sub\":[{\"part\":\"n\",\"equiv\":\"은행\"},7,{\"part\":\"v\"}]}}");
        assertEquals(1, brokenSub.getSubList().size());
        assertEquals("[n] 은행", brokenSub.getEquivString());
    }

    @Test
    public void coordListPairsValuesAndDropsAnOddLast() {
        // Five values make two pairs, (10,20) and (30,40), and the trailing 50 is dropped. A null
        // array gives an empty list, not null.
        List<Pair<Integer, Integer>> coords = new CoordList(new int[] { 10, 20, 30, 40, 50 }).getCoordList();
        assertEquals(2, coords.size());
        assertEquals(Integer.valueOf(30), coords.get(1).first);
        assertEquals(Integer.valueOf(40), coords.get(1).second);
        assertTrue(new CoordList(null).getCoordList().isEmpty());
    }

    @Test
    public void dictionaryFamiliesByTheirIdEdges() {
        // Arabic-only ids form two ranges, 294–296 and 2560–2561; the neighbours just outside each
        // range are checked as false.
        for (int id : new int[] { 294, 295, 296, 2560, 2561 }) assertTrue(DictDBManager.isArabicDictOnly(id));
        for (int id : new int[] { 293, 297, 2559, 2562 }) assertFalse(DictDBManager.isArabicDictOnly(id));
        // Oxford ids run from 1280 to 1535 inclusive. The Van Dale checks below cover 2606 to 2609
        // and the ids on either side.
        assertFalse(DictDBManager.isOxfordDict(1279));
        assertTrue(DictDBManager.isOxfordDict(1280));
        assertTrue(DictDBManager.isOxfordDict(1535));
        assertFalse(DictDBManager.isOxfordDict(1536));
        for (int id = 2606; id <= 2609; id++) assertTrue(DictDBManager.isVanDaleDict(id));
        assertFalse(DictDBManager.isVanDaleDict(2605));
        assertFalse(DictDBManager.isVanDaleDict(2610));
    }
}
