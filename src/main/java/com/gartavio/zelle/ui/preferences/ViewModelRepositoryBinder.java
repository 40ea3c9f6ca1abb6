/*
 * Assigns a repository straight into the view model's public field, replacing whatever component
 * injection set.
 */
package com.gartavio.zelle.ui.preferences;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class ViewModelRepositoryBinder
{
	public static void bindRepository(MyInfoPreferencesViewModel instance, BioAuthRepository repository)
	{
		instance.repository = repository;
	}
}
