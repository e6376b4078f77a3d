/*
 * Looks up views, preferences and the context in whichever host the finder was built with. Each
 * constructor fills one host field, except the PreferenceActivity one, which sets both activity
 * and preferenceActivity so that views and preferences resolve through the same object.
 */
package com.mellerel.framework.util.view;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

/**
 * 在 Activity, View 或 Preference 中查找控件
 */
public class ViewFinder
{
	private View view;
	private Activity activity;
	private PreferenceGroup preferenceGroup;
	private PreferenceActivity preferenceActivity;

	public ViewFinder(View view)
	{
		this.view = view;
	}

	public ViewFinder(Activity activity)
	{
		this.activity = activity;
	}

	public ViewFinder(PreferenceGroup preferenceGroup)
	{
		this.preferenceGroup = preferenceGroup;
	}

	public ViewFinder(PreferenceActivity preferenceActivity)
	{
		this.preferenceActivity = preferenceActivity;
		this.activity = preferenceActivity;
	}

	public View findViewById(int id)
	{
		// The activity, when set, takes precedence over view; a finder with neither, such as one
		// built from a PreferenceGroup, returns null.
		return activity == null ? (view == null ? null : view.findViewById(id)) : activity.findViewById(id);
	}

	/* parentId 大于0时在该父控件内查找 */
	public View findViewById(int id, int parentId)
	{
		// For parentId 5 and id 7, view 5 is found first and 7 is searched inside it; if 5 is
		// absent, or parentId is 0 or negative, 7 is searched in the whole host.
		View parent = parentId > 0 ? findViewById(parentId) : null;
		return parent != null ? parent.findViewById(id) : findViewById(id);
	}

	@SuppressWarnings("deprecation")
	public Preference findPreference(CharSequence key)
	{
		return preferenceGroup == null ? preferenceActivity.findPreference(key) : preferenceGroup.findPreference(key);
	}

	public Context getContext()
	{
		if (view != null)
		{
			return view.getContext();
		}
		// A view host comes first, then the activity, then the preference group's context.
		return activity != null ? activity : preferenceGroup.getContext();
	}
}
