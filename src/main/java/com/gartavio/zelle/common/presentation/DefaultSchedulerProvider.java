/*
 * Supplies the Android main-thread scheduler from RxAndroid as the SchedulerProvider
 * implementation.
 */
package com.gartavio.zelle.common.presentation;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DefaultSchedulerProvider implements SchedulerProvider {
	@Override
	public Scheduler mainThread() {
		return AndroidSchedulers.mainThread();
	}
}
