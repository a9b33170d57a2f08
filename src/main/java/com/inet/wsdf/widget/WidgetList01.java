/*
 * Shows ChoiceItem rows, held by an ItemAdapter, in a ListView styled by a ListConfig. The
 * constructor fills config with text styles and colours and attaches the adapter last. addItem and
 * selectItem change the adapter's items according to config.selectionMode. createSelector turns
 * the config colours into state-dependent row backgrounds. A touch that starts on the list takes
 * focus and hides the soft keyboard.
 */
package com.inet.wsdf.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import java.util.ArrayList;

import listener.RowClickListener;

import core.ScrollListener;

import lists.ItemAdapter;
import lists.ItemRenderer;
import lists.ListConfig;

import style.TextStyle;

import app.lansaro.ChoiceItem;
import app.ui.ColumnSelectListener;

import ui.theme.ColorUtils;
import ui.theme.DimenConstants;

public class WidgetList01 extends ListView {

	public ItemRenderer itemRenderer;
	/**
	 * config is created when the field is declared, so its style objects can be filled at the
	 * start of the constructor.
	 */
	public final ListConfig config = new ListConfig();
	public WidgetList01(Context context, AttributeSet attrs) {
		super(context, attrs);
		config.normalStyle = new TextStyle();
		config.titleStyle = new TextStyle();
		config.alignment = Paint.Align.RIGHT;
		config.subtitleStyle = new TextStyle();
		config.suffix = "";
		config.valueStyle = new TextStyle();
		config.checkedColor = ColorUtils.themeColor;
		config.emptyStyle = new TextStyle();
		this.context = context;
		// Replaces the default selector with one that has no states, so the list draws no
		// highlight of its own.
		setSelector(new StateListDrawable());

		this.setOnItemClickListener(new RowClickListener(5, this));

		this.setOnScrollListener(new ScrollListener(2, this));

		// The adapter is created with this list before the config values below are set. setAdapter
		// is called only at the end.
		adapter = new ItemAdapter(this, context);
		
		// Selection mode 1 is the default. In that mode selectItem changes nothing, and new items
		// are always added unselected.
		config.selectionMode = 1;
		config.normalStyle.color = ColorUtils.darken(Color.rgb(250, 250, 250),
				15);
		config.normalStyle.selectedColor = config.normalStyle.color;
		config.normalStyle.textSize = 13;
		
		config.subtitleStyle.textSize = 28;
		config.valueStyle.color = ColorUtils.darken(Color.rgb(250, 250, 250),
				8);
		config.valueStyle.textSize = 28;
		config.titleStyle.textSize = 28;
		config.itemHeight = 60;
		config.normalColor = Color.WHITE;
		config.pressedColor = ColorUtils.darken(Color.rgb(250, 250, 250),
				2);
		setDivider(new ColorDrawable(-986896));
		setDividerHeight(DimenConstants.dpToPx(1));
		setAdapter(adapter);
	}

	/**
	 * Builds a plain filled rectangle in the given colour. createSelector uses one for each state.
	 */
	public static ShapeDrawable createRectDrawable(int color) {
		ShapeDrawable paintDrawable = new ShapeDrawable(new RectShape());
		paintDrawable.getPaint().setColor(color);
		paintDrawable.getPaint().setStyle(Paint.Style.FILL);

		return paintDrawable;
	}

	/**
	 * A checked row uses checkedColor whether pressed or not. An unchecked row switches between
	 * pressedColor and normalColor. A disabled row is grey. The state list uses the first state
	 * that matches, in the order the states are added.
	 */
	public final StateListDrawable createSelector(
			boolean checked) {
		StateListDrawable stateList = new StateListDrawable();
		if (checked) {
			stateList.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_pressed }, createRectDrawable(config.checkedColor));
			stateList.addState(new int[] { android.R.attr.state_enabled,
					-android.R.attr.state_pressed }, createRectDrawable(config.checkedColor));
		} else {
			stateList.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_pressed }, createRectDrawable(config.pressedColor));
			stateList.addState(new int[] { android.R.attr.state_enabled,
					-android.R.attr.state_pressed }, createRectDrawable(config.normalColor));
		}
		int disabledColor = Color.rgb(192, 192, 192);
		stateList.addState(new int[] { -android.R.attr.state_enabled,
				-android.R.attr.state_pressed }, createRectDrawable(disabledColor));
		return stateList;
	}

	/**
	 * The new item is always appended at the end, at index size. In mode 2, adding a fourth item
	 * to three moves selectedPosition on the adapter's owner list to 3.
	 */
	public final void addItem(int color, String title, String val, String desc) {
		ChoiceItem item = new ChoiceItem();
		item.text = title;
		item.value = val;
		item.description = desc;
		item.selected = false;
		item.color = color;
		ArrayList items = adapter.items;
		int size = items.size();
		WidgetList01 owner = adapter.owner;
		if (owner.config.selectionMode == 1) {
			item.selected = false;
		}
		items.add(size, item);
		// in single selection mode the newest item becomes the selected one
		if (owner.config.selectionMode == 2) {
			owner.selectedPosition = items.size() - 1;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns null for any position outside 0 to size-1; for example, -1 or a value equal to the
	 * size both give null.
	 */
	public final ChoiceItem getItem(int pos) {
		if (pos >= 0 && adapter.items.size() > pos) {
			return adapter.items.get(pos);
		}
		return null;
	}

	/**
	 * Modes 2 and 4 are single choice: the previous position is unchecked, then pos is checked and
	 * stored. Modes 3 and 5 toggle the item's own flag, and pos must be a valid index there. Any
	 * other mode does nothing.
	 */
	public final void selectItem(int pos) {
		switch (config.selectionMode) {
		case 2:
		case 4:
			adapter.setItemChecked(selectedPosition, false);
			adapter.setItemChecked(pos, true);
			selectedPosition = pos;
			break;
		case 3:
		case 5:
			adapter.items.get(pos).selected = !adapter.items.get(pos).selected;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// On ACTION_DOWN only, the list takes focus and the soft keyboard is hidden from this
		// window. The event then gets normal list handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			requestFocus();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	public final ItemAdapter adapter;
	public final Context context;
	public int selectedPosition = 0;
	public boolean focusOnTouch = false;
	public ColumnSelectListener selectListener;

}
