/*
 * Account-name input with a drop-down of saved accounts of type TYPE_GTARCADE read from a local
 * database. init opens the database and adds an arrow icon, which is hidden when the stored count
 * is zero or less. On the first arrow click a PopupWindow is built lazily around a ListView
 * limited to three field-heights. Clicking a row copies its username into the edit text and closes
 * the popup. A row's clear icon removes the account from the list and from the database. The arrow
 * image switches between up and down as the popup opens and closes.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.module.base.Account;

import java.util.List;

public class AccountInputLayout extends InputLayout implements View.OnClickListener {

	private ImageView mImageView;
	/**
	 * The popup list's height is capped at this many times the field's own height.
	 */
	private static final int LIST_LINES = 3;
	private PopupWindow mPopupWindow;
	private Context mContext;
	private AccountAdapter mPopupAdapter;
	private DbUtils mDbUtils;
	/**
	 * Only showOrHideImage sets this, from a database count. onClick opens nothing while it is
	 * zero or less.
	 */
	private long mAccountCount;

	public AccountInputLayout(Context context) {
		super(context, 0);
		mContext = context;
	}

	private void addDropDownIcon(Context context) {
		mImageView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIconWidth, mIconWidth);
		// Sizes are scaled against a 600-unit design width. For example, mLayoutWidth 1200 gives
		// rightMargin 30 and padding 20.
		params.rightMargin = mLayoutWidth * 15 / 600;

		int padding = mLayoutWidth * 10 / 600;
		mImageView.setPadding(padding, padding, padding, padding);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setAdjustViewBounds(true);
		mImageView.setLayoutParams(params);
		mImageView.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_arrow_down"));
		mImageView.setOnClickListener(this);
		// Queries the database before the icon is added, so mDbUtils must already be open.
		showOrHideImage();
		addView(mImageView);
	}

	@Override
	protected void init(Context context, int maxLength) {
		super.init(context, maxLength);

		// The database must be opened before addDropDownIcon, because that method counts the
		// stored accounts.
		mDbUtils = DbUtils.create(context, "yz_grarcade.db");
		addDropDownIcon(context);
	}

	private void createPopup() {
		ListView listView = createListView();
		// getWidth() is read when the popup is first built, on the first click, so the popup
		// matches the field's measured width at that moment. Passing true makes the popup
		// focusable.
		mPopupWindow = new PopupWindow(listView, getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new GrayRoundCorner(getContext()));
		// Restores the down arrow however the popup closes, whether by an outside touch, a row
		// pick or deleting the last account.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext,
						"yz_ic_arrow_down"));
			}
		});
	}

	private ListView createListView() {
		// The field height is read once, here. For example, a 60 px field gives an AT_MOST limit
		// of 180 px, and shorter lists wrap to their content.
		final int height = getHeight() * LIST_LINES;
		ListView listView = new ListView(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int heightSpec;
				if (height > -1) {
					// Limit the list to at most LIST_LINES rows in height.
					heightSpec = MeasureSpec.makeMeasureSpec(height,
							MeasureSpec.AT_MOST);
				} else {
					heightSpec = heightMeasureSpec;
				}
				super.onMeasure(widthMeasureSpec, heightSpec);
			}
		};
		listView.setDivider(new ColorDrawable(0xffd3d3d3));
		// For example, a width of 720 gives a 2 px divider. Widths below 300 give 0.
		listView.setDividerHeight(2 * mLayoutWidth / 600);
		List<Account> accounts = null;
		try {
			// If the query throws, accounts stays null and the adapter reports zero rows.
			accounts = mDbUtils.findAll(Selector.from(Account.class)
					.where("type", "=", AuthInfo.TYPE_GTARCADE)
					.orderBy("login_time", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		mPopupAdapter = new AccountAdapter(accounts);
		listView.setAdapter(mPopupAdapter);
		listView.setBackgroundDrawable(new GrayRoundCorner(getContext()));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listItemClick(mPopupAdapter, position);
			}
		});
		return listView;
	}

	/**
	 * The popup's dismiss listener resets the arrow after the dismiss here.
	 */
	private void listItemClick(AccountAdapter adapter, int position) {
		Account info = adapter.getItem(position);
		if (info != null && mEditText != null) {
			mEditText.setText(info.getUsername());
		}
		mPopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (mAccountCount > 0) {
			// The popup is built only once and then reused, so its list reflects the database as
			// it was at that first click.
			if (mPopupWindow == null) {
				createPopup();
			}
			showOrHidePopup();
		}
	}

	/**
	 * On a DbException the count keeps its previous value, which is initially zero, so the icon is
	 * hidden. This method only ever hides the icon.
	 */
	private void showOrHideImage() {
		try {
			mAccountCount = mDbUtils.count(Selector.from(Account.class)
					.where("type", "=", AuthInfo.TYPE_GTARCADE));

		} catch (DbException e) {
			e.printStackTrace();
		}
		if (mAccountCount <= 0) {
			mImageView.setVisibility(View.GONE);
		}
	}

	private void showOrHidePopup() {
		// Toggles the popup. Each branch sets the arrow to match the state the popup is entering.
		if (mPopupWindow.isShowing()) {
			mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext,
					"yz_ic_arrow_down"));
			mPopupWindow.dismiss();
		} else {
			mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext,
					"yz_ic_arrow_up"));
			mPopupWindow.showAsDropDown(this);
		}
	}

	private class AccountAdapter extends BaseAdapter {
		private List<Account> mAccounts;

		public AccountAdapter(List<Account> accounts) {
			mAccounts = accounts;
		}

		/**
		 * Does nothing for a null list or an account not in it. When the last row goes, the popup
		 * closes and the arrow is hidden instead of refreshing an empty list.
		 */
		public void delete(Account account) {
			if (mAccounts != null && mAccounts.contains(account)) {
				try {
					mAccounts.remove(account);
					mDbUtils.delete(account);
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (mAccounts.size() < 1) {
					mPopupWindow.dismiss();
					mImageView.setVisibility(View.GONE);
				} else {
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public int getCount() {
			// A null list from a failed query counts as empty, so getItem and getView are not
			// reached.
			return mAccounts == null ? 0 : mAccounts.size();
		}

		@Override
		public Account getItem(int position) {
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each new row view gets its own delete listener. Recycled rows keep theirs, and the
			// account is rebound on every call below, so the clear icon always acts on the row's
			// current account.
			if (convertView == null) {
				convertView = new AccountItemLayout(mContext);
				((AccountItemLayout) convertView)
						.onDeleteClickListener(new OnDeleteClickListener());
			}
			AccountItemLayout information = (AccountItemLayout) convertView;
			Account item = getItem(position);
			information.setText(item.getUsername());
			((OnDeleteClickListener) information.getOnDeleteClickListener())
					.setAccount(item);
			return information;
		}

		public void update(List<Account> accounts) {
			mAccounts = accounts;
			notifyDataSetChanged();
		}
	}

	/**
	 * One instance per row view. It holds the account that the row currently shows and does
	 * nothing until getView has bound one.
	 */
	private class OnDeleteClickListener implements View.OnClickListener {
		private Account account;

		@Override
		public void onClick(View v) {
			if (account != null) {
				mPopupAdapter.delete(account);
			}
		}

		public void setAccount(Account account) {
			this.account = account;
		}
	}
}
