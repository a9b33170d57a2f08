/*
 * Builds a Data Matrix barcode from up to three character choices on a settings screen. After the
 * layout is inflated, onActivityCreated looks up seven radio buttons and three dropdowns, fills
 * each dropdown with the same list of hex codes and labels, and attaches listeners to all of them.
 * updateDatamatrix reads which radio button is checked and joins fixed text blocks with the chosen
 * dropdown values into one content string. It then replaces whatever is in the layout container
 * with a new DatamatrixView holding that string. The fields are only set in onActivityCreated, so
 * updateDatamatrix and onClick must not run before it.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import ui.BaseFragment;

import com.inet.wsdf.widget.ColumnDropdownList;

/**
 * Fragment for the barcode screen; it is also a click listener whose onClick rebuilds the barcode.
 */
public class DatamatrixFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The three dropdowns share one item list; each supplies its selected value to the content
     * string when its radio option is checked.
     */
    public ColumnDropdownList firstDropdown;
    public ColumnDropdownList secondDropdown;
    public ColumnDropdownList thirdDropdown;

    /**
     * Seven radio options, one for each non-empty combination of the three dropdowns;
     * updateDatamatrix reads only their checked state.
     */
    public RadioButton radioFirstOnly;
    public RadioButton radioFirstAndSecond;
    public RadioButton radioFirstAndThird;
    public RadioButton radioAllThree;
    public RadioButton radioSecondOnly;
    public RadioButton radioThirdOnly;
    public RadioButton radioSecondAndThird;

    /**
     * Inflates the layout without attaching it, because the fragment framework adds the returned
     * view to the container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fre1_44, container, false);
    }

    /**
     * Wires up the views, which must exist by this point because every lookup goes through the
     * host activity's view tree.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call comes first, before any view lookups.
        super.onActivityCreated(savedInstanceState);
        // The views are found through requireActivity(), so each id must be unique across the
        // activity's whole view hierarchy; a missing id gives null, and the setOnClickListener
        // calls below would then throw.
        radioFirstOnly = requireActivity().findViewById(R.id.radio_first_only);
        radioFirstAndSecond = requireActivity().findViewById(R.id.radio_first_and_second);
        radioFirstAndThird = requireActivity().findViewById(R.id.radio_first_and_third);
        radioAllThree = requireActivity().findViewById(R.id.radio_all_three);
        radioSecondOnly = requireActivity().findViewById(R.id.radio_second_only);
        radioThirdOnly = requireActivity().findViewById(R.id.radio_third_only);
        radioSecondAndThird = requireActivity().findViewById(R.id.radio_second_and_third);

        // Items are added in order, so the position of an item in this list is the index that
        // setSelectedIndex uses.
        firstDropdown = requireActivity().findViewById(R.id.spinner_first);
        // Each item pairs a two-character hex code with a label. Going by the code, the selected
        // value later added to the barcode text comes from the dropdown, not from the radio
        // buttons.
        firstDropdown.addItem("00", "NUL");
        firstDropdown.addItem("01", "SOH");
        firstDropdown.addItem("02", "STX");
        firstDropdown.addItem("03", "ETX");
        firstDropdown.addItem("04", "EOT");
        firstDropdown.addItem("05", "ENQ");
        firstDropdown.addItem("06", "ACK");
        firstDropdown.addItem("07", "BEL");
        firstDropdown.addItem("08", "BS");
        firstDropdown.addItem("09", "HT(TAB)");
        firstDropdown.addItem("0A", "LF(LINEFEED)");
        firstDropdown.addItem("0B", "VT");
        firstDropdown.addItem("0C", "FF");
        firstDropdown.addItem("0D", "CR(ENTER)");
        firstDropdown.addItem("0E", "SO");
        firstDropdown.addItem("0F", "SI");
        firstDropdown.addItem("15", "NAK");
        firstDropdown.addItem("16", "SYN");
        firstDropdown.addItem("17", "ETB");
        firstDropdown.addItem("18", "CAN");
        firstDropdown.addItem("19", "EN");
        firstDropdown.addItem("1A", "SUB");
        firstDropdown.addItem("1B", "ESC");
        firstDropdown.addItem("1C", "FS");
        firstDropdown.addItem("1D", "GS");
        firstDropdown.addItem("1E", "RS");
        firstDropdown.addItem("1F", "US");
        firstDropdown.addItem("20", "(SPACE)");
        firstDropdown.addItem("21", "!");
        firstDropdown.addItem("22", "\"");
        firstDropdown.addItem("23", "#");
        firstDropdown.addItem("24", "$");
        firstDropdown.addItem("25", "%");
        firstDropdown.addItem("26", "&");
        firstDropdown.addItem("27", "'");
        firstDropdown.addItem("28", "(");
        firstDropdown.addItem("29", ")");
        firstDropdown.addItem("2A", "*");
        firstDropdown.addItem("2B", "+");
        firstDropdown.addItem("2C", ",");
        firstDropdown.addItem("2D", "-");
        firstDropdown.addItem("2E", ".");
        firstDropdown.addItem("2F", "/");
        firstDropdown.addItem("30", "0");
        firstDropdown.addItem("31", "1");
        firstDropdown.addItem("32", "2");
        firstDropdown.addItem("33", "3");
        firstDropdown.addItem("34", "4");
        firstDropdown.addItem("35", "5");
        firstDropdown.addItem("36", "6");
        firstDropdown.addItem("37", "7");
        firstDropdown.addItem("38", "8");
        firstDropdown.addItem("39", "9");
        firstDropdown.addItem("3A", ":");
        firstDropdown.addItem("3B", ";");
        firstDropdown.addItem("3C", "<");
        firstDropdown.addItem("3D", "=");
        firstDropdown.addItem("3E", ">");
        firstDropdown.addItem("3F", "?");
        firstDropdown.addItem("40", "@");
        firstDropdown.addItem("41", "A");
        firstDropdown.addItem("42", "B");
        firstDropdown.addItem("43", "C");
        firstDropdown.addItem("44", "D");
        firstDropdown.addItem("45", "E");
        firstDropdown.addItem("46", "F");
        firstDropdown.addItem("47", "G");
        firstDropdown.addItem("48", "H");
        firstDropdown.addItem("49", "I");
        firstDropdown.addItem("4A", "J");
        firstDropdown.addItem("4B", "K");
        firstDropdown.addItem("4C", "L");
        firstDropdown.addItem("4D", "M");
        firstDropdown.addItem("4E", "N");
        firstDropdown.addItem("4F", "O");
        firstDropdown.addItem("50", "P");
        firstDropdown.addItem("51", "Q");
        firstDropdown.addItem("52", "R");
        firstDropdown.addItem("53", "S");
        firstDropdown.addItem("54", "T");
        firstDropdown.addItem("55", "U");
        firstDropdown.addItem("56", "V");
        firstDropdown.addItem("57", "W");
        firstDropdown.addItem("58", "X");
        firstDropdown.addItem("59", "Y");
        firstDropdown.addItem("5A", "Z");
        firstDropdown.addItem("5B", "[");
        firstDropdown.addItem("5C", "\\");
        firstDropdown.addItem("5D", "]");
        firstDropdown.addItem("5E", "^");
        firstDropdown.addItem("5F", "_");
        firstDropdown.addItem("60", "`");
        firstDropdown.addItem("61", "a");
        firstDropdown.addItem("62", "b");
        firstDropdown.addItem("63", "c");
        firstDropdown.addItem("64", "d");
        firstDropdown.addItem("65", "e");
        firstDropdown.addItem("66", "f");
        firstDropdown.addItem("67", "g");
        firstDropdown.addItem("68", "h");
        firstDropdown.addItem("69", "i");
        firstDropdown.addItem("6A", "j");
        firstDropdown.addItem("6B", "k");
        firstDropdown.addItem("6C", "l");
        firstDropdown.addItem("6D", "m");
        firstDropdown.addItem("6E", "n");
        firstDropdown.addItem("6F", "o");
        firstDropdown.addItem("70", "p");
        firstDropdown.addItem("71", "q");
        firstDropdown.addItem("72", "r");
        firstDropdown.addItem("73", "s");
        firstDropdown.addItem("74", "t");
        firstDropdown.addItem("75", "u");
        firstDropdown.addItem("76", "v");
        firstDropdown.addItem("77", "w");
        firstDropdown.addItem("78", "x");
        firstDropdown.addItem("79", "y");
        firstDropdown.addItem("7A", "z");
        firstDropdown.addItem("7B", "{");
        firstDropdown.addItem("7C", "|");
        firstDropdown.addItem("7D", "}");
        firstDropdown.addItem("7E", "~");
        // Selects the default. Counting from zero, index 13 is the fourteenth item added, "0D" /
        // "CR(ENTER)".
        firstDropdown.setSelectedIndex(13);
        // Index 0 tells this listener which dropdown it serves; the second and third dropdowns use
        // 1 and 2.
        firstDropdown.listener = new ConfigChangeListener(this, 0);

        // Same list, same default index and same listener setup as the first dropdown, so all
        // three start with the same choice.
        secondDropdown = requireActivity().findViewById(R.id.spinner_second);
        secondDropdown.addItem("00", "NUL");
        secondDropdown.addItem("01", "SOH");
        secondDropdown.addItem("02", "STX");
        secondDropdown.addItem("03", "ETX");
        secondDropdown.addItem("04", "EOT");
        secondDropdown.addItem("05", "ENQ");
        secondDropdown.addItem("06", "ACK");
        secondDropdown.addItem("07", "BEL");
        secondDropdown.addItem("08", "BS");
        secondDropdown.addItem("09", "HT(TAB)");
        secondDropdown.addItem("0A", "LF(LINEFEED)");
        secondDropdown.addItem("0B", "VT");
        secondDropdown.addItem("0C", "FF");
        secondDropdown.addItem("0D", "CR(ENTER)");
        secondDropdown.addItem("0E", "SO");
        secondDropdown.addItem("0F", "SI");
        secondDropdown.addItem("15", "NAK");
        secondDropdown.addItem("16", "SYN");
        secondDropdown.addItem("17", "ETB");
        secondDropdown.addItem("18", "CAN");
        secondDropdown.addItem("19", "EN");
        secondDropdown.addItem("1A", "SUB");
        secondDropdown.addItem("1B", "ESC");
        secondDropdown.addItem("1C", "FS");
        secondDropdown.addItem("1D", "GS");
        secondDropdown.addItem("1E", "RS");
        secondDropdown.addItem("1F", "US");
        secondDropdown.addItem("20", "(SPACE)");
        secondDropdown.addItem("21", "!");
        secondDropdown.addItem("22", "\"");
        secondDropdown.addItem("23", "#");
        secondDropdown.addItem("24", "$");
        secondDropdown.addItem("25", "%");
        secondDropdown.addItem("26", "&");
        secondDropdown.addItem("27", "'");
        secondDropdown.addItem("28", "(");
        secondDropdown.addItem("29", ")");
        secondDropdown.addItem("2A", "*");
        secondDropdown.addItem("2B", "+");
        secondDropdown.addItem("2C", ",");
        secondDropdown.addItem("2D", "-");
        secondDropdown.addItem("2E", ".");
        secondDropdown.addItem("2F", "/");
        secondDropdown.addItem("30", "0");
        secondDropdown.addItem("31", "1");
        secondDropdown.addItem("32", "2");
        secondDropdown.addItem("33", "3");
        secondDropdown.addItem("34", "4");
        secondDropdown.addItem("35", "5");
        secondDropdown.addItem("36", "6");
        secondDropdown.addItem("37", "7");
        secondDropdown.addItem("38", "8");
        secondDropdown.addItem("39", "9");
        secondDropdown.addItem("3A", ":");
        secondDropdown.addItem("3B", ";");
        secondDropdown.addItem("3C", "<");
        secondDropdown.addItem("3D", "=");
        secondDropdown.addItem("3E", ">");
        secondDropdown.addItem("3F", "?");
        secondDropdown.addItem("40", "@");
        secondDropdown.addItem("41", "A");
        secondDropdown.addItem("42", "B");
        secondDropdown.addItem("43", "C");
        secondDropdown.addItem("44", "D");
        secondDropdown.addItem("45", "E");
        secondDropdown.addItem("46", "F");
        secondDropdown.addItem("47", "G");
        secondDropdown.addItem("48", "H");
        secondDropdown.addItem("49", "I");
        secondDropdown.addItem("4A", "J");
        secondDropdown.addItem("4B", "K");
        secondDropdown.addItem("4C", "L");
        secondDropdown.addItem("4D", "M");
        secondDropdown.addItem("4E", "N");
        secondDropdown.addItem("4F", "O");
        secondDropdown.addItem("50", "P");
        secondDropdown.addItem("51", "Q");
        secondDropdown.addItem("52", "R");
        secondDropdown.addItem("53", "S");
        secondDropdown.addItem("54", "T");
        secondDropdown.addItem("55", "U");
        secondDropdown.addItem("56", "V");
        secondDropdown.addItem("57", "W");
        secondDropdown.addItem("58", "X");
        secondDropdown.addItem("59", "Y");
        secondDropdown.addItem("5A", "Z");
        secondDropdown.addItem("5B", "[");
        secondDropdown.addItem("5C", "\\");
        secondDropdown.addItem("5D", "]");
        secondDropdown.addItem("5E", "^");
        secondDropdown.addItem("5F", "_");
        secondDropdown.addItem("60", "`");
        secondDropdown.addItem("61", "a");
        secondDropdown.addItem("62", "b");
        secondDropdown.addItem("63", "c");
        secondDropdown.addItem("64", "d");
        secondDropdown.addItem("65", "e");
        secondDropdown.addItem("66", "f");
        secondDropdown.addItem("67", "g");
        secondDropdown.addItem("68", "h");
        secondDropdown.addItem("69", "i");
        secondDropdown.addItem("6A", "j");
        secondDropdown.addItem("6B", "k");
        secondDropdown.addItem("6C", "l");
        secondDropdown.addItem("6D", "m");
        secondDropdown.addItem("6E", "n");
        secondDropdown.addItem("6F", "o");
        secondDropdown.addItem("70", "p");
        secondDropdown.addItem("71", "q");
        secondDropdown.addItem("72", "r");
        secondDropdown.addItem("73", "s");
        secondDropdown.addItem("74", "t");
        secondDropdown.addItem("75", "u");
        secondDropdown.addItem("76", "v");
        secondDropdown.addItem("77", "w");
        secondDropdown.addItem("78", "x");
        secondDropdown.addItem("79", "y");
        secondDropdown.addItem("7A", "z");
        secondDropdown.addItem("7B", "{");
        secondDropdown.addItem("7C", "|");
        secondDropdown.addItem("7D", "}");
        secondDropdown.addItem("7E", "~");
        // Index 13 again, the "0D" item, to match the first dropdown's default.
        secondDropdown.setSelectedIndex(13);
        // Listener index 1 marks the second dropdown.
        secondDropdown.listener = new ConfigChangeListener(this, 1);

        // Third copy of the list; the three copies must stay identical if the items are edited, so
        // that equal indices mean equal values.
        thirdDropdown = requireActivity().findViewById(R.id.spinner_third);
        thirdDropdown.addItem("00", "NUL");
        thirdDropdown.addItem("01", "SOH");
        thirdDropdown.addItem("02", "STX");
        thirdDropdown.addItem("03", "ETX");
        thirdDropdown.addItem("04", "EOT");
        thirdDropdown.addItem("05", "ENQ");
        thirdDropdown.addItem("06", "ACK");
        thirdDropdown.addItem("07", "BEL");
        thirdDropdown.addItem("08", "BS");
        thirdDropdown.addItem("09", "HT(TAB)");
        thirdDropdown.addItem("0A", "LF(LINEFEED)");
        thirdDropdown.addItem("0B", "VT");
        thirdDropdown.addItem("0C", "FF");
        thirdDropdown.addItem("0D", "CR(ENTER)");
        thirdDropdown.addItem("0E", "SO");
        thirdDropdown.addItem("0F", "SI");
        thirdDropdown.addItem("15", "NAK");
        thirdDropdown.addItem("16", "SYN");
        thirdDropdown.addItem("17", "ETB");
        thirdDropdown.addItem("18", "CAN");
        thirdDropdown.addItem("19", "EN");
        thirdDropdown.addItem("1A", "SUB");
        thirdDropdown.addItem("1B", "ESC");
        thirdDropdown.addItem("1C", "FS");
        thirdDropdown.addItem("1D", "GS");
        thirdDropdown.addItem("1E", "RS");
        thirdDropdown.addItem("1F", "US");
        thirdDropdown.addItem("20", "(SPACE)");
        thirdDropdown.addItem("21", "!");
        thirdDropdown.addItem("22", "\"");
        thirdDropdown.addItem("23", "#");
        thirdDropdown.addItem("24", "$");
        thirdDropdown.addItem("25", "%");
        thirdDropdown.addItem("26", "&");
        thirdDropdown.addItem("27", "'");
        thirdDropdown.addItem("28", "(");
        thirdDropdown.addItem("29", ")");
        thirdDropdown.addItem("2A", "*");
        thirdDropdown.addItem("2B", "+");
        thirdDropdown.addItem("2C", ",");
        thirdDropdown.addItem("2D", "-");
        thirdDropdown.addItem("2E", ".");
        thirdDropdown.addItem("2F", "/");
        thirdDropdown.addItem("30", "0");
        thirdDropdown.addItem("31", "1");
        thirdDropdown.addItem("32", "2");
        thirdDropdown.addItem("33", "3");
        thirdDropdown.addItem("34", "4");
        thirdDropdown.addItem("35", "5");
        thirdDropdown.addItem("36", "6");
        thirdDropdown.addItem("37", "7");
        thirdDropdown.addItem("38", "8");
        thirdDropdown.addItem("39", "9");
        thirdDropdown.addItem("3A", ":");
        thirdDropdown.addItem("3B", ";");
        thirdDropdown.addItem("3C", "<");
        thirdDropdown.addItem("3D", "=");
        thirdDropdown.addItem("3E", ">");
        thirdDropdown.addItem("3F", "?");
        thirdDropdown.addItem("40", "@");
        thirdDropdown.addItem("41", "A");
        thirdDropdown.addItem("42", "B");
        thirdDropdown.addItem("43", "C");
        thirdDropdown.addItem("44", "D");
        thirdDropdown.addItem("45", "E");
        thirdDropdown.addItem("46", "F");
        thirdDropdown.addItem("47", "G");
        thirdDropdown.addItem("48", "H");
        thirdDropdown.addItem("49", "I");
        thirdDropdown.addItem("4A", "J");
        thirdDropdown.addItem("4B", "K");
        thirdDropdown.addItem("4C", "L");
        thirdDropdown.addItem("4D", "M");
        thirdDropdown.addItem("4E", "N");
        thirdDropdown.addItem("4F", "O");
        thirdDropdown.addItem("50", "P");
        thirdDropdown.addItem("51", "Q");
        thirdDropdown.addItem("52", "R");
        thirdDropdown.addItem("53", "S");
        thirdDropdown.addItem("54", "T");
        thirdDropdown.addItem("55", "U");
        thirdDropdown.addItem("56", "V");
        thirdDropdown.addItem("57", "W");
        thirdDropdown.addItem("58", "X");
        thirdDropdown.addItem("59", "Y");
        thirdDropdown.addItem("5A", "Z");
        thirdDropdown.addItem("5B", "[");
        thirdDropdown.addItem("5C", "\\");
        thirdDropdown.addItem("5D", "]");
        thirdDropdown.addItem("5E", "^");
        thirdDropdown.addItem("5F", "_");
        thirdDropdown.addItem("60", "`");
        thirdDropdown.addItem("61", "a");
        thirdDropdown.addItem("62", "b");
        thirdDropdown.addItem("63", "c");
        thirdDropdown.addItem("64", "d");
        thirdDropdown.addItem("65", "e");
        thirdDropdown.addItem("66", "f");
        thirdDropdown.addItem("67", "g");
        thirdDropdown.addItem("68", "h");
        thirdDropdown.addItem("69", "i");
        thirdDropdown.addItem("6A", "j");
        thirdDropdown.addItem("6B", "k");
        thirdDropdown.addItem("6C", "l");
        thirdDropdown.addItem("6D", "m");
        thirdDropdown.addItem("6E", "n");
        thirdDropdown.addItem("6F", "o");
        thirdDropdown.addItem("70", "p");
        thirdDropdown.addItem("71", "q");
        thirdDropdown.addItem("72", "r");
        thirdDropdown.addItem("73", "s");
        thirdDropdown.addItem("74", "t");
        thirdDropdown.addItem("75", "u");
        thirdDropdown.addItem("76", "v");
        thirdDropdown.addItem("77", "w");
        thirdDropdown.addItem("78", "x");
        thirdDropdown.addItem("79", "y");
        thirdDropdown.addItem("7A", "z");
        thirdDropdown.addItem("7B", "{");
        thirdDropdown.addItem("7C", "|");
        thirdDropdown.addItem("7D", "}");
        thirdDropdown.addItem("7E", "~");
        // Same default as the other two dropdowns.
        thirdDropdown.setSelectedIndex(13);
        // Listener index 2 marks the third dropdown.
        thirdDropdown.listener = new ConfigChangeListener(this, 2);

        // Every radio button gets its own ClickDispatcher instance, all built with the same
        // arguments, 3 and this fragment.
        radioFirstOnly.setOnClickListener(new ClickDispatcher(3, this));
        radioFirstAndSecond.setOnClickListener(new ClickDispatcher(3, this));
        radioFirstAndThird.setOnClickListener(new ClickDispatcher(3, this));
        radioAllThree.setOnClickListener(new ClickDispatcher(3, this));
        radioSecondOnly.setOnClickListener(new ClickDispatcher(3, this));
        radioThirdOnly.setOnClickListener(new ClickDispatcher(3, this));
        radioSecondAndThird.setOnClickListener(new ClickDispatcher(3, this));

        // The dropdowns get the same kind of click dispatcher as the radio buttons, in addition to
        // the change listeners set above.
        firstDropdown.setOnClickListener(new ClickDispatcher(3, this));
        secondDropdown.setOnClickListener(new ClickDispatcher(3, this));
        thirdDropdown.setOnClickListener(new ClickDispatcher(3, this));
    }

    /**
     * Rebuilds the barcode from scratch on each call, using only the current view state. It keeps
     * no state of its own, so calling it many times is harmless apart from recreating the view.
     */
    public final void updateDatamatrix() {
        // Starts empty; if no radio button is checked, it stays empty, no prefix is added, and the
        // view still gets created with empty content.
        String barcodeData = "";
        // The checks are separate if statements, not else-if. If more than one button were
        // checked, the last match in this order would win, with second-and-third checked last.
        if (radioFirstOnly.isChecked()) {
            // Each block is a fixed head, the selected value, then a trailer "B0EB" plus a
            // two-character code. For example, with the "0D" value selected the result here is
            // "B06301B069" + "0D" + "B0EB04".
            barcodeData = "B06301B069" + firstDropdown.getSelectedValue() + "B0EB04";
        }
        // First and second: the first dropdown's block comes before the second's. The trailer
        // codes used are 01 second only, 02 third only, 03 second and third, 04 first only, 05
        // first and second, 06 first and third, 07 all three.
        if (radioFirstAndSecond.isChecked()) {
            barcodeData = "B06301B069" + firstDropdown.getSelectedValue() + "B06201B068" + secondDropdown.getSelectedValue() + "B0EB05";
        }
        if (radioFirstAndThird.isChecked()) {
            barcodeData = "B06301B069" + firstDropdown.getSelectedValue() + "B06401B06A" + thirdDropdown.getSelectedValue() + "B0EB06";
        }
        // All three blocks appear in the fixed order first, second, third, and the trailer ends in
        // 07.
        if (radioAllThree.isChecked()) {
            barcodeData = "B06301B069" + firstDropdown.getSelectedValue() + "B06201B068" + secondDropdown.getSelectedValue() + "B06401B06A" + thirdDropdown.getSelectedValue() + "B0EB07";
        }
        // The second dropdown's block uses the head "B06201B068", the same text it has inside the
        // combined cases above.
        if (radioSecondOnly.isChecked()) {
            barcodeData = "B06201B068" + secondDropdown.getSelectedValue() + "B0EB01";
        }
        // The third dropdown's block uses the head "B06401B06A" whether it appears alone or
        // combined.
        if (radioThirdOnly.isChecked()) {
            barcodeData = "B06401B06A" + thirdDropdown.getSelectedValue() + "B0EB02";
        }
        // Second and third, in that order, with trailer code 03.
        if (radioSecondAndThird.isChecked()) {
            barcodeData = "B06201B068" + secondDropdown.getSelectedValue() + "B06401B06A" + thirdDropdown.getSelectedValue() + "B0EB03";
        }
        // The prefix is added only to non-empty content, so an empty selection stays exactly "".
        if (!barcodeData.equals("")) {
            // Example: first-only with "0D" selected becomes "~3N6B06301B069" + "0D" + "B0EB04".
            barcodeData = "~3N6" + barcodeData;
        }

        // The container is also found through the activity, so its id must be unique in the
        // activity's views.
        LinearLayout layout = requireActivity().findViewById(R.id.layout);
        // Clears the previous barcode view; without this, every update would stack one more
        // DatamatrixView in the container.
        layout.removeAllViews();

        // Keep the container at least square
        if (layout.getWidth() > layout.getHeight()) {
            // If the container is 600 wide and 400 high, its height is set to 600. Before the
            // first layout pass both sizes are 0, so the condition is false and nothing changes.
            layout.getLayoutParams().height = layout.getWidth();
        }

        // A new view is created on each update rather than reused; the only reference to it is the
        // container.
        DatamatrixView dmtxView = new DatamatrixView(requireActivity());
        // The encoder must be set before getDatamatrix() is used on the next lines, which read
        // from it.
        dmtxView.setDatamatrix(new DataMatrixEncoder());
        // The content string built above goes to the encoder; for an empty selection this is "".
        dmtxView.getDatamatrix().content = barcodeData;
        // Quiet zone and margin are both 5, and each module is 10. How these combine into the
        // drawn size depends on DatamatrixView.
        dmtxView.getDatamatrix().quietZone = 5;
        dmtxView.moduleSize = 10;
        dmtxView.margin = 5;
        // The 100 by 100 minimum keeps the view from collapsing to zero size in the container, for
        // example while content is empty.
        dmtxView.setMinimumHeight(100);
        dmtxView.setMinimumWidth(100);
        // Added as the only child, since the container was just cleared.
        layout.addView(dmtxView);
    }

    /**
     * Handles clicks on any view that has the fragment itself as its listener; the clicked view is
     * not examined.
     */
    @Override
    public final void onClick(View view) {
        // Every click leads to a full rebuild, no matter which view was clicked.
        updateDatamatrix();
    }
}
