/*
 * Checks that, with the bound watch connected, a ringing call shows on the watch and the watch's
 * hang-up ends the call on the phone. The PhoneService shadow replaces TelephonyManager's
 * getITelephony with a dynamic proxy that counts endCall invocations in a static field. The test
 * binds and connects the watch the way the main screen does and waits for the app's call listener
 * to register. It then puts the shadow into the ringing state with a number, checks the caller
 * fields on the watch and triggers the hang-up from it.
 */
package com.fenvatia.haodong.logic.notify;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Proxy;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallToWatchTest.PhoneService.class)
public class CallToWatchTest {

    /** The phone's call service, on which the watch's hang-up lands (endCall of older platforms). */
    public interface EndCall {
        void endCall();
    }

    @Implements(TelephonyManager.class)
    public static class PhoneService extends ShadowTelephonyManager {
        /**
         * Static so the test can read the count without holding the shadow instance; each proxy
         * built below increments the same field.
         */
        static int endedCalls;

        /**
         * Every call returns a fresh proxy. Its handler counts only methods named endCall and
         * returns null for every method.
         */
        @Implementation
        protected static ITelephony getITelephony() {
            return (ITelephony) Proxy.newProxyInstance(CallToWatchTest.class.getClassLoader(),
                    new Class[]{ITelephony.class, EndCall.class}, (proxy, method, args) -> {
                        if (method.getName().equals("endCall")) {
                            endedCalls++;
                        }
                        return null;
                    });
        }
    }

    /** Connected to the bound watch, a call rings on the watch with the caller, and the watch's hang-up ends it. */
    @Test
    public void incomingCallRingsOnTheWatchAndIsHungUpFromIt() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "caller");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // The watch is bound on the server first, with the remaining bind fields empty.
        // fetchMyWatch below can only find it after that bind.
        new BindWatchContract.BindWatchRequester().bindWatch(watch.getAddress(), watch.getName(),
                "", "", "", "", "", "").subscribe();
        waitFor("the server bind", () -> server.getWatches(user.getUserId()).size() == 1);
        WatchTestSupport.startWatchStack();
        BindSuccessActivity screen = Robolectric.buildActivity(BindSuccessActivity.class).setup().get();
        WatchBindManager.getInstance().init(screen.getLifecycle(), screen);
        WatchBindManager.getInstance().fetchMyWatch()
                .subscribe(model -> WatchBindManager.getInstance().checkBindAndConnect(model));
        waitFor("the connection", watch::isConnected);
        TelephonyManager phone = (TelephonyManager) MainApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // setCallState only reaches a listener that is already registered, so the ring waits until
        // the app has registered one.
        waitFor("the call listener", () -> shadowOf(phone).getListener() != null);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        waitFor("the ringing watch", () -> watch.getCallState() == 1);
        // The watch receives the last four digits of the number as its tail and the full number as
        // the caller name.
        assertEquals("8000", watch.getCallNumberTail());
        assertEquals("13800138000", watch.getCallName());

        watch.hangUp();
        // The hang-up travels from the watch over the link, and the app answers it by calling
        // endCall on the proxy, which raises the count to 1.
        waitFor("the hang-up", () -> PhoneService.endedCalls == 1);
    }
}
