// Stand-in for the TapTap SDK 4 (com.taptap.sdk.kit), which no registry serves: result callback.
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onFail(TapTapException exception);
}
