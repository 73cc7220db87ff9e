/*
 * Draws a date-based line or curve chart as an Android view. It shows horizontal grid lines, a
 * baseline, labels for the first and last points, ringed point markers and a popup bubble with a
 * money value for the selected point. Data arrives through SetTuView or setList as a list of maps:
 * row 0 is a placeholder and each later row maps a date key to a value. Each onDraw rebuilds
 * labels and raw keys with getintfrommap, spaces points one eighth of the window width apart,
 * turns values into heights with getpoints, then draws connectors, markers and the bubble.
 * onTouchEvent and onDraw share position, mSelectedPoint, showPopup and mPoints: a touch picks a
 * point from the last drawn mPoints and requests a redraw, while the first draw with no selection
 * picks the last point.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DPMyChartViewForWorkBench extends View {

	/**
	 * Static, so all instances share it. Each constructor and SetTuView overwrite it with the
	 * current display density, which onDraw uses to scale the text size.
	 */
	private static float density;
	public static enum Mystyle{
		
		Line,
		Curve
};
	/**
	 * Row 0 is skipped everywhere and row i (i ≥ 1) feeds point i-1. getpoints looks row i up by
	 * the i-th raw key, so rows and keys line up only when each later row holds exactly one entry.
	 */
	ArrayList<HashMap<String,Double> > list;
	ArrayList<String> dlk;
	/**
	 * Raw keys rebuilt by getintfrommap, with "" at index 0 so indices match list rows. getpoints
	 * reads it, so it must be refreshed before each getpoints call.
	 */
	private ArrayList<String> date;
	public static final int RECT_SIZE = 10;

	/**
	 * Index into mPoints of the selected point; the matching data row is position+1.
	 */
	private int position = 0;
	private String positionValue = "";

	private Point mSelectedPoint;// 选中的点
	private boolean showPopup = false;// 是否显示浮动框

	private final int bottomTriangleHeight = 12;// 底部三角形高度（包括点的半径）
	private final int popupTopPadding = DPCommonMethod.dip2px(getContext(), 2);;// 文字距离浮动框顶部间隔
	private final int popupBottomMargin = DPCommonMethod.dip2px(getContext(), 5);// 浮动框距离点的距离
	
	private Mystyle mystyle=Mystyle.Line;
	private Paint paint;// 画笔
	/**
	 * Replaced on every onDraw by getpoints with one Point per data row after row 0. onTouchEvent
	 * hit-tests against whatever the last draw produced.
	 */
	private Point[] mPoints=new Point[100];

	/**
	 * Plot height in pixels. When 0, onDraw sets it once to view height - 40 - marginb, e.g. 400 -
	 * 40 - 40 = 320, and keeps it for later draws.
	 */
	int bheight=0;
	/**
	 * totalvalue is the value mapped to the top of the plot and pjvalue is the grid step. onDraw
	 * divides by pjvalue and by totalvalue/pjvalue, so pjvalue must be nonzero and no larger than
	 * totalvalue. The defaults give 30/5 = 6 grid steps.
	 */
	int totalvalue=30,pjvalue=5;
	//Y轴需要显示的牌子
	String ystr="";
	
	/**
	 * margint shifts the grid and points down from the top; marginb is the space reserved below
	 * the plot when bheight is derived.
	 */
	int margint=10,marginb=40;
	/**
	 * Background color applied on every draw, but only when nonzero. A nonzero resid is applied
	 * after it and takes precedence.
	 */
	int c=0;
	int resid=0;
	Boolean isylineshow=false;
       Boolean isxlineshow=false;
       String xstr;
     //框线的长度
    		private int sideLineLength=DPCommonMethod.dip2px(getContext(), 20)/3*2;
    		//背景格子的宽度
    		int backgroundGridWidth=0;

    		Context context;
    		public DPMyChartViewForWorkBench(Context ct)
			{
				super(ct);
				context=ct;
				density = context.getResources().getDisplayMetrics().density;
				
			}
			public DPMyChartViewForWorkBench(Context ct, AttributeSet attrs)
			{
				super(ct, attrs);
				context=ct;
				density = context.getResources().getDisplayMetrics().density;
			}
			public DPMyChartViewForWorkBench(Context ct, AttributeSet attrs, int defStyle)
			{
				super(ct, attrs, defStyle);
				context=ct;
				density = context.getResources().getDisplayMetrics().density;
			
			}
			
			public ArrayList<HashMap<String, Double>> getList () {
				return list;
			}
			public void setList(ArrayList<HashMap<String,Double> > list) {
				this.list = list;
			}
			public Boolean getIsxlineshow () {
				return isxlineshow;
			}
			public void setIsxlineshow(Boolean isxlineshow) {
				this.isxlineshow = isxlineshow;
			}
			/**
			 * nx drives the vertical lines (isylineshow) and ny the horizontal ones (isxlineshow).
			 * density is set here and in every constructor.
			 */
			public void SetTuView(ArrayList<HashMap<String,Double> > data,int total,int pj,String xstr,String ystr,Boolean nx,Boolean ny){
					// Only stores the values and does not invalidate, so the chart changes on the
					// next draw; any existing selection is kept.
					list=data;
					totalvalue=total;
					pjvalue=pj;
					this.xstr=xstr;
					this.ystr=ystr;
					isylineshow=nx;
					isxlineshow=ny;
				 density = context.getResources().getDisplayMetrics().density;
			}
			
			
			@Override
			public void onDraw(Canvas canvas)
			{
				super.onDraw(canvas);
				
			if(c!=0)
			{
				
				setbg(c);
			}
			if(resid!=0){
				
				setBackgroundResource(resid);
			}
			
			// Must run before getpoints below, because it also rebuilds the date field that
			// getpoints reads. It returns null only when list is null.
			dlk=getintfrommap(list);
				
				//边缘y轴
				int height=getHeight();
				if(bheight==0)
					bheight=height-40-marginb;
				
				//获取背景格子宽
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Uses the window width, not the view width, so point spacing does not depend on
				// the view's own size.
				int widthWindow = wm.getDefaultDisplay().getWidth();
				
				
				    backgroundGridWidth = (int)(widthWindow / 8F);
				
				int width = getWidth();
				
				// Left inset of 28dp, e.g. 84 px at density 3; every column is shifted left by
				// half of it.
				int blwidh = dip2px(context, 28);
				
				int pjsize = totalvalue/pjvalue;
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.rgb(255, 255, 255));
				//影响左边title
				paint.setTextSize(12f*density);
				paint.setTypeface(Typeface.create("System", Typeface.BOLD));
				paint.setStrokeWidth(1);
				// One pass per grid level, from i = 0 at the bottom to pjsize at the top. The
				// baseline drawn next sits at the fixed y bheight+margint-30, spans column 1 to
				// column 7 and is redrawn in the same place on each pass.
				for (int i = 0; i < pjsize+1; i++) {
					//加y轴子线条
					
					if(i==pjsize+1)
					{
							
						paint.setColor(Color.RED);
						
					}
					//加Y轴坐标
					canvas.drawLine(backgroundGridWidth-blwidh/2,bheight -bheight/pjsize*0+margint-30,backgroundGridWidth*7-blwidh/2,bheight -bheight/pjsize*0+margint-30, paint);
					// Grid line i sits at bheight - bheight/pjsize*i + margint, using integer
					// division. For bheight 320 and pjsize 6 the step is 53, giving y 330 for i=0
					// and 12 for i=6.
					if(isxlineshow)
					canvas.drawLine(blwidh, bheight -bheight/pjsize*i+margint, width, bheight -bheight/pjsize*i+margint, paint);
					
				
				}
				
				
				
				
				//x轴坐标
				 ArrayList<Integer> xlist=new ArrayList<Integer>();
				 
				
				// dlk is null only when list is null; in that case only the left edge line in the
				// else branch is drawn.
				if(dlk!=null)
				{
				
					// Starts at 1 to skip the placeholder row, so xlist gets dlk.size()-1 entries,
					// one per point. The line drawn just below is the leftmost vertical axis at
					// column 1, repeated on each pass.
					for (int i = 1; i < dlk.size(); i++)
				{
				
					// Point k sits at column k+1. With a grid of 135 and blwidh 84, x is 93, 228,
					// 363 and so on.
					xlist.add(backgroundGridWidth*i-blwidh/2);
					
					//加x轴子标举
					canvas.drawLine(backgroundGridWidth-blwidh/2,margint,backgroundGridWidth-blwidh/2,bheight+margint-30,paint);
					
					// Optional vertical lines at column 2 onward, 2 px wide. They use their own
					// paint so the shared paint's settings stay unchanged.
					if(isylineshow&&i>1)
					{
					Paint painta = new Paint();
					painta.setColor(Color.rgb(255, 255, 255));
					painta.setTypeface(Typeface.create("System", Typeface.BOLD));
					painta.setStrokeWidth((float)2);
					canvas.drawLine(backgroundGridWidth*i-blwidh/2,margint,backgroundGridWidth*i-blwidh/2,bheight+margint-30,painta);
					}
					
					// Only the first and last points get a label (the dlk value plus xstr), placed
					// 12dp left of the column's offset at y bheight+60. For i=1 at density 3 that
					// is x = 0 + 84 - 36 = 48.
					if(i==1)
					canvas.drawText(dlk.get(i)+xstr , backgroundGridWidth*(i-1)+blwidh-dip2px(context, 12), bheight+60, paint);
					else if(i==dlk.size()-1)
					{
						canvas.drawText(dlk.get(i)+xstr , backgroundGridWidth*(i-1)+blwidh-dip2px(context, 12), bheight+60, paint);
					}
				}
				
				
				// Connectors are drawn before the markers so each ring covers the line ends.
				mPoints=getpoints(date, list, xlist, totalvalue, bheight);
				 paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth((float)0);
				if(mystyle==Mystyle.Curve)
				drawscrollline(mPoints,canvas,paint);
				else
					
					 drawline(mPoints,canvas,paint);
				
				//精绘制点
				for(int i=0;i<mPoints.length;i++)
				{	
					
					
					
					// Each marker is a white stroked ring of radius 7 px with a filled orange dot
					// of radius 6 px on top. Both radii are raw pixels, not scaled by density.
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.STROKE);
					//外空心
					canvas.drawCircle(mPoints[i].x, mPoints[i].y, 7, paint);
				
					//内画点
					paint.setColor(Color.rgb(255, 118, 18));
					paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(mPoints[i].x, mPoints[i].y, 6, paint);
				
				}
				
					//加初始默认选中气泡弹框
					if(showPopup&&mSelectedPoint!=null)
					{
						// Row position+1 matches point position because row 0 is the placeholder.
						// The bubble text uses the last value iterated, prefixed with the
						// order_good_money string and formatted by getDeciDouble.
						Set<Map.Entry<String, Double>> set = list.get(position+1).entrySet();
						Iterator<Map.Entry<String, Double>> it=set.iterator();
					       while (it.hasNext()) {
					   
					        Map.Entry<String, Double> en= it.next() ;
				                       positionValue =  DPResourceUtil.getString(context, R.string.order_good_money) + DPResourceUtil.getDeciDouble(en.getValue());
					       
					      }
					        
				 	 // Redraws the selected marker as a solid white dot over its ring.
				 	 paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					//外空心
					canvas.drawCircle(mPoints[position].x, mPoints[position].y, 7, paint);
					//最后1个点的弹框靠左
					if(position==list.size()-2)
					{
						// For the point at position list.size()-2, the last one, the bubble
						// extends to the left of the point instead of the right.
						drawLeftPopup(canvas, positionValue, mSelectedPoint);
					}else{
						drawPopup(canvas, positionValue, mSelectedPoint);
					}
								
								}else{
									// Runs only while showPopup is false. A point chosen by
									// ACTION_DOWN but not yet released therefore draws no bubble.
									// The default needs at least two list rows so that mPoints is
									// not empty.
									if(mSelectedPoint==null&&mPoints.length>0)
									{ //默认最后1个1弹框
													// The default selection is the point at index
													// list.size()-2, the last data row.
										position=list.size()-2;
													mSelectedPoint=mPoints[position];
										// Once showPopup is set, later draws take the branch
										// above, which follows the position set by touches.
										showPopup=true;
			//最后1个点的弹框靠左
										
										Set<Map.Entry<String, Double>> set = list.get(position+1).entrySet();
										Iterator<Map.Entry<String, Double>> it=set.iterator();
									       while (it.hasNext()) {
									   
									        Map.Entry<String, Double> en= it.next() ;
								                       positionValue =  DPResourceUtil.getString(context, R.string.order_good_money) + DPResourceUtil.getDeciDouble(en.getValue());
									       
									      }
					        
				 	 paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					//外空心
					canvas.drawCircle(mPoints[position].x, mPoints[position].y, 7, paint);
					// The default selection is always the last point, so the left-extending bubble
					// is used.
					drawLeftPopup(canvas, positionValue, mSelectedPoint);
				
									}
								
				
				}
				
				
			}
				else
				{
				//画边缘
				canvas.drawLine(blwidh, margint, blwidh, bheight+margint,paint);
				}		
							
			}
			
			
			

			// touch后弹出
			@Override
			public boolean onTouchEvent(MotionEvent event)
			{
				// Any exception during hit-testing is caught and ignored. The event is still
				// consumed and a redraw is still requested below.
				try {
					Point point = new Point();
					point.x = (int) event.getX();
					point.y = (int) event.getY();

					Region r = new Region();

					
					// Each point's hit box is a square reaching half a column on each side, e.g.
					// ±67 px for a 135 px column, so neighbouring boxes meet near the midpoint
					// between points.
					int width = backgroundGridWidth/2;
					if(mPoints !=null)
					{	
						for (int i = 0; i <mPoints.length; i++)
						{
							r.set(mPoints[i].x - width, mPoints[i].y - width, mPoints[i].x + width, mPoints[i].y + width);
							// ACTION_DOWN inside a box selects that point. ACTION_UP inside any
							// box turns the bubble on, and that box need not be the one touched on
							// down.
							if (r.contains(point.x, point.y)&&event.getAction()==MotionEvent.ACTION_DOWN) {
								mSelectedPoint = mPoints[i];
								position = i;
							}
							else if(event.getAction()==MotionEvent.ACTION_UP&&r.contains(point.x, point.y)){
								
								showPopup=true;

							}
						}
					}
				} catch (Exception e) {
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{
					// Only down and up trigger a redraw; moves are consumed without one.
					postInvalidate();
				}

				// Returning true for every event keeps the gesture on this view, so ACTION_UP
				// arrives after ACTION_DOWN.
				return true;
			}

			

			private void drawPopup(Canvas canvas, String num, Point point)
			{
				boolean singularNum = true;
				// A single-character text gets 15dp of side padding; anything longer gets 10dp.
				if (num.length() != 1)
				{
					singularNum = false;
				}
				
				int sidePadding = DPCommonMethod.dip2px(context, singularNum ? 15 : 10);// 浮动框的边距 根据是否单个数字选择边距长度，单个时较长

			
				int x = point.x;
				int y = point.y - DPCommonMethod.dip2px(context, 5);// 弹出框向上偏移一段距离

				Rect popupTextRect = new Rect();// 获得文字显示范围
				paint.setColor(Color.rgb(255, 255, 255));
				// Measures num with the paint's current text size, set in onDraw. The box runs
				// from x - sidePadding to x + width + sidePadding, so text drawn from x sits
				// inside it. With width 100 and padding 30 that is x-30 to x+130.
				paint.getTextBounds(num, 0, num.length(), popupTextRect);
				
				// 浮动框显示在点的上方，大小根据文字长度自动调整
				Rect r = new Rect(x - sidePadding ,y - popupTextRect.height() - bottomTriangleHeight - popupTopPadding * 3 - popupBottomMargin, x+ popupTextRect.width() + sidePadding,y + popupTopPadding - popupBottomMargin);
				// The nine-patch is stretched to the box and drawn before the text, so the text
				// lies on top.
				NinePatchDrawable popup = (NinePatchDrawable) getResources().getDrawable(R.drawable.weipi_pop_background_reds);
				popup.setBounds(r);
				popup.draw(canvas);

				// The baseline sits above the triangle height and the margin, inside the box.
				canvas.drawText(num, x, y - bottomTriangleHeight - popupBottomMargin, paint);
			}

			
			//靠左显示
			private void drawLeftPopup(Canvas canvas, String num, Point point)
			{
				boolean singularNum = true;
				if (num.length() != 1)
				{
					singularNum = false;
				}
				
				int sidePadding = DPCommonMethod.dip2px(context, singularNum ? 15 : 10);// 浮动框的边距 根据是否单个数字选择边距长度，单个时较长

			
				int x = point.x;
				int y = point.y - DPCommonMethod.dip2px(context, 5);// 弹出框向上偏移一段距离

				Rect popupTextRect = new Rect();// 获得文字显示范围
				paint.setColor(Color.rgb(255, 255, 255));
				// The box runs from x - width - sidePadding to x + width/2 - sidePadding/2. With
				// width 100 and padding 30 that is x-130 to x+35, and text drawn from x - width
				// ends at the point's x.
				paint.getTextBounds(num, 0, num.length(), popupTextRect);
				
				// 浮动框显示在点的上方，大小根据文字长度自动调整
				Rect r = new Rect(x -popupTextRect.width()- sidePadding ,y - popupTextRect.height() - bottomTriangleHeight - popupTopPadding * 3 - popupBottomMargin, x+ popupTextRect.width()/2 - sidePadding/2,y + popupTopPadding - popupBottomMargin);
				NinePatchDrawable popup = (NinePatchDrawable) getResources().getDrawable(R.drawable.weipi_pop_background_reds);
				popup.setBounds(r);
				popup.draw(canvas);

				//一个文字宽
				canvas.drawText(num, x-popupTextRect.width(), y - bottomTriangleHeight - popupBottomMargin, paint);
			}
			
	

			/** 以x,y为圆心，生成圆点矩形. */
			private RectF pointToRect(Point p)
			{
				// A 10 × 10 px square centred on p, i.e. a radius of 5 raw pixels.
				return new RectF(p.x - 5, p.y - 5, p.x + 5, p.y + 5);
			}

			// 绘制曲线
			private void drawscrollline(Point[] ps, Canvas canvas, Paint paint)
			{
				for(int i = 0;i<ps.length-1;i++){
              Point startp=ps[i];
              Point endp=ps[i+1];
              // Both control points use the midpoint x and keep the start and end y, so each
              // segment leaves and enters its points horizontally. For example, from (93,300) to
              // (228,200) the controls are (160,300) and (160,200).
              int wt=(startp.x+endp.x)/2;
             
            
              Point p3=new Point();
              Point p4=new Point();
              p3.y=startp.y;
              p3.x=wt;
              p4.y=endp.y;
              p4.x=wt;
              Path path=new Path(); 
              path.moveTo(startp.x, startp.y);
             
              path.cubicTo(p3.x,p3.y, p4.x, p4.y, endp.x, endp.y);
        
              canvas.drawPath(path, paint);
              
            }	
			}	
			
			//画线
			private void drawline(Point[] ps, Canvas canvas, Paint paint)
			{
				// Each segment is inset 7 px horizontally at both ends (the ring radius), while
				// its y values stay at the point centres.
				for(int i = 0;i<ps.length-1;i++){
					//起始点坐标
              Point startp=ps[i];
              //结束点坐标
              Point endp=ps[i+1];
              //两端各让出点的半径7
              canvas.drawLine(startp.x + 7, startp.y, endp.x -7, endp.y, paint);
			}	
			
			}	
			
			
			/**
			 * The point count is date.size()-1, which equals xlist.size() because getintfrommap
			 * fills dlk and date together; the loop reads date.size() directly, so date must not
			 * be null. Each y is margint + h - (int)(h*value/max + 2.5) - 28. With h 320, max 30,
			 * value 15 and margint 10, that is 10 + 320 - 162 - 28 = 140.
			 */
			private Point[] getpoints(ArrayList<String> date, ArrayList<HashMap<String, Double>> list, ArrayList<Integer> xlist, int max, int h) {
		

				Point[] points;
				//如果有数据的话
				if(date!=null&&date.size()>0)
				{
				//选择的是除去开头的之外的
				points= new Point[date.size()-1];
				}
				else{
					points= new Point[0];
				}
				//2个包含日期有数据的点
				for (int i = 1; i < date.size(); i++) {
					//取出点的Y轴坐标
				 int ph=h-(int)(h*(list.get(i).get(date.get(i))/max)+2.5);
					//点的坐标
					points[i-1]=new Point(xlist.get(i-1), (margint+ph-30) +2);
				}
				return points;
			}
			/**
			 * 画文字
			 * 
			 * @param biao
			 *            文字内容
			 * @param x
			 *            x轴坐标
			 * @param y
			 *            y轴坐标
			 */
			// 画文字
			private void drawline(String biao, int x, int y, Canvas canvas)// 画底部titile
			{
				// Draws centred italic text 24 raw pixels high with a new paint in its default
				// color. This overload is chosen by its String parameter.
				Paint p = new Paint();// 画笔声明
				p.setAlpha(255);
				p.setTextSize(24);// 字体大小
				Typeface font = Typeface.create("宋体", Typeface.ITALIC);// 字体
				p.setTypeface(font);
				p.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(biao, x, y, p);
			}

			/*
			 * 根据手机分辨率从DP转成PX
			 */
			public int dip2px(Context context, float dpValue)
			{
				float scale = context.getResources().getDisplayMetrics().density;
				// Rounds to nearest for positive values: 28dp at density 2.75 gives 77 + 0.5,
				// which truncates to 77.
				return (int) (dpValue * scale + 0.5f);
			}

			/*
			 * 根据手机分辨率从PX转成dip
			 */
			public int px2dip(Context context, float pxValue)
			{
				float scale = context.getResources().getDisplayMetrics().density;
				// Inverse of dip2px with the same rounding: 84 px at density 3 gives 28.
				return (int) (pxValue / scale + 0.5f);
			}

			
			
			/**
			 * Returns the x-axis labels and, as a side effect, replaces the date field. Both lists
			 * get "" for row 0 and then one item per entry of each later row, in step. Returns
			 * null when data is null, leaving date empty.
			 */
			public ArrayList<String> getintfrommap(ArrayList<HashMap<String, Double>> data)
			{
				ArrayList<String> dlk = new ArrayList<String>();
				date=new ArrayList<String>();
				if(data==null)
					dlk=null;
				else{
					for (int i = 0; i < data.size(); i++) {
						if(i==0)
						{
							dlk.add(0, "");
							date.add("");
						}else{
								
		Set<Map.Entry<String, Double>> set = data.get(i).entrySet();
		Iterator<Map.Entry<String, Double>> iterator = set.iterator();
		while (iterator.hasNext()) {
			 Map.Entry<String, Double> mapentry=iterator.next();  
		// A key like "yyyy-MM-dd" becomes "MM/dd": dashes become slashes, then the first five
		// characters are dropped. The end index uses the original key, which has the same length
		// after the one-for-one replace. Keys shorter than five characters throw.
		String date=mapentry.getKey().toString().replace("-", "/");
		date=date.substring(5, mapentry.getKey().toString().length());
		
			// The unchanged key goes into the field, because the local variable above shadows it;
			// getpoints needs the raw key to look up the value.
			this.date.add(mapentry.getKey());
			 
			 dlk.add(date);
		}
						}
			
			 }
				}
			
		return dlk;
	}
			public void setbg(int co)
			{
				setBackgroundColor(co);
			}
			
			public int getTotalvalue() {
				return totalvalue;
			}
			public void setTotalvalue(int totalvalue) {
				this.totalvalue = totalvalue;
			}
			public int getPjvalue() {
				return pjvalue;
			}
			public void setPjvalue(int pjvalue) {
				this.pjvalue = pjvalue;
			}
			
			public String getXstr() {
				return xstr;
			}
			public void setXstr(String xstr) {
				this.xstr = xstr;
			}
			public String getYstr() {
				return ystr;
			}
			public void setYstr(String ystr) {
				this.ystr = ystr;
			}
			public int getMargint() {
				return margint;
			}
			public void setMargint(int margint) {
				this.margint = margint;
			}
			public Boolean getIsylineshow() {
				return isylineshow;
			}
			public void setIsylineshow(Boolean isylineshow) {
				this.isylineshow = isylineshow;
			}
			public int getMarginb() {
				return marginb;
			}
			public void setMarginb(int marginb) {
				this.marginb =marginb;
			}
			public Mystyle getMstyle ()
			
			{
				return mystyle;
				
			}
	
			//分割线高度
			public int getBheight() {
				return bheight;
			}
			public void setBheight(int bheight) {
				// A nonzero value stops onDraw from deriving the height itself.
				this.bheight = bheight;
			}
			public int getC() {
				return c;
			}
			public void setC(int c) {
				this.c = c;
			}
			public int getResid() {
				return resid;
			}
			public void setResid(int resid) {
				this.resid = resid;
			}
	public void setMystyle(Mystyle line)
	{
		// Does not invalidate; the new style appears on the next draw.
		mystyle=line;
		
	}

}
