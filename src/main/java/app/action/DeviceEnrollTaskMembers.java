/*
 * Static setters that fill the package-private fields of DeviceEnrollTask after construction; the
 * factory calls all three before handing the task out, and each overwrites any earlier value.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;

public final class DeviceEnrollTaskMembers {
    public static void injectRepository(DeviceEnrollTask instance, BioAuthRepository repository) {
        instance.repository = repository;
    }

    public static void injectSession(DeviceEnrollTask instance, AppState session) {
        instance.session = session;
    }

    public static void injectUserRepository(DeviceEnrollTask instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
