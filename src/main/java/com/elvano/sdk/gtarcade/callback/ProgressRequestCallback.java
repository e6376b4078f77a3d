/*
 * Request callback that shows a non-cancelable loading dialog from onStart until the first of
 * success, failure or cancel. Failure also shows a network-error toast. The dialog appears only
 * when the context is an Activity; any other context runs the request with no dialog. Subclasses
 * that override onSuccess or onFailure must call super, or the dialog stays on screen.
 */
package com.elvano.sdk.gtarcade.callback;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.gtarcade.common.LoadingDialog;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * 带菊花的callback
 */
public class ProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {

  private LoadingDialog mDialog;
  private String mLoaddingText;
  private Context mContext;

  public ProgressRequestCallback(Context context) {
    // The loading text comes from the "gta_loading" string resource.
    this(context, Tools.getString(context, "gta_loading"));
  }

  public ProgressRequestCallback(Context context, String loaddingText) {
    mContext = context;
    mLoaddingText = loaddingText;
  }

  private void showDialog() {
    if (mContext instanceof Activity) {
      // A new dialog is built whenever none is showing, so the text is set only at creation; a
      // dialog already showing is shown again as is.
      if (mDialog == null || !mDialog.isShowing()) {
        mDialog = new LoadingDialog((Activity) mContext);
        mDialog.setCancelable(false);
        mDialog.setText(mLoaddingText);
      }
      // activity 已 finish 时不显示 dialog
      if (!((Activity) mContext).isFinishing()) {
        mDialog.show();
      }
    }

  }

  protected void dissmissDialog() {
    // activity 已 finish 时不操作 dialog
    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
      if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
      }
    }
  }

  @Override
  public void onCancelled() {
    dissmissDialog();
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    error.printStackTrace();
    // The toast uses mContext, so failure feedback appears even for non-Activity contexts that
    // never had a dialog.
    ToastUtils.show(mContext, Tools.getString(mContext, "gta_network_error"));
    dissmissDialog();
  }

  @Override
  public void onStart() {
    showDialog();
  }

  @Override
  public void onSuccess(T t) {
    dissmissDialog();
  }

}
