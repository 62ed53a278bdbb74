/*
 * Shows a draggable floating ball in a window managed through WindowManager, with a horizontal
 * menu row beside it built from a list of FloatMenu entries, each an icon, an optional red dot and
 * an optional label. Touches on the ball move the window by rewriting the supplied wmParams in
 * place, and a tap toggles the menu. Hiding the menu, from a release, a tap or a menu item,
 * restarts a one-shot two-second Timer running AutoHideTimerTask, while showing the menu cancels
 * it. Package-level static accessors let AutoHideTask and MenuItemClickListener reach the private
 * state.
 */
package com.valrovan.official.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.DrawableResolver;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.FloatMenu;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:可拖动的悬浮按钮，点击展开菜单
 */

public class MyFloatView extends LinearLayout implements View.OnTouchListener
		, View.OnClickListener{
	/**
	 * Application context; the msg constructor leaves it, wmParams, floatView and menuLayout null
	 * and builds no UI.
	 */
	private Context context;
	/**
	 * The caller's original context, used to start FloatMenuWebViewActivity from menu clicks.
	 */
	private Context activity;

	private ImageView floatView;
	private LinearLayout menuLayout;
	/**
	 * Touch point inside the ball at ACTION_DOWN, subtracted from raw screen coordinates so the
	 * window keeps the same offset from the finger while dragging.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	/**
	 * Field initializers run after super(), so getContext() here already returns the application
	 * context passed up.
	 */
	private WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	private WindowManager.LayoutParams wmParams;

	/**
	 * True from ACTION_DOWN to ACTION_UP; AutoHideTask skips shrinking the ball while it is set.
	 */
	private boolean isDown;
	/**
	 * Raw position at ACTION_DOWN, compared with the ACTION_UP position to tell a drag from a tap.
	 */
	private float downx = 0f;
	private float downy = 0f;

	private boolean isShowMenu;
	private ImageView floatIconRedPointImg;
	/**
	 * Replaced on each autoHide call and cancelled then nulled by showMenuLayout and
	 * hideMenuLayout.
	 */
	public Timer timer;
	public TimerTask timerTask;
	
	/**
	 * wmParams is kept and mutated in place on every drag, then handed back to updateViewLayout.
	 */
	public MyFloatView(Context context, WindowManager.LayoutParams wmParams, List<FloatMenu> menus) {
		super(context.getApplicationContext());
		this.context = context.getApplicationContext();
		this.activity = context;
		this.wmParams = wmParams;
		initUI(context.getApplicationContext(), menus);
	}
	
	public MyFloatView(Context context, String msg){
		super(context.getApplicationContext());
		this.activity = context;
	}

	/**
	 * A true return consumes the event so the ball's click listener does not fire; it is true only
	 * for an ACTION_UP more than 5 px from the down point on either axis.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 获取状态栏高度
		AndroidUtil.getStatusBarHeight(context);
		// 获取x坐标
		x = event.getRawX();
		// 获取y坐标
		y = event.getRawY();
		// 是否发生了移动
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDown = true;
			// 获取相对View的坐标，即以此View左上角为原点
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			downx = event.getRawX();
			downy = event.getRawY() ;
			// 让小悬浮球变大
			floatView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_icon"));
			// Restores the full width x width ball, undoing the half-width edge image AutoHideTask
			// sets.
			floatView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			break;
		case MotionEvent.ACTION_MOVE:
			/**
			 *
			 * 形成滑动效果
			 */
			// 更新悬浮球位置
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// 更新悬浮球位置
			updateViewPosition();
			float upX = event.getRawX();
			float upY = event.getRawY()  ;
			// Example: down at (100, 200), up at (103, 208) gives dy = 8 > 5, so this is a drag
			// and no click follows; up at (102, 203) returns false and onClick runs.
			result = Math.abs(downx - upX) > 5
					|| Math.abs(downy - upY) > 5;
			
			isDown = false;

			// 初始化触摸坐标
			mTouchStartX = mTouchStartY = 0;
			// On a tap this hides first, then onClick sees isShowMenu false and shows the menu,
			// cancelling the timer just started.
			hideMenuLayout();
			
			break;
		}
		//将浮动图标红点去除
		if(AppState.isReady() && AppState.initialResult.isFloatPointRed){
			// This check runs for every touch event, so the ball's red dot goes on the first touch
			// when the flag is set.
			removeView(floatIconRedPointImg);
		}
		return result;
	}
	
	/**
	 * Example: finger at raw (500, 800) after touching the ball at (30, 40) moves the window to x
	 * 470, y 760.
	 */
	private void updateViewPosition(){
		//更新浮动窗口位置参数
		wmParams.x = (int)(x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		//手动将悬浮球移动到指定位置
		wm.updateViewLayout(this, wmParams);
	}
		

	/**
	 * 小悬浮球的宽度
	 */
	int width = AndroidUtil.getScreenPixWidth(getContext()) / 12;

	/**
	 * Runs after all field initializers, so width is already screen width / 12, e.g. 90 px on a
	 * 1080 px screen; children go in as ball, optional red dot, then menu row, and menus must be
	 * non-null.
	 */
	public void initUI(final Context context, List<FloatMenu> menus) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 创建小球 方块
		floatView = new ImageView(context);
		floatView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_icon"));
		// onTouch handles drags and its return value decides whether the click reaches onClick.
		floatView.setOnTouchListener(this);
		floatView.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		addView(floatView, params);
		//创建红点
		floatIconRedPointImg = new ImageView(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.RIGHT;
		floatIconRedPointImg.setImageResource(ResourcesUtil.get().getDrawable("ln_red_point"));
		// The negative margin shifts the dot 20 px left so it sits over the ball's right side.
		lp2.leftMargin = -20;
		if(AppState.isReady() && AppState.initialResult.isFloatPointRed){
			addView(floatIconRedPointImg, lp2);
		}
		//创建一个设置布局，设置菜单
		menuLayout = new LinearLayout(context);
		menuLayout.setPadding(width /2, 0, 0, 0);
		menuLayout.setGravity(Gravity.CENTER_VERTICAL);
		menuLayout.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_bg"));
		menuLayout.setVisibility(GONE);
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp1.gravity = Gravity.CENTER_VERTICAL;
		//动态产生菜单
		for(int i=0; i< menus.size(); i++){
			menuLayout.addView(new MenuView(context, menus.get(i)), lp1);
		}
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Menu row width is fixed at screen width / 2.5, e.g. 432 px on a 1080 px screen, whatever
		// the item count.
		lp3.width = (int) (AndroidUtil.getScreenPixWidth(getContext()) / 2.5f);
		lp3.leftMargin = -3;
		addView(menuLayout, lp3);
		// Only the first auto-hide depends on is_float; hideMenuLayout restarts it every time.
		if(AppState.initialResult.is_float){
			autoHide();
		}
	}
	
	/**
	 * 自动隐藏。 待机时，去掉背景，展示静态图像
	 */
	private void autoHide(){
		// Timer runs the task once, 2000 ms later, on its own background thread; each call makes a
		// new Timer, so callers cancel the old one first.
		timer = new Timer();
		// AutoHideTask snaps the ball to the left edge at half size on the main thread.
		timerTask = new AutoHideTimerTask(this);
	
		// 2秒后执行隐藏，把小悬浮球变小
		timer.schedule(timerTask, 2000);						
	}
	
	
	@Override
	public void onClick(View v) {
		// While the menu is shown the touch listener is detached, so taps come straight here and
		// close it.
		if(isShowMenu){
			hideMenuLayout();
		}else{
			showMenuLayout();
		}
	}
	
	private void showMenuLayout(){
			floatView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_icon"));		
		floatView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		menuLayout.setVisibility(View.VISIBLE);
		// Without the touch listener the ball cannot be dragged while the menu is open.
		floatView.setOnTouchListener(null);
		isShowMenu = true;

		// 关闭定时隐藏定时器
		if (timer != null) {
			// Cancelling here keeps the ball from shrinking while the menu is open.
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	private void hideMenuLayout(){
		menuLayout.setVisibility(View.GONE);
		floatView.setOnTouchListener(this);
		isShowMenu = false;
		// 关闭定时隐藏定时器
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		autoHide();
	}

	// 供同包辅助类访问私有成员
	static LinearLayout getMenuLayout(MyFloatView view) {
		return view.menuLayout;
	}

	static boolean isTouchDown(MyFloatView view) {
		return view.isDown;
	}

	static WindowManager.LayoutParams getWmParams(MyFloatView view) {
		return view.wmParams;
	}

	static WindowManager getWm(MyFloatView view) {
		return view.wm;
	}

	static ImageView getFloatView(MyFloatView view) {
		return view.floatView;
	}

	/**
	 * Lets MenuItemClickListener collapse the menu, which also restarts the auto-hide timer.
	 */
	static void hideMenu(MyFloatView view) {
		view.hideMenuLayout();
	}

	static Context getActivity(MyFloatView view) {
		return view.activity;
	}
	
	/**
	 * 菜单项视图
	 */
	class SignMenuItemView extends LinearLayout{

		/**
		 * The enclosing MyFloatView, read by MenuItemClickListener to reach its static accessors.
		 */
		final MyFloatView owner = MyFloatView.this;

		public SignMenuItemView(Context context) {
			super(context);
		}
		
		public SignMenuItemView(Context context,  final FloatMenu fm) {
			super(context);
			initMenuItem(context, fm);
		}
		
		/**
		 * Builds the same column as MenuView.initUI but loads drawables through DrawableResolver
		 * and clicks through MenuItemClickListener.
		 */
		public void initMenuItem(Context context,  final FloatMenu fm){
			LinearLayout ll = new LinearLayout(context);		
			ll.setGravity(Gravity.CENTER);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(20, 0, 20, 0);
			
			boolean result = false;
			
			//添加红点图像标记
			final ImageView redPointImg = new ImageView(context);
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.gravity = Gravity.RIGHT;
			redPointImg.setImageResource(DrawableResolver.get().getDrawable("ln_red_point"));
			
			//添加 图像
			ImageView imgView = new ImageView(context);
			// fm.sign picks the icon and red-dot flag; an unknown sign leaves the icon blank with
			// no dot, and a null sign throws.
			if(fm.sign.equals("user")){
				if(AppState.isReady() && AppState.initialResult.isUCenterRed){
					ll.addView(redPointImg, rlp);
					result = true;
				}
				imgView.setBackgroundResource(DrawableResolver.get().getDrawable("ln4_float_ucenter"));
			}else if(fm.sign.equals("gift")){
				if(AppState.isReady() && AppState.initialResult.isGiftRed){
					ll.addView(redPointImg, rlp);
					result = true;
				}
				imgView.setBackgroundResource(DrawableResolver.get().getDrawable("ln4_float_gift"));
			}else if(fm.sign.equals("bbs")){
				if(AppState.isReady() && AppState.initialResult.isBbsRed){
					ll.addView(redPointImg, rlp);
					result = true;
				}
				imgView.setBackgroundResource(DrawableResolver.get().getDrawable("ln4_float_bbs"));
			}else if(fm.sign.equals("kefu")){
				if(AppState.isReady() && AppState.initialResult.isMsgRed){
					ll.addView(redPointImg, rlp);
					result=true;
				}
				imgView.setBackgroundResource(DrawableResolver.get().getDrawable("ln4_float_msg"));
			}
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// With a red dot above, a -15 top margin pulls the icon up toward it; otherwise it
			// sits 3 px down.
			if(result){
				
				lp.topMargin = -15;
			}else{
				lp.topMargin = 3;
			}
			ll.addView(imgView, lp);
			
			//添加名称
			TextView tv = new TextView(context);
			tv.setText(fm.name);
			tv.setTextColor(Color.parseColor("#ffffff"));
			// The label reuses lp, so it shares the icon's top margin and the click listener's
			// reset to 3 changes both.
			ll.addView(tv, lp);
			// A null or empty name keeps the label in the column but GONE.
			if(fm.name == null || "".equals(fm.name)){
				tv.setVisibility(View.GONE);
			}
			addView(ll, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			
			ll.setOnClickListener(new MenuItemClickListener(this, redPointImg, lp, fm));
		}
	}

	/**
	 * 自定义View，继承LinearLayout，初始化菜单
	 */
	class MenuView extends LinearLayout{

		public MenuView(Context context) {
			super(context);
		}
		
		 public MenuView(Context context,  final FloatMenu fm) {
			 super(context);
			 initUI(context, fm);
		 }

		/**
		 * Builds one clickable column of optional red dot, icon and label; the dot is final so the
		 * click handler can hide it.
		 */
		public void initUI(Context context,  final FloatMenu fm){
			LinearLayout ll = new LinearLayout(context);		
			ll.setGravity(Gravity.CENTER);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(20, 0, 20, 0);

			boolean result = false;

			//添加红点图像标记
			final ImageView redPointImg = new ImageView(context);
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.gravity = Gravity.RIGHT;
			redPointImg.setImageResource(ResourcesUtil.get().getDrawable("ln_red_point"));
			//添加 图像
			ImageView imgView = new ImageView(context);
			// Same sign-to-icon and sign-to-flag mapping as SignMenuItemView, with drawables from
			// ResourcesUtil.
			if(fm.sign.equals("user")){
				if(AppState.isReady() && AppState.initialResult.isUCenterRed){
					ll.addView(redPointImg, rlp);
					result = true;
				}
				imgView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_ucenter"));
			}else if(fm.sign.equals("gift")){
				if(AppState.isReady() && AppState.initialResult.isGiftRed){
					ll.addView(redPointImg, rlp);
					result = true;
				}
				imgView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_gift"));
			}else if(fm.sign.equals("bbs")){
				if(AppState.isReady() && AppState.initialResult.isBbsRed){
					ll.addView(redPointImg, rlp);
					result = true;
				}
				imgView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_bbs"));
			}else if(fm.sign.equals("kefu")){
				if(AppState.isReady() && AppState.initialResult.isMsgRed){
					ll.addView(redPointImg, rlp);
					result=true;
				}
				imgView.setBackgroundResource(ResourcesUtil.get().getDrawable("ln4_float_msg"));
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(result){
				
				lp.topMargin = -15;
			}else{
				lp.topMargin = 3;
			}
			ll.addView(imgView, lp);
			
			//添加名称
			TextView tv = new TextView(context);
			tv.setText(fm.name);
			tv.setTextColor(Color.parseColor("#ffffff"));
			ll.addView(tv, lp);
			
			if(fm.name == null || "".equals(fm.name)){
				tv.setVisibility(View.GONE);
			}
			
			addView(ll, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			
			//按钮点击效果
			ll.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Mirrors MenuItemClickListener but calls the outer hideMenuLayout and
					// activity directly.
					redPointImg.setVisibility(GONE);
					// lp is shared with icon and label, so both drop to the no-dot margin of 3.
					lp.topMargin = 3;
					hideMenuLayout();
					FloatMenuWebViewActivity.start(activity, fm);
				}
				
			});
		}
	}
	
}
