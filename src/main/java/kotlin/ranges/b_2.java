package kotlin.ranges;

/**
 * Closed float range from b to c, with both ends inclusive.
 */
final class b_2 implements ClosedFloatingPointRange {

    private final float b;

    private final float c;

    public b_2(float start, float endInclusive) {
        this.b = start;
        this.c = endInclusive;
    }

    public boolean a(float value) {
        // Both bounds are inclusive, and a NaN value is never contained.
        return value >= this.b && value <= this.c;
    }

    @Override // kotlin.ranges.ClosedRange
    public Float getEndInclusive() {
        return Float.valueOf(this.c);
    }

    @Override // kotlin.ranges.ClosedRange
    public Float getStart() {
        return Float.valueOf(this.b);
    }

    @Override // kotlin.ranges.ClosedRange
    public boolean contains(Comparable comparable) {
        // Accepts any Number and compares its float value; any other Comparable throws
        // ClassCastException.
        return a(((Number) comparable).floatValue());
    }

    public boolean d(float first, float second) {
        return first <= second;
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean lessThanOrEquals(Comparable first, Comparable second) {
        return d(((Number) first).floatValue(), ((Number) second).floatValue());
    }

    public boolean equals(Object other) {
        // All empty ranges compare equal whatever their bounds, which matches the shared -1 hash
        // code.
        return (other instanceof b_2) && ((isEmpty() && ((b_2) other).isEmpty()) || (this.b == ((b_2) other).b && this.c == ((b_2) other).c));
    }

    public int hashCode() {
        return isEmpty() ? -1 : (Float.valueOf(this.b).hashCode() * 31) + Float.valueOf(this.c).hashCode();
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean isEmpty() {
        // The negated <= makes a range with a NaN bound empty, and 1f..0.5f is empty too.
        return !(this.b <= this.c);
    }

    public String toString() {
        return this.b + ".." + this.c;
    }
}
