/*
 * Implements the IStatusCallback binder stub so that onResult completes the stored
 * TaskCompletionSource: a null result when the Status is successful, and an ApiException built
 * from the Status when it is not.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallback extends IStatusCallback.Stub {

public final TaskCompletionSource completer;

public StatusCallback(zay zay, TaskCompletionSource taskCompletionSource) {
   completer = taskCompletionSource;
}

@Override
public final void onResult(Status status) {
   TaskUtil.setResultOrApiException(status, null, this.completer);
}

}
