/*
 * Uploads a profile photo by passing the request, bitmap and context set through the setters to
 * the repository's saveImageRx. None of the three is checked. The repository's Single is returned
 * without any subscribeOn or observeOn added in this class.
 */
package app.action;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

public class UploadProfilePhotoAction extends BaseTask<UserProfile> {

    private UserProfile request;
    private Bitmap bitmap;
    private Context context;

    private final UserRepository repository;

    /**
     * Protected constructor, reached through UploadProfilePhotoActionFactory.create in the same
     * package.
     */
    protected UploadProfilePhotoAction(UserRepository repository, Executor executor,
                                       SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    @Override
    protected io.reactivex.Single<UserProfile> createObservable() {
        return repository.saveImageRx(request, bitmap, context);
    }

    public UploadProfilePhotoAction setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public UploadProfilePhotoAction setContext(Context context) {
        this.context = context;
        return this;
    }

    public UploadProfilePhotoAction setRequest(UserProfile request) {
        this.request = request;
        return this;
    }

}
