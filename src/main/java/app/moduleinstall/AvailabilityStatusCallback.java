/*
 * Completes the stored TaskCompletionSource from a bare Status when zab is called: a successful
 * status sets the task's result to null, and a failed one makes the task fail with an
 * ApiException.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AvailabilityStatusCallback extends zaa {

public final TaskCompletionSource completer;

public AvailabilityStatusCallback(zay zay, TaskCompletionSource taskCompletionSource) {
   this.completer = taskCompletionSource;
}

@Override
public final void zab(Status status) {
   TaskUtil.setResultOrApiException(status, null, this.completer);
}

}
