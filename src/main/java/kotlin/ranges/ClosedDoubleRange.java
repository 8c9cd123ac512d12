package kotlin.ranges;

/**
 * Closed double range from start to endInclusive, with both ends inclusive.
 */
final class ClosedDoubleRange implements ClosedFloatingPointRange {

    private final double start;

    private final double endInclusive;

    public ClosedDoubleRange(double start, double endInclusive) {
        // The bounds are not checked. A start above endInclusive makes an empty range, not an
        // error.
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public boolean contains(double value) {
        // Both bounds are inclusive, and a NaN value is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override // kotlin.ranges.ClosedRange
    public Double getEndInclusive() {
        return Double.valueOf(this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedRange
    public Double getStart() {
        return Double.valueOf(this.start);
    }

    @Override // kotlin.ranges.ClosedRange
    public boolean contains(Comparable comparable) {
        // Accepts any Number and compares its double value; any other Comparable throws
        // ClassCastException.
        return contains(((Number) comparable).doubleValue());
    }

    public boolean lessThanOrEquals(double first, double second) {
        // A plain <= gives false when either value is NaN.
        return first <= second;
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean lessThanOrEquals(Comparable first, Comparable second) {
        // Both values are read as doubles. A non-Number throws ClassCastException.
        return lessThanOrEquals(((Number) first).doubleValue(), ((Number) second).doubleValue());
    }

    public boolean equals(Object other) {
        // All empty ranges compare equal whatever their bounds, which matches the shared -1 hash
        // code.
        return (other instanceof ClosedDoubleRange) && ((isEmpty() && ((ClosedDoubleRange) other).isEmpty()) || (this.start == ((ClosedDoubleRange) other).start && this.endInclusive == ((ClosedDoubleRange) other).endInclusive));
    }

    public int hashCode() {
        // For example, 0.0..1.0 hashes to 0 * 31 + 1072693248 = 1072693248, the two Double hash
        // codes.
        return isEmpty() ? -1 : (Double.valueOf(this.start).hashCode() * 31) + Double.valueOf(this.endInclusive).hashCode();
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean isEmpty() {
        // The negated <= makes a range with a NaN bound empty, and 1.0..0.5 is empty too.
        return !(this.start <= this.endInclusive);
    }

    public String toString() {
        // For example, a range from 1.0 to 2.5 prints as "1.0..2.5".
        return this.start + ".." + this.endInclusive;
    }
}
