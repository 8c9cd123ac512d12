package kotlin.ranges;

/**
 * Closed double range from b to c, with both ends inclusive.
 */
final class a_2 implements ClosedFloatingPointRange {

    private final double b;

    private final double c;

    public a_2(double start, double endInclusive) {
        this.b = start;
        this.c = endInclusive;
    }

    public boolean a(double value) {
        // Both bounds are inclusive, and a NaN value is never contained.
        return value >= this.b && value <= this.c;
    }

    @Override // kotlin.ranges.ClosedRange
    public Double getEndInclusive() {
        return Double.valueOf(this.c);
    }

    @Override // kotlin.ranges.ClosedRange
    public Double getStart() {
        return Double.valueOf(this.b);
    }

    @Override // kotlin.ranges.ClosedRange
    public boolean contains(Comparable comparable) {
        // Accepts any Number and compares its double value; any other Comparable throws
        // ClassCastException.
        return a(((Number) comparable).doubleValue());
    }

    public boolean d(double first, double second) {
        return first <= second;
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean lessThanOrEquals(Comparable first, Comparable second) {
        return d(((Number) first).doubleValue(), ((Number) second).doubleValue());
    }

    public boolean equals(Object other) {
        // All empty ranges compare equal whatever their bounds, which matches the shared -1 hash
        // code.
        return (other instanceof a_2) && ((isEmpty() && ((a_2) other).isEmpty()) || (this.b == ((a_2) other).b && this.c == ((a_2) other).c));
    }

    public int hashCode() {
        return isEmpty() ? -1 : (Double.valueOf(this.b).hashCode() * 31) + Double.valueOf(this.c).hashCode();
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean isEmpty() {
        // The negated <= makes a range with a NaN bound empty, and 1.0..0.5 is empty too.
        return !(this.b <= this.c);
    }

    public String toString() {
        return this.b + ".." + this.c;
    }
}
