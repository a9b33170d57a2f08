/*
 * Holds one attribute: an id, a one-character type code and a Serializable value, plus a mutable
 * flags byte that the four-argument constructor sets and the Short constructor leaves at zero.
 */
package bluetooth2;

import java.io.Serializable;

public final class Attribute {
    public final int attributeId;
    public final char dataType;
    public final Serializable value;

    public byte flags;

    public Attribute(int attributeId, char dataType, Serializable value, byte flags) {
        this.flags = 0;
        this.attributeId = attributeId;
        this.dataType = dataType;
        this.value = value;
        this.flags = flags;
    }

    public Attribute(int attributeId, char dataType, Short value) {
        this.flags = 0;
        this.attributeId = attributeId;
        this.dataType = dataType;
        this.value = value;
    }
}
