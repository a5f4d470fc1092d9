/*
 * Finishes an install request and cleans up its progress listener. When zad delivers a Status and
 * a ModuleInstallResponse, a non-null response is first published through the shared
 * AtomicReference. The TaskCompletionSource is then completed with a null result or an
 * ApiException. Finally the listener's registration on the client is removed in the cases the
 * inline comment gives. The reference is written before the task completes, so code that reacts to
 * the task can read the response from it.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

public final class InstallListenerCallback extends zaa {

public final zay client;
public final TaskCompletionSource completer;
/**
 * Shared with the caller, and set only by zad. A null response leaves any earlier value in place.
 */
public final AtomicReference responseRef;
public final InstallStatusListener listener;

public InstallListenerCallback(
      zay zay,
      AtomicReference atomicReference,
      TaskCompletionSource taskCompletionSource,
      InstallStatusListener installStatusListener) {
   this.client = zay;
   this.responseRef = atomicReference;
   this.completer = taskCompletionSource;
   this.listener = installStatusListener;
}

@Override
public final void zad(Status status, ModuleInstallResponse moduleInstallResponse) {
   if (moduleInstallResponse != null) {
      this.responseRef.set(moduleInstallResponse);
   }
   TaskUtil.setResultOrApiException(status, null, this.completer);
   // doUnregisterEventListener runs with the listener's key when isSuccess() is false, or when a
   // non-null response reports areModulesAlreadyInstalled(). A null response alone never triggers it.
   if (!status.isSuccess()
         || (moduleInstallResponse != null && moduleInstallResponse.areModulesAlreadyInstalled())) {
      ListenerHolder.ListenerKey listenerKey = ListenerHolders.createListenerKey(this.listener,
            InstallStatusListener.class.getSimpleName());
      this.client.doUnregisterEventListener(listenerKey, 27306);
   }
}

}
