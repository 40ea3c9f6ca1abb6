/*
 * Asks the client-version service whether this client is approved and maps the answer to APPROVED
 * or NOT_APPROVED, exposed as a Single that makes the blocking call only when subscribed.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.model.ApprovalStatus;
import com.gartavio.zelle.util.ApiCallHelper;

import app.api.services.ClientVersionApi;

import io.reactivex.Single;

import java.io.IOException;

public class ApprovalRepository
{
    /**
     * Not set by the constructor; it must be assigned before fetchApprovalStatusAsync is
     * subscribed, since each call reads the token and token key from it.
     */
    AppState presenter;
    private final ClientVersionApi approvalApi;

    ApprovalRepository(ClientVersionApi approvalApi)
    {
        this.approvalApi = approvalApi;
    }

    private ApprovalStatus fetchApprovalStatus() throws IOException
    {
        return ApiCallHelper.execute(
                approvalApi.getClientVersion(
                        "android",
                        "5.3.1",
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "android-5.3.1",
                        null)).isApproved() ? ApprovalStatus.APPROVED : ApprovalStatus.NOT_APPROVED;
    }

    /**
     * No scheduler is applied, so the subscriber's thread makes the call, and an IOException
     * reaches onError.
     */
    public Single<ApprovalStatus> fetchApprovalStatusAsync()
    {
        return Single
                .fromCallable(() -> fetchApprovalStatus());
    }
}
