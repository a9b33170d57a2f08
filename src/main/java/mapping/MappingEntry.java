package mapping;

import java.util.Objects;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

/**
 * A value type over three nullable parts. All three must match for equality.
 */
public final class MappingEntry {
    public final DataCharacter source;
    public final DataCharacter target;
    public final FinderPattern index;

    public MappingEntry(DataCharacter source, DataCharacter target, FinderPattern index) {
        this.source = source;
        this.target = target;
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MappingEntry)) return false;
        return Objects.equals(source, ((MappingEntry) obj).source)
          && Objects.equals(target, ((MappingEntry) obj).target)
          && Objects.equals(index, ((MappingEntry) obj).index);
    }

    @Override
    public int hashCode() {
        // XOR makes the hash symmetric, so swapping source and target gives the same hash.
        return Objects.hashCode(source) ^ Objects.hashCode(target) ^ Objects.hashCode(index);
    }

    @Override
    public String toString() {
        // Prints only index.value, or "null" when there is no index.
        return "[ " + source + " , " + target + " : " + (index == null ? "null" : (Object) Integer.valueOf(index.getValue())) + " ]";
    }
}
