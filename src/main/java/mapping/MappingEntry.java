/*
 * Immutable triple of two ZXing RSS data characters and a finder pattern, compared field by field,
 * with null allowed in any of the three slots.
 */
package mapping;

import java.util.Objects;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class MappingEntry {
    public final DataCharacter leftChar;
    public final DataCharacter rightChar;
    public final FinderPattern finderPattern;

    public MappingEntry(DataCharacter leftChar, DataCharacter rightChar, FinderPattern finderPattern) {
        this.leftChar = leftChar;
        this.rightChar = rightChar;
        this.finderPattern = finderPattern;
    }

    @Override
    public boolean equals(Object obj) {
        // Sides are matched in place, so an entry with leftChar and rightChar swapped is not equal
        // even though it hashes the same. Objects.equals treats two nulls as equal, so two entries
        // with the same null fields are equal.
        if (!(obj instanceof MappingEntry)) return false;
        return Objects.equals(leftChar, ((MappingEntry) obj).leftChar)
          && Objects.equals(rightChar, ((MappingEntry) obj).rightChar)
          && Objects.equals(finderPattern, ((MappingEntry) obj).finderPattern);
    }

    @Override
    public int hashCode() {
        // XOR makes the hash symmetric, so swapping leftChar and rightChar gives the same hash.
        return Objects.hashCode(leftChar) ^ Objects.hashCode(rightChar) ^ Objects.hashCode(finderPattern);
    }

    @Override
    public String toString() {
        // Prints only finderPattern.value, or "null" when there is no finderPattern.
        return "[ " + leftChar + " , " + rightChar + " : " + (finderPattern == null ? "null" : Integer.valueOf(finderPattern.getValue())) + " ]";
    }
}
