package kotlin.ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RangesTest {

    @Test
    public void doubleRangeRules() {
        ClosedDoubleRange r = new ClosedDoubleRange(1.0, 2.0);
        // Both bounds are inclusive, and boxed int and float values are accepted and compared as
        // doubles.
        assertTrue(r.contains(1.0) && r.contains(2) && r.contains(1.5f));
        // NaN is never contained, and a NaN bound makes the range empty.
        assertFalse(r.contains(2.0001) || r.contains(Double.NaN));
        assertTrue(new ClosedDoubleRange(Double.NaN, 1.0).isEmpty());
        // All empty ranges are equal and hash to -1, whatever their bounds.
        assertEquals(new ClosedDoubleRange(1.0, 0.5), new ClosedDoubleRange(3.0, 2.0));
        assertEquals(-1, new ClosedDoubleRange(1.0, 0.5).hashCode());
        assertNotEquals(new ClosedDoubleRange(1.0, 2.0), new ClosedDoubleRange(1.0, 3.0));
    }

    @Test
    public void floatRangeRules() {
        ClosedFloatRange r = new ClosedFloatRange(1f, 2f);
        assertTrue(r.contains(1f) && r.contains(2.0));
        assertFalse(r.contains(Float.NaN) || r.contains(0.99f));
        assertEquals(new ClosedFloatRange(1f, 0.5f), new ClosedFloatRange(3f, 2f));
        assertEquals(-1, new ClosedFloatRange(Float.NaN, 0f).hashCode());
    }

    @Test(expected = ClassCastException.class)
    public void containsOfANonNumberThrows() {
        // A value that is not a Number fails the cast instead of returning false.
        new ClosedDoubleRange(1.0, 2.0).contains("1.5");
    }
}
