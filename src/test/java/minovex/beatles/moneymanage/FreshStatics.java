package minovex.beatles.moneymanage;

import java.lang.reflect.Field;
import java.util.Set;

import android.arch.lifecycle.ViewModelProvider;

import minovex.beatles.login.GoogleAuthLogin;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.login.LoginManager;
import minovex.beatles.moneymanage.net.interceptor.CookieInterceptor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Every test starts the program afresh, as a new process would: before Robolectric creates each test's App, the
 * app's singletons that outlive an App in one JVM (the database, the sync manager, the login listeners and provider,
 * the session cookie, the view-model factory that holds the App)
 * are dropped.
 */
public class FreshStatics implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            field(AppDatabase.class, "instance").set(null, null);
            field(SyncManager.class, "instance").set(null, null);
            field(GoogleAuthLogin.class, "instance").set(null, null);
            field(CookieInterceptor.class, "cookie").set(null, null);
            field(ViewModelProvider.AndroidViewModelFactory.class, "sInstance").set(null, null);
            LoginManager login = LoginManager.Companion.getInstance();
            ((Set<?>) field(LoginManager.class, "listeners").get(login)).clear();
            field(LoginManager.class, "authService").set(login, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
