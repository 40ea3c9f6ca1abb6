package com.gartavio.sdk;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * JobService entry point that starts the malware, root and sig-file update work on a background
 * thread when the SDK core exists.
 */
public class EwsMrdUpdateJobScheduler extends JobService {

    static private final String TAG = "EwsMrdUpdateJobScheduler";

    @Override
    public boolean onStartJob(JobParameters params) {

        // If EwsCore.instance is null, the job does nothing, because the core has not been created
        // yet.
        if(EwsCore.instance != null) {
            EwsCore.instance.dbgPrint(TAG + "::onStartJob()");
            EwsSdk.getImplementation().debugAndroidLog(TAG + "::onStartJob()");

            if(EwsSdk.getImplementation().getExtension() != null) {
                new EwsMrdUpdateThread() {
                    @Override
                    public void run() {
                        super.run();
                        jobFinished(params, false);
                    }
                }.start();
                // Returning true tells the scheduler the job is still running on another thread,
                // which calls jobFinished when it ends.
                return true;
            }
        }

        // No thread was started, so the job is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule when it stops the job.
        return true;
    }
}
