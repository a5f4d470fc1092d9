/*
 * Fulfils the Api.AbstractClientBuilder contract: buildClient constructs a zaz from the context,
 * looper, client settings and both connection listeners, and returns it as the Api.Client. The
 * options argument is ignored, so every call builds the client the same way.
 */
package com.google.android.gms.common.moduleinstall.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.moduleinstall.internal.zaz;

public final class ModuleInstallClientBuilder extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                              Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
      return new zaz(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
   }
}
