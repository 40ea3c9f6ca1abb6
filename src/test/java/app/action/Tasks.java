/*
 * Gives tests the app's real objects and a way to run them to failure. get pulls an instance
 * through the component's Provider fields by reflection. The error helpers subscribe, wait for
 * termination and return the first error.
 */
package app.action;

import app.di.providers.AppComponent;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

import javax.inject.Provider;

/**
 * Runs the app's tasks and repositories as its screens do, against the REST stand-in that
 * AppRobot starts. Every object comes from the app's DI component (DaggerAppComponent, built by
 * ZelleApplication): get(type) calls the component's own Provider for that type, which is what its
 * inject methods hand to the screens. Every wait is bounded (AppRobot.waitUntil, 10 s).
 */
public final class Tasks {

    private Tasks() {
    }

    public static AppComponent component() {
        return ((ZelleApplication) AppRobot.app()).getAppComponent();
    }

    /** The object the component's Provider<type> gives, as an inject method would pass it on. */
    public static <T> T get(Class<T> type) {
        AppComponent component = component();
        // Only fields declared on the concrete component class are scanned, and the type argument
        // must equal the class exactly, so a Provider of a subtype or a generic type never
        // matches; the first match wins.
        for (Field field : component.getClass().getDeclaredFields()) {
            if (field.getType() == Provider.class && field.getGenericType() instanceof ParameterizedType
                    && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == type) {
                try {
                    field.setAccessible(true);
                    // Each call goes through Provider.get, so whether the same object comes back
                    // twice depends on the component's scoping.
                    return type.cast(((Provider<?>) field.get(component)).get());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("The component provides no " + type.getSimpleName());
    }

    /** Subscribes as the screens do and waits for the task's error. */
    @SuppressWarnings("unchecked")
    public static Throwable error(BaseTask<?> task) {
        TestObserver<Object> observer = new TestObserver<>();
        ((BaseTask<Object>) task).subscribe(observer);
        // Fails if the task emitted a value; if it completed without error, errors().get(0) throws
        // instead of returning.
        return finished(observer).assertNoValues().errors().get(0);
    }

    /** A repository call that sets no thread of its own runs in the background, as its tasks run it. */
    public static Throwable error(Single<?> call) {
        // subscribeOn moves the call onto the io scheduler, so it runs off the test thread as the
        // tasks run it.
        TestObserver<?> observer = call.subscribeOn(Schedulers.io()).test();
        return finished(observer).errors().get(0);
    }

    private static <T> TestObserver<T> finished(TestObserver<T> observer) {
        AppRobot.waitUntil("the call to finish", observer::isTerminated);
        return observer;
    }
}
