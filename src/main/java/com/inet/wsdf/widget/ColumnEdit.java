/*
 * A single-line form field that wraps an EditText inside a ColumnWidget row and keeps two XmlTag
 * values: draft for what is being typed and committed for what was accepted. The constructor
 * builds fieldSettings from defaults or XML attributes, then picks the input type, filters, key
 * listener and icon buttons from the field kind; addIconButtons chooses each icon and colour, and
 * addButton builds the button and records it in buttons. onTextChanged keeps draft in step with
 * the text, reformatting numbers with thousands separators and passing date text through
 * inputHelper. Icon presses reach the static handleButton, which clears the field, steps the
 * number or opens a cached date popup. commit decides whether draft replaces committed and
 * notifies the change listener.
 */
package com.inet.wsdf.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.inet.wsdf.R;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;

import registry.CompatRegistry;

import editor.EditFocusListener;
import editor.EditTouchListener;

import ui.theme.ColorUtils;
import ui.theme.DimenConstants;

import input.ColumnEditListener;
import input.ColumnKeyListener;
import input.IconButtonEntry;
import input.DigitsFilter;
import input.InputHelper;

import app.lansaro.ChangeListener;
import app.lansaro.IconSettings;
import app.lansaro.IconType;
import app.lansaro.LayoutSettings;
import app.lansaro.ColumnWidget;
import app.lansaro.XmlTag;

import app.core.CompatUtils;
import app.datamatrix.FragmentUtils;

import datepicker.DatePickerActions;
import datepicker.DatePickerClickListener;
import datepicker.DatePickerPopup;

import bluetooth2.CompatHolder;

import util.BarcodeStrings;

/**
 * 단일 입력 필드 위젯.
 *
 * <p>입력 타입에 따라 동적으로 아이콘 버튼(검색·캘린더·초기화·증감 등)을 추가하고,
 * 키보드 이벤트를 {@link ColumnKeyListener}로 처리한다.</p>
 */
public class ColumnEdit extends ColumnWidget implements TextWatcher {
    /**
     * Shared by every field. It groups the integer part in threes and prints at most three
     * fraction digits with no trailing zeros, so 1234.50 prints as "1,234.5" and 12.0 as "12".
     */
    public static final DecimalFormat numberFormat = new DecimalFormat("###,###.###");
    /**
     * Null until the first calendar press in handleButton builds the popup; later presses reuse
     * it.
     */
    public DatePickerPopup datePopup;
    /**
     * Where onTextChanged places the caret after rewriting a number; it is only meaningful during
     * that call.
     */
    public int cursorPos;
    /**
     * Maps each IconType to the IconButtonEntry of its button. addButton never replaces an entry, so
     * the first registration of a type wins.
     */
    public final HashMap buttons = new HashMap();
    /**
     * Parses and formats typed dates for the date kind and is reset each time the date popup
     * opens.
     */
    public final InputHelper inputHelper = new InputHelper(this);
    public final EditText editText;
    /**
     * True when fieldSettings.title is non-empty and not "none"; it adds the search button and
     * changes how clearing and commit behave.
     */
    public boolean hasSearch;
    public LayoutSettings fieldSettings;

    // 아이콘 버튼이 눌렸을 때 버튼 종류별 동작을 수행한다.
    public static void handleButton(ColumnEdit columnEdit, IconType iconType) {
        // Focus moves to the text field first, so the hasFocus check that onTextChanged uses for
        // the clear button sees the field as focused.
        columnEdit.editText.requestFocus();
        // The same ordinals pick the icons in addIconButtons: 0 search, 1 times, 2 calendar, 3
        // plus and 4 minus.
        int ordinal = iconType.ordinal();
        XmlTag draftTag = columnEdit.draft;
        // Ordinal 1 empties the field, and does nothing when the draft is already empty.
        if (ordinal == 1) {
            if (draftTag.value.equals("")) {
                return;
            }
            HashMap map = columnEdit.buttons;
            // A search field without showStar empties both name and value and commits at once
            // through the base class commit, instead of waiting for commit.
            if (columnEdit.hasSearch && !columnEdit.settings.showStar) {
                ((IconButtonEntry) map.get(IconType.clear)).button.setVisibility(View.INVISIBLE);
                columnEdit.editText.setText("");
                draftTag.name = "";
                draftTag.value = "";
                columnEdit.superCommit();
            } else {
                // Other fields only empty the draft and nothing is committed here, so commit
                // decides later; with showStar, commit then restores the committed value.
                columnEdit.setValue("");
                columnEdit.editText.setText("");
                ((IconButtonEntry) map.get(IconType.clear)).button.setVisibility(View.INVISIBLE);
            }
        } else if (ordinal != 2) {
            if (ordinal != 0) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        // Minus steps down by one. "0" becomes "-1" only when allowNegative is
                        // set, and otherwise the result is dropped.
                        columnEdit.stepBy(-1);
                    }
                } else {
                    // Plus steps up by one. With maxLength 3, "999" would become "1,000", and
                    // stepBy drops it for having four integer digits.
                    columnEdit.stepBy(1);
                }
            } else if (columnEdit.hasSearch) {
                if (!draftTag.value.equals(columnEdit.committed.value)) {
                    draftTag.value.length();
                }
            }
        } else {
            // The popup is built once and cached in datePopup. Later presses reuse it and only reset
            // the listener, the helper and the shown date below.
            if (columnEdit.datePopup == null) {
                Context context = columnEdit.context;
                DatePickerPopup dateDialog = new DatePickerPopup(context);
                dateDialog.months = new String[]{"", ""};
                dateDialog.days = new String[]{"", ""};
                dateDialog.years = new String[]{"", ""};
                dateDialog.index = 0;
                // Two header labels and 42 day cells, six rows of seven, which are filled from the
                // views d0 to d41 below.
                dateDialog.labels = new WidgetButton[2];
                dateDialog.dateButtons = new ControlButton[42];
                dateDialog.context = context;
                dateDialog.editField = columnEdit;
                // On versions below Android O, the chevron and calendar panel are hidden further
                // down.
                boolean belowOreo = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                // Inflated with a null parent because a PopupWindow supplies its own container.
                // Width and height wrap the content.
                View content = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_datepicker, null);
                dateDialog.setContentView(content);
                dateDialog.setOutsideTouchable(true);
                dateDialog.setFocusable(true);
                dateDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dateDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Animation style 0 makes the popup appear and disappear without animation.
                dateDialog.setAnimationStyle(0);
                // A fully transparent ColorDrawable, so only the inflated content is visible.
                dateDialog.setBackgroundDrawable(new ColorDrawable(0));
                dateDialog.container = (LinearLayout) content.findViewById(R.id.panel);
                WidgetButton monthButton = (WidgetButton) content.findViewById(R.id.month_button);
                dateDialog.labels[0] = monthButton;
                WidgetButton weekButton = (WidgetButton) content.findViewById(R.id.week_button);
                dateDialog.labels[1] = weekButton;
                LinearLayout triggerRow = (LinearLayout) content.findViewById(R.id.month_column);
                LinearLayout triggerRow2 = (LinearLayout) content.findViewById(R.id.sun_column);
                dateDialog.headerButton = (ControlButton) content.findViewById(R.id.bt_title);
                dateDialog.prevButton = (ControlButton) content.findViewById(R.id.bt_prev);
                dateDialog.nextButton = (ControlButton) content.findViewById(R.id.bt_next);
                dateDialog.todayButton = (ControlButton) content.findViewById(R.id.bt_ok);
                dateDialog.closeButton = (ControlButton) content.findViewById(R.id.bt_menu);
                TextView weekLabel = (TextView) content.findViewById(R.id.week_label);
                TextView monthLabel = (TextView) content.findViewById(R.id.month_label);
                FrameLayout weekFrame = (FrameLayout) content.findViewById(R.id.week_frame);
                FrameLayout monthFrame = (FrameLayout) content.findViewById(R.id.month_frame);
                dateDialog.cardView = (CardView) content.findViewById(R.id.hScroll);
                WidgetButton sundayButton = (WidgetButton) content.findViewById(R.id.bt_sun);
                WidgetButton mondayButton = (WidgetButton) content.findViewById(R.id.bt_mon);
                WidgetButton tuesdayButton = (WidgetButton) content.findViewById(R.id.bt_tue);
                WidgetButton wednesdayButton = (WidgetButton) content.findViewById(R.id.bt_wed);
                WidgetButton thursdayButton = (WidgetButton) content.findViewById(R.id.bt_thu);
                WidgetButton fridayButton = (WidgetButton) content.findViewById(R.id.bt_fri);
                WidgetButton saturdayButton = (WidgetButton) content.findViewById(R.id.bt_sat);
                WidgetButton topSundayButton = (WidgetButton) content.findViewById(R.id.week_sun);
                dateDialog.dateButtons[0] = (ControlButton) content.findViewById(R.id.d0);
                dateDialog.dateButtons[1] = (ControlButton) content.findViewById(R.id.d1);
                dateDialog.dateButtons[2] = (ControlButton) content.findViewById(R.id.d2);
                dateDialog.dateButtons[3] = (ControlButton) content.findViewById(R.id.d3);
                dateDialog.dateButtons[4] = (ControlButton) content.findViewById(R.id.d4);
                dateDialog.dateButtons[5] = (ControlButton) content.findViewById(R.id.d5);
                dateDialog.dateButtons[6] = (ControlButton) content.findViewById(R.id.d6);
                dateDialog.dateButtons[7] = (ControlButton) content.findViewById(R.id.d7);
                dateDialog.dateButtons[8] = (ControlButton) content.findViewById(R.id.d8);
                dateDialog.dateButtons[9] = (ControlButton) content.findViewById(R.id.d9);
                dateDialog.dateButtons[10] = (ControlButton) content.findViewById(R.id.d10);
                dateDialog.dateButtons[11] = (ControlButton) content.findViewById(R.id.d11);
                dateDialog.dateButtons[12] = (ControlButton) content.findViewById(R.id.d12);
                dateDialog.dateButtons[13] = (ControlButton) content.findViewById(R.id.d13);
                dateDialog.dateButtons[14] = (ControlButton) content.findViewById(R.id.d14);
                dateDialog.dateButtons[15] = (ControlButton) content.findViewById(R.id.d15);
                dateDialog.dateButtons[16] = (ControlButton) content.findViewById(R.id.d16);
                dateDialog.dateButtons[17] = (ControlButton) content.findViewById(R.id.d17);
                dateDialog.dateButtons[18] = (ControlButton) content.findViewById(R.id.d18);
                dateDialog.dateButtons[19] = (ControlButton) content.findViewById(R.id.d19);
                dateDialog.dateButtons[20] = (ControlButton) content.findViewById(R.id.d20);
                dateDialog.dateButtons[21] = (ControlButton) content.findViewById(R.id.d21);
                dateDialog.dateButtons[22] = (ControlButton) content.findViewById(R.id.d22);
                dateDialog.dateButtons[23] = (ControlButton) content.findViewById(R.id.d23);
                dateDialog.dateButtons[24] = (ControlButton) content.findViewById(R.id.d24);
                dateDialog.dateButtons[25] = (ControlButton) content.findViewById(R.id.d25);
                dateDialog.dateButtons[26] = (ControlButton) content.findViewById(R.id.d26);
                dateDialog.dateButtons[27] = (ControlButton) content.findViewById(R.id.d27);
                dateDialog.dateButtons[28] = (ControlButton) content.findViewById(R.id.d28);
                dateDialog.dateButtons[29] = (ControlButton) content.findViewById(R.id.d29);
                dateDialog.dateButtons[30] = (ControlButton) content.findViewById(R.id.d30);
                dateDialog.dateButtons[31] = (ControlButton) content.findViewById(R.id.d31);
                dateDialog.dateButtons[32] = (ControlButton) content.findViewById(R.id.d32);
                dateDialog.dateButtons[33] = (ControlButton) content.findViewById(R.id.d33);
                dateDialog.dateButtons[34] = (ControlButton) content.findViewById(R.id.d34);
                dateDialog.dateButtons[35] = (ControlButton) content.findViewById(R.id.d35);
                dateDialog.dateButtons[36] = (ControlButton) content.findViewById(R.id.d36);
                dateDialog.dateButtons[37] = (ControlButton) content.findViewById(R.id.d37);
                dateDialog.dateButtons[38] = (ControlButton) content.findViewById(R.id.d38);
                dateDialog.dateButtons[39] = (ControlButton) content.findViewById(R.id.d39);
                dateDialog.dateButtons[40] = (ControlButton) content.findViewById(R.id.d40);
                dateDialog.dateButtons[41] = (ControlButton) content.findViewById(R.id.d41);
                dateDialog.yearDropdown = (ColumnDropdownList) content.findViewById(R.id.year_spinner);
                dateDialog.monthDropdown = (ColumnDropdownList) content.findViewById(R.id.month_spinner);
                dateDialog.dateEdit = (ColumnEdit) content.findViewById(R.id.text_date);
                dateDialog.chevron = (WidgetTextDingbat) content.findViewById(R.id.title_image);
                dateDialog.calendarPanel = (LinearLayout) content.findViewById(R.id.cal_holder);
                dateDialog.selectButton = (WidgetButton) content.findViewById(R.id.bt_select);
                if (belowOreo) {
                    dateDialog.chevron.setVisibility(View.GONE);
                    dateDialog.calendarPanel.setVisibility(View.GONE);
                }
                // Every day cell uses the popup itself as its click listener, so the popup tells
                // the cells apart by the clicked view.
                for (int i = 0; i < 42; i++) {
                    dateDialog.dateButtons[i].setOnClickListener(dateDialog);
                }
                // Each control gets its own DatePickerActions with a distinct code (0 to 4 here, 5
                // for the dropdown), so one class handles them all by code.
                dateDialog.todayButton.selectListener = new DatePickerActions(dateDialog, 0);
                dateDialog.closeButton.selectListener = new DatePickerActions(dateDialog, 1);
                dateDialog.prevButton.selectListener = new DatePickerActions(dateDialog, 2);
                dateDialog.nextButton.selectListener = new DatePickerActions(dateDialog, 3);
                dateDialog.headerButton.selectListener = new DatePickerActions(dateDialog, 4);
                dateDialog.chevron.setOnClickListener(new DatePickerClickListener(dateDialog, 0));
                String[] rangeKeys = {"1", "2", "3", "4", "5"};
                String[] rangeLabels = {"오늘", "이번주", "이번달", "올해", "최근"};
                ColumnDropdownList yearDropdown = dateDialog.yearDropdown;
                // Calling getClass() on a null reference throws NullPointerException, so a layout
                // without this view fails here before the loop.
                yearDropdown.getClass();
                // The keys "1" to "5" pair by position with the five range labels, and the item
                // colour comes from the dropdown's own config.
                for (int i = 0; i < 5; i++) {
                    yearDropdown.addItem(yearDropdown.config.defaultItemColor, rangeKeys[i], rangeLabels[i]);
                }
                String[] unitKeys = {"1", "2", "3"};
                String[] unitLabels = {"일", "주", "달"};
                ColumnDropdownList monthDropdown = dateDialog.monthDropdown;
                monthDropdown.getClass();
                // The keys "1" to "3" pair by position with the three unit labels.
                for (int i = 0; i < 3; i++) {
                    monthDropdown.addItem(monthDropdown.config.defaultItemColor, unitKeys[i], unitLabels[i]);
                }
                dateDialog.yearDropdown.listener = new DatePickerActions(dateDialog, 5);
                dateDialog.selectButton.setOnClickListener(new DatePickerClickListener(dateDialog, 1));
                // The popup is cached only after full setup, so an exception while building it
                // leaves datePopup null and the next press starts over.
                columnEdit.datePopup = dateDialog;
            }
            // Reset on every press, so a chosen date reaches this field through a fresh
            // ColumnEditListener.
            columnEdit.datePopup.listener = new ColumnEditListener(columnEdit);
            columnEdit.inputHelper.reset();
            DatePickerPopup popup = columnEdit.datePopup;
            String value = draftTag.value;
            popup.index = 0;
            // -1 is opaque white as an ARGB int.
            popup.cardView.setCardBackgroundColor(-1);
            // A draft that is not a valid date opens the popup on the current date instead.
            if (CompatUtils.isValidDate(value)) {
                popup.applyDate(value, 0);
            } else {
                popup.applyDate(CompatUtils.currentDateString(), 0);
            }
            // The popup is centred in the window that holds the field.
            popup.showAtLocation(popup.editField, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The order of steps matters: fieldSettings must be loaded before the EditText is configured,
     * because kind, padding, text size and buttons are all read from it. Buttons are added after
     * the EditText is placed in middleRow, so their position relative to it follows from that.
     */
    public ColumnEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.hasSearch = false;
        // Defaults are built only when nothing assigned fieldSettings earlier. Attributes or
        // applyDefaults then overwrite them.
        if (fieldSettings == null) {
            LayoutSettings linearSettings = new LayoutSettings(this.context);
            linearSettings.fractionDigits = 0;
            linearSettings.leftPadding = 9999999;
            linearSettings.rightPadding = 9999999;
            linearSettings.selectAllOnFocus = false;
            linearSettings.bold = false;
            // -16777216 is opaque black as an ARGB int.
            linearSettings.textColor = -16777216;
            linearSettings.textSize = DimenConstants.SIZE_14_DP;
            linearSettings.kind = 1;
            linearSettings.multiLine = false;
            linearSettings.stretch = false;
            linearSettings.showSteps = false;
            linearSettings.compact = true;
            linearSettings.numberFormat = 1;
            linearSettings.allowNegative = false;
            linearSettings.hint = "";
            linearSettings.title = "";
            linearSettings.visible = false;
            fieldSettings = linearSettings;
        }
        // Without XML attributes, as when the field is built in code, applyDefaults fills the
        // settings instead.
        if (attributeSet == null) {
            fieldSettings.applyDefaults();
        } else {
            fieldSettings.loadAttributes(attributeSet);
        }
        settings.copyTo(fieldSettings);
        EditText editText = new EditText(this.context);
        this.editText = editText;
        // The field listens to its own EditText, so every text change, including the setText calls
        // made in this class, runs onTextChanged.
        editText.addTextChangedListener(this);
        // -1 is opaque white.
        editText.setBackgroundColor(-1);
        editText.setHintTextColor(Color.rgb(202, 202, 202));
        // textSize is read as a pixel size.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fieldSettings.textSize);
        // Only the horizontal padding comes from the settings; the vertical padding is zero.
        editText.setPadding(fieldSettings.leftPadding, 0, fieldSettings.rightPadding, 0);
        editText.setSingleLine(true);
        editText.setSelectAllOnFocus(false);
        editText.setOnFocusChangeListener(new EditFocusListener(this, 1));
        editText.setOnTouchListener(new EditTouchListener(1, this));
        // The EditText fills middleRow with weight 1, so icon buttons added later take only their
        // fixed widths and the text gets the rest.
        ColumnWidget.addChild(middleRow, editText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f, 0);
        String title = fieldSettings.title;
        if (title != null && title.length() > 0 && !fieldSettings.title.equals("none")) {
            this.hasSearch = true;
        }
        if (fieldSettings.bold) {
            editText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        String tag = fieldSettings.placeholder;
        if (tag != null && tag.length() > 0) {
            editText.setHint(fieldSettings.placeholder);
        }
        // This replaces the false set a few lines above with the configured value.
        editText.setSelectAllOnFocus(fieldSettings.selectAllOnFocus);
        // Numeric kind. maxLength caps the integer digits and fractionDigits the fraction digits, as
        // checked in isValidInput.
        if (fieldSettings.kind == 3) {
            // Formats 2, 3, 4 and 6 force the integer cap to 12 digits whatever maxLength was
            // before, while format 1 fills in 12 only when maxLength is unset.
            int align = fieldSettings.numberFormat;
            if (align == 2) {
                fieldSettings.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1001)) {
                    registry.verifyMapKey(1001);
                    fieldSettings.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 3) {
                fieldSettings.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1002)) {
                    registry.verifyMapKey(1002);
                    fieldSettings.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 4) {
                fieldSettings.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1003)) {
                    registry.verifyMapKey(1003);
                    fieldSettings.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 6) {
                fieldSettings.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1004)) {
                    registry.verifyMapKey(1004);
                    fieldSettings.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 1) {
                // Integer-only mode: maxLength defaults to 12 when unset, and fractionDigits 0 rejects
                // any fraction.
                if (fieldSettings.maxLength < 1) {
                    fieldSettings.maxLength = 12;
                }
                fieldSettings.fractionDigits = 0;
            }
        }
        // IconType.clear is the button that most cases below add.
        IconType iconType = IconType.clear;
        // The cases come from BarcodeStrings.ordinal of the kind, not from the kind itself, and
        // cases 1 and 8 share one setup.
        switch (BarcodeStrings.ordinal(fieldSettings.kind)) {
            case 0:
                int textLength = fieldSettings.maxLength;
                if (textLength > 0) {
                    // A maxLength of 0 or below leaves the field with no length filter.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
                }
                // 524288 is InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, and setRawInputType sets it
                // without changing other state.
                editText.setRawInputType(524288);
                addIconButtons(iconType, 2);
                // multiLine turns on multi-line input and selects a different key listener.
                if (fieldSettings.multiLine) {
                    editText.setSingleLine(false);
                    editText.setOnKeyListener(new ColumnKeyListener(5, this));
                } else {
                    editText.setOnKeyListener(new ColumnKeyListener(4, this));
                }
                break;
            case 1:
            case 8:
                // 2 is InputType.TYPE_CLASS_NUMBER, which accepts digits only.
                editText.setInputType(2);
                editText.setOnKeyListener(new ColumnKeyListener(3, this));
                addIconButtons(iconType, 2);
                break;
            case 2:
                if (fieldSettings.compact) {
                    // Right-aligns numbers.
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                int fractionDigits = fieldSettings.fractionDigits;
                // 4096 adds TYPE_NUMBER_FLAG_SIGNED. 8194 is number with a decimal point, used
                // only when fraction digits are allowed. This matches stepBy, which keeps negative
                // results only when allowNegative is set.
                int signedFlag = fieldSettings.allowNegative ? 4096 : 0;
                // For example, with allowNegative set and fractionDigits 2, the type is 4096 |
                // 8194 = 12290.
                editText.setInputType(fractionDigits > 0 ? signedFlag | 8194 : signedFlag | 2);
                if (fieldSettings.compact) {
                    // The two branches differ only in the order the buttons are added: plus,
                    // minus, clear when compact, and clear, plus, minus otherwise.
                    if (fieldSettings.showSteps) {
                        addIconButtons(IconType.plus, 2);
                        addIconButtons(IconType.minus, 2);
                    }
                    addIconButtons(iconType, 2);
                } else {
                    addIconButtons(iconType, 2);
                    if (fieldSettings.showSteps) {
                        addIconButtons(IconType.plus, 2);
                        addIconButtons(IconType.minus, 2);
                    }
                }
                editText.setOnKeyListener(new ColumnKeyListener(6, this));
                break;
            case 3:
                editText.setRawInputType(524288);
                editText.setInputType(2);
                editText.setOnKeyListener(new ColumnKeyListener(7, this));
                // The clear button is added only when fieldSettings.editable is false, while the
                // calendar button is always added and shown.
                if (!fieldSettings.editable) {
                    addIconButtons(iconType, 2);
                }
                addIconButtons(IconType.calendar, 3);
                setButtonVisible(IconType.calendar, true);
                break;
            case 4:
                // 4241 combines TYPE_CLASS_TEXT, TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and
                // TYPE_TEXT_FLAG_CAP_CHARACTERS (1 + 144 + 4096).
                editText.setInputType(4241);
                // An unset maxLength of 0 here would allow no characters, unlike the other kinds,
                // which skip the filter when maxLength is 0.
                editText.setFilters(new InputFilter[]{new DigitsFilter(), new InputFilter.LengthFilter(fieldSettings.maxLength), new InputFilter.AllCaps()});
                editText.setOnKeyListener(new ColumnKeyListener(8, this));
                addIconButtons(iconType, 2);
                break;
            case 5:
                // 129 is a text password. 3 is phone and 33 is an email address.
                editText.setInputType(129);
                int passwordLength = fieldSettings.maxLength;
                if (passwordLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
                }
                editText.setOnKeyListener(new ColumnKeyListener(0, this));
                addIconButtons(iconType, 2);
                break;
            case 6: {
                editText.setInputType(3);
                if (fieldSettings.maxLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(fieldSettings.maxLength)});
                }
                editText.setOnKeyListener(new ColumnKeyListener(1, this));
                addIconButtons(iconType, 2);
                break;
            }
            case 7:
                editText.setInputType(33);
                int emailLength = fieldSettings.maxLength;
                if (emailLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(emailLength)});
                }
                editText.setOnKeyListener(new ColumnKeyListener(2, this));
                addIconButtons(iconType, 2);
                break;
        }
        // Mode 8 gives the search button style 1, which onMeasure makes square to the field
        // height; other modes get the transparent style 3.
        if (this.hasSearch) {
            int mode = fieldSettings.mode;
            IconType searchType = IconType.search;
            if (mode == 8) {
                addIconButtons(searchType, 1);
            } else {
                addIconButtons(searchType, 3);
            }
            setButtonVisible(searchType, true);
        }
        // A non-empty hint adds a style-3 search_setting button. The hint is not set on the
        // EditText here; placeholder is.
        String hint = fieldSettings.hint;
        if (hint != null && hint.length() > 0) {
            IconType settingType = IconType.search_setting;
            addIconButtons(settingType, 3);
            setButtonVisible(settingType, true);
        }
        // enabled is copied to style, settings and fieldSettings, so that later checks in
        // addButton and setButtonVisible all see the same value.
        boolean enabled = fieldSettings.enabled;
        style.enabled = enabled;
        settings.enabled = enabled;
        fieldSettings.enabled = enabled;
        editText.setEnabled(enabled);
        // Enabled fields show the entries marked visible (search, calendar, ellipsis) now, while
        // times, plus and minus stay INVISIBLE and keep their space until text or a step shows
        // them.
        if (enabled) {
            editText.setTextColor(fieldSettings.textColor);
            editText.setBackgroundColor(-1);
            for (IconButtonEntry entry : (Collection<IconButtonEntry>) this.buttons.values()) {
                if (entry.visible) {
                    entry.button.setVisibility(View.VISIBLE);
                } else {
                    entry.button.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            editText.setTextColor(ColorUtils.getSoftVariant(fieldSettings.textColor));
            editText.setBackgroundColor(-328966);
            // Disabled fields hide every button with GONE, so none of them takes space.
            for (IconButtonEntry entry : (Collection<IconButtonEntry>) this.buttons.values()) {
                entry.button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean acceptsTouch(float x, float y) {
        // Only touches that the base class accepts move focus to the EditText.
        if (!super.acceptsTouch(x, y)) {
            return false;
        }
        this.editText.requestFocus();
        return true;
    }

    /**
     * All the work happens in onTextChanged; this hook and beforeTextChanged are empty TextWatcher
     * methods.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final boolean commit() {
        XmlTag draftTag = this.draft;
        XmlTag committedTag = this.committed;
        // An unchanged draft counts as success, with no commit and no notification.
        if (draftTag.value.equals(committedTag.value)) {
            return true;
        }
        // Search fields commit a non-empty draft only when fieldSettings.visible is set, and an
        // empty draft is decided separately below.
        if (this.hasSearch) {
            if (fieldSettings.visible && !(draftTag.value.length() == 0 && this.settings.showStar)) {
                super.commit();
                super.commit();
                ChangeListener changeListener = this.listener;
                if (changeListener != null) {
                    changeListener.onChanged(root);
                }
            }
            // With showStar, an empty search draft is refused: the committed text is put back with
            // the caret at its end, clear is hidden, and false is returned. Without showStar, the
            // name is blanked as well and the empty value is committed.
            if (draftTag.value.length() == 0) {
                boolean showStar = this.settings.showStar;
                if (showStar) {
                    if (showStar || !fieldSettings.visible) {
                        this.draft.value = committedTag.value;
                        this.editText.setText(committedTag.value);
                        this.editText.setSelection(committedTag.value.length());
                        setButtonVisible(IconType.clear, false);
                    }
                    return false;
                }
                draftTag.name = "";
                super.commit();
                return true;
            }
        } else if (this.settings.showStar && draftTag.value.length() == 0) {
            // Non-search fields with showStar also refuse an empty draft and restore the committed
            // text, so a committed "42" comes back into the field.
            draftTag.value = committedTag.value;
            this.editText.setText(committedTag.value);
            return false;
        } else {
            // Every other change is committed, and the listener, when one is set, is told with
            // root.
            super.commit();
            ChangeListener changeListener = this.listener;
            if (changeListener != null) {
                changeListener.onChanged(root);
            }
        }
        return true;
    }

    /**
     * Returns false and adds nothing when the type already has a button, so the first registration
     * wins. Otherwise it builds a ControlButton from IconSettings according to buttonStyle, places
     * it in middleRow and records an entry.
     */
    public final boolean addButton(IconType iconType, String iconName, int color, int iconColor, int buttonStyle, boolean visible) {
        HashMap map = this.buttons;
        if (map.containsKey(iconType)) {
            return false;
        }
        IconSettings iconSettings = new IconSettings(this.context);
        iconSettings.showLabel = false;
        iconSettings.showArrow = true;
        iconSettings.iconName = iconName;
        // Style 3 draws only the icon: fill and pressed colours are transparent, and the icon is
        // drawn in color at 17dp.
        if (buttonStyle == 3) {
            iconSettings.fillColor = 0;
            iconSettings.pressedColor = 0;
            iconSettings.arrowColor = color;
            iconSettings.pressedArrowColor = color;
            iconSettings.arrowSize = DimenConstants.SIZE_17_DP;
        } else {
            iconSettings.fillColor = color;
            int pressedColor;
            // For the pressed colour, black and white get fixed values and every other colour is
            // lightened in HSV.
            if (color == -16777216) {
                pressedColor = -4934476;
            } else if (color == -1) {
                pressedColor = -328966;
            } else {
                float[] hsv = new float[3];
                int alpha = Color.alpha(color);
                Color.colorToHSV(color, hsv);
                // For example, opaque red has HSV (0, 1, 1) and ends with saturation 0.5 and value
                // 0.95, while blue (240, 1, 1) ends with 0.5 and 1.0. Greys also report hue 0, so
                // their value ends at 0.95 or below.
                hsv[1] = Math.max(hsv[1] - 0.5f, hsv[0] == 0.0f ? 0.0f : 0.05f);
                hsv[2] = Math.min(hsv[2] + 0.4f, hsv[0] == 0.0f ? 0.95f : 1.0f);
                pressedColor = Color.HSVToColor(alpha, hsv);
            }
            iconSettings.pressedColor = pressedColor;
            iconSettings.arrowColor = iconColor;
            iconSettings.pressedArrowColor = iconColor;
            // Search and keyboard icons are drawn at 15dp, and all other filled buttons at 10dp.
            if (iconType.equals(IconType.search) || iconType.equals(IconType.keyboard)) {
                iconSettings.arrowSize = DimenConstants.SIZE_15_DP;
            } else {
                iconSettings.arrowSize = DimenConstants.SIZE_10_DP;
            }
            if (buttonStyle == 1) {
                iconSettings.radius = 0;
            }
        }
        // Custom buttons get arrowSize 0 whatever their style.
        if (iconType == IconType.custom) {
            iconSettings.arrowSize = 0;
        }
        ControlButton button = new ControlButton(this.context, iconSettings);
        button.setTag(-90000, iconType);
        // On enabled fields the button starts INVISIBLE, and the constructor's last loop or
        // setButtonVisible shows it later. On disabled fields, buttons not marked visible are made
        // GONE.
        if (fieldSettings.enabled) {
            button.setVisibility(View.INVISIBLE);
        } else if (!visible) {
            button.setVisibility(View.GONE);
        }
        button.selectListener = new ColumnEditListener(this);
        // The button is not focusable, so tapping it leaves focus in the EditText.
        button.setFocusable(false);
        // Style 1 is 29dp wide and either full height or 32dp tall in mode 8, and onMeasure later
        // sets its width to the field height. Other styles are 29dp squares.
        LinearLayout.LayoutParams layoutParams = buttonStyle == 1 ? new LinearLayout.LayoutParams(DimenConstants.dpToPx(29.0f), fieldSettings.mode == 8 ? DimenConstants.dpToPx(32.0f) : LinearLayout.LayoutParams.MATCH_PARENT) : new LinearLayout.LayoutParams(DimenConstants.dpToPx(29.0f), DimenConstants.dpToPx(29.0f));
        if (buttonStyle == 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = DimenConstants.dpToPx(2.0f);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        // All four margins copy the left one: 0 for style 1 and 2dp otherwise.
        layoutParams.topMargin = layoutParams.leftMargin;
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.bottomMargin = layoutParams.leftMargin;
        // Numeric kind 3 in compact mode inserts each button before the row's last child, so
        // successive buttons line up in call order ahead of it; every other case appends.
        if (fieldSettings.kind != 3) {
            this.middleRow.addView(button, layoutParams);
        } else if (fieldSettings.compact) {
            ViewGroup viewGroup = this.middleRow;
            viewGroup.addView(button, viewGroup.getChildCount() - 1, layoutParams);
        } else {
            this.middleRow.addView(button, layoutParams);
        }
        IconButtonEntry entry = new IconButtonEntry();
        entry.visible = visible;
        entry.button = button;
        entry.type = buttonStyle;
        map.put(iconType, entry);
        return true;
    }

    /**
     * Adds delta to the draft number. Empty text or a lone "." counts as 0. For example "1,234.5" with
     * +1 becomes "1,235.5". A result that fails the digit limits, or is negative without allowNegative,
     * is dropped.
     */
    public final void stepBy(int delta) {
        double value;
        XmlTag draftTag = this.draft;
        if (draftTag.value.length() == 0 || draftTag.value.equals(".")) {
            value = 0.0d;
        } else {
            // Commas are removed first because Double.parseDouble rejects grouping separators.
            value = Double.parseDouble(draftTag.value.replaceAll(",", ""));
        }
        // String.valueOf of a double never contains commas, so the replaceAll here finds none. For
        // example, 0.0 + -1 gives "-1.0", which formats as "-1".
        String format = numberFormat.format(Double.parseDouble(String.valueOf(value + delta).replaceAll(",", "")));
        // The check runs on the formatted string, so grouping commas are ignored when the integer
        // digits are counted against maxLength.
        if (isValidInput(format) && (fieldSettings.allowNegative || !format.contains("-"))) {
            setValue(format);
            this.editText.setText(draftTag.value);
            // The whole new value is selected, so the next key typed replaces it.
            this.editText.setSelection(0, draftTag.value.length());
            ((IconButtonEntry) this.buttons.get(IconType.clear)).button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks digit limits only, ignoring commas and minus signs. With fractionDigits 2 and maxLength 12,
     * "1,234.567" fails on its three fraction digits. A leading "." is not taken as a decimal
     * point. Any exception counts as valid.
     */
    public final boolean isValidInput(String text) {
        // With fractionDigits 2 and maxLength 5, "-12,345.6" becomes "12345.6" with the point at
        // 5. Its one fraction digit passes, and "12345" has five digits, so it passes too.
        try {
            String digits = text.replaceAll(",", "").replaceAll("-", "");
            int point = digits.indexOf(".");
            if (point > 0) {
                if (digits.substring(point + 1).length() > fieldSettings.fractionDigits) {
                    return false;
                }
                digits = digits.substring(0, point);
            }
            if (digits.length() > fieldSettings.maxLength) {
                return false;
            }
        } catch (Exception unused) {
        }
        return true;
    }

    public final void setValue(String value) {
        this.draft.value = value;
    }

    /**
     * Chooses the icon name, fill colour, icon colour and starting visibility by ordinal: search,
     * calendar and ellipsis start visible, while times, plus and minus start hidden. Ordinals
     * above 5 add nothing.
     */
    public final void addIconButtons(IconType iconType, int buttonStyle) {
        int ordinal = iconType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal == 5) {
                                addButton(iconType, "fs-ellipsis-h", -6250336, -1, buttonStyle, true);
                                return;
                            }
                            return;
                        }
                        // Plus and minus use the accent colour at alpha 100 of 255, so they look
                        // lighter than the solid accent used for search and calendar.
                        addButton(iconType, "fs-minus", Color.argb(100, Color.red(ColorUtils.ACCENT), Color.green(ColorUtils.ACCENT), Color.blue(ColorUtils.ACCENT)), -1, buttonStyle, false);
                        return;
                    }
                    addButton(iconType, "fs-plus", Color.argb(100, Color.red(ColorUtils.ACCENT), Color.green(ColorUtils.ACCENT), Color.blue(ColorUtils.ACCENT)), -1, buttonStyle, false);
                    return;
                }
                addButton(iconType, "fr-calendar", ColorUtils.ACCENT, -1, buttonStyle, true);
                return;
            }
            // The times button is filled white with a coloured icon, the reverse of the buttons
            // that have white icons.
            addButton(iconType, "fs-times", -1, -6250336, buttonStyle, false);
            return;
        }
        addButton(iconType, "fs-search", ColorUtils.ACCENT, -1, buttonStyle, true);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus that lands on the wrapper is passed on to the inner EditText, so key input goes
        // there.
        if (gainFocus) {
            this.editText.requestFocus();
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Style-1 buttons are made square: a field measured 48px tall gets 48px-wide buttons.
        // setLayoutParams asks for another layout pass.
        for (IconButtonEntry entry : (Collection<IconButtonEntry>) this.buttons.values()) {
            if (entry.type == 1) {
                View button = entry.button;
                int measuredHeight = getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                layoutParams.width = measuredHeight;
                button.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        int kind = fieldSettings.kind;
        IconType iconType = IconType.clear;
        if (kind == 3) {
            String typed = text.toString();
            // Partial numbers such as "-" or "-0." stay in the field as typed and leave the draft
            // alone, because they cannot be formatted as they stand.
            if (typed.equals(".") || typed.equals("-") || typed.equals("-0") || typed.equals("-0.") || typed.equals("-.")) {
                return;
            }
            XmlTag draftTag = this.draft;
            // The setText calls below re-enter this method. Because setValue runs first, the
            // nested call finds the text equal to the draft and returns here.
            if (typed.equals(draftTag.value)) {
                return;
            }
            // Deleting everything empties the draft and hides the clear button.
            if (typed.length() == 0) {
                setValue("");
                setButtonVisible(iconType, false);
                return;
            }
            // Formatting would drop a trailing point, so it is added back afterwards: typing "."
            // after "12" gives "12.".
            boolean endsWithPoint = typed.substring(typed.length() - 1).equals(".");
            // Reformatting happens when there is no point past index 0, or when the edit sits at
            // or before the point. Typing "0" at index 3 of "1.5" leaves "1.50" as typed, because
            // formatting would drop the trailing zero.
            if (typed.indexOf(".") <= 0 || typed.indexOf(".") >= start) {
                typed = numberFormat.format(Double.parseDouble(typed.replaceAll(",", "")));
                if (endsWithPoint) {
                    typed = FragmentUtils.concatenate(typed, ".");
                }
            }
            // When the text grew, the caret moves by the growth. Typing "5" at index 5 of "1,234"
            // gives "12,345", so cursorPos = (6 - 5) + 5 = 6, the end.
            if (typed.length() > draftTag.value.length()) {
                this.cursorPos = (typed.length() - draftTag.value.length()) + start;
            } else if (start == 0) {
                this.cursorPos = typed.length();
            } else {
                // When the text shrank, deleting "5" at index 5 of "12,345" gives "1,234", so
                // cursorPos = 5 - ((6 - 5) - 1) = 5. A negative result falls back to the end.
                int length = draftTag.value.length();
                this.cursorPos = start - ((length - typed.length()) - 1);
                if (this.cursorPos < 0) {
                    this.cursorPos = typed.length();
                }
            }
            // A number over the digit limits puts the previous draft back and places the caret at
            // start.
            if (!isValidInput(typed)) {
                this.editText.setText(draftTag.value);
                this.editText.setSelection(start);
                return;
            }
            setValue(typed);
            this.editText.setText(draftTag.value);
            this.editText.setSelection(Math.min(this.cursorPos, draftTag.value.length()));
        } else if (kind == 1) {
            // The other kinds copy the text into the draft unchanged.
            setValue(text.toString());
        } else if (kind == 5) {
            setValue(text.toString());
        } else if (kind == 6) {
            setValue(text.toString());
        } else if (kind == 4) {
            String typed = text.toString();
            InputHelper helper = this.inputHelper;
            String shown = helper.text;
            // helper.text holds the last accepted text, so the echo of its own setText returns
            // here.
            if (shown.equals(typed)) {
                return;
            }
            if (typed.length() == 0) {
                helper.text = "";
                return;
            }
            helper.parse(typed, start);
            // Status -1 rejects the edit and restores the accepted text.
            if (helper.status.intValue() == -1) {
                this.editText.setText(helper.text);
                this.editText.setSelection(start);
                return;
            }
            // Statuses 1, 2 and 3 are checked against year, month and day; any other status falls
            // through to the clear-button update.
            int status = helper.status;
            if (status != 1) {
                if (status != 2) {
                    if (status == 3) {
                        // A typed day of 0 is rejected. A day of 4 or more, or any day once
                        // dayTyped is set, is formatted now, while smaller days stay raw because
                        // "3" may still become "31".
                        if (helper.day.intValue() == 0 && helper.dayTyped) {
                            this.editText.setText(helper.text);
                            this.editText.setSelection(start);
                            return;
                        } else if (helper.day.intValue() >= 4 || helper.dayTyped) {
                            // Only days above 28 go through fixDayForMonth, since every month has
                            // at least 28 days.
                            if (helper.day.intValue() > 28) {
                                helper.fixDayForMonth();
                            }
                            helper.formatText();
                            helper.updateMonth();
                        } else {
                            helper.text = typed;
                            return;
                        }
                    }
                } else if (helper.month.intValue() == 0 && helper.monthTyped) {
                    // A month typed as 0 is rejected. A month of 2 or more, or one with monthTyped
                    // set, is formatted now and capped at 12, so 13 becomes 12. A lone "1" stays
                    // raw because it may still become 10 to 12.
                    this.editText.setText(helper.text);
                    this.editText.setSelection(start);
                    return;
                } else if (helper.month.intValue() >= 2 || helper.monthTyped) {
                    if (helper.month.intValue() > 12) {
                        helper.month = 12;
                    }
                    if (helper.day.intValue() > 28) {
                        helper.fixDayForMonth();
                    }
                    helper.formatText();
                    helper.updateMonth();
                } else {
                    helper.text = typed;
                    return;
                }
            } else if (helper.year.intValue() < 1 || helper.year.intValue() > 9999) {
                // A year outside 1 to 9999 restores the accepted text and selects its first four
                // characters.
                this.editText.setText(helper.text);
                helper.status = 1;
                helper.owner.editText.setSelection(0, Math.min(4, helper.text.length()));
                return;
            } else if (helper.year.intValue() < 1000) {
                // A year under 1000 is still being typed, as in "202", so the raw text is kept.
                helper.text = typed;
                return;
            } else {
                if (helper.day.intValue() > 28) {
                    helper.fixDayForMonth();
                }
                helper.formatText();
                helper.updateYear();
            }
        } else {
            setValue(text.toString());
        }
        // The clear button follows the text: hidden when the text is empty, shown when it is
        // non-empty while the field has focus, and otherwise left as it is.
        if (!this.buttons.containsKey(iconType)) {
            return;
        }
        if (text.toString().length() == 0) {
            setButtonVisible(iconType, false);
        } else if (hasFocus()) {
            setButtonVisible(iconType, true);
        }
    }

    public final void setButtonVisible(IconType iconType, boolean visible) {
        HashMap map = this.buttons;
        // Disabled fields and unknown types are ignored. Hiding uses GONE, which frees the
        // button's space, unlike the INVISIBLE used during construction.
        if (!fieldSettings.enabled || !map.containsKey(iconType)) {
            return;
        }
        if (visible) {
            ((IconButtonEntry) map.get(iconType)).button.setVisibility(View.VISIBLE);
        } else {
            ((IconButtonEntry) map.get(iconType)).button.setVisibility(View.GONE);
        }
    }

    public final void applyValue(String value) {
        // Draft and committed are set together, so a later commit sees no change and returns true;
        // null becomes "".
        if (fieldSettings.kind != 4) {
            if (value == null) {
                value = "";
            }
            this.committed.value = value;
            this.draft.value = value;
            this.editText.setText(value);
        } else if (CompatUtils.isValidDate(value)) {
            String dashedDate = CompatUtils.toDashedDate(value);
            InputHelper helper = this.inputHelper;
            // helper.text is set before setText, so onTextChanged sees its own text and returns
            // without parsing again.
            helper.text = dashedDate;
            helper.parse(dashedDate, 0);
            this.committed.value = value;
            this.draft.value = value;
            this.editText.setText(helper.text);
        }
        // The clear button shows only for a non-empty value on a focused field, and date fields
        // leave their buttons alone.
        if (fieldSettings.kind != 4) {
            String draftValue = this.draft.value;
            IconType iconType = IconType.clear;
            if (draftValue == null || draftValue.length() == 0) {
                setButtonVisible(iconType, false);
            } else if (hasFocus()) {
                setButtonVisible(iconType, true);
            } else {
                setButtonVisible(iconType, false);
            }
        }
    }

    // 정적 메서드에서 상위 클래스의 commit()을 호출하기 위한 도우미.
    private boolean superCommit() {
        // Calls ColumnWidget's commit directly, which skips this class's showStar and visible
        // checks and its listener call.
        return super.commit();
    }
}
