package com.brivotra.utils.picselect.core.util.bitmap;

/** 后台任务, 交给系统的 AsyncTask 执行 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
