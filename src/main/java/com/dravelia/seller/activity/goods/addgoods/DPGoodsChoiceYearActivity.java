/*
 * Shows a selection window anchored to the bottom of the screen, with a year list and a season
 * list, and returns the chosen pair to the caller. invoke starts it for a result and passes the
 * ids already chosen, with -1 meaning none. initUI reads those ids, binds both lists and fills
 * them from the year and season lists cached on DpApplication. When either cache is null or empty,
 * it fills them instead from two chained server requests, with years first and seasons only after
 * a usable year reply. Row taps move the checked flag and the year and season fields, and OK
 * returns both only once both are set.
 */
package com.dravelia.seller.activity.goods.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSeasonModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsYearModel;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DPGoodsChoiceYearActivity extends Activity implements View.OnClickListener {
    private ListView lvYear;
    private ListView lvMonth;
    private DPGoodsYearAdapter yearAdapter;
    private DPGoodsYearAdapter seasonAdapter;
    /**
     * Backing lists are shared by reference with the two adapters, so they are cleared and
     * refilled in place, followed by notifyDataSetChanged, and never replaced.
     */
    private List<Object> dataYear = new ArrayList<Object>();
    private List<Object> dataSeasons = new ArrayList<Object>();
    /**
     * These are the current picks that setResult returns. They stay null until initData, a server
     * reply or a row tap sets them, and while either is null the OK button does nothing.
     */
    private PopGoodsYearModel.GoodsYear year = null;
    private PopGoodsSeasonModel.GoodsSeason season = null;

    /**
     * Ids come in through invoke, with -1 meaning no earlier choice. They decide whether the entry
     * with the matching id or the first entry is preselected.
     */
    private long yearId = -1;
    private long seasonId = -1;

    /**
     * Starts the window for a result. On OK the caller receives RESULT_OK under requestCode, with
     * the chosen objects in the extras "year" and "season".
     */
    public static void invoke(Activity activity, long yearId, long seasonId, int requestCode) {
        Intent i = new Intent(activity, DPGoodsChoiceYearActivity.class);
        i.putExtra("yearId", yearId);
        i.putExtra("seasonId", seasonId);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_choice_year);
        setWindowPositionAndSize();
        initUI();
    }

    private void setWindowPositionAndSize() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Height is 60% of the display and width is the full display, truncated to int. For
        // example, a 1080x1920 display gives a 1080x1152 window, which gravity then places at the
        // bottom edge.
        lp.height = (int) (display.getHeight() * 0.6);
        lp.width = (int) (display.getWidth() * 1.0);
        lp.alpha = 1.0f;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initUI() {
        // The ids must be read before initData, which uses them to choose the preselected rows.
        if (getIntent() != null) {
            yearId = getIntent().getLongExtra("yearId", -1);
            seasonId = getIntent().getLongExtra("seasonId", -1);
        }
        lvYear = (ListView) findViewById(R.id.goods_add_year_lv);
        lvMonth = (ListView) findViewById(R.id.goods_add_month_lv);
        yearAdapter = new DPGoodsYearAdapter(this, dataYear);
        seasonAdapter = new DPGoodsYearAdapter(this, dataSeasons);
        lvYear.setAdapter(yearAdapter);
        lvMonth.setAdapter(seasonAdapter);

        // On the cache path the lists are already filled before the item listeners are attached.
        // On the server path they fill later, when the replies arrive.
        initData();

        findViewById(R.id.goods_add_choice_year_cancel_iv).setOnClickListener(this);
        findViewById(R.id.goods_add_choice_year_ok_tv).setOnClickListener(this);

        lvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Walks every row so that the tapped row ends up checked and the others are
                // cleared. For example, tapping row 2 of 4 checks row 2, clears rows 0, 1 and 3,
                // and stores row 2 as the current year.
                for (int j = 0; j < dataYear.size(); j++) {
                    if (dataYear.get(j) != null && dataYear.get(i) instanceof PopGoodsYearModel.GoodsYear) {
                        PopGoodsYearModel.GoodsYear goodsYear = (PopGoodsYearModel.GoodsYear) dataYear.get(j);
                        if (j == i) {
                            goodsYear.setChecked(true);
                            year = goodsYear;
                        } else {
                            goodsYear.setChecked(false);
                        }
                    }
                }
                // Redraws so the adapter shows the new checked state.
                yearAdapter.notifyDataSetChanged();
            }
        });
        lvMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Applies the same single-choice walk as for years, here to the season rows and
                // the season field.
                for (int j = 0; j < dataSeasons.size(); j++) {
                    if (dataSeasons.get(j) != null && dataSeasons.get(i) instanceof PopGoodsSeasonModel.GoodsSeason) {
                        PopGoodsSeasonModel.GoodsSeason goodsSeason = (PopGoodsSeasonModel.GoodsSeason) dataSeasons.get(j);
                        if (j == i) {
                            goodsSeason.setChecked(true);
                            season = goodsSeason;
                        } else {
                            goodsSeason.setChecked(false);
                        }
                    }
                }
                seasonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both caches must be non-empty to be used. If either is null or empty, everything is fetched
     * from the server instead, years first.
     */
    private void initData() {
        ArrayList<PopGoodsYearModel.GoodsYear> gYears = DpApplication.getInstance().getYears();
        ArrayList<PopGoodsSeasonModel.GoodsSeason> gSeasons = DpApplication.getInstance().getSeasons();
        if (gYears != null && !gYears.isEmpty() && gSeasons != null && !gSeasons.isEmpty()) {
            // The cached objects live on DpApplication across openings of this window, so flags
            // left by an earlier visit are cleared before preselecting.
            for (PopGoodsYearModel.GoodsYear y : gYears) {
                if (y != null) y.setChecked(false);
            }
            // With an id, the row whose id string equals the decimal form of the long is checked,
            // so yearId 12 matches getYearId() "12". If no row matches, nothing is checked and
            // year stays null. Without an id, the first entry is taken.
            if (yearId != -1) {
                for (int i = 0; i < gYears.size(); i++) {
                    if (gYears.get(i) != null && TextUtils.equals("" + yearId, gYears.get(i).getYearId())) {
                        gYears.get(i).setChecked(true);
                        year = gYears.get(i);
                        break;
                    }
                }
            } else {
                if (gYears.get(0) != null) {
                    gYears.get(0).setChecked(true);
                    year = gYears.get(0);
                }
            }

            for (PopGoodsSeasonModel.GoodsSeason s : gSeasons) {
                if (s != null) s.setChecked(false);
            }
            if (seasonId != -1) {
                for (int i = 0; i < gSeasons.size(); i++) {
                    if (gSeasons.get(i) != null && TextUtils.equals("" + seasonId, gSeasons.get(i).getSeasonId())) {
                        gSeasons.get(i).setChecked(true);
                        season = gSeasons.get(i);
                        break;
                    }
                }
            } else {
                if (gSeasons.get(0) != null) {
                    gSeasons.get(0).setChecked(true);
                    season = gSeasons.get(0);
                }
            }
            // The elements added here are the cached objects themselves, so later taps also change
            // their checked flags inside the DpApplication cache.
            dataYear.clear();
            dataYear.addAll(gYears);
            dataSeasons.clear();
            dataSeasons.addAll(gSeasons);
            yearAdapter.notifyDataSetChanged();
            seasonAdapter.notifyDataSetChanged();
        } else {
            getYearListfromService();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_add_choice_year_cancel_iv:
                finish();
                break;
            case R.id.goods_add_choice_year_ok_tv:
                setResult();
                break;
        }
    }

    /**
     * Returns RESULT_OK and closes only when both a year and a season are chosen. Otherwise the
     * tap is ignored and the window stays open.
     */
    private void setResult() {
        if (year != null && season != null) {
            Intent i = new Intent();
            i.putExtra("year", year);
            i.putExtra("season", season);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * 获取年份列表
     */
    private void getYearListfromService() {
        // Each parameter goes into ajaxParams and also, as a "key=value" string in the same order,
        // into arrayMD5. Both are passed to DPHttpUtils.getResponseContent together with "json".
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getAllYear");
        arrayMD5.add("cmd=getAllYear");
        // The timestamp is taken once and reused for both entries, so the parameter and its
        // "key=value" copy agree.
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure only reaches the superclass, so both lists and both picks stay as they
                // were.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Empty replies and JSON that Gson cannot parse are dropped without any change.
                // Only a reply with code 1 and a non-empty year list is used.
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    PopGoodsYearModel model;
                    try {
                    	model = gson.fromJson(t, PopGoodsYearModel.class);
                    } catch (JsonParseException e) {
                    	return;
                    }
                    if (model != null && model.getCode() == 1) {
                        if (model.getResult() != null) {
                            List<PopGoodsYearModel.GoodsYear> gbs = model.getResult().getYears();
                            if (gbs != null && !gbs.isEmpty()) {
                                ArrayList<PopGoodsYearModel.GoodsYear> years = new ArrayList<PopGoodsYearModel.GoodsYear>();
                                years.clear();
                                years.addAll(gbs);
                                // A new list holding the same year objects is stored on
                                // DpApplication. Once seasons are cached too, later openings take
                                // the cache path in initData.
                                DpApplication.getInstance().setYears(years);
                                // Preselection follows the same rule as in initData: the matching
                                // id if one was given, otherwise the first entry.
                                if (yearId != -1) {
                                    for (int i = 0; i < gbs.size(); i++) {
                                        if (gbs.get(i) != null && TextUtils.equals(""+yearId, gbs.get(i).getYearId())) {
                                            gbs.get(i).setChecked(true);
                                            year = gbs.get(i);
                                            break;
                                        }
                                    }
                                } else {
                                    if (gbs.get(0) != null) {
                                        gbs.get(0).setChecked(true);
                                        year = gbs.get(0);
                                    }
                                }
                                // The season request starts only here, after a usable year reply.
                                // When the year request fails or returns nothing, seasons never
                                // load and season stays null.
                                getSeasonfromService();
                                dataYear.clear();
                                dataYear.addAll(gbs);
                                yearAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取衣服季节列表
     */
    private void getSeasonfromService() {
        // Builds the request in the same way as getYearListfromService, but with the cmd
        // getAllSeason.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getAllSeason");
        arrayMD5.add("cmd=getAllSeason");
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    PopGoodsSeasonModel model;
                    try {
                    	model = gson.fromJson(t, PopGoodsSeasonModel.class);
                    } catch (JsonParseException e) {
                    	return;
                    }
                    // Code 1 marks success, as for years. The season list is cached on
                    // DpApplication before preselection.
                    if (model != null && model.getCode() == 1) {
                        if (model.getResult() != null) {
                            List<PopGoodsSeasonModel.GoodsSeason> gbs = model.getResult().getSeasons();
                            if (gbs != null && !gbs.isEmpty()) {
                                ArrayList<PopGoodsSeasonModel.GoodsSeason> seasons = new ArrayList<PopGoodsSeasonModel.GoodsSeason>();
                                seasons.addAll(gbs);
                                DpApplication.getInstance().setSeasons(seasons);
                                if (seasonId != -1) {
                                    for (int i = 0; i < gbs.size(); i++) {
                                        if (gbs.get(i) != null && TextUtils.equals(""+seasonId, gbs.get(i).getSeasonId())) {
                                            gbs.get(i).setChecked(true);
                                            season = gbs.get(i);
                                            break;
                                        }
                                    }
                                } else {
                                    if (gbs.get(0) != null) {
                                        gbs.get(0).setChecked(true);
                                        season = gbs.get(0);
                                    }
                                }
                                // The season list is filled after preselection, so the adapter
                                // draws it with the checked flag already in place.
                                dataSeasons.clear();
                                dataSeasons.addAll(gbs);
                                seasonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }
}
