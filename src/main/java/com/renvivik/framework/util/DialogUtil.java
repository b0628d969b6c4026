/*
 * Builds and immediately shows AlertDialogs: single- and multi-choice lists, a list backed by a
 * caller's adapter, and a message dialog. Shorter overloads delegate to the longest form of the
 * same method, filling in null listeners, fixed button labels and no icon. Each call needs a
 * Context able to host a dialog and returns before the user answers, so results arrive only
 * through the listeners passed in.
 */
package com.renvivik.framework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.BaseAdapter;

public class DialogUtil {

  public void showSingleChoice(Context context, String title, String[] list, int select,
                               DialogInterface.OnClickListener okClick) {
    // Passing null okStr means no positive button, so the choice is reported only through okClick
    // when an item is tapped.
    showSingleChoice(context, title, list, select, okClick, null, null, null);
  }

  public void showSingleChoice(Context context, String title, String[] list, int select,
                               DialogInterface.OnClickListener okClick, String okStr,
                               DialogInterface.OnClickListener cancelClick,
                               String cancelStr) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (title != null) {
      builder.setTitle(title);
    }
    if (okStr != null) {
      builder.setPositiveButton(okStr, okClick);
    }
    // A cancel listener brings in the caller's label; without one a fixed label with no listener
    // is used, which just closes the dialog.
    if (cancelClick != null) {
      builder.setNegativeButton(cancelStr, cancelClick);
    } else {
      builder.setNegativeButton("取消", null);
    }
    // okClick doubles as the item listener and gets the tapped index as which; select is the
    // initially checked index, -1 for none.
    builder.setSingleChoiceItems(list, select, okClick);
    builder.create();
    builder.show();
  }

  public void showMultiChoice(Context context, String title, String[] list, final boolean[] select,
                              DialogInterface.OnClickListener okClick, String okStr, String cancelStr) {

    new AlertDialog.Builder(context)
        .setTitle(title)
        .setMultiChoiceItems(list, select, new DialogInterface.OnMultiChoiceClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // Each toggle is written into the caller's array, so okClick can read the final
            // choices from select; the array must be at least as long as list.
            select[which] = isChecked;
          }
        })
        .setPositiveButton("确定", okClick)
        .setNegativeButton("取消", null)
        .show();
  }

  public void showCustomList(Context context, String title, BaseAdapter adapter,
                             DialogInterface.OnClickListener okClick) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (title != null) {
      builder.setTitle(title);
    }
    builder.setPositiveButton("确定", okClick);
    // Items are drawn by the adapter and taps on them reach no listener; only the positive button
    // calls okClick.
    builder.setAdapter(adapter, null);
    builder.create();
    builder.show();
  }

  /**
   * 提示对话框
   *
   * @param context 上下文
   * @param msg   内容
   */
  public void showTipDialog(Context context, String msg) {
    showTipDialog(context, null, msg);
  }

  /**
   * 提示对话框
   *
   * @param context 上下文
   * @param title 标题
   * @param msg   内容
   */
  public void showTipDialog(Context context, String title, String msg) {
    // cancelStr is null here, so the dialog has a single positive button that just closes it.
    showTipDialog(context, title, msg, null, "确定", null, 0);
  }

  /**
   * 提示对话框
   *
   * @param context 上下文
   * @param title   标题
   * @param msg     内容
   * @param okClick 事件监听
   */
  public void showTipDialog(Context context, String title, String msg,
                            DialogInterface.OnClickListener okClick) {
    // Supplying a listener also adds a fixed-label negative button that only closes the dialog.
    showTipDialog(context, title, msg, okClick, "确定", "取消", 0);
  }

  /**
   * 提示对话框
   *
   * @param context 上下文
   * @param title   标题
   * @param msg     内容
   * @param okClick 事件监听
   * @param okStr   按钮文字
   * @param icon    图标
   */
  public void showTipDialog(Context context, String title, String msg,
                            DialogInterface.OnClickListener okClick,
                            String okStr, String cancelStr, int icon) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    // Null or empty title and message are left unset instead of being shown blank.
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);

    if (!TextUtils.isEmpty(msg))
      builder.setMessage(msg);

    // 0 means no icon; any other value is used as a drawable resource id.
    if (icon != 0)
      builder.setIcon(icon);

    // Without a listener the positive button is still added and cancels the dialog.
    if (okClick != null)
      builder.setPositiveButton(okStr, okClick);
    else
      builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          dialog.cancel();
        }
      });
    if (cancelStr != null)
      builder.setNegativeButton(cancelStr, null);
    builder.create();
    builder.show();
  }

}
