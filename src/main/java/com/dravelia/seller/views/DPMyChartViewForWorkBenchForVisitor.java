/*
 * Draws a line or curve chart with one integer per list entry, and shows a value popup over a
 * selected point. The caller supplies a list of maps, each holding a string key and a value, plus
 * the scale maximum and step, through SetTuView or the setters. On each draw, onDraw rebuilds the
 * label and key lists with getintfrommap, places x positions on columns one eighth of the screen
 * wide, and turns values into points with getpoints. It then draws the axes, the segments, the
 * dots and the popup. onTouchEvent stores the index of the touched point in position and requests
 * a redraw, so the popup moves there. List entry 0 is never plotted.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 数据趋势图
 */
public class DPMyChartViewForWorkBenchForVisitor extends View {
	 public static final int  RECT_SIZE=10;
	ArrayList<String> dlk;

	
	public enum MystyleInt{
	      Line,
		  Curve
		}
  /**
   * Chart data: each entry after 0 should hold one key/value pair, so that index i lines up with
   * index i of the parallel date and dlk lists.
   */
  ArrayList<HashMap<String, Integer>> list; 
	
	  /**
     * 底部三角形高度
     */
    private final int bottomTriangleHeight = 12;

    /**
     * Index into mPoints of the selected point; its data map is list.get(position + 1), because
     * list entry 0 is not plotted.
     */
    private int position = 0;

    private String positionValue = "";

    /**
     * 是否显示弹出框
     */
    private boolean showPopup = false;

    /**
     * 弹出框顶部离坐标的位置(上下padding均为二,中部圆角矩形大约高30),值越小离坐标越近(自己调正)
     */
    private final int popupTopPadding = DPCommonMethod.dip2px(getContext(), 2);

    /**
     * 弹出框底部离坐标的位置,margin值越小离坐标越远
     */
    private final int popupBottomMargin = DPCommonMethod.dip2px(getContext(), 5);


	/**
	 * Plot height in pixels. A value of 0 means it is derived on the next draw as view height - 40
	 * - marginb (300 - 40 - 40 = 220), and it then stays fixed unless setBheight changes it.
	 */
	int bheight=0;
	/**
	 * Each data value is divided by totalvalue. pjvalue is the value step per horizontal grid
	 * line, so 30 / 5 gives 6 bands.
	 */
	int totalvalue=30;
	int pjvalue=5;
	String xstr;
	String ystr="";
	int margint=20;
	int marginb=40;
	/**
	 * On every draw, a nonzero c becomes the background color and a nonzero resid becomes the
	 * background resource; resid is applied last.
	 */
	int c=0;
	int resid=0;
	Boolean isylineshow=false;//是否显示y轴分段线
	Boolean isxlineshow=false;
  private Paint paint; 
  private int sideLineLength =DPCommonMethod.dip2px(getContext(), 20) / 3 * 2;
	private MystyleInt mystyle=MystyleInt.Line;
  
	/**
	 * Starts as 100 empty slots and is replaced on each draw by getpoints, with one point per
	 * plotted entry.
	 */
	private Point[] mPoints = new Point[100];
	Context context;
	
	  /**
     * 表格第一个数值的左边距
     */
    int backgroundGridWidth = 0;
	
	public DPMyChartViewForWorkBenchForVisitor(Context ct) {
		super(ct);
		context=ct;
	}

	public DPMyChartViewForWorkBenchForVisitor(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		context=ct;
		//获取手机屏幕的密度
		 density= context.getResources().getDisplayMetrics().density;
	}

	public DPMyChartViewForWorkBenchForVisitor(Context ct, AttributeSet attrs,
			int defStyle) {
		super(ct, attrs, defStyle);
		context=ct;
		
	}
	 
	/**
	 * Static, so one value is shared by every instance. Only the two-argument constructor and
	 * SetTuView assign it, and onDraw sets its text size to 12 * density.
	 */
	private static float density;  
	 
	 public ArrayList<HashMap<String, Integer>> getList() {
			return list;
		}

		public void setList(ArrayList<HashMap<String, Integer>> list) {
			this.list = list;
		}

	 public Boolean getIsxlineshow() {
		return isxlineshow;
	}

	public void setIsxlineshow(Boolean isxlineshow) {
		this.isxlineshow = isxlineshow;
	}

	/**
	 * Only assigns fields; the chart changes on the next redraw.
	 */
	public void SetTuView(ArrayList<HashMap<String, Integer>> list,int total,int pj,String xs,String ys,Boolean ylt,Boolean xxt)
	 {
		 this.list=list;
		 this.totalvalue=total;
		 this.pjvalue=pj;
		 this.xstr=xs;
		 this.ystr=ys;
		 this.isylineshow=ylt;
		 this.isxlineshow=xxt;
		//获取手机屏幕的密度
		 density= context.getResources().getDisplayMetrics().density;
	 }
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		if(c!=0)
		{
			setbg(c);
		}
		if(resid!=0)
		{
			setBackgroundResource(resid);
		}
		
        // Also refills the date field, which getpoints reads below, so this must run first. A null
        // list returns null here and sends the draw to the empty-chart branch at the end.
        dlk = getintfrommap(list);
    	//高
		int height=this.getHeight();  
		if(bheight==0)
		  bheight=height-40-marginb;
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		// Columns are one eighth of the screen width, not of the view width; for example, a 1080
		// px screen gives 135 px columns.
		int widthWindow = wm.getDefaultDisplay().getWidth();
		 //屏幕宽度均分为8份
		backgroundGridWidth = (int) (widthWindow / 8f); 
		//宽
		int width=this.getWidth();
		int blwidh=dip2px(context,28);//比例宽度<需要实验性调节>等分minis格子（比例宽度和y轴左边右边之间的空白等宽）
		 
		// pjvalue must be nonzero and no larger than totalvalue; otherwise this line, or bheight /
		// pjsize below, divides by zero.
		int pjsize=totalvalue/pjvalue;// 等分 
		 
		// 创建画笔对象
		  paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		  paint.setColor(Color.rgb(255, 255, 255));
		  paint.setTextSize( 12*density );
		  paint.setTypeface(Typeface.create("System", Typeface.BOLD));
		  paint.setStrokeWidth(1);
		  //画平均线
		  for (int i = 0; i < pjsize+1; i++) {
			   if(i==pjsize+1)
				    paint.setColor( 0xffff0000);
   				//画x轴
				canvas.drawLine(backgroundGridWidth-blwidh/2, bheight-(bheight/pjsize*0)+margint-30, backgroundGridWidth*7-blwidh/2, bheight-(bheight/pjsize*0)+margint-30, paint);
 
				// The x axis above lands at bheight + margint - 30 on every pass. Grid line i
				// steps up by bheight / pjsize in integer division: bheight 200 with 6 bands gives
				// 33 px steps, so the top line sits at margint + 2.
				if(isxlineshow)
				canvas.drawLine(blwidh, bheight-(bheight/pjsize*i)+margint, width, bheight-(bheight/pjsize*i)+margint, paint);
		  
		  }
		  ArrayList<Integer> xlist=new ArrayList();
		  if(dlk!=null)
		  { 
			
			  for (int i = 1; i < dlk.size(); i++) {
				  // Point i sits at column i minus half of blwidh; with 135 px columns and a
				  // blwidh of 56 px, point 1 is at x 107 and point 2 at x 242.
				  xlist.add(backgroundGridWidth*i+-blwidh/2);
				//画y轴
				canvas.drawLine(backgroundGridWidth-blwidh/2, margint, backgroundGridWidth-blwidh/2, bheight+margint-30, paint);
		   //是否显示Y轴的分隔开							
		        if(isylineshow)
		        {
		        	if(i>1)
		        	{
		        		Paint painta=new Paint();
		        		painta.setColor(Color.rgb(255, 255, 255));
		        		painta.setTypeface(Typeface.create("System", Typeface.BOLD));
		        		painta.setStrokeWidth(2);
				        canvas.drawLine(backgroundGridWidth*i-blwidh/2, margint, backgroundGridWidth*i-blwidh/2, bheight+margint-30, painta);
		        	}
		        
		        }
				// Only the first and last labels are drawn, each with the xstr suffix, 60 px below
				// the plot height.
				if(i==1)
				{
					canvas.drawText(dlk.get(i)+xstr, backgroundGridWidth*(i-1)+blwidh-dip2px(context,12), bheight+60, paint);
				}else if(i==dlk.size()-1)
				{
					canvas.drawText(dlk.get(i)+xstr, backgroundGridWidth*(i-1)+blwidh-dip2px(context,12), bheight+60, paint);

				}
			} 
			  
			  // Passes date, not dlk, because getpoints needs the full keys to look up values in
			  // each map.
			  mPoints=getpoints(date,list,xlist,totalvalue,bheight);
			//设置样式
			  paint.setColor(0xffffffff);
			  paint.setStyle(Paint.Style.STROKE);
			  paint.setStrokeWidth(0);
			  if(mystyle==MystyleInt.Curve)
			  drawscrollline(mPoints, canvas, paint);//画曲线
			  else
				  drawline(mPoints, canvas, paint);

	             for (int i = 0; i < mPoints.length; i++) {
	            	    //内容点
	    				paint.setColor(0xffffffff);// 外边线颜色 
	    				paint.setStyle( Paint.Style.STROKE ); 
	    				canvas.drawCircle(mPoints[i].x, mPoints[i].y, 7, paint);
	    				
	    				paint.setColor(Color.rgb(255, 118, 18));
	    				paint.setStyle( Paint.Style.FILL ); 
	    				canvas.drawCircle(mPoints[i].x, mPoints[i].y, 6, paint);
	    				 
				 }
	             
				 //点击事件
	                if (this.showPopup && null != this.mSelectedPoint) {
	                	  //分割list ，切割出当前点的值，然后显示
	                	 
	                	Set set2=list.get(position+1).entrySet();   

						Iterator iterator2=set2.iterator();   
						  
						while(iterator2.hasNext()){   
							Map.Entry mapentry2 = (Map.Entry)iterator2.next();
							  positionValue=mapentry2.getValue()+"";
						}  
	                	  
	                	
	                	paint.setColor(0xffffffff);// 外边线颜色 
	    				paint.setStyle( Paint.Style.FILL ); 
	    				// The highlight uses the current mPoints[position], while the popup is
	    				// anchored at mSelectedPoint, which can be a Point kept from an earlier
	    				// draw that holds the coordinates it had when chosen.
	    				canvas.drawCircle(mPoints[position].x, mPoints[position].y, 7, paint);
	                	//最后一个点时弹出框向左显示
	                    if (position == list.size() - 2) {
	                        // The last point is at index list.size() - 2 because of the
	                        // placeholder entry; its popup opens to the left so it stays inside
	                        // the chart, and all other popups open to the right.
	                        this.drawLeftPopup(canvas, positionValue, this.mSelectedPoint);
	                    } else {
	                        this.drawPopup(canvas, positionValue, this.mSelectedPoint);
	                    }
	                } else if (this.mSelectedPoint == null && mPoints.length > 0) {
	    				// The default selection is the last point; position comes from list size.
	                    this.position = list.size()-2;
	    				this.mSelectedPoint = mPoints[position];
	                    this.showPopup = true;
	                	Set set2=list.get(position+1).entrySet();   

						Iterator iterator2=set2.iterator();   
						  
						while(iterator2.hasNext()){   
							Map.Entry mapentry2 = (Map.Entry)iterator2.next();
							positionValue=mapentry2.getValue()+""; 
							 
						} 
						paint.setColor(0xffffffff);// 外边线颜色 
	    				paint.setStyle( Paint.Style.FILL ); 
	    				canvas.drawCircle(mPoints[position].x, mPoints[position].y, 7, paint);
	                    //默认显示最后一个点的弹出框
	                    this.drawLeftPopup(canvas, positionValue, this.mSelectedPoint);
	                }
		  	  
		  }else//都没有
			  canvas.drawLine(blwidh, margint, blwidh, bheight+margint, paint); 
}
 
	
	
	 /**
     * 点击时的点
     */
    private Point mSelectedPoint;

    /**
     * On ACTION_DOWN, selects the point whose square hit area (half a column on each side)
     * contains the touch. On ACTION_UP inside any area, it sets showPopup, and it redraws after
     * either action. Where areas overlap, the later point wins because the loop keeps going.
     * Returning true claims the whole gesture, so the up event reaches this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
        // Before the first draw, mPoints holds only null slots, so reading mPoints[0] throws and
        // the catch leaves the selection unchanged.
        try{
         Point point = new Point();
          point.x = (int) event.getX();
          point.y = (int) event.getY();
          Region r = new Region();
          // 点击区域：为后续扩展可调整
          int width=backgroundGridWidth/2;
          if (null != this.mPoints) {
              for (int i = 0; i < this.mPoints.length; i++) {
                  r.set(this.mPoints[i].x - width, this.mPoints[i].y - width, this.mPoints[i].x + width,
                          this.mPoints[i].y + width);
                  if (r.contains(point.x, point.y) && event.getAction() == MotionEvent.ACTION_DOWN) {
                      this.mSelectedPoint = this.mPoints[i];
                      this.position = i;
                      
                  }else if(event.getAction() == MotionEvent.ACTION_UP  && r.contains(point.x, point.y) ){
                	  this.showPopup = true;
                	  
                  }
              }
          }
        }catch (Exception e) {
		}
         
         if(event.getAction() == MotionEvent.ACTION_DOWN ||event.getAction() == MotionEvent.ACTION_UP ){
        	  
         
        this.postInvalidate();}
        return true; 
    }

    /**
     * 画上方显示框
     * 
     * @param canvas
     * @param text
     * @param point
     */
    private void drawPopup(Canvas canvas, String text, Point point) {
        // The box spans from sidePadding left of the point to textWidth + sidePadding right of it,
        // with the text starting at the point's x. One-character text gets 15 dp of padding
        // instead of 10 dp. It draws with the paint built in onDraw.
        boolean singularNum = text.length() == 1;// 是否为一位数
        int sidePadding = DPCommonMethod.dip2px(context, singularNum ? 15 : 10);
        int x = point.x;
        int y = point.y - DPCommonMethod.dip2px(context, 5);

        // 矩形,用来确定背景大小
        Rect textBound = new Rect();// 用于存储文本信息
        paint.setColor(Color.rgb(255, 255, 255));
        paint.getTextBounds(text, 0, text.length(), textBound);
        Rect backgroundRect = new Rect(x - sidePadding,
                y - textBound.height() - bottomTriangleHeight - popupTopPadding * 3 - popupBottomMargin,
                x + textBound.width() + sidePadding, y + popupTopPadding - popupBottomMargin);
        // 背景图
        NinePatchDrawable background = (NinePatchDrawable) this.getResources().getDrawable(
                R.drawable.weipi_pop_background_reds);
        background.setBounds(backgroundRect);
        background.draw(canvas);

        // 绘制文本
        canvas.drawText(text, x, y - bottomTriangleHeight - popupBottomMargin, paint);
    }

    /**
     * 画上方显示框
     * 
     * @param canvas
     * @param text
     * @param point
     */
    private void drawLeftPopup(Canvas canvas, String text, Point point) {
        // Mirror of drawPopup: the text ends at the point's x, and the box runs from textWidth +
        // sidePadding left of it to half of textWidth + sidePadding right of it. With text 30 px
        // wide and 30 px of padding, that is x - 60 to x + 30.
        boolean singularNum = text.length() == 1;// 是否为一位数
        int sidePadding = DPCommonMethod.dip2px(context, singularNum ? 15 :10);

        int x = point.x;
        int y = point.y - DPCommonMethod.dip2px(context, 5);

        // 矩形,用来确定背景大小
        Rect textBound = new Rect();// 用于存储文本信息
          
        paint.setColor(Color.rgb(255, 255, 255));
        paint.getTextBounds(text, 0, text.length(), textBound);

        
        Rect backgroundRect = new Rect(x - textBound.width() - sidePadding,
        		y - textBound.height() - bottomTriangleHeight - popupTopPadding * 3 - popupBottomMargin,
        		x + textBound.width() / 2 + sidePadding / 2, y + popupTopPadding - popupBottomMargin);
        // 背景图
        NinePatchDrawable background = (NinePatchDrawable) this.getResources().getDrawable(
                R.drawable.weipi_pop_background_reds);
        background.setBounds(backgroundRect);
        background.draw(canvas);

        // 绘制文本
        canvas.drawText(text, x - textBound.width(), y - bottomTriangleHeight - popupBottomMargin, paint);
    }

  
    private RectF pointToRect(Point p)
    {
    	return new RectF(p.x-5,p.y-5,p.x+5,p.y+5);
    }
   
    /********************按点数画折线 **********************/  
    private void drawscrollline(Point ps[],Canvas c,Paint p)  
    {  
        // Joins each pair of neighbouring points with a cubic Bezier whose two control points
        // share the midpoint x, the first at the start height and the second at the end height, so
        // each segment leaves and arrives level. From (0,100) to (80,40), the controls are
        // (40,100) and (40,40).
        Point startp=new Point();   
        Point endp=new Point();  
        for(int i=0;i<ps.length-1;i++){  
            startp=ps[i];  
            endp=ps[i+1];  
            int wt=(startp.x+endp.x)/2;  
            Point p3=new Point();  
            Point p4=new Point();  
            p3.y=startp.y;  
            p3.x=wt;  
            p4.y=endp.y;  
            p4.x=wt;  
            Path path=new Path();  
 
            path.moveTo(startp.x, startp.y);  
            path.cubicTo(p3.x, p3.y,p4.x,p4.y,endp.x,endp.y);  
            c.drawPath(path, p);  
        }  
    } 
    
    private void drawline(Point ps[],Canvas c,Paint p)  
    {  
        // Straight segments are trimmed by 7 px along x at each end, matching the radius of the
        // dot rings drawn afterwards.
        Point startp=new Point();   
        Point endp=new Point();  
        for(int i=0;i<ps.length-1;i++){  
            startp=ps[i];  
            endp=ps[i+1];  
            c.drawLine(startp.x+7, startp.y, endp.x-7, endp.y, p);
            
        }   
    } 
  
    private Point[] getpoints(ArrayList<String> dlk,ArrayList<HashMap<String, Integer>> list,ArrayList<Integer> xlist,int max,int h)  
    { 
    	// The parameter named dlk receives date from onDraw and sets the array size, while the
    	// loop reads the date field itself. A key missing from its map makes get return null, and
    	// unboxing that null throws.
    	Point [] points;
        if(dlk!=null&&dlk.size()>0)
        {
        	points = new Point[dlk.size()-1]; 
   
        }else
        {
        	points = new Point[0]; 
        }
    
        for (int i = 1; i < date.size(); i ++) {  
        	
            int data = list.get(i).get(date.get(i));  
            double valueOffset = (double) data / max;
            // y counts down from h. With h 200, max 30 and value 15, (int)(100 + 2.5) is 102, so
            // ph is 98 and y = margint + 70. For a value of 0, the +2.5 and the +2 cancel, and the
            // dot sits on the x axis at h + margint - 30.
            int ph= h - (int) (h * valueOffset+2.5);  
            points[i-1] = new Point(xlist.get(i-1), margint+ph-30+2);   
        }  
        return points;  
     }  
    
    
    private void drawline(String text, int x, int y,Canvas canvas)
	{
		Paint p = new Paint(); 
		    p.setAlpha(255); 
	     
			// 设置文字大小 
			p.setTextSize(24); 
			// 设置文字样式 
			Typeface font = Typeface.create("宋体", Typeface.ITALIC); 
			p.setTypeface(font); 
			 
		    // 居中
			p.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text,x,y, p); 
		 
	}
    /******************************************************************/  
    
	  public int dip2px(Context context, float dpValue) {  
	        // Adding 0.5 before truncating rounds to the nearest pixel: 28 dp at density 2 gives
	        // 56.
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (dpValue * scale + 0.5f);  
	    } 
	  public int px2dip(Context context, float pxValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (pxValue / scale + 0.5f);  
	    }
	  ArrayList<String> date;
	 
    /**
     * Rebuilds the date field and returns the labels. Entry 0 of each list gets an empty string,
     * and every key of list entry i is added to both lists. The label replaces '-' with '/' and
     * drops the first five characters, so a key "aaaa-bb-cc" becomes "bb/cc". A null list returns
     * null after date has been reset to empty, and a key shorter than five characters makes
     * substring throw.
     */
    public ArrayList<String> getintfrommap(ArrayList<HashMap<String, Integer>> list)
    { 
    	ArrayList<String> dlk=new ArrayList();
    	date=new ArrayList();
    	if(list==null)
    	return null;
    	
	   	for (int i = 0; i < list.size(); i++) {
	   		if(i==0)
	   		{
	   			dlk.add(0, "");
	   			date.add("");
	   		}
	   			else{ 
			   		Set set2=list.get(i).entrySet();   
	
					Iterator iterator2=set2.iterator();   
					  
					while(iterator2.hasNext()){   
						Map.Entry mapentry2 = (Map.Entry)iterator2.next();
						  String key=mapentry2.getKey().toString().replace("-", "/").substring(5,mapentry2.getKey().toString().length());
						  date.add(mapentry2.getKey().toString());
						  dlk.add(key);
					}   
	   			}
		}
    	return dlk;
    }
    
    public void setbg(int c)
    {
    	this.setBackgroundColor(c);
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
		this.marginb = marginb;
	}

	public MystyleInt getMstyle() {
		return mystyle;
	}

	public int getBheight() {
		return bheight;
	}

	public void setBheight(int bheight) {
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

 

	public void setMystyle(MystyleInt line) { 
		mystyle = line;
	}
}
