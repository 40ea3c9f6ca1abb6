package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds UploadProfilePhotoAction from its three constructor dependencies.
 */
public final class UploadProfilePhotoActionFactory implements f.b.d_2<UploadProfilePhotoAction> {
  public static UploadProfilePhotoAction create(UserRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UploadProfilePhotoAction(repository, executor, schedulerProvider);
  }
}
