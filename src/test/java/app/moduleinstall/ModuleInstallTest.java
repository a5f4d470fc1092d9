/*
 * Calls the module-install callback classes directly with a success status and a failure status,
 * and checks how each one settles its TaskCompletionSource. It checks that the install-listener
 * callback keeps the latest response and when it unregisters its listener. It also checks that the
 * client builder makes a client bound to the given looper and account that passes a suspension on
 * to the callbacks. A Robolectric shadow of GoogleApi records unregister requests instead of
 * sending them to Play services. That shadow's list is static and shared between tests, so the
 * listener test clears it before it starts.
 */
package app.moduleinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ModuleInstallClientBuilder;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.common.moduleinstall.internal.zaz;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Google Play services calls these with its replies; here the tests do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ModuleInstallTest.RecordingGoogleApi.class,
        instrumentedPackages = "com.google.android.gms.common.api")
public class ModuleInstallTest {
    private static final Status OK = Status.RESULT_SUCCESS;
    /**
     * failure() reads the status code back, so every failing case below expects 8.
     */
    private static final Status FAILED = new Status(8);

    /** Records the listeners that a client is asked to unregister, instead of calling Play services. */
    @Implements(value = GoogleApi.class, isInAndroidSdk = false)
    public static class RecordingGoogleApi {
        /**
         * Each entry is a two-element list of key and method key, so a recorded call equals an
         * expected one only when both values match.
         */
        static final List<Object> unregistered = new ArrayList<>();

        @Implementation
        protected Task<Boolean> doUnregisterEventListener(ListenerHolder.ListenerKey<?> key, int methodKey) {
            // Returning a task that has already completed with true lets the client carry on as if
            // the unregister had succeeded.
            unregistered.add(List.of(key, methodKey));
            return Tasks.forResult(true);
        }
    }

    private static Context context() {
        return InstrumentationRegistry.getInstrumentation().getTargetContext();
    }

    /**
     * The task must already have failed with an ApiException. A successful task gives a null
     * exception, and the call then throws a NullPointerException.
     */
    private static int failure(TaskCompletionSource<?> completer) {
        return ((ApiException) completer.getTask().getException()).getStatusCode();
    }

    @Test
    public void eachReplySettlesItsTask() {
        // The same reply objects are used on both passes, so assertSame can check that a callback
        // hands back the very object it was given.
        ModuleAvailabilityResponse availability = new ModuleAvailabilityResponse(true, 0);
        ModuleInstallResponse install = new ModuleInstallResponse(4);
        // FLAG_IMMUTABLE is required when creating a PendingIntent on recent Android versions.
        ModuleInstallIntentResponse intent = new ModuleInstallIntentResponse(
                PendingIntent.getActivity(context(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // Each pass makes new completers, because a TaskCompletionSource can be settled only once.
        for (Status status : new Status[] {OK, FAILED}) {
            TaskCompletionSource<Object> a = new TaskCompletionSource<>();
            // The first constructor argument is null, and these callbacks settle their task
            // without it.
            new AvailabilityResponseCallback(null, a).zae(status, availability);
            TaskCompletionSource<Object> b = new TaskCompletionSource<>();
            new InstallResponseCallback(null, b).zad(status, install);
            TaskCompletionSource<Object> c = new TaskCompletionSource<>();
            new IntentResponseCallback(null, c).zac(status, intent);
            TaskCompletionSource<Object> d = new TaskCompletionSource<>();
            new AvailabilityStatusCallback(null, d).zab(status);
            TaskCompletionSource<Object> e = new TaskCompletionSource<>();
            new StatusCallback(null, e).onResult(status);
            TaskCompletionSource<Object> f = new TaskCompletionSource<>();
            new BooleanStatusCallback(null, f).onResult(status);

            // On success, the three response callbacks pass their reply through unchanged, the two
            // plain status callbacks succeed with null, and the Boolean one gives TRUE.
            if (status.isSuccess()) {
                assertSame(availability, a.getTask().getResult());
                assertSame(install, b.getTask().getResult());
                assertSame(intent, c.getTask().getResult());
                assertTrue(d.getTask().isSuccessful());
                assertNull(d.getTask().getResult());
                assertTrue(e.getTask().isSuccessful());
                assertNull(e.getTask().getResult());
                assertEquals(Boolean.TRUE, f.getTask().getResult());
            } else {
                // On failure, all six fail with an ApiException that carries status code 8.
                for (TaskCompletionSource<Object> completer : List.of(a, b, c, d, e, f)) {
                    assertEquals(8, failure(completer));
                }
            }
        }
    }

    @Test
    public void theInstallListenerKeepsTheResponseAndUnregistersWhenDone() {
        zay client = new zay(context());
        InstallStatusListener listener = update -> { };
        // This is the record the shadow should hold: a listener key built from the same listener
        // with the tag "InstallStatusListener", paired with method key 27306.
        Object key = List.of(ListenerHolders.createListenerKey(listener, "InstallStatusListener"), 27306);
        // Shared by all four callbacks below; it holds the last non-null response each one saw.
        AtomicReference<Object> kept = new AtomicReference<>();
        // A session id of 0 says that the modules were already installed.
        ModuleInstallResponse installing = new ModuleInstallResponse(1);
        ModuleInstallResponse installed = new ModuleInstallResponse(0);
        // Clears entries left by other tests in the same JVM.
        RecordingGoogleApi.unregistered.clear();

        TaskCompletionSource<Object> first = new TaskCompletionSource<>();
        // A non-zero session id keeps the response and succeeds the task with null, but does not
        // unregister the listener.
        new InstallListenerCallback(client, kept, first, listener).zad(OK, installing);
        assertSame(installing, kept.get());
        assertTrue(first.getTask().isSuccessful());
        assertNull(first.getTask().getResult());
        // A null response leaves the kept value as it was and unregisters nothing.
        new InstallListenerCallback(client, kept, new TaskCompletionSource<>(), listener).zad(OK, null);
        assertSame(installing, kept.get());
        assertEquals(Collections.emptyList(), RecordingGoogleApi.unregistered);

        // Session id 0 updates the kept response and unregisters the listener once.
        new InstallListenerCallback(client, kept, new TaskCompletionSource<>(), listener).zad(OK, installed);
        assertSame(installed, kept.get());
        assertEquals(List.of(key), RecordingGoogleApi.unregistered);

        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        // A failure does not touch the kept response, fails the task with code 8 and unregisters
        // again, so the key now appears twice.
        new InstallListenerCallback(client, kept, failed, listener).zad(FAILED, null);
        assertSame(installed, kept.get());
        assertEquals(8, failure(failed));
        assertEquals(List.of(key, key), RecordingGoogleApi.unregistered);
    }

    @Test
    public void theBuilderMakesTheModuleInstallClient() {
        Account account = new Account("player@example.org", "com.google");
        ClientSettings settings = new ClientSettings(account, Collections.emptySet(), Collections.emptyMap(), 0, null,
                context().getPackageName(), "quiz", null);
        // Collects each cause passed to onConnectionSuspended, so the test can see what the client
        // forwarded.
        List<Integer> suspended = new ArrayList<>();
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            @Override
            public void onConnected(android.os.Bundle hint) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
                suspended.add(cause);
            }
        };
        OnConnectionFailedListener failed = (ConnectionResult result) -> { };
        Looper looper = Looper.getMainLooper();

        // The fourth argument is null; the client should take the looper and account from the
        // arguments given here.
        Object client = new ModuleInstallClientBuilder().buildClient(context(), looper, settings, null, callbacks, failed);
        // This cast fails unless the builder returns a zaz.
        zaz moduleInstall = (zaz) client;
        assertSame(looper, moduleInstall.getLooper());
        assertEquals(account, moduleInstall.getAccount());
        // The suspension is delivered through the main looper, so the looper must be idled before
        // the list is checked.
        moduleInstall.triggerConnectionSuspended(3);
        shadowOf(looper).idle();
        assertEquals(List.of(3), suspended);
    }
}
