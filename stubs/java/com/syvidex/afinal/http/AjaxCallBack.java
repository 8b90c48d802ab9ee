// Stand-in for the afinal HTTP library the SDK bundles under this package: the answer to a request,
// delivered on the main looper.
package com.syvidex.afinal.http;

/**
 * Has only onSuccess and onFailure, while afinal's AjaxCallBack also has onStart and onLoading.
 */
public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
