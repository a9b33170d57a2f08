/*
 * Builds a scanner message from a short type code, either by parsing an XML argument string or
 * from a list of values the caller already has. The type decides which fields the constructor
 * fills: a byte list for raw payloads; an attributes list holding sorted Integer ids for type 2,
 * Attribute objects for types 5, 6 and 6000; or a single trimmed string argument for types 100,
 * 5020 and 8000. Parse errors are printed and swallowed, so the message keeps whatever was
 * collected before the failure. The byte helpers then append, insert or clear payload bytes, and
 * toByteArray flattens them into a plain array.
 */
package bluetooth2;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ScannerMessage {
    /**
     * Selects, once in the constructor, which of bytes, attributes, textArg, infoArg and stringArg
     * get filled; the rest keep their Java defaults.
     */
    public final short type;
    /**
     * Raw list of boxed Byte values; it stays null for types whose constructor branch does not
     * create it (5020, 6000, 8000 and the 2001 to 7021 group), so the byte helpers throw
     * NullPointerException on those messages.
     */
    public ArrayList bytes;
    /**
     * Neither constructor touches timeout, waitForResponse, flag2, commandSender, listener or
     * scannerManager, so they keep default values until assigned.
     */
    public int timeout;
    public boolean waitForResponse;
    /**
     * Cursor lowered by decrementPosition; it is reset to 0 together with limit only on the XML
     * path for types 5 and 6.
     */
    public int position;
    public int limit;
    /**
     * Raw list whose element type depends on type: Integer ids for 2, Attribute objects for 5, 6
     * and 6000, or whatever the caller passed to the list constructor.
     */
    public ArrayList attributes;
    /**
     * Trimmed arg-string text for type 100.
     */
    public String textArg;
    /**
     * Trimmed arg-string text for type 5020.
     */
    public String infoArg;
    public boolean flag2;
    public BaseCommandSender commandSender;
    public ScannerListener listener;
    /**
     * Trimmed arg-string text for type 8000.
     */
    public String stringArg;
    public ScannerManager scannerManager;

    /**
     * Autoboxes and appends one byte.
     */
    public final void addByte(byte b) {
        this.bytes.add(b);
    }

    /**
     * Shifts later bytes right; i must be in 0..size, or the list throws
     * IndexOutOfBoundsException.
     */
    public final void insertByte(int i, byte b) {
        this.bytes.add(i, b);
    }

    /**
     * Appends every element of bs in order; an empty array adds nothing.
     */
    public final void addBytes(byte[] bs) {
        int i = 0;
        for (int j = bs.length; i < j; ++i) {
            this.bytes.add(Byte.valueOf(bs[i]));
        }
    }

    /**
     * Empties the payload but keeps the same list instance.
     */
    public final void clearBytes() {
        this.bytes.clear();
    }

    /**
     * No lower bound: calling it at 0 makes position -1.
     */
    public final void decrementPosition() {
        --this.position;
    }
    /**
     * Unboxes each stored Byte into a new array of the same length, so later changes to bytes do
     * not reach the returned array.
     */
    public final byte[] toByteArray() {
        byte[] bs = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            bs[i] = (Byte)bytes.get(i);
        }
        return bs;
    }

    /**
     * For 2, 5, 6 and 6000, xml is trimmed outside the try, so a null xml throws
     * NullPointerException. For 100, 5020 and 8000 it is parsed as given. Other types never read
     * it.
     */
    public ScannerMessage(short type, String xml) {
        super();
        this.type = type;
        switch (this.type) {
            // Payload-only types get an empty byte list and no parsing.
            case 1:
            case 4:
            case 32:
            case 101:
                this.bytes = new ArrayList<Byte>();
                return;

            case 2: {
                this.bytes = new ArrayList<Byte>();
                // Declared outside the try, so ids gathered before an exception survive and are
                // still sorted below.
                ArrayList<Integer> ids = new ArrayList<Integer>();
                String trimmed = xml.trim();
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(trimmed));
                    int eventType = parser.getEventType();
                    List<String> attribList = null;
                    // Holds the most recent TEXT event, so an element with no text of its own sees
                    // the text that came before it, such as whitespace between tags.
                    String text = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.TEXT:
                                text = parser.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagName.equals("attrib_list")) {
                                    // With no text seen yet the list is empty. Entries are trimmed
                                    // only when parsed below.
                                    attribList = Arrays.asList(text != null ? text.split(",") : new String[0]);
                                } else if (tagName.equals("scannerID")) {
                                    // The parsed number is discarded. Non-numeric or missing text
                                    // throws NumberFormatException, which ends the loop, and since
                                    // ids are filled only after the loop, attributes ends up
                                    // empty.
                                    Integer.parseInt(text != null ? text.trim() : null);
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                    if (attribList != null && attribList.size() > 0) {
                        for (String idText : attribList) {
                            // A non-integer entry throws and keeps only the ids before it: for "5,
                            // 3, x, 4", 5 and 3 are collected, then sorted to [3, 5].
                            int id = Integer.parseInt(idText.trim());
                            // the list ends at the first repeated id
                            if (ids.contains(id)) {
                                // For "4,2,4,1" the loop stops at the second 4, so 1 is never
                                // read, and [4, 2] sorts to [2, 4].
                                break;
                            }
                            ids.add(id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ascending order, whatever order the XML listed them in.
                Collections.sort(ids);
                this.attributes = ids;
                return;
            }

            case 5:
            case 6: {
                this.bytes = new ArrayList<Byte>();
                // Attribute objects accumulate here; those closed before a parse error are kept.
                ArrayList<Attribute> attributes = new ArrayList<Attribute>();
                new ArrayList<>();
                attributes.clear();
                String trimmed = xml.trim();
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(trimmed));
                    int eventType = parser.getEventType();
                    // id, datatype and value persist across attributes; each is reset only when
                    // its own start tag opens.
                    int attrId = 0;
                    char dataType = 0;
                    Serializable value = null;
                    String text = "";
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (tagName.equals("id")) {
                                    attrId = 0;
                                } else if (tagName.equals("datatype")) {
                                    dataType = 0;
                                } else if (tagName.equals("value")) {
                                    value = null;
                                }
                                break;
                            case XmlPullParser.TEXT:
                                text = parser.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagName.equals("id")) {
                                    attrId = Integer.parseInt(text);
                                } else if (tagName.equals("datatype")) {
                                    // Only the first non-blank character is the type code; an
                                    // empty datatype throws StringIndexOutOfBoundsException and
                                    // ends the parse.
                                    dataType = text.trim().charAt(0);
                                } else if (tagName.equals("value")) {
                                    // Conversion uses the datatype closed most recently, so
                                    // datatype must close before value within an attribute. An
                                    // unlisted code leaves value null, and the attribute is then
                                    // skipped.
                                    switch (dataType) {
                                        case 'S':
                                            // Kept untrimmed, unlike every other case.
                                            value = text;
                                            break;
                                        case 'C':
                                            value = text.trim().charAt(0);
                                            break;
                                        case 'F':
                                            // Accepts 1 and 0 as well as true and false;
                                            // Boolean.valueOf gives false for any text other than
                                            // true in any letter case.
                                            if (text.trim().equals("1")) {
                                                value = true;
                                            } else if (text.trim().equals("0")) {
                                                value = false;
                                            } else {
                                                value = Boolean.valueOf(text.trim());
                                            }
                                            break;
                                        case 'B':
                                            value = Short.valueOf(text.trim());
                                            break;
                                        case 'W':
                                        case 'L':
                                            value = Integer.valueOf(text.trim());
                                            break;
                                        case 'X':
                                        case 'I':
                                            value = Short.valueOf(text.trim());
                                            break;
                                        case 'D':
                                            value = Long.valueOf(text.trim());
                                            break;
                                        case 'A':
                                            // whitespace separated bytes written as 0x..
                                            value = new ArrayList<Byte>();
                                            // Text that starts with whitespace yields an empty
                                            // first token, whose substring(2) throws and ends the
                                            // parse.
                                            String[] byteTexts = text.split("\\s+");
                                            for (int i = 0; i < byteTexts.length; i++) {
                                                // Drops the first two characters of each token
                                                // unchecked and parses the rest as hex: "0x1F 0xFF"
                                                // yields 31 and -1, because the byte cast wraps
                                                // values above 127.
                                                byteTexts[i] = byteTexts[i].substring(2);
                                                ((ArrayList<Byte>) value).add((byte) (int) Integer.valueOf(byteTexts[i], 16));
                                            }
                                            break;
                                    }
                                } else if (tagName.equals("attribute")) {
                                    // Attributes whose value stayed null are dropped; flags is
                                    // always 0.
                                    if (value != null) {
                                        attributes.add(new Attribute(attrId, dataType, value, (byte)0));
                                    }
                                }
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is kept even when the parse failed partway.
                this.attributes = attributes;
                this.position = this.limit = 0;
                return;
            }

            case 5020: {
                // Stays empty when no arg-string closes. If several close, the last one wins. It
                // becomes null only if no text event was seen before the closing tag.
                String argString = "";
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(xml));
                    int eventType = parser.getEventType();
                    String tagName;
                    String infoStr = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        tagName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.TEXT:
                                infoStr = parser.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagName.equals("arg-string")) {
                                    argString = infoStr != null ? infoStr.trim() : null;
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only infoArg is set; bytes and attributes stay null.
                this.infoArg = argString;
                return;
            }

            case 6000: {
                // Each closed arg-int adds one Attribute with id 6000 and type 'X'.
                ArrayList<Attribute> attributes = new ArrayList<Attribute>();
                String trimmed = xml.trim();
                attributes.clear();
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(trimmed));
                    int eventType = parser.getEventType();
                    String text = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.TEXT:
                                text = parser.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagName.equals("arg-int")) {
                                    // The value is the trimmed text as a String, not the Short
                                    // that 'X' yields for types 5 and 6; with no text seen, it is
                                    // null.
                                    attributes.add(new Attribute(6000, 'X', text != null ? text.trim() : null, (byte) 0));
                                } else if (tagName.equals("scannerID")) {
                                    // A non-numeric scannerID throws and ends the parse, keeping
                                    // only arg-int entries closed before it.
                                    Integer.parseInt(text != null ? text.trim() : null);
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // bytes stays null for this type.
                this.attributes = attributes;
                return;
            }

            case 8000: {
                String argString = "";
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(xml));
                    int eventType = parser.getEventType();
                    String tagName;
                    String infoStr = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        tagName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.TEXT:
                                infoStr = parser.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagName.equals("arg-string")) {
                                    argString = infoStr != null ? infoStr.trim() : null;
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same arg-string parse as type 5020, stored in stringArg instead.
                this.stringArg = argString;
                return;
            }

            case 100: {
                String argString = "";
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(xml));
                    int eventType = parser.getEventType();
                    String tagName;
                    String infoStr = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        tagName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.TEXT:
                                infoStr = parser.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagName.equals("arg-string")) {
                                    argString = infoStr != null ? infoStr.trim() : null;
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same arg-string parse, stored in textArg; unlike 5020 and 8000, this type also
                // gets an empty byte list.
                this.textArg = argString;
                this.bytes = new ArrayList<Byte>();
                return;
            }

            case 2001:
            case 2002:
            case 2003:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
            case 2020:
            case 3000:
            case 3500:
            case 7002:
            case 7020:
            case 7021:
                // Leaves attributes at null and creates no byte list.
                this.attributes = null;
                return;

            // Unknown types get neither bytes nor attributes.
            default:
                return;
        }
    }

    /**
     * vals is read only for types 2, 5 and 6 and is stored by reference, so later changes to the
     * caller's list show up in attributes.
     */
    public ScannerMessage(short type, ArrayList vals) {
        super();
        this.type = type;
        switch (this.type) {
            case 1:
            case 4:
            case 16:
            case 17:
            case 18:
            case 19:
            // Payload-only types; 16 to 19 are accepted here but not by the XML constructor.
            case 32: {
                this.bytes = new ArrayList<Byte>();
                break;
            }
            case 5:
            case 6: {
                this.bytes = new ArrayList<Byte>();
                // Kept in the caller's order, unlike type 2.
                this.attributes = vals;
                break;
            }
            case 2: {
                this.bytes = new ArrayList<Byte>();
                // Sorts the caller's list in place. Its elements must be mutually comparable, or
                // ClassCastException is thrown, and a null vals throws NullPointerException.
                Collections.sort(vals);
                this.attributes = vals;
                break;
            }
            case 6000: {
                // A fresh empty list; vals is ignored and bytes stays null.
                this.attributes = new ArrayList<>();
                break;
            }
            case 2002:
            case 2003:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
            case 7002:
            case 7020:
            case 7021: {
                // This group lacks 2001, 2020, 3000 and 3500 from the XML constructor's list;
                // those fall to default, which also leaves attributes null.
                this.attributes = null;
                break;
            }
            // Unlisted types keep bytes and attributes null.
            default:
                break;
        }
    }

}
