package app.rx.scheduler;

import java.util.concurrent.TimeUnit;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * Holder for a value and timestamp.
 * @param <T> the contained value type
 */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    /**
     * The unit must be non-null, but the value may be null.
     */
    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = (TimeUnit) ObjectHelper.requireNonNull(unit, "unit is null");
    }

    /**
     * Returns the timestamp.
     * @return the timestamp.
     */
    public long getTime() {
        return time;
    }

    /**
     * Returns the value.
     * @return the value
     */
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Value, time and unit must all match, so the same instant expressed in different units is
        // not equal.
        if (o instanceof Timed) {
            Timed<?> o1 = (Timed<?>) o;
            return  ObjectHelper.equals(value, o1.value)
                    && time == o1.time
                    && ObjectHelper.equals(unit, o1.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value contributes 0.
        int hash = value != null ? value.hashCode() : 0;
        long t = time;
        // Folds the 64-bit time into the int hash.
        hash = hash * 31 + (int)(t ^ (t >>> 31));
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
