package app.action;

import com.gartavio.zelle.service.repository.ApprovalRepository;

/**
 * Sets the approval repository on AccountInfoTask; it must run before subscribing.
 */
public final class AccountInfoTaskMembers {
    public static void injectApprovalRepository(AccountInfoTask instance,
                                                ApprovalRepository approvalRepository) {
        instance.repository = approvalRepository;
    }
}
