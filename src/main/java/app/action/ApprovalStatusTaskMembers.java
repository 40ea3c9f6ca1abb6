/*
 * Assigns ApprovalStatusTask's package-private repository field from outside its constructor,
 * replacing any earlier value.
 */
package app.action;

import com.gartavio.zelle.service.repository.ApprovalRepository;

/**
 * Sets the approval repository on ApprovalStatusTask; it must run before subscribing.
 */
public final class ApprovalStatusTaskMembers {
    public static void injectApprovalRepository(ApprovalStatusTask instance,
                                                ApprovalRepository approvalRepository) {
        instance.repository = approvalRepository;
    }
}
