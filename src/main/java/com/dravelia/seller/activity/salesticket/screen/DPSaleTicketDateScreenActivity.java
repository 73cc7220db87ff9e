/*
 * Date-range chooser shown as a full-width window pinned to the top of the screen, returning its
 * choice to the caller through setResult. The list offers fixed presets plus a last custom entry;
 * tapping a preset returns its label at once, while the custom entry opens a
 * DpDoubleDatePickerDialog. The incoming "date" extra decides which row starts highlighted and,
 * when it holds a range, which dates the picker opens on. structureDate turns the picked dates
 * into the returned extras after checking that the start does not come after the end.
 */
package com.dravelia.seller.activity.salesticket.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPScreenSaleTicketActivity;
import com.dravelia.seller.adapter.DPScreenDateAdapter;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.dialog.DpDoubleDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 销售小票筛选---选择日期
 */
public class DPSaleTicketDateScreenActivity extends Activity {
	// 可选的时间段，最后一项为自定义
	private String[] dateString = { "今天", "昨天", "7天", "30天", "自定义" };
	private ListView dateScreenListView;
	private final int DATE = 68;
	/**
	 * Start and end pieces of an incoming custom range, set only when the "date" extra contains a
	 * dash; otherwise null, and the picker opens on today.
	 */
	private String[] intentDateString ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpsale_ticket_date_screen);
		setWindowPositionAndSize();
		dateScreenListView = (ListView) findViewById(R.id.date_screen_list_view);
		initView();
	}

	private void initView() {
		String intentDate = null;
		if(getIntent() != null){
			intentDate = getIntent().getStringExtra("date");
		}
		final DPScreenDateAdapter dateAdapter = new DPScreenDateAdapter(this,dateString, DATE);
		dateScreenListView.setAdapter(dateAdapter);
		// A value without a dash is matched against the preset labels to highlight its row; one
		// with a dash is taken as a custom range in the "Y.M.D-Y.M.D" form that structureDate
		// returns, and is split into its two ends.
		if (intentDate != null) {
			if(!intentDate.contains("-")){
				for (int i = 0; i < dateString.length; i++) {
					if(intentDate.equals(dateString[i])){
						dateAdapter.setSeclection(i);
						break;
					}
				}
			}else{
				dateAdapter.setSeclection(dateString.length - 1);
				intentDateString =  intentDate.split("-");
			}
			
			dateAdapter.notifyDataSetChanged();
		}
		dateScreenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dateAdapter.setSeclection(position);
				dateAdapter.notifyDataSetChanged();
				// The last row is the custom entry; every other row returns its label immediately.
				if (position == dateString.length - 1) {
					Calendar calendar = Calendar.getInstance();
					
					if (intentDateString != null) {
						int startYear ;
						int startMonth ;
						int startDay ;
						int endYear;
						int endMonth ;
						int endDay ;
						
						// The dotted pieces are rewritten with dashes before being parsed by
						// DPResourceUtil.dateFormatString2.
						String intentDateString0 = intentDateString[0]
								.replace(".", "-");
						String intentDateString1 = intentDateString[1]
								.replace(".", "-");

						Date startDate1 = DPResourceUtil
								.dateFormatString2(intentDateString0);
						Date enddate1 = DPResourceUtil
								.dateFormatString2(intentDateString1);
						calendar.setTime(startDate1);
						startYear = calendar.get(Calendar.YEAR);
						// Calendar.MONTH is zero-based, the form the picker takes and that
						// structureDate later adds 1 to.
						startMonth = calendar.get(Calendar.MONTH);
						startDay = calendar.get(Calendar.DAY_OF_MONTH);

						calendar.setTime(enddate1);
						endYear = calendar.get(Calendar.YEAR);
						endMonth = calendar.get(Calendar.MONTH);
						endDay = calendar.get(Calendar.DAY_OF_MONTH);
						
						DpDoubleDatePickerDialog startTime = new DpDoubleDatePickerDialog(
								DPSaleTicketDateScreenActivity.this, 0,
								new DpDoubleDatePickerDialog.OnDateSetListener() {

									@Override
									public void onDateSet(
											DatePicker startDatePicker,
											int startYear, int startMonthOfYear,
											int startDayOfMonth,
											DatePicker endDatePicker, int endYear,
											int endMonthOfYear, int endDayOfMonth) {
										structureDate(startYear,startMonthOfYear,startDayOfMonth,endYear,endMonthOfYear,endDayOfMonth);
									}
								}, startYear, startMonth,startDay,
								endYear, endMonth, endDay, true);
						startTime.show();
					}else{
						// Without a previous range, both pickers open on today's date.
						DpDoubleDatePickerDialog startTime = new DpDoubleDatePickerDialog(
								DPSaleTicketDateScreenActivity.this, 0,
								new DpDoubleDatePickerDialog.OnDateSetListener() {

									@Override
									public void onDateSet(
											DatePicker startDatePicker,
											int startYear, int startMonthOfYear,
											int startDayOfMonth,
											DatePicker endDatePicker, int endYear,
											int endMonthOfYear, int endDayOfMonth) {

										structureDate(startYear,startMonthOfYear,startDayOfMonth,endYear,endMonthOfYear,endDayOfMonth);
										}
								}, calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH),
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH), true);
						startTime.show();

					}
				} else {
					// The intent only carries the "date" extra back through setResult; presets set
					// no startDate or endDate extras.
					Intent intent = new Intent(DPSaleTicketDateScreenActivity.this,DPScreenSaleTicketActivity.class);
					intent.putExtra("date", dateString[position]);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 设置窗口大小和位置
	 */
	private void setWindowPositionAndSize() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.6f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.TOP); // 设置靠上对齐
	}

	/**
	 * Closes without calling setResult, so the caller receives RESULT_CANCELED and no data.
	 */
	public void onClick(View view) {
		finish();
	}

	private void structureDate(int startYear, int startMonthOfYear,
			int startDayOfMonth, int endYear, int endMonthOfYear,
			int endDayOfMonth) {
		// Builds zero-padded yyyy-MM-dd strings for parsing: a zero-based month of 0 becomes "01"
		// and a day of 5 becomes "05".
		String startDate = startYear
				+ "-"
				+ ((startMonthOfYear+1 < 10) ? "0" + (startMonthOfYear+1)
						: (startMonthOfYear+1)) + "-"
				+ ((startDayOfMonth < 10) ? "0" + startDayOfMonth
						: startDayOfMonth);
		String endDate = endYear + "-"
				+ ((endMonthOfYear+1 < 10) ? "0" + (endMonthOfYear+1) : (endMonthOfYear+1))
				+ "-"
				+ ((endDayOfMonth < 10) ? "0" + endDayOfMonth : endDayOfMonth);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date sDate = format.parse(startDate);
			Date eDate = format.parse(endDate);
			if (sDate == null || eDate == null) {
				return;
			}
			// Equal dates give a difference of 0 and are accepted; only a start later than the end
			// shows the toast and keeps the activity open.
			long diff = eDate.getTime() - sDate.getTime();
			if (diff < 0) {
				DPUIUtils.showSingleToast(
						DPSaleTicketDateScreenActivity.this, "开始日期不能大于结束日期");
			} else {
				// The returned "date" text uses dots and unpadded numbers with the month shifted
				// to one-based, so month index 0 and day 5 give "Y.1.5"; initView splits this form
				// on the dash when it is passed back in.
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(startYear).append(".")
						.append(startMonthOfYear+1).append(".")
						.append(startDayOfMonth).append("-").append(endYear)
						.append(".").append(endMonthOfYear+1).append(".").append(endDayOfMonth);
				Intent intent = new Intent(DPSaleTicketDateScreenActivity.this,
						DPScreenSaleTicketActivity.class);
				intent.putExtra("date", stringBuffer.toString());
				// startDate and endDate carry the parsed dates reformatted by
				// DPResourceUtil.getDateFormatSimple.
				intent.putExtra("startDate", DPResourceUtil.getDateFormatSimple(sDate));
				intent.putExtra("endDate", DPResourceUtil.getDateFormatSimple(eDate));
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (ParseException e) {

			e.printStackTrace();
		}

	}
}
