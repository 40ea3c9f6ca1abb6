package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import java.util.concurrent.Executor;

/**
 * The repositories and session are injected after construction through DeviceEnrollTaskMembers.
 */
public final class DeviceEnrollTaskFactory implements f.b.d_2<DeviceEnrollTask> {
    public static DeviceEnrollTask newInstance(Executor executor, SchedulerProvider schedulers) {
        return new DeviceEnrollTask(executor, schedulers);
    }
}
