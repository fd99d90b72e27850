package com.meltano.mobileoazw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app as its launcher starts it (AppContext), against the stand-in server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String USER = "430112199001011230";

    protected static final String PASSWORD = "123456";

    protected Application app;

    protected StandInServer server;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.ensureRunning();
        // A new run's preferences are empty: nobody is logged in.
        LoginInfo.load(app);
    }

    /** Empties LoginInfo's fields as a new process starts, leaving the saved login in place. */
    protected void forgetLoginInMemory() {
        LoginInfo.load(new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return super.getSharedPreferences("nobody", mode);
            }
        });
    }

    /** Runs the main thread until the condition holds: server answers arrive on it. */
    protected static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A tap, then the main thread's pending work: ButterKnife's click listeners take no other
     * click until the main thread has run once more.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    protected static void await(final AdapterView<?> list, String what) {
        await(what, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /** Logs in through the login screen, as a tile that needs a user leads to. */
    protected void logIn(String userName, String passWord) {
        final UserLoginActivity login = start(UserLoginActivity.class, new Intent(app, UserLoginActivity.class));
        type(login, R.id.et_userName, userName);
        type(login, R.id.et_passWord, passWord);
        click(login.findViewById(R.id.btn_login));
        await("login", login::isFinishing);
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
