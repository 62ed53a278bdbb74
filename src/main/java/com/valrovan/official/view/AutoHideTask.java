/*
 * When the menu is closed and no finger is down, docks the owner's floating window at x = 0 and
 * swaps the ball for a narrower edge image. Only x is changed on the shared window params; y stays
 * where the last drag left it.
 */
package com.valrovan.official.view;

import android.widget.LinearLayout;

import com.valrovan.official.util.DrawableResolver;

class AutoHideTask implements Runnable {
    final AutoHideTimerTask task;
    AutoHideTask(AutoHideTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!MyFloatView.getMenuLayout(task.owner).isShown() && !MyFloatView.isTouchDown(task.owner)) {
            MyFloatView.getWmParams(task.owner).x = 0;
            try {
                // 手动将悬浮球移动到指定位置
                MyFloatView.getWm(task.owner).updateViewLayout(task.owner, MyFloatView.getWmParams(task.owner));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 设置悬浮球图片
            MyFloatView.getFloatView(task.owner).setBackgroundResource(DrawableResolver.get()
                    .getDrawable("ln4_float_image_left"));
            // The ball becomes half its width at full height, e.g. 45 x 90 px when width is 90.
            MyFloatView.getFloatView(task.owner).setLayoutParams(new LinearLayout.LayoutParams(
                    task.owner.width / 2, task.owner.width));
        }
    }
}
