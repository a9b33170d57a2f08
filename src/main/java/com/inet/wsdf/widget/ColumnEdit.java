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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import registry.CompatRegistry;

import editor.EditFocusListener;
import editor.EditTouchListener;

import ui.theme.ColorUtils;
import ui.theme.DimenConstants;
import ui.theme.ThemeDefaults;

import input.ColumnEditListener;
import input.ColumnKeyListener;
import input.CreditState;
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
     * Shared by every instance. Groups thousands and keeps at most three fraction digits, so
     * 1234.5 formats as "1,234.5" and 0.12345 as "0.123". DecimalFormat is not synchronized, so
     * use it from the UI thread only.
     */
    public static final DecimalFormat numberFormat = new DecimalFormat("###,###.###");
    public DatePickerPopup keypad;
    public int cursorPos;
    /**
     * Maps each IconType to the CreditState of its button. addButton never replaces an entry, so
     * the first registration of a type wins.
     */
    public final HashMap buttons = new HashMap();
    public final InputHelper inputHelper = new InputHelper(this);
    public final EditText editText;
    public boolean hasSearch;
    public LayoutSettings settings2;

    // 아이콘 버튼이 눌렸을 때 버튼 종류별 동작을 수행한다.
    public static void handleButton(ColumnEdit columnEdit, IconType iconType) {
        columnEdit.editText.requestFocus();
        int ordinal = iconType.ordinal();
        XmlTag xmlTag = columnEdit.draft;
        // Clear. With nothing to clear it returns before touching focus-dependent button state.
        if (ordinal == 1) {
            if (xmlTag.value.equals("")) {
                return;
            }
            boolean z = columnEdit.hasSearch;
            HashMap map = columnEdit.buttons;
            // With a search title and showStar off, the name and value are wiped and committed
            // through superCommit. This skips this class's commit(), which would treat the empty
            // value differently.
            if (z && !columnEdit.settings.showStar) {
                new ArrayList();
                ((CreditState) map.get(IconType.clear)).button.setVisibility(4);
                columnEdit.editText.setText("");
                xmlTag.name = "";
                xmlTag.value = "";
                columnEdit.superCommit();
            } else {
                // The draft is emptied before setText, so the onTextChanged triggered by setText
                // sees matching text and returns early for the numeric kind. Both branches expect
                // a clear button in the map.
                columnEdit.setValue("");
                columnEdit.editText.setText("");
                ((CreditState) map.get(IconType.clear)).button.setVisibility(4);
            }
        } else if (ordinal != 2) {
            // Plus and minus step the numeric value by one in either direction.
            if (ordinal != 0) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        columnEdit.stepBy(-1);
                    }
                } else {
                    columnEdit.stepBy(1);
                }
            } else if (columnEdit.hasSearch) {
                new HashMap();
                new HashMap();
                new HashMap();
                new ArrayList();
                if (!xmlTag.value.equals(columnEdit.committed.value)) {
                    xmlTag.value.length();
                }
            }
        } else {
            int i = ThemeDefaults.UNSET;
            CompatHolder registryHolder = CompatRegistry.holder;
            // The popup is built once and cached in keypad. Later presses reuse it and only reset
            // the listener, the helper and the shown date below.
            if (columnEdit.keypad == null) {
                Context context = columnEdit.context;
                DatePickerPopup dateDialog = new DatePickerPopup(context);
                dateDialog.months = new String[]{"", ""};
                dateDialog.days = new String[]{"", ""};
                dateDialog.years = new String[]{"", ""};
                dateDialog.index = 0;
                dateDialog.labels = new WidgetButton[2];
                // Forty-two day cells give six rows of seven days, one column per weekday button.
                dateDialog.dateButtons = new ControlButton[42];
                dateDialog.context = context;
                dateDialog.editField = columnEdit;
                // Below API 26 the chevron and the calendar panel are hidden.
                boolean z2 = Build.VERSION.SDK_INT < 26;
                // Inflated with a null parent because a PopupWindow supplies its own container.
                // Width and height -2 are WRAP_CONTENT.
                View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_datepicker, (ViewGroup) null);
                dateDialog.setContentView(inflate);
                dateDialog.setOutsideTouchable(true);
                dateDialog.setFocusable(true);
                dateDialog.setWidth(-2);
                dateDialog.setHeight(-2);
                dateDialog.setAnimationStyle(0);
                // A transparent background lets outside touches dismiss the popup, since
                // setOutsideTouchable is on.
                dateDialog.setBackgroundDrawable(new ColorDrawable(0));
                dateDialog.container = (LinearLayout) inflate.findViewById(R.id.panel);
                WidgetButton monthButton = (WidgetButton) inflate.findViewById(R.id.month_button);
                dateDialog.labels[0] = monthButton;
                WidgetButton weekButton = (WidgetButton) inflate.findViewById(R.id.week_button);
                dateDialog.labels[1] = weekButton;
                LinearLayout triggerRow = (LinearLayout) inflate.findViewById(R.id.month_column);
                LinearLayout triggerRow2 = (LinearLayout) inflate.findViewById(R.id.sun_column);
                dateDialog.headerButton = (ControlButton) inflate.findViewById(R.id.bt_title);
                dateDialog.callButton = (ControlButton) inflate.findViewById(R.id.bt_prev);
                dateDialog.nextButton = (ControlButton) inflate.findViewById(R.id.bt_next);
                dateDialog.logButton = (ControlButton) inflate.findViewById(R.id.bt_ok);
                dateDialog.titleButton = (ControlButton) inflate.findViewById(R.id.bt_menu);
                TextView weekLabel = (TextView) inflate.findViewById(R.id.week_label);
                TextView monthLabel = (TextView) inflate.findViewById(R.id.month_label);
                FrameLayout weekFrame = (FrameLayout) inflate.findViewById(R.id.week_frame);
                FrameLayout monthFrame = (FrameLayout) inflate.findViewById(R.id.month_frame);
                dateDialog.cardView = (CardView) inflate.findViewById(R.id.hScroll);
                WidgetButton sundayButton = (WidgetButton) inflate.findViewById(R.id.bt_sun);
                WidgetButton mondayButton = (WidgetButton) inflate.findViewById(R.id.bt_mon);
                WidgetButton tuesdayButton = (WidgetButton) inflate.findViewById(R.id.bt_tue);
                WidgetButton wednesdayButton = (WidgetButton) inflate.findViewById(R.id.bt_wed);
                WidgetButton thursdayButton = (WidgetButton) inflate.findViewById(R.id.bt_thu);
                WidgetButton fridayButton = (WidgetButton) inflate.findViewById(R.id.bt_fri);
                WidgetButton saturdayButton = (WidgetButton) inflate.findViewById(R.id.bt_sat);
                WidgetButton topSundayButton = (WidgetButton) inflate.findViewById(R.id.week_sun);
                dateDialog.dateButtons[0] = (ControlButton) inflate.findViewById(R.id.d0);
                dateDialog.dateButtons[1] = (ControlButton) inflate.findViewById(R.id.d1);
                dateDialog.dateButtons[2] = (ControlButton) inflate.findViewById(R.id.d2);
                dateDialog.dateButtons[3] = (ControlButton) inflate.findViewById(R.id.d3);
                dateDialog.dateButtons[4] = (ControlButton) inflate.findViewById(R.id.d4);
                dateDialog.dateButtons[5] = (ControlButton) inflate.findViewById(R.id.d5);
                dateDialog.dateButtons[6] = (ControlButton) inflate.findViewById(R.id.d6);
                dateDialog.dateButtons[7] = (ControlButton) inflate.findViewById(R.id.d7);
                dateDialog.dateButtons[8] = (ControlButton) inflate.findViewById(R.id.d8);
                dateDialog.dateButtons[9] = (ControlButton) inflate.findViewById(R.id.d9);
                dateDialog.dateButtons[10] = (ControlButton) inflate.findViewById(R.id.d10);
                dateDialog.dateButtons[11] = (ControlButton) inflate.findViewById(R.id.d11);
                dateDialog.dateButtons[12] = (ControlButton) inflate.findViewById(R.id.d12);
                dateDialog.dateButtons[13] = (ControlButton) inflate.findViewById(R.id.d13);
                dateDialog.dateButtons[14] = (ControlButton) inflate.findViewById(R.id.d14);
                dateDialog.dateButtons[15] = (ControlButton) inflate.findViewById(R.id.d15);
                dateDialog.dateButtons[16] = (ControlButton) inflate.findViewById(R.id.d16);
                dateDialog.dateButtons[17] = (ControlButton) inflate.findViewById(R.id.d17);
                dateDialog.dateButtons[18] = (ControlButton) inflate.findViewById(R.id.d18);
                dateDialog.dateButtons[19] = (ControlButton) inflate.findViewById(R.id.d19);
                dateDialog.dateButtons[20] = (ControlButton) inflate.findViewById(R.id.d20);
                dateDialog.dateButtons[21] = (ControlButton) inflate.findViewById(R.id.d21);
                dateDialog.dateButtons[22] = (ControlButton) inflate.findViewById(R.id.d22);
                dateDialog.dateButtons[23] = (ControlButton) inflate.findViewById(R.id.d23);
                dateDialog.dateButtons[24] = (ControlButton) inflate.findViewById(R.id.d24);
                dateDialog.dateButtons[25] = (ControlButton) inflate.findViewById(R.id.d25);
                dateDialog.dateButtons[26] = (ControlButton) inflate.findViewById(R.id.d26);
                dateDialog.dateButtons[27] = (ControlButton) inflate.findViewById(R.id.d27);
                dateDialog.dateButtons[28] = (ControlButton) inflate.findViewById(R.id.d28);
                dateDialog.dateButtons[29] = (ControlButton) inflate.findViewById(R.id.d29);
                dateDialog.dateButtons[30] = (ControlButton) inflate.findViewById(R.id.d30);
                dateDialog.dateButtons[31] = (ControlButton) inflate.findViewById(R.id.d31);
                dateDialog.dateButtons[32] = (ControlButton) inflate.findViewById(R.id.d32);
                dateDialog.dateButtons[33] = (ControlButton) inflate.findViewById(R.id.d33);
                dateDialog.dateButtons[34] = (ControlButton) inflate.findViewById(R.id.d34);
                dateDialog.dateButtons[35] = (ControlButton) inflate.findViewById(R.id.d35);
                dateDialog.dateButtons[36] = (ControlButton) inflate.findViewById(R.id.d36);
                dateDialog.dateButtons[37] = (ControlButton) inflate.findViewById(R.id.d37);
                dateDialog.dateButtons[38] = (ControlButton) inflate.findViewById(R.id.d38);
                dateDialog.dateButtons[39] = (ControlButton) inflate.findViewById(R.id.d39);
                dateDialog.dateButtons[40] = (ControlButton) inflate.findViewById(R.id.d40);
                dateDialog.dateButtons[41] = (ControlButton) inflate.findViewById(R.id.d41);
                dateDialog.yearDropdown = (ColumnDropdownList) inflate.findViewById(R.id.year_spinner);
                dateDialog.monthDropdown = (ColumnDropdownList) inflate.findViewById(R.id.month_spinner);
                dateDialog.dateEdit = (ColumnEdit) inflate.findViewById(R.id.text_date);
                dateDialog.chevron = (WidgetTextDingbat) inflate.findViewById(R.id.title_image);
                dateDialog.calendarPanel = (LinearLayout) inflate.findViewById(R.id.cal_holder);
                dateDialog.selectButton = (WidgetButton) inflate.findViewById(R.id.bt_select);
                if (z2) {
                    dateDialog.chevron.setVisibility(8);
                    dateDialog.calendarPanel.setVisibility(8);
                }
                // Every day cell shares the popup itself as its click listener.
                for (int i3 = 0; i3 < 42; i3++) {
                    dateDialog.dateButtons[i3].setOnClickListener(dateDialog);
                }
                dateDialog.logButton.selectListener = new DatePickerActions(dateDialog, 0);
                dateDialog.titleButton.selectListener = new DatePickerActions(dateDialog, 1);
                dateDialog.callButton.selectListener = new DatePickerActions(dateDialog, 2);
                dateDialog.nextButton.selectListener = new DatePickerActions(dateDialog, 3);
                dateDialog.headerButton.selectListener = new DatePickerActions(dateDialog, 4);
                dateDialog.chevron.setOnClickListener(new DatePickerClickListener(dateDialog, 0));
                // Dropdown keys "1"-"5" and "1"-"3" pair by index with the labels that follow.
                // Both arrays must keep the same length as their loop bound.
                String[] strArr = {"1", "2", "3", "4", "5"};
                String[] strArr2 = {"오늘", "이번주", "이번달", "올해", "최근"};
                ColumnDropdownList columnDropdownList = dateDialog.yearDropdown;
                columnDropdownList.getClass();
                for (int i4 = 0; i4 < 5; i4++) {
                    columnDropdownList.addItem(columnDropdownList.config.defaultItemColor, strArr[i4], strArr2[i4]);
                }
                String[] strArr3 = {"1", "2", "3"};
                String[] strArr4 = {"일", "주", "달"};
                ColumnDropdownList columnDropdownList2 = dateDialog.monthDropdown;
                columnDropdownList2.getClass();
                for (int i5 = 0; i5 < 3; i5++) {
                    columnDropdownList2.addItem(columnDropdownList2.config.defaultItemColor, strArr3[i5], strArr4[i5]);
                }
                dateDialog.yearDropdown.listener = new DatePickerActions(dateDialog, 5);
                dateDialog.selectButton.setOnClickListener(new DatePickerClickListener(dateDialog, 1));
                columnEdit.keypad = dateDialog;
            }
            // Reassigned on every open, so the result always reaches the field that opened the
            // popup.
            columnEdit.keypad.listener = new ColumnEditListener(columnEdit);
            columnEdit.inputHelper.reset();
            DatePickerPopup datePickerPopup = columnEdit.keypad;
            String str2 = xmlTag.value;
            datePickerPopup.index = 0;
            datePickerPopup.cardView.setCardBackgroundColor(-1);
            // An empty or unparsable value opens the calendar on today's date.
            if (CompatUtils.isValidDate(str2)) {
                datePickerPopup.applyDate(str2, 0);
            } else {
                datePickerPopup.applyDate(CompatUtils.currentDateString(), 0);
            }
            // Gravity 17 is CENTER, so the popup is centred in the window that holds the field.
            datePickerPopup.showAtLocation(datePickerPopup.editField, 17, 0, 0);
        }
    }

    /**
     * Builds the settings, the inner EditText and the icon buttons for the configured kind. The
     * last step applies the enabled state, which decides the final visibility of every button.
     */
    public ColumnEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.hasSearch = false;
        // Defaults are built only when nothing assigned settings2 earlier. Attributes or
        // applyDefaults then overwrite them.
        if (settings2 == null) {
            LayoutSettings linearSettings = new LayoutSettings(this.context);
            linearSettings.fractionDigits = 0;
            linearSettings.leftPadding = 9999999;
            linearSettings.rightPadding = 9999999;
            linearSettings.selectAllOnFocus = false;
            linearSettings.bold = false;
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
            settings2 = linearSettings;
        }
        if (attributeSet == null) {
            settings2.applyDefaults();
        } else {
            settings2.loadAttributes(attributeSet);
        }
        settings.copyTo(settings2);
        EditText editText = new EditText(this.context);
        this.editText = editText;
        editText.addTextChangedListener(this);
        editText.setBackgroundColor(-1);
        editText.setHintTextColor(Color.rgb(202, 202, 202));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is read as a pixel size.
        editText.setTextSize(0, settings2.textSize);
        LayoutSettings layoutSettings = settings2;
        editText.setPadding(layoutSettings.leftPadding, 0, layoutSettings.rightPadding, 0);
        editText.setSingleLine(true);
        editText.setSelectAllOnFocus(false);
        editText.setOnFocusChangeListener(new EditFocusListener(this, 1));
        editText.setOnTouchListener(new EditTouchListener(1, this));
        ColumnWidget.addChild(middleRow, editText, -1, -1, 1.0f, 0);
        String str = settings2.title;
        // The literal title "none" counts as no title, so no search button is added.
        if (str != null && str.length() > 0 && !settings2.title.equals("none")) {
            this.hasSearch = true;
        }
        if (settings2.bold) {
            editText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        String str2 = settings2.placeholder;
        if (str2 != null && str2.length() > 0) {
            editText.setHint(settings2.placeholder);
        }
        editText.setSelectAllOnFocus(settings2.selectAllOnFocus);
        LayoutSettings layoutSettings2 = settings2;
        // Numeric kind. maxLength caps the integer digits and fractionDigits the fraction digits, as
        // checked in isValidInput.
        if (layoutSettings2.kind == 3) {
            int align = layoutSettings2.numberFormat;
            if (align == 2) {
                layoutSettings2.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1001)) {
                    registry.verifyMapKey(1001);
                    settings2.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 3) {
                layoutSettings2.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1002)) {
                    registry.verifyMapKey(1002);
                    settings2.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 4) {
                layoutSettings2.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1003)) {
                    registry.verifyMapKey(1003);
                    settings2.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 6) {
                layoutSettings2.maxLength = 12;
                CompatHolder registry = CompatRegistry.holder;
                if (((HashMap) registry.wrapped).containsKey(1004)) {
                    registry.verifyMapKey(1004);
                    settings2.fractionDigits = Integer.valueOf("");
                }
            } else if (align == 1) {
                // Integer-only mode: maxLength defaults to 12 when unset, and fractionDigits 0 rejects
                // any fraction.
                if (layoutSettings2.maxLength < 1) {
                    layoutSettings2.maxLength = 12;
                }
                layoutSettings2.fractionDigits = 0;
            }
        }
        IconType iconType = IconType.clear;
        switch (BarcodeStrings.ordinal(settings2.kind)) {
            case 0:
                int i7 = settings2.maxLength;
                if (i7 > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i7)});
                }
                // 524288 is TYPE_TEXT_FLAG_NO_SUGGESTIONS.
                editText.setRawInputType(524288);
                addIconButtons(iconType, 2);
                // multiLine turns on multi-line input and selects a different key listener.
                if (settings2.multiLine) {
                    editText.setSingleLine(false);
                    editText.setOnKeyListener(new ColumnKeyListener(5, this));
                } else {
                    editText.setOnKeyListener(new ColumnKeyListener(4, this));
                }
                break;
            case 1:
            case 8:
                editText.setInputType(2);
                editText.setOnKeyListener(new ColumnKeyListener(3, this));
                addIconButtons(iconType, 2);
                break;
            case 2:
                LayoutSettings layoutSettings3 = settings2;
                if (layoutSettings3.compact) {
                    // Gravity 21 is CENTER_VERTICAL | RIGHT, which right-aligns numbers.
                    editText.setGravity(21);
                }
                int i8 = settings2.fractionDigits;
                // 4096 adds TYPE_NUMBER_FLAG_SIGNED. 8194 is number with a decimal point, used
                // only when fraction digits are allowed. This matches stepBy, which keeps negative
                // results only when allowNegative is set.
                int i9 = settings2.allowNegative ? 4096 : 0;
                editText.setInputType(i8 > 0 ? i9 | 8194 : i9 | 2);
                LayoutSettings layoutSettings4 = settings2;
                // The order of the addIconButtons calls sets the order of the buttons in the row.
                // The two layouts place clear on opposite sides of plus and minus.
                if (layoutSettings4.compact) {
                    if (layoutSettings4.showSteps) {
                        addIconButtons(IconType.plus, 2);
                        addIconButtons(IconType.minus, 2);
                    }
                    addIconButtons(iconType, 2);
                } else {
                    addIconButtons(iconType, 2);
                    if (layoutSettings3.showSteps) {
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
                // An editable date field gets no clear button.
                if (!settings2.editable) {
                    addIconButtons(iconType, 2);
                }
                addIconButtons(IconType.calendar, 3);
                setButtonVisible(IconType.calendar, true);
                break;
            case 4:
                // 4241 is text with the visible-password variation and CAP_CHARACTERS.
                // DigitsFilter and AllCaps then shape what is typed.
                editText.setInputType(4241);
                // An unset maxLength of 0 here would allow no characters, unlike the other kinds,
                // which skip the filter when maxLength is 0.
                editText.setFilters(new InputFilter[]{new DigitsFilter(), new InputFilter.LengthFilter(settings2.maxLength), new InputFilter.AllCaps()});
                editText.setOnKeyListener(new ColumnKeyListener(8, this));
                addIconButtons(iconType, 2);
                break;
            case 5:
                // 129 is a text password. 3 is phone and 33 is an email address.
                editText.setInputType(129);
                int i10 = settings2.maxLength;
                if (i10 > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i10)});
                }
                editText.setOnKeyListener(new ColumnKeyListener(0, this));
                addIconButtons(iconType, 2);
                break;
            case 6: {
                editText.setInputType(3);
                CompatHolder registryHolder = CompatRegistry.holder;
                if (settings2.maxLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings2.maxLength)});
                }
                editText.setOnKeyListener(new ColumnKeyListener(1, this));
                addIconButtons(iconType, 2);
                break;
            }
            case 7:
                editText.setInputType(33);
                int i11 = settings2.maxLength;
                if (i11 > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i11)});
                }
                editText.setOnKeyListener(new ColumnKeyListener(2, this));
                addIconButtons(iconType, 2);
                break;
        }
        if (this.hasSearch) {
            int mode = settings2.mode;
            IconType iconType2 = IconType.search;
            // In mode 8 the search button uses the square full-height style 1. Otherwise it uses
            // the flat style 3.
            if (mode == 8) {
                addIconButtons(iconType2, 1);
            } else {
                addIconButtons(iconType2, 3);
            }
            setButtonVisible(iconType2, true);
        }
        String str3 = settings2.hint;
        if (str3 != null && str3.length() > 0) {
            IconType iconType3 = IconType.search_setting;
            addIconButtons(iconType3, 3);
            setButtonVisible(iconType3, true);
        }
        LayoutSettings layoutSettings5 = settings2;
        // One enabled flag is pushed to the host, both settings objects and the EditText, so they
        // cannot disagree.
        boolean z2 = layoutSettings5.enabled;
        style.enabled = z2;
        settings.enabled = z2;
        layoutSettings5.enabled = z2;
        editText.setEnabled(z2);
        // Enabled: each button is VISIBLE or INVISIBLE according to its own visible flag, and
        // hidden buttons keep their space. Disabled: every button is GONE and the text takes the
        // softened color.
        if (z2) {
            editText.setTextColor(settings2.textColor);
            editText.setBackgroundColor(-1);
            for (CreditState qVar : (Collection<CreditState>) this.buttons.values()) {
                if (qVar.visible) {
                    qVar.button.setVisibility(0);
                } else {
                    qVar.button.setVisibility(4);
                }
            }
        } else {
            editText.setTextColor(ColorUtils.getSoftVariant(settings2.textColor));
            editText.setBackgroundColor(-328966);
            for (CreditState qVar2 : (Collection<CreditState>) this.buttons.values()) {
                qVar2.button.setVisibility(8);
            }
        }
    }

    @Override
    public final boolean acceptsTouch(float f, float f2) {
        // After a touch the parent accepts, focus moves to the inner EditText so the keyboard
        // targets it.
        if (!super.acceptsTouch(f, f2)) {
            return false;
        }
        this.editText.requestFocus();
        return true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final boolean commit() {
        XmlTag xmlTag = this.draft;
        String str = xmlTag.value;
        XmlTag xmlTag2 = this.committed;
        // An unchanged value counts as committed, and the listener is not notified.
        if (str.equals(xmlTag2.value)) {
            return true;
        }
        if (this.hasSearch) {
            if (settings2.visible && !(xmlTag.value.length() == 0 && this.settings.showStar)) {
                super.commit();
                super.commit();
                ChangeListener changeListener = this.listener;
                if (changeListener != null) {
                    changeListener.onChanged(root);
                }
            }
            if (xmlTag.value.length() == 0) {
                boolean showStar = this.settings.showStar;
                // With showStar set, an empty entry is refused. The committed value is restored
                // into the draft and the field, and false is returned.
                if (showStar) {
                    if (showStar || !settings2.visible) {
                        XmlTag xmlTag3 = this.committed;
                        this.draft.value = xmlTag3.value;
                        this.editText.setText(xmlTag3.value);
                        this.editText.setSelection(xmlTag3.value.length());
                        setButtonVisible(IconType.clear, false);
                    }
                    return false;
                }
                new ArrayList();
                xmlTag.name = "";
                super.commit();
                return true;
            }
            new HashMap();
            new HashMap();
            new HashMap();
            new ArrayList();
            boolean z = settings2.visible;
        } else if (this.settings.showStar && xmlTag.value.length() == 0) {
            xmlTag.value = xmlTag2.value;
            this.editText.setText(xmlTag2.value);
            return false;
        } else {
            super.commit();
            ChangeListener changeListener2 = this.listener;
            if (changeListener2 != null) {
                changeListener2.onChanged(root);
            }
        }
        return true;
    }

    /**
     * Registers one icon button. It returns false and changes nothing if the type already exists.
     * Style 3 is flat. Other styles get a border and a derived shadow color, and style 1 has
     * square corners.
     */
    public final boolean addButton(IconType iconType, String str, int i, int i2, int i3, boolean z) {
        HashMap map = this.buttons;
        if (map.containsKey(iconType)) {
            return false;
        }
        IconSettings iconSettings = new IconSettings(this.context);
        iconSettings.showLabel = false;
        iconSettings.showArrow = true;
        iconSettings.iconName = str;
        if (i3 == 3) {
            iconSettings.fillColor = 0;
            iconSettings.pressedColor = 0;
            iconSettings.arrowColor = i;
            iconSettings.pressedArrowColor = i;
            iconSettings.arrowSize = DimenConstants.SIZE_17_DP;
        } else {
            iconSettings.fillColor = i;
            int i4;
            // Black and white map to fixed shadow colors. Any other color is lightened in HSV.
            if (i == -16777216) {
                i4 = -4934476;
            } else if (i == -1) {
                i4 = -328966;
            } else {
                float[] fArr = new float[3];
                int alpha = Color.alpha(i);
                Color.colorToHSV(i, fArr);
                // Saturation drops by 0.5 and value rises by 0.4. For example (200°, 0.8, 0.5)
                // becomes (200°, 0.3, 0.9). Hue 0, which includes greys, gets a saturation floor
                // of 0 and a value cap of 0.95, so greys stay neutral.
                fArr[1] = Math.max(fArr[1] - 0.5f, fArr[0] == 0.0f ? 0.0f : 0.05f);
                fArr[2] = Math.min(fArr[2] + 0.4f, fArr[0] == 0.0f ? 0.95f : 1.0f);
                i4 = Color.HSVToColor(alpha, fArr);
            }
            iconSettings.pressedColor = i4;
            iconSettings.arrowColor = i2;
            iconSettings.pressedArrowColor = i2;
            if (iconType.equals(IconType.search) || iconType.equals(IconType.keyboard)) {
                iconSettings.arrowSize = DimenConstants.SIZE_15_DP;
            } else {
                iconSettings.arrowSize = DimenConstants.SIZE_10_DP;
            }
            if (i3 == 1) {
                iconSettings.radius = 0;
            }
        }
        if (iconType == IconType.custom) {
            iconSettings.arrowSize = 0;
        }
        ControlButton descendantButton = new ControlButton(this.context, iconSettings);
        // View.setTag(int, Object) rejects keys whose top byte is below 2. -90000 has top byte
        // 0xFF, so the key is accepted.
        descendantButton.setTag(-90000, iconType);
        // This visibility is provisional. The constructor resets it once all buttons exist.
        if (settings2.enabled) {
            descendantButton.setVisibility(4);
        } else if (!z) {
            descendantButton.setVisibility(8);
        }
        descendantButton.selectListener = new ColumnEditListener(this);
        descendantButton.setFocusable(false);
        // Style 1 is 29dp wide and fills the row height, or 32dp in mode 8. onMeasure later makes
        // it square. Other styles are 29dp squares with 2dp margins, centred vertically.
        LinearLayout.LayoutParams layoutParams = i3 == 1 ? new LinearLayout.LayoutParams(DimenConstants.dpToPx(29.0f), settings2.mode == 8 ? DimenConstants.dpToPx(32.0f) : -1) : new LinearLayout.LayoutParams(DimenConstants.dpToPx(29.0f), DimenConstants.dpToPx(29.0f));
        if (i3 == 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = DimenConstants.dpToPx(2.0f);
            layoutParams.gravity = 16;
        }
        layoutParams.topMargin = layoutParams.leftMargin;
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.bottomMargin = layoutParams.leftMargin;
        LayoutSettings layoutSettings = settings2;
        if (layoutSettings.kind != 3) {
            this.middleRow.addView(descendantButton, layoutParams);
        } else if (layoutSettings.compact) {
            ViewGroup viewGroup = this.middleRow;
            viewGroup.addView(descendantButton, viewGroup.getChildCount() - 1, layoutParams);
        } else {
            this.middleRow.addView(descendantButton, layoutParams);
        }
        CreditState qVar = new CreditState();
        qVar.visible = z;
        qVar.button = descendantButton;
        qVar.type = i3;
        map.put(iconType, qVar);
        return true;
    }

    /**
     * Adds i to the draft number. Empty text or a lone "." counts as 0. For example "1,234.5" with
     * +1 becomes "1,235.5". A result that fails the digit limits, or is negative without allowNegative,
     * is dropped.
     */
    public final void stepBy(int i) {
        double parseDouble;
        XmlTag xmlTag = this.draft;
        if (xmlTag.value.length() == 0 || xmlTag.value.equals(".")) {
            parseDouble = 0.0d;
        } else {
            parseDouble = Double.parseDouble(xmlTag.value.replaceAll(",", ""));
        }
        double d = i;
        // The reparse accepts String.valueOf output in exponent form, such as "1.0E7", before
        // formatting.
        String format = numberFormat.format(Double.parseDouble(String.valueOf(parseDouble + d).replaceAll(",", "")));
        if (isValidInput(format) && (settings2.allowNegative || !format.contains("-"))) {
            setValue(format);
            this.editText.setText(xmlTag.value);
            // The whole new value is selected so the next keystroke replaces it. This path expects
            // a clear button in the map.
            this.editText.setSelection(0, xmlTag.value.length());
            ((CreditState) this.buttons.get(IconType.clear)).button.setVisibility(0);
        }
    }

    /**
     * Checks digit limits only, ignoring commas and minus signs. With fractionDigits 2 and maxLength 12,
     * "1,234.567" fails on its three fraction digits. A leading "." is not taken as a decimal
     * point. Any exception counts as valid.
     */
    public final boolean isValidInput(String str) {
        try {
            String replaceAll = str.replaceAll(",", "").replaceAll("-", "");
            int indexOf = replaceAll.indexOf(".");
            if (indexOf > 0) {
                if (replaceAll.substring(indexOf + 1).length() > settings2.fractionDigits) {
                    return false;
                }
                replaceAll = replaceAll.substring(0, indexOf);
            }
            if (replaceAll.length() > settings2.maxLength) {
                return false;
            }
        } catch (Exception unused) {
        }
        return true;
    }

    /**
     * Only draft.value is written. The committed value changes on commit.
     */
    public final void setValue(String str) {
        if (this.hasSearch) {
            boolean z = settings2.visible;
        }
        this.draft.value = str;
        if (this.hasSearch) {
            boolean z2 = settings2.visible;
        }
    }

    public final void addIconButtons(IconType iconType, int i) {
        int ordinal = iconType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal == 5) {
                                addButton(iconType, "fs-ellipsis-h", -6250336, -1, i, true);
                                return;
                            }
                            return;
                        }
                        int i2 = ColorUtils.ACCENT;
                        addButton(iconType, "fs-minus", Color.argb(100, Color.red(-13189121), Color.green(-13189121), Color.blue(-13189121)), -1, i, false);
                        return;
                    }
                    int i3 = ColorUtils.ACCENT;
                    addButton(iconType, "fs-plus", Color.argb(100, Color.red(-13189121), Color.green(-13189121), Color.blue(-13189121)), -1, i, false);
                    return;
                }
                int i4 = ColorUtils.ACCENT;
                addButton(iconType, "fr-calendar", -13189121, -1, i, true);
                return;
            }
            // The clear button uses a white border and grey icon. It starts not visible and
            // appears only while text is present and focused.
            addButton(iconType, "fs-times", -1, -6250336, i, false);
            return;
        }
        int i5 = ColorUtils.ACCENT;
        addButton(iconType, "fs-search", -13189121, -1, i, true);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        // Focus given to the widget is handed on to the EditText.
        if (z) {
            this.editText.requestFocus();
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Runs after super so the measured height is known. Each style-1 button then gets a width
        // equal to that height, making it square.
        super.onMeasure(i, i2);
        for (CreditState qVar : (Collection<CreditState>) this.buttons.values()) {
            if (qVar.type == 1) {
                View bVar = qVar.button;
                int measuredHeight = getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bVar.getLayoutParams();
                layoutParams.width = measuredHeight;
                bVar.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = settings2.kind;
        IconType iconType = IconType.clear;
        if (i4 == 3) {
            String charSequence2 = charSequence.toString();
            // Partial numbers are left alone so typing can continue. Formatting would reject or
            // strip them.
            if (charSequence2.equals(".") || charSequence2.equals("-") || charSequence2.equals("-0") || charSequence2.equals("-0.") || charSequence2.equals("-.")) {
                return;
            }
            XmlTag xmlTag = this.draft;
            // setText below re-enters this method. Matching the draft ends that recursion.
            if (charSequence2.equals(xmlTag.value)) {
                return;
            }
            if (charSequence2.length() == 0) {
                setValue("");
                setButtonVisible(iconType, false);
                return;
            }
            boolean equals = charSequence2.substring(charSequence2.length() - 1).equals(".");
            // The number is reformatted unless the edit falls after an existing decimal point.
            // That keeps typed fraction digits such as "1.50" as entered. A trailing "." is
            // reattached after formatting.
            if (charSequence2.indexOf(".") <= 0 || charSequence2.indexOf(".") >= i) {
                charSequence2 = numberFormat.format(Double.parseDouble(charSequence2.replaceAll(",", "")));
                if (equals) {
                    charSequence2 = FragmentUtils.concatenate(charSequence2, ".");
                }
            }
            // The cursor is moved by the length change. For example draft "999", typing at 3 gives
            // "9,999", and the cursor goes to (5 - 3) + 3 = 5.
            if (charSequence2.length() > xmlTag.value.length()) {
                this.cursorPos = (charSequence2.length() - xmlTag.value.length()) + i;
            } else if (i == 0) {
                this.cursorPos = charSequence2.length();
            } else {
                int length = xmlTag.value.length();
                this.cursorPos = i - ((length - charSequence2.length()) - 1);
                if (this.cursorPos < 0) {
                    this.cursorPos = charSequence2.length();
                }
            }
            // Input past the digit limits is undone by restoring the draft text, with the cursor
            // at the edit start.
            if (!isValidInput(charSequence2)) {
                this.editText.setText(xmlTag.value);
                this.editText.setSelection(i);
                return;
            }
            setValue(charSequence2);
            this.editText.setText(xmlTag.value);
            this.editText.setSelection(Math.min(this.cursorPos, xmlTag.value.length()));
        } else if (i4 == 1) {
            setValue(charSequence.toString());
        } else if (i4 == 5) {
            setValue(charSequence.toString());
        } else if (i4 == 6) {
            setValue(charSequence.toString());
        } else if (i4 == 4) {
            String charSequence3 = charSequence.toString();
            InputHelper wVar = this.inputHelper;
            String str = wVar.text;
            if (str.equals(charSequence3)) {
                return;
            }
            if (charSequence3.length() == 0) {
                wVar.text = "";
                return;
            }
            // status -1 rejects the edit. Otherwise 1 goes with the year checks, 2 with the month
            // and 3 with the day.
            wVar.parse(charSequence3, i);
            if (wVar.status.intValue() == -1) {
                this.editText.setText(wVar.text);
                this.editText.setSelection(i);
                return;
            }
            int status = wVar.status;
            if (status != 1) {
                if (status != 2) {
                    if (status == 3) {
                        if (wVar.day.intValue() == 0 && wVar.dayTyped) {
                            this.editText.setText(wVar.text);
                            this.editText.setSelection(i);
                            return;
                        } else if (wVar.day.intValue() >= 4 || wVar.dayTyped) {
                            if (wVar.day.intValue() > 28) {
                                wVar.fixDayForMonth();
                            }
                            wVar.updateDay();
                            wVar.updateMonth();
                        } else {
                            wVar.text = charSequence3;
                            return;
                        }
                    }
                } else if (wVar.month.intValue() == 0 && wVar.monthTyped) {
                    this.editText.setText(wVar.text);
                    this.editText.setSelection(i);
                    return;
                } else if (wVar.month.intValue() >= 2 || wVar.monthTyped) {
                    if (wVar.month.intValue() > 12) {
                        wVar.month = 12;
                    }
                    if (wVar.day.intValue() > 28) {
                        wVar.fixDayForMonth();
                    }
                    wVar.updateDay();
                    wVar.updateMonth();
                } else {
                    wVar.text = charSequence3;
                    return;
                }
            } else if (wVar.year.intValue() < 1 || wVar.year.intValue() > 9999) {
                this.editText.setText(wVar.text);
                wVar.status = 1;
                wVar.owner.editText.setSelection(0, Math.min(4, wVar.text.length()));
                return;
            } else if (wVar.year.intValue() < 1000) {
                wVar.text = charSequence3;
                return;
            } else {
                if (wVar.day.intValue() > 28) {
                    wVar.fixDayForMonth();
                }
                wVar.updateDay();
                wVar.updateYear();
            }
        } else {
            setValue(charSequence.toString());
        }
        if (!this.buttons.containsKey(iconType)) {
            return;
        }
        // The clear button appears only while text exists and the widget has focus.
        if (charSequence.toString().length() == 0) {
            setButtonVisible(iconType, false);
        } else if (hasFocus()) {
            setButtonVisible(iconType, true);
        }
    }

    /**
     * Does nothing when disabled or when the type has no button. Hiding uses GONE, not INVISIBLE.
     */
    public final void setButtonVisible(IconType iconType, boolean z) {
        HashMap map = this.buttons;
        if (!settings2.enabled || !map.containsKey(iconType)) {
            return;
        }
        if (z) {
            ((CreditState) map.get(iconType)).button.setVisibility(0);
        } else {
            ((CreditState) map.get(iconType)).button.setVisibility(8);
        }
    }

    /**
     * Sets the draft and committed values together, so a following commit() sees no change. null
     * becomes "". For the date kind an invalid date is ignored. A valid one is stored as given but
     * shown in dashed form.
     */
    public final void applyValue(String str) {
        if (settings2.kind != 4) {
            if (str == null) {
                str = "";
            }
            this.committed.value = str;
            this.draft.value = str;
            this.editText.setText(str);
        } else if (CompatUtils.isValidDate(str)) {
            String dashedDate = CompatUtils.toDashedDate(str);
            InputHelper wVar = this.inputHelper;
            wVar.text = dashedDate;
            wVar.parse(dashedDate, 0);
            this.committed.value = str;
            this.draft.value = str;
            this.editText.setText(wVar.text);
        }
        if (settings2.kind != 4) {
            String str2 = this.draft.value;
            IconType iconType = IconType.clear;
            if (str2 == null || str2.length() == 0) {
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
        return super.commit();
    }
}
