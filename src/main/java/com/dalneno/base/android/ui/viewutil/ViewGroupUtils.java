/*
 * Static helpers that move views between ViewGroups: detaching, adding hidden, showing one child,
 * keeping a single child, and swapping a view in place, including inflating a layout over a view
 * found by id.
 */
package com.dalneno.base.android.ui.viewutil;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * ViewGroup子view的增删、替换与显示切换工具
 */
public final class ViewGroupUtils {

    private ViewGroupUtils() {
    }

    /**
     * 从父view中移除
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A parent that is not a ViewGroup is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static boolean hasChild(ViewGroup group, View child) {
        // Matches by identity among direct children only.
        return group.indexOfChild(child) >= 0;
    }

    /**
     * 以隐藏状态加入子view，铺满容器
     */
    public static void addHiddenView(ViewGroup group, View child) {
        // Detaches first, because addView rejects a view that still has a parent.
        removeFromParent(child);
        child.setVisibility(View.GONE);
        group.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 只显示给定的子view，其余子view隐藏
     */
    public static void showOnly(ViewGroup group, View child) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            // Compares by identity; if child isn't in the group, every child is hidden.
            view.setVisibility(view == child ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 清空容器，只放入给定的view
     */
    public static void setSingleChild(ViewGroup group, View child) {
        // Skips the work when the view is already the sole child.
        if (group.getChildCount() == 1 && group.getChildAt(0) == child) {
            return;
        }
        // Clearing first detaches child if it was in this group; removeFromParent then handles a
        // different parent.
        group.removeAllViews();
        removeFromParent(child);
        group.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 在oldView所在位置用newView替换它
     *
     * @return false when nothing was replaced: same view, or oldView has no parent
     */
    public static boolean replaceWith(View oldView, View newView) {
        if (oldView == null || newView == null || oldView == newView) {
            return false;
        }
        ViewParent parent = oldView.getParent();
        if (!(parent instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and layout params are read before removal, so newView takes the same slot with the
        // same params: an old view at index 2 is replaced at index 2.
        int index = group.indexOfChild(oldView);
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        group.removeViewAt(index);
        removeFromParent(newView);
        group.addView(newView, index, params);
        return true;
    }

    /**
     * 把root中id为childId的view替换为layoutId布局。新布局根view没有id时沿用childId。
     */
    public static void replaceChildById(ViewGroup root, int childId, int layoutId) {
        View oldView = root.findViewById(childId);
        if (oldView == null || !(oldView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        // Inflated against the parent without attaching, so the layout's root params are built for
        // that parent type.
        View newView = LayoutInflater.from(root.getContext()).inflate(layoutId, parent, false);
        // Keeps findViewById(childId) working after the swap.
        if (newView.getId() == View.NO_ID) {
            newView.setId(childId);
        }
        replaceWith(oldView, newView);
    }

    /**
     * 触点是否落在view的屏幕区域内
     */
    public static boolean isTouchInside(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        // Both the view position and the raw touch point are screen coordinates; Rect.contains
        // excludes the right and bottom edges.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
