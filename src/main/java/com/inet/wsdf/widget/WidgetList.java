/*
 * Sets up a sortable list that supports drag and drop and can also draw a border around its rows.
 * The constructor first resets the inherited drag, scroll and float state. It then reads the drag
 * attribute set, can build a DragController that takes over touch handling, and creates the
 * scroller and the remove and drop animators. A second attribute set fills styleConfig, which
 * controls the divider, the padding, the border paint, the long-click listener and whether a
 * WidgetAdapter is installed. onDraw later reads the same styleConfig to paint the border.
 */
package com.inet.wsdf.widget;

import styleable.StyleableAttrs;

import app.cursor.AdapterObserver;

import listener.RowClickListener;

import app.lansaro.ActionListener;
import app.lansaro.RoundPaint;

import bluetooth2.Dispatcher;

import datepicker.DatePickerCallback;

import lists.ItemLongClickListener;
import lists.ListStyle;
import lists.WidgetAdapter;

import core.FragmentHost;
import core.ScrollListener;

import cache.SizeCache;

import gesture.GestureRelay;

import swipelist.DragController;
import swipelist.DragTracker;
import swipelist.DropAnimator;
import swipelist.DragScroller;
import swipelist.RemoveAnimator;
import swipelist.SwipeListBase;

import ui.theme.DimenConstants;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

public class WidgetList extends SwipeListBase {
	public final ListStyle styleConfig;
	public WidgetAdapter adapter;

	public int selectedRow;
	public final ArrayList items;
	public Dispatcher dragListener;
	public DatePickerCallback longPressListener;
	public boolean touchActive;
	public final Context hostContext;
	public final RoundPaint borderPainter;
	public final LayoutInflater inflater;
	public ActionListener swipeListener;

	public WidgetList(Context context, AttributeSet styleAttrs) {
		super(context, styleAttrs);
		animateShuffle = false;
		layoutBlocked = false;
		dragState = IDLE;
		// The child height cache holds at most three entries: its map and its order list are both
		// sized 3, matching maxSize.
		SizeCache heightCache = new SizeCache();
		heightCache.heights = new SparseIntArray(3);
		heightCache.order = new ArrayList<>(3);
		heightCache.maxSize = 3;
		childHeightCache = heightCache;
		floatAlpha = 1.0F;
		dragDownScrollStart = 0.33333334F;
		dragEnabled = false;
		dragDeltaY = 0;
		dragStartY = 0;
		dragUpScrollStart = 0.33333334F;
		currentFloatAlpha = 1.0F;
		floatLocation = new Point();
		floatViewManager = null;
		inTouchEvent = false;
		lastCallWasIntercept = false;
		listViewIntercepted = false;
		collapsedHeight = 1;
		scrollPaused = false;
		removeInProgress = false;
		maxScrollSpeed = 4.0F;
		scrollSpeed = 0.0F;
		sampleViewHolder = new View[1];
		hostCallback = new FragmentHost(4, this);
		slideFraction = 0.0F;
		slideRegionFraction = 0.25F;
		touchPoint = new Point();
		trackDragSort = false;
		pendingOffset = 0;
		int removeDuration = 150;
		int dropDuration;
		if (styleAttrs != null) {
			TypedArray listAttrs = getContext().obtainStyledAttributes(
					styleAttrs, StyleableAttrs.dragListAttrs, 0, 0);
			// A zero or negative collapsed height from the attribute is raised to 1, so the
			// collapsed height is always at least one pixel.
			collapsedHeight = Math.max(1, listAttrs.getDimensionPixelSize(1, 1));
			// The assignment inside the condition stores the flag and creates a DragTracker only
			// when the attribute is true.
			if (trackDragSort = listAttrs.getBoolean(16, false)) {
				dragTracker = new DragTracker(this);
			}
			// Both alphas start from the same attribute value, which defaults to fully opaque 1.0.
			floatAlpha = currentFloatAlpha = listAttrs.getFloat(8, 1.0F);
			dragEnabled = listAttrs.getBoolean(2, false);
			// the shuffle animation runs only while the slide region is not empty
			animateShuffle = (slideRegionFraction = Math.max(0.0F,
					Math.min(1.0F, 1.0F - listAttrs.getFloat(14, 0.75F)))) > 0.0F;
			// The slide region set just above is 1 minus attribute 14, clamped to the range 0 to
			// 1. The default 0.75 gives 0.25, a value of 1.0 gives 0 and turns the shuffle off,
			// and -0.5 gives 1.5, which is clamped to 1. The drag scroll start defaults to the
			// current up value of one third.
			setDragScrollStart(listAttrs.getFloat(4, dragUpScrollStart));
			maxScrollSpeed = listAttrs.getFloat(10, maxScrollSpeed);
			// Both durations default to 150. A zero or negative value later skips creating the
			// matching animator.
			removeDuration = listAttrs.getInt(11, 150);
			dropDuration = listAttrs.getInt(6, 150);
			// When attribute 17 is false, no DragController is built, floatViewManager stays null
			// and no touch listener is set.
			if (listAttrs.getBoolean(17, true)) {
				boolean removeEnabled = listAttrs.getBoolean(12, false);
				int removeMode = listAttrs.getInt(13, 1);
				boolean sortEnabled = listAttrs.getBoolean(15, true);
				int dragInitMode = listAttrs.getInt(5, 0);
				int dragHandleId = listAttrs.getResourceId(3, 0);
				int flingHandleId = listAttrs.getResourceId(7, 0);
				int clickRemoveId = listAttrs.getResourceId(0, 0);
				int floatBackgroundColor = listAttrs.getColor(9, Color.BLACK);
				// The controller first gets default values; the attribute values read above then
				// overwrite most of them.
				DragController controller = new DragController();
				controller.backgroundColor = Color.BLACK;
				controller.listView = this;
				controller.dragInitMode = 0;
				controller.sortEnabled = true;
				controller.removeEnabled = false;
				controller.dragging = false;
				controller.hitPosition = -1;
				controller.flingHitPosition = -1;
				controller.clickRemoveHitPosition = -1;
				controller.tempLocation = new int[2];
				controller.canDrag = false;
				controller.flingSpeed = 500.0F;
				// The fling detector gets this relay as its listener, while the main detector uses
				// the controller directly.
				GestureRelay flingListener = new GestureRelay(1, controller);
				controller.sortListView = this;
				controller.detector = new GestureDetector(getContext(), controller);
				(controller.flingDetector = new GestureDetector(getContext(),
						flingListener)).setIsLongpressEnabled(false);
				// The touch slop is the platform distance, scaled to the screen density, that a
				// finger must move before the motion counts as a drag.
				controller.touchSlop = ViewConfiguration.get(getContext())
						.getScaledTouchSlop();
				controller.dragHandleId = dragHandleId;
				controller.clickRemoveId = clickRemoveId;
				controller.flingHandleId = flingHandleId;
				controller.removeMode = removeMode;
				controller.dragInitMode = dragInitMode;
				controller.removeEnabled = removeEnabled;
				controller.sortEnabled = sortEnabled;
				controller.backgroundColor = floatBackgroundColor;
				floatViewManager = controller;
				// From here on, every touch on the list goes to the controller first.
				setOnTouchListener(controller);
			}
			// The TypedArray must be recycled once all values are read and must not be used
			// afterwards.
			listAttrs.recycle();
		} else {
			// Without attributes, both the remove and drop durations stay at 150, so both
			// animators are created.
			dropDuration = 150;
		}
		dragScroller = new DragScroller(this);
		if (removeDuration > 0) {
			removeAnimator = new RemoveAnimator(this, removeDuration);
		}
		if (dropDuration > 0) {
			dropAnimator = new DropAnimator(this, dropDuration);
		}
		// Builds a reusable ACTION_CANCEL event at the origin with zero times.
		cancelEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL,
				0.0F, 0.0F, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
		adapterObserver = new AdapterObserver(2, this);
		styleConfig = new ListStyle();
		styleConfig.longPressEnabled = false;
		styleConfig.borderEnabled = false;
		selectedRow = 0;
		touchActive = false;
		borderPainter = new RoundPaint();
		items = new ArrayList<>();
		hostContext = context;
		// The inflater comes from the context passed in, which is also kept as hostContext.
		inflater = (LayoutInflater) hostContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (styleAttrs != null) {
			TypedArray styledAttrs = hostContext.obtainStyledAttributes(
					styleAttrs, StyleableAttrs.dividerAttrs);
			styleConfig.borderEnabled = styledAttrs.getBoolean(3, false);
			// The defaults are a black border, 1dp padding, a 1dp divider and a light grey divider
			// colour.
			int borderDefaultColor = Color.rgb(0, 0, 0);
			styleConfig.borderColor = styledAttrs.getColor(4,
					borderDefaultColor);
			int paddingDefaultDp = DimenConstants.dpToPx(1.0F);
			styleConfig.paddingPx = styledAttrs.getDimensionPixelSize(5,
					paddingDefaultDp);
			int dividerHeightDefault = DimenConstants.dpToPx(1.0F);
			styleConfig.dividerHeight = styledAttrs.getDimensionPixelSize(1,
					dividerHeightDefault);
			int dividerColorDefault = Color.rgb(240, 240, 240);
			styleConfig.dividerColor = styledAttrs.getColor(0,
					dividerColorDefault);
			// A value of -1 means no adapter resource was given. In that case no WidgetAdapter is
			// created and the adapter field stays null.
			styleConfig.adapterResId = styledAttrs.getResourceId(6, -1);
			styleConfig.longPressEnabled = styledAttrs.getBoolean(2, false);
			if (styleConfig.adapterResId != -1) {
				adapter = new WidgetAdapter(this);
				setAdapter(adapter);
			}
			styledAttrs.recycle();
		}
		ColorDrawable dividerDrawable = new ColorDrawable(
				styleConfig.dividerColor);
		// The divider always uses the styleConfig values. Without attributes these are whatever
		// ListStyle starts with.
		setDivider(dividerDrawable);
		setDividerHeight(styleConfig.dividerHeight);
		// The padding equals the stroke width, so the rows sit just inside the border line.
		if (styleConfig.borderEnabled) {
			int padding = styleConfig.paddingPx;
			setPadding(padding, padding, padding, padding);
			borderPainter.setStyle(Paint.Style.STROKE);
			borderPainter.setColor(styleConfig.borderColor);
			borderPainter.setStrokeWidth(styleConfig.paddingPx);
		}
		setOnItemClickListener(new RowClickListener(4, this));
		if (styleConfig.longPressEnabled) {
			// The long-click listener is set only when attribute 2 of the divider set enabled it.
			setOnItemLongClickListener(new ItemLongClickListener(this));
		}
		setOnScrollListener(new ScrollListener(1, this));
	}

	/**
	 * The border is drawn before the list content, so the rows paint over it. Its bounds follow
	 * the measured size on every draw.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		if (styleConfig.borderEnabled) {
			float width = getMeasuredWidth();
			float height = getMeasuredHeight();
			borderPainter.bounds.set(0, 0, width, height);
			borderPainter.drawShape(1, canvas);
		}
		super.onDraw(canvas);
	}
}
