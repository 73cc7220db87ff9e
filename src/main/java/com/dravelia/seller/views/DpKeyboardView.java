/*
 * Draws the stock keyboard, then paints a nine-patch image over each of four right-hand function
 * keys, picked by their labels. The key labelled 中文 is stored in the key field during the loop.
 * The other three keys use its gap and height to place their images one row below another, so 中文
 * must come before them in the key list. setContext must be called before the first draw, because
 * the drawables are loaded through that context.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.dravelia.seller.R;

import java.util.List;

/**
 * 自定义键盘视图,重绘右侧功能键
 */
public class DpKeyboardView extends KeyboardView{
	private Key key;
	private Context context;
	public DpKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContext(Context context){
		this.context = context;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		List<Key> keys = getKeyboard().getKeys();
		for (Key key : keys) {
			// Every key needs a non-null label, since equals is called on it.
			if(key.label.equals("中文")){
				this.key = key;
				resetChineseBtn(key, canvas);
			}else if(key.label.equals("回退")){
				resetDeleteBtn(key, canvas);
			}else if(key.label.equals("清除")){
				resetClearBtn(key,canvas);
			}else if(key.label.equals("收起")){
				resetPullDownBtn(key,canvas);
			}
		}
	}

	private void resetPullDownBtn(Key key, Canvas canvas) {
		NinePatchDrawable npd = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.custom_key_board_right_four);
		// The top of row n counts gap × (n − 0.1) plus n key heights, and the bottom adds one more
		// key height. With gap 10 and height 100, 中文 spans 9 to 110, 回退 119 to 220, 清除 229 to 330
		// and 收起 339 to 440.
		npd.setBounds(key.x, (int)(this.key.gap*3.9)+this.key.height*3, key.x+key.width, this.key.gap*4+this.key.height*3+key.height);
		npd.draw(canvas);
	}

	private void resetClearBtn(Key key, Canvas canvas) {
		NinePatchDrawable npd = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.custom_key_board_right_three);
		npd.setBounds(key.x, (int)(this.key.gap*2.9)+this.key.height*2, key.x+key.width, this.key.gap*3+this.key.height*2+key.height);
		npd.draw(canvas);
	}
	/**
	 * 重绘删除按钮
	 * @param key canvas
	 */
	private void resetDeleteBtn(Key key,Canvas canvas){
		NinePatchDrawable npd = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.custom_key_board_right_two);
		npd.setBounds(key.x, (int)(this.key.gap*1.9+this.key.height), key.x+key.width, this.key.gap*2+this.key.height+key.height);
		npd.draw(canvas);
	}
	/**
	 * 重绘中文按钮
	 * @param key canvas
	 */
	private void resetChineseBtn(Key key,Canvas canvas){
		NinePatchDrawable npd = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.custom_key_board_right_one);
		npd.setBounds(key.x, (int)(key.gap*0.9), key.x+key.width, key.gap+key.height);
		npd.draw(canvas);
	}
}
