/*
 * Checks the list built over Suit.values(): reads by index, searches, equality with an ordinary
 * List and its text form. It also checks the bad-index message, the rejection of another enum's
 * constant and the refusal of add.
 */
package app.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class EnumEntriesListTest {

    enum Suit { CLUBS, DIAMONDS, HEARTS }

    enum Side { WHITE }

    private final EnumEntriesList list = new EnumEntriesList(Suit.values());

    @Test
    public void listsTheConstantsByOrdinal() {
        assertEquals(3, list.size());
        assertEquals(Suit.HEARTS, list.get(2));
        assertEquals(1, list.indexOf(Suit.DIAMONDS));
        // The constants are unique, so the first and last index agree.
        assertEquals(1, list.lastIndexOf(Suit.DIAMONDS));
        assertTrue(list.contains(Suit.CLUBS));
        assertEquals(List.of(Suit.CLUBS, Suit.DIAMONDS, Suit.HEARTS), list);
        assertEquals("[CLUBS, DIAMONDS, HEARTS]", list.toString());
    }

    @Test
    public void rejectsBadIndexesAndOtherEnums() {
        final var e = assertThrows(IndexOutOfBoundsException.class, () -> list.get(3));
        assertEquals("index: 3, size: 3", e.getMessage());
        // WHITE has ordinal 0 just like CLUBS, so this would fail if membership were judged by
        // ordinal alone.
        assertFalse(list.contains(Side.WHITE));
        assertEquals(-1, list.indexOf(Side.WHITE));
        assertThrows(UnsupportedOperationException.class, () -> list.add(Suit.CLUBS));
    }
}
