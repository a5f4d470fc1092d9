/*
 * Adapts a Play services callback into a task: the constructor keeps the TaskCompletionSource, and
 * when zae later delivers a Status and a ModuleAvailabilityResponse, the task takes that response
 * as its result if the status succeeded, or fails with an ApiException built from the status
 * otherwise.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AvailabilityResponseCallback extends zaa {

public final TaskCompletionSource completer;

public AvailabilityResponseCallback(zay zay, TaskCompletionSource taskCompletionSource) {
   this.completer = taskCompletionSource;
}

@Override
public final void zae(Status status, ModuleAvailabilityResponse response) {
   // Status and response go to TaskUtil.setResultOrApiException with the stored completer.
   TaskUtil.setResultOrApiException(status, response, this.completer);
}

}
