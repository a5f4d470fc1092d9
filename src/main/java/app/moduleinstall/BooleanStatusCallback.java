/*
 * Implements the IStatusCallback binder stub so that onResult completes the stored
 * TaskCompletionSource. A successful Status sets the result to Boolean true, and a failed one
 * becomes an ApiException, so the task never completes with false.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanStatusCallback extends IStatusCallback.Stub {

public final TaskCompletionSource completer;

public BooleanStatusCallback(zay zay, TaskCompletionSource taskCompletionSource) {
   this.completer = taskCompletionSource;
}

@Override
public final void onResult(Status status) {
   TaskUtil.setResultOrApiException(status, true, this.completer);
}

}
