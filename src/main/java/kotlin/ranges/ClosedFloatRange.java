package kotlin.ranges;

/**
 * Closed float range from start to endInclusive, with both ends inclusive.
 */
final class ClosedFloatRange implements ClosedFloatingPointRange {

    private final float start;

    private final float endInclusive;

    public ClosedFloatRange(float start, float endInclusive) {
        // The bounds are not checked. A start above endInclusive makes an empty range, not an
        // error.
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public boolean contains(float value) {
        // Both bounds are inclusive, and a NaN value is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override // kotlin.ranges.ClosedRange
    public Float getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedRange
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    @Override // kotlin.ranges.ClosedRange
    public boolean contains(Comparable comparable) {
        // Accepts any Number and compares its float value; any other Comparable throws
        // ClassCastException.
        return contains(((Number) comparable).floatValue());
    }

    public boolean lessThanOrEquals(float first, float second) {
        // A plain <= gives false when either value is NaN.
        return first <= second;
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean lessThanOrEquals(Comparable first, Comparable second) {
        // Both values are read as floats. A non-Number throws ClassCastException.
        return lessThanOrEquals(((Number) first).floatValue(), ((Number) second).floatValue());
    }

    public boolean equals(Object other) {
        // All empty ranges compare equal whatever their bounds, which matches the shared -1 hash
        // code.
        return (other instanceof ClosedFloatRange) && ((isEmpty() && ((ClosedFloatRange) other).isEmpty()) || (this.start == ((ClosedFloatRange) other).start && this.endInclusive == ((ClosedFloatRange) other).endInclusive));
    }

    public int hashCode() {
        // For example, 0f..1f hashes to 0 * 31 + 1065353216 = 1065353216, the two Float hash
        // codes.
        return isEmpty() ? -1 : (Float.valueOf(this.start).hashCode() * 31) + Float.valueOf(this.endInclusive).hashCode();
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean isEmpty() {
        // The negated <= makes a range with a NaN bound empty, and 1f..0.5f is empty too.
        return !(this.start <= this.endInclusive);
    }

    public String toString() {
        // For example, a range from 1f to 2.5f prints as "1.0..2.5".
        return this.start + ".." + this.endInclusive;
    }
}
