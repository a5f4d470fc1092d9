/*
 * Bridges a zac callback to a task. The TaskCompletionSource supplied at construction gets the
 * ModuleInstallIntentResponse as its result when the accompanying Status is successful. Otherwise
 * it fails with an ApiException built from that Status, and the response is then not used.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntentResponseCallback extends zaa {

public final TaskCompletionSource completer;

public IntentResponseCallback(zay zay, TaskCompletionSource taskCompletionSource) {
   this.completer = taskCompletionSource;
}

@Override
public final void zac(Status status, ModuleInstallIntentResponse response) {
   // Status and response go to TaskUtil.setResultOrApiException with the stored completer.
   TaskUtil.setResultOrApiException(status, response, this.completer);
}

}
