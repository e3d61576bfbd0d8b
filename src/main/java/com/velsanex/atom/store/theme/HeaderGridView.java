package com.velsanex.atom.store.theme;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with a header row above its items. The adapter given to setAdapter is wrapped: once a
 * header is added, positions 0 to numColumns-1 are the header row, the header view stretched over
 * the full width followed by empty cells of its height. Item clicks report positions of the
 * given adapter. The grid holds one header; adding another replaces it.
 */
public class HeaderGridView extends GridView {

	private FrameLayout headerContainer = null;
	private HeaderAdapter headerAdapter = null;
	/**
	 * The number of header cells equals this value. It is 1 until the first measure yields a
	 * positive column count.
	 */
	private int columns = 1;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		// The container is made only once. Later calls swap its child, so the grid always holds
		// one header.
		boolean isNew = headerContainer == null;
		if (isNew) {
			headerContainer = new FrameLayout(getContext()) {

				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The grid measures each cell at column width; the header takes the whole row.
					int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
					// For example, a grid 1080 wide with 24 padding on each side measures the
					// header at exactly 1032. The height spec passes through, so the header keeps
					// its own height.
					super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
				}
			};
		}
		headerContainer.removeAllViews();
		headerContainer.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The adapter is notified only when the header first appears, since only then getCount
		// grows. Replacing the header keeps the count.
		if (isNew && headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerAdapter = (adapter == null) ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The column count is known only after measuring; the header row follows it.
		if (getNumColumns() > 0 && getNumColumns() != columns) {
			columns = getNumColumns();
			if (headerAdapter != null && headerContainer != null) {
				headerAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With 3 columns, grid position 5 reaches listeners as 2. A header cell would give a
		// negative position.
		return super.performItemClick(view, position - getHeaderCellCount(), id);
	}

	private int getHeaderCellCount() {
		return headerContainer == null ? 0 : columns;
	}

	/**
	 * Puts the header row in front of the given adapter's items and passes its changes on.
	 */
	private class HeaderAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		public HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Changes of the given adapter are forwarded, so the grid refreshes through this
			// wrapper.
			adapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return getHeaderCellCount() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < getHeaderCellCount() ? null : adapter.getItem(position - getHeaderCellCount());
		}

		@Override
		public long getItemId(int position) {
			return position < getHeaderCellCount() ? -1 : adapter.getItemId(position - getHeaderCellCount());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// With a header present, not all items are enabled, because header cells are disabled.
			return getHeaderCellCount() == 0 && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= getHeaderCellCount() && adapter.isEnabled(position - getHeaderCellCount());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header row cells are never recycled into item cells.
			return position < getHeaderCellCount() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - getHeaderCellCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// With 3 columns, position 0 is the header, 1 and 2 are blank cells, and 3 is item 0
			// of the given adapter.
			if (position == 0 && headerContainer != null) {
				return headerContainer;
			} else if (position < getHeaderCellCount()) {
				// A fresh blank view each time. convertView is not reused, since these positions
				// use ITEM_VIEW_TYPE_IGNORE.
				return new View(getContext()) {

					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						// Blank cells copy the measured header height so the row lines up.
						// headerContainer is non-null whenever header cells exist.
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerContainer.getMeasuredHeight());
					}
				};
			}

			return adapter.getView(position - getHeaderCellCount(), convertView, parent);
		}
	}
}
