/*
 * Handles a tap on one menu item: hides that item's red dot, moves its icon and label to the
 * no-dot margin, collapses the owner's menu and opens FloatMenuWebViewActivity for the item's
 * FloatMenu.
 */
package com.valrovan.official.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.vo.FloatMenu;

class MenuItemClickListener implements View.OnClickListener {
    final MyFloatView.SignMenuItemView menuItem;
    final ImageView redPointImg;
    final LinearLayout.LayoutParams params;
    final FloatMenu menu;


    MenuItemClickListener(MyFloatView.SignMenuItemView menuItem, ImageView redPointImg, LinearLayout.LayoutParams params, FloatMenu menu) {
        this.menuItem = menuItem;
        this.redPointImg = redPointImg;
        this.params = params;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        redPointImg.setVisibility(View.GONE);
        // params is the LayoutParams shared by the item's icon and label, so 3 replaces the -15
        // used while a dot was shown.
        params.topMargin = 3;
        MyFloatView.hideMenu(menuItem.owner);
        FloatMenuWebViewActivity.start(MyFloatView.getActivity(menuItem.owner), menu);
    }
}
