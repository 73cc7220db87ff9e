/*
 * Shows size groups, each a named series with a grid of sizes whose status strings "choosed",
 * "unchoosed" or "nostock" mark selection. preSelectedSeries tracks the series last given a
 * selection, and choosing a size or select-all in another series first resets that earlier series
 * to "unchoosed". After each change selectSizeOk gathers every chosen size into dpSizes, which
 * provideSizeModels returns. replaceItemStatus preloads chosen sizes and records an edit series;
 * when that series is in the list, the select-all buttons of the other series only show a toast.
 * isExitInSku returns false here, and an override returning true keeps a size from being
 * deselected.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.DPSizeModel;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DPSelectGoodsSizesAdapter extends BaseAdapter {
	private final Context mContext;
	private List<DPSelectGoodsSizesModel> mSizes;
	private DPGridViewSizeAdapter gridViewSizeAdapter;
	/**
	 * Index into mSizes of the series last given a selection, or -1; getView also sets it to any
	 * bound row that has a chosen size.
	 */
	private int preSelectedSeries = -1;
	/**
	 * Null until selectSizeOk first runs, then rebuilt from scratch on every call.
	 */
	private List<DPSizeModel> dpSizes;
	private String goodsId;
	private boolean edit;
	/**
	 * mEditSeries and mSeriesExist are set together by replaceItemStatus and read in getView to
	 * lock select-all in other series.
	 */
	private String mEditSeries;
	private boolean mSeriesExist;
	
	public DPSelectGoodsSizesAdapter(Context context, List<DPSelectGoodsSizesModel> sizeModels, boolean edit) {
		mContext = context;
		mSizes = sizeModels;
		this.edit = edit;
	}
	
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
	@Override
	public int getCount() {
		// mSizes is stored as passed to the constructor and must not be null for the count.
		return mSizes.size();
	}

	@Override
	public Object getItem(int position) {
		return mSizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_select_goods_size,
					null);
			holder = new MyViewHolder();
			holder.series = (TextView) convertView.findViewById(R.id.tv_size_series);
			holder.selectAll = (TextView) convertView.findViewById(R.id.tv_select_all);
			holder.gridView = (DPNoScrollGridView) convertView.findViewById(R.id.gv_select_size);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		final DPSelectGoodsSizesModel selectGoodsSizesModel = mSizes.get(position);
		final List<DPSizeModel> sizes = selectGoodsSizesModel.getSizes();
		// Binding a row with any chosen size makes it the preselected series, so later choices
		// elsewhere know which series to clear.
		for (int j = 0; j< sizes.size(); j++) {
			if ("choosed".equals(sizes.get(j).getStatus())) {
				preSelectedSeries = position;
				break;
			}
		}
		
		if (sizes != null && sizes.size() > 0) {
			// Each bind builds a new grid adapter over this series' sizes; goodsId is passed on
			// after it is set on the grid.
			gridViewSizeAdapter = new DPGridViewSizeAdapter(mContext, sizes);
			holder.gridView.setAdapter(gridViewSizeAdapter);
			gridViewSizeAdapter.setGoodsId(goodsId);
		}
		
		holder.series.setText(selectGoodsSizesModel.getSizeGroupName());
		final MyViewHolder holder1 = holder;
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int p, long id) {
				DPSizeModel dpSizeModel = sizes.get(p);
				// A chosen size is unchosen unless isExitInSku holds; an unchosen or empty status
				// becomes chosen; "nostock" returns before any refresh.
				if ("choosed".equals(dpSizeModel.getStatus())) {
					if (isExitInSku(dpSizeModel)) {
						DPUIUtils.getInstance().showToast(mContext, "该尺码已经入过库，不可取消选择");
					} else {
						dpSizeModel.setStatus("unchoosed");
					}
					
				} else if ("unchoosed".equals(dpSizeModel.getStatus()) || TextUtils.isEmpty(dpSizeModel.getStatus())) {
					dpSizeModel.setStatus("choosed");
					// Example: series 0 has chosen sizes and preSelectedSeries is 0; tapping a
					// size in series 2 chooses it, sets every size in series 0 to "unchoosed" and
					// its selectAll to false, then preSelectedSeries becomes 2.
					if (preSelectedSeries != position && preSelectedSeries != -1) {
						List<DPSizeModel> sizes = mSizes.get(preSelectedSeries).getSizes();
						for (int j = 0; j< sizes.size(); j++) {
							sizes.get(j).setStatus("unchoosed");
						}
						mSizes.get(preSelectedSeries).setSelectAll(false);
					}
				} else if ("nostock".equals(dpSizeModel.getStatus())) {
					return;
				}
					
				preSelectedSeries = position;
				notifyDataSetChanged();
				((DPGridViewSizeAdapter) parent.getAdapter()).replaceData(sizes);
				selectSizeOk(mSizes);
				syncSelectTVStatus();
			}

			// Each unchosen size sets the label to select-all; the count reaches sizes.size() only
			// when every size is chosen, which switches the label and selectAll to true. Example:
			// 3 sizes, all chosen, and the count hits 3 on the last one.
			void syncSelectTVStatus() {
				int count = 0;
				for (DPSizeModel model : sizes) {
					if ("choosed".equals(model.getStatus())) {
						count ++;
						if (count == sizes.size()) {
							holder1.selectAll.setText("取消全选");
							holder1.selectAll.setTextColor(0xffffae73);
							selectGoodsSizesModel.setSelectAll(true);
						}
						continue;
					}
					
					holder1.selectAll.setText("尺码全选");
					holder1.selectAll.setTextColor(0xffff7612);
					selectGoodsSizesModel.setSelectAll(false);
				}
			}
			
		});
		
		holder.selectAll.setText(selectGoodsSizesModel.isSelectAll() ? "取消全选" : "尺码全选");
		// The label shown is decided by the sizes' actual statuses, replacing the text set just
		// before from the model flag.
		holder.selectAll.setText(isSelectAll(sizes) ? "取消全选" : "尺码全选");
		
		// Locked when an edit series is set, is present in mSizes, and this row is a different
		// series.
		if (!TextUtils.isEmpty(mEditSeries) && !selectGoodsSizesModel.getSizeGroupName().equals(mEditSeries) && mSeriesExist) {
			holder.selectAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DPUIUtils.getInstance().showToast(mContext, "该商品已经入过库，不可修改尺码组");
				}
			});
		} else {
		holder.selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Select-all first clears the previous series, which may be this same row, then
				// marks every size here chosen.
				if (!selectGoodsSizesModel.isSelectAll()) {
					if (preSelectedSeries != -1) {
						for (int i = 0; i < mSizes.get(preSelectedSeries).getSizes().size(); i++) {
							mSizes.get(preSelectedSeries).getSizes().get(i).setStatus("unchoosed");
						}
						mSizes.get(preSelectedSeries).setSelectAll(false);
					}

					for (int i = 0; i < sizes.size(); i++) {
						sizes.get(i).setStatus("choosed");
					}
					selectGoodsSizesModel.setSelectAll(true);
					preSelectedSeries = position;
					holder1.selectAll.setText("取消全选");
					holder1.selectAll.setTextColor(0xffffae73);
				} else {
					// Sizes for which isExitInSku holds stay chosen; preSelectedSeries is cleared
					// to -1.
					for (int i = 0; i < sizes.size(); i++) {
						if (!isExitInSku(sizes.get(i))) {
							sizes.get(i).setStatus("unchoosed");
						}
					}
					selectGoodsSizesModel.setSelectAll(false);
					preSelectedSeries = -1;
					holder1.selectAll.setText("尺码全选");
					holder1.selectAll.setTextColor(0xffff7612);
				}

				selectSizeOk(mSizes);
				notifyDataSetChanged();
			}
		});
		}

		return convertView;
	}
	
	protected boolean isExitInSku(DPSizeModel dpSizeModel) {
		return false;
	}

	protected void selectSizeOk(List<DPSelectGoodsSizesModel> sizeModels) {
		// dpSizes is reset before the empty check, so an empty or null input leaves an empty list
		// rather than a previous result.
		dpSizes = new ArrayList<DPSizeModel>();
		if (sizeModels == null || sizeModels.size() == 0) {
			return;
		}
		for (int j = 0; j < sizeModels.size(); j++) {
			DPSelectGoodsSizesModel sizesModule = sizeModels.get(j);
			List<DPSizeModel> sizes = sizesModule.getSizes();
			for (int i = 0; i < sizes.size(); i++) {
				if ("choosed".equals(sizes.get(i).getStatus())) {
					dpSizes.add(sizes.get(i));
				}
			}
		}
	}
	
	public List<DPSizeModel> provideSizeModels() {
		// Null before selectSizeOk has run once, otherwise the list it last built.
		return dpSizes != null ? dpSizes : null;
	}

	/**
	 * Each given size is matched by id across all series; with matches in several series,
	 * preSelectedSeries ends at the last series scanned that matched.
	 */
	public void replaceItemStatus(List<DPSizeModel> sizes, String editSeries) {
		for (DPSizeModel size : sizes) {
			for (int i = 0; i < mSizes.size(); i++) {
				List<DPSizeModel> sizeList = mSizes.get(i).getSizes();
				for (DPSizeModel dpSize : sizeList) {
					if (size.getId() == dpSize.getId()) {
						dpSize.setStatus("choosed");
						preSelectedSeries = i;
					}
				}
			}
		}
		mEditSeries = editSeries;
		// isSeriesExist compares against mEditSeries, so the field has to be assigned first.
		mSeriesExist = isSeriesExist(editSeries);
		notifyDataSetChanged();
	}
	
	private boolean isSeriesExist(String editSeries) {
		if (!TextUtils.isEmpty(editSeries)) {
			Iterator<DPSelectGoodsSizesModel> iterator = mSizes.iterator();
			while (iterator.hasNext()) {
				DPSelectGoodsSizesModel size = iterator.next();
				if (size.getSizeGroupName().equals(mEditSeries)) {
					return true;
				}
			}
		}
		return false;
	}

	public void replaceData(List<DPSelectGoodsSizesModel> sizeModules) {
		setList(sizeModules);
		notifyDataSetChanged();
	}
	
	/**
	 * A null list is ignored and the current mSizes is kept.
	 */
	private void setList(List<DPSelectGoodsSizesModel>  sizeModules) {
		if (sizeModules != null) {
			this.mSizes = sizeModules;
		}
	}

	/**
	 * True for an empty list, since no size fails the check.
	 */
	private boolean isSelectAll(List<DPSizeModel> dpSizes) {
		for (DPSizeModel model : dpSizes) {
			if (!"choosed".equals(model.getStatus())) {
				return false;
			}
		}
		return true;
	}
	
	class MyViewHolder{
		public TextView series;
		public TextView selectAll;
		public DPNoScrollGridView gridView;
	}
}
