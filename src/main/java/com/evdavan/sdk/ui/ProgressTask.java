/*
 * Base for background tasks that may show a progress dialog. startTask runs onPreExecute on the
 * caller's thread, then the subclass's doInBackground on the thread pool. The outcome ends either
 * in onPostExecute, which dismisses the dialog and routes the BaseResult to onSuccess or
 * onFailure, or in onCancelled, which dismisses it and calls onCancel. Subclasses override only
 * the hooks they need.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evdavan.sdk.bean.BaseResult;

/**
 * 带进度框的后台任务：执行时显示msg进度框，结束后按BaseResult的code分发，0为成功
 */
public abstract class ProgressTask extends AsyncTask<Object, Object, Object> {

    private Context context;
    private String message;
    private boolean cancelable;
    /**
     * Non-null only while a dialog created in onPreExecute exists; dismissDialog clears it.
     */
    private ProgressDialog progressDialog;

    public ProgressTask(Context context, String message) {
        this(context, message, true);
    }

    public ProgressTask(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    public void startTask() {
        // THREAD_POOL_EXECUTOR lets several tasks run at once instead of queueing behind one
        // another on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        // 检查不通过的任务直接取消，不再执行
        if (checkNetwork()) {
            // A task cancelled here never delivers a result through onPostExecute; it ends in
            // onCancelled, so onCancel runs.
            cancel(true);
            return;
        }
        // 只有Activity才能显示进度框，没有提示语时不显示
        if (message == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        // Backing out of a cancelable dialog cancels the task as well.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
        });
        progressDialog.show();
    }

    @Override
    protected abstract Object doInBackground(Object... params);

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
        // doInBackground must return a BaseResult or null for this cast to hold.
        handleResult((BaseResult<?>) result);
    }

    @Override
    protected void onCancelled() {
        // The dialog is dismissed on cancellation too, so it never outlives the task.
        dismissDialog();
        onCancel();
    }

    /**
     * 执行前检查，返回true时任务取消；默认不检查，由子类决定
     */
    protected boolean checkNetwork() {
        return false;
    }

    protected void handleResult(BaseResult<?> result) {
        // A null result is treated as a failure and reaches onFailure as null; only code 0 counts
        // as success.
        if (result != null && result.getCode() == 0) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
    }

    protected void onSuccess(BaseResult<?> result) {
    }

    protected void onFailure(BaseResult<?> result) {
    }

    protected void onCancel() {
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared in every case, so a second dismiss does nothing.
        progressDialog = null;
    }
}
