/*
 * Lays out the video list screen as a vertical stack. At the top is a 44dp dark header with a back
 * icon and a small spinner. Below it is a hidden message text. At the bottom is a GridView wrapped
 * in a PullToRefreshView, with pulling turned off. Callers supply the grid's adapter, column count
 * and refresh listener through the public methods. They can also trigger a refresh and toggle the
 * spinner.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.util.ImageUtils;
import com.base.util.DensityUtils;
import com.pc.android.video.view.pull.OnRefreshListener;
import com.pc.android.video.view.pull.PullToRefreshView;

import java.io.IOException;

public class MainLayout extends LinearLayout {
	private RelativeLayout headerLayout;
	private ProgressBar progressBar;
	private TextView messageView;
	private PullToRefreshView refreshView;
	private GridView gridView;

	public MainLayout(Context context) {
		this(context, null);
	}

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With vertical orientation, children stack in the order they are added: header, message,
		// then grid.
		setOrientation(VERTICAL);
		initHeader();
		initMessage();
		initGrid();
	}

	private void initMessage() {
		messageView = new TextView(getContext());
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		messageView.setVisibility(GONE);
		addView(messageView);
	}

	private void initHeader() {
		headerLayout = new RelativeLayout(getContext());
		headerLayout.setBackgroundColor(Color.parseColor("#222222"));
		ImageView back = new ImageView(getContext());
		// Id 1 is set on the back icon; no rule in this header refers to it.
		back.setId(1);
		back.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			Bitmap bm = ImageUtils.loadAssetBitmap(getContext(), "back.png");
			// A load that fails or returns null leaves the icon without an image, but the click
			// listener is still attached.
			if (bm != null) {
				back.setImageBitmap(bm);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		back.setOnClickListener(new BackClickListener(this));
		RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sp.addRule(RelativeLayout.CENTER_VERTICAL);
		headerLayout.addView(back, sp);
		// The small inverse style draws a small spinner meant for dark backgrounds, matching the
		// #222222 header.
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleSmallInverse);
		RelativeLayout.LayoutParams ep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ep.addRule(RelativeLayout.CENTER_VERTICAL);
		ep.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Right-aligned and vertically centred, with a 10dp gap from the right edge.
		ep.setMargins(0, 0, DensityUtils.dpToPx(getContext(), 10.0F), 0);
		headerLayout.addView(progressBar, ep);
		LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtils.dpToPx(getContext(), 44.0F));
		addView(headerLayout, hp);
	}

	private void initGrid() {
		refreshView = new PullToRefreshView(getContext());
		gridView = new GridView(getContext());
		// An empty BitmapDrawable as the selector means nothing is drawn when an item is pressed
		// or selected.
		gridView.setSelector(new BitmapDrawable());
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 13.0F));
		gridView.setVerticalSpacing(DensityUtils.dpToPx(getContext(), 13.0F));
		LayoutParams gvp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// These margins apply to the grid inside refreshView. The grid is inset 20dp left and
		// right and 15dp from the top, with 13dp gaps between cells.
		gvp.leftMargin = DensityUtils.dpToPx(getContext(), 20.0F);
		gvp.rightMargin = DensityUtils.dpToPx(getContext(), 20.0F);
		gvp.topMargin = DensityUtils.dpToPx(getContext(), 15.0F);
		// The grid is added between addHeader and addFooter, then initContentView runs once all
		// three are in place.
		refreshView.addHeader();
		refreshView.addView(gridView, gvp);
		refreshView.addFooter();
		refreshView.initContentView();
		// Pulling is turned off after setup; refresh() still calls refreshView.refresh() directly.
		refreshView.setPullEnabled(false);
		addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void refresh() {
		refreshView.refresh();
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE for the header spinner.
	 */
	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setAdapter(BaseAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		refreshView.setOnRefreshListener(listener);
	}

	public GridView getGridView() {
		return gridView;
	}

	/**
	 * Forwards to GridView.setNumColumns.
	 */
	public void setColumnCount(int columns) {
		gridView.setNumColumns(columns);
	}
	
}
