/*
 * Gives the Rx scheduler for main-thread work; DefaultSchedulerProvider returns Android's.
 */
package com.gartavio.zelle.common.presentation;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
	Scheduler mainThread();
}
